/*
 * Computes MD5 digests of byte arrays, strings and files as 32-character hex strings. md5Hex and
 * md5 emit lowercase digits, while toHexString (and md5OfFile through it) emits uppercase, so the
 * two groups differ in case for the same bytes. md5Hex, md5 and md5OfFile return null when hashing
 * fails instead of throwing a checked exception.
 */
package com.mivonor.lylx.app.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    /**
     * Uppercase hex digits used for byte to hex conversion.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F' };

    public static String md5Hex(final byte[] bytes) {
        char[] md5Chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String md5Str = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] md5Bytes = digest.digest();
            char[] chars = new char[md5Bytes.length * 2];
            int k = 0;
            for (byte b : md5Bytes) {
                // The shift binds tighter than the mask, so this is (b >>> 4) & 0xf. The mask
                // drops the sign bits of the widened byte; for example, byte 0xAB yields 'a' and
                // then 'b'.
                chars[k++] = md5Chars[b >>> 4 & 0xf];
                chars[k++] = md5Chars[b & 0xf];
            }

            md5Str = new String(chars);
        } catch (Exception e) {
        }
        return md5Str;
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            // getBytes uses the platform default charset. A null string throws
            // NullPointerException, which this catch does not cover.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuffer hex = new StringBuffer("");
            for (int i = 0, length = hash.length; i < length; i++) {
                // Bytes are signed, so 256 is added to negatives: -1 becomes 255 and prints as
                // "ff". Values below 16 get a leading zero, so 10 prints as "0a", keeping two
                // digits per byte.
                int unsigned = hash[i];
                if (unsigned < 0) {
                    unsigned += 256;
                }
                if(unsigned < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(unsigned));
            }

            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Converts bytes to an uppercase hex string.
     * @param bytes bytes to convert
     * @return the hex string
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b: bytes) {
            // Masking before the shift keeps sign extension out: byte -1 gives 0xf0 >>> 4 = 15, so
            // 'F', and then 'F' again for the low nibble.
            sb.append(HEX_DIGITS[(b & 0x000000f0) >>> 4]);
            sb.append(HEX_DIGITS[b & 0x0000000f]);
        }
        return sb.toString();
    }
    /**
     * cal File MD5
     * @param file path of the file
     */
    public static String md5OfFile(String file) {
        try {
            MessageDigest digest;
            InputStream input = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            int len = 0;
            // read returns -1 at end of stream, which ends the loop. Each chunk is hashed only up
            // to len bytes, so a short last read adds no stale buffer bytes.
            while ((len = input.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            input.close();
            return Md5Util.toHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }
}
