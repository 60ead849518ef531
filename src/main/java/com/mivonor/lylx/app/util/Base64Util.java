package com.mivonor.lylx.app.util;

public final class Base64Util {
    private static final int SIGN = -128;
    private static final int MAX_VALUE_128 = 128;
    private static char PAD = '=';

    /**
     * The decode table covers only the 128 ASCII codes. Entries that are not Base64 letters hold
     * -1, which isBase64Char relies on.
     */
    private static byte[] DECODE_TABLE;
    private static char[] ENCODE_TABLE;

    static {
        // according to RFC 2045
        DECODE_TABLE = new byte[MAX_VALUE_128];
        ENCODE_TABLE = new char[64];

        int index;

        // table for decoding
        for (index = 0; index < MAX_VALUE_128; index++) {
            DECODE_TABLE[index] = -1;
        }

        for (index = 'Z'; index >= 'A'; index--) {
            DECODE_TABLE[index] = (byte) (index - 'A');
        }
        for (index = 'z'; index >= 'a'; index--) {
            DECODE_TABLE[index] = (byte) (index - 'a' + 26);
        }
        for (index = '9'; index >= '0'; index--) {
            DECODE_TABLE[index] = (byte) (index - '0' + 52);
        }
        // The casts are safe because '+' and '/' are below 128.
        DECODE_TABLE[(byte) '+'] = 62;
        DECODE_TABLE[(byte) '/'] = 63;

        // table for encoding
        // between "A" and "Z"
        for (index = 0; index <= 'Z' - 'A'; index++) {
            ENCODE_TABLE[index] = (char) ('A' + index);
        }

        // between "a" and "z"
        for (int temp = 0, from = 26; from <= 'z' - 'a' + 26; ++temp ) {
            ENCODE_TABLE[from] = (char) ('a' + temp);
            ++from;
        }
        for (int temp = 0, from = 52; from <= '9' - '0' + 52; ++temp) {
            ENCODE_TABLE[from] = (char) ('0' + temp);
            ++from;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char character) {
        return character == ' ' || character == '\r' || character == '\n' || character == '\t';
    }

    private static boolean isPad(char paramChar) {
        return paramChar == PAD;
    }

    private static boolean isBase64Char(char ch) {
        // The range check must come first, so that characters of 128 or above never index past the
        // table.
        return ch < MAX_VALUE_128 && DECODE_TABLE[ch] != -1;
    }

    /**
     * encodes a byte array into Base64 format. No blanks or line breaks are
     * inserted.
     * 
     * @param byteArray
     *            binary data to be converted to Base64 format.
     * @return String containing Base64 characters.
     */
    public static String encode(byte[] byteArray) {
        if (byteArray == null) {
            return null;
        }

        // number of bits in final String
        int count = byteArray.length * 8;

        // empty input
        if (count == 0) {
            // no exception
            return "";
        }

        // data of final String as char array
        char[] charArray = null;
        // overall number of bits missing from a multiple of 3*6
        int lackNum = count % 24;
        // three -> three bytes (= 24bit) as logical unit during conversion
        int chunkCount = count / 24;
        // Every started 3-byte group yields 4 characters. For example, 5 bytes are 40 bits: one
        // full chunk with 16 bits left over, giving 8 characters.
        charArray = new char[lackNum == 0 ? chunkCount * 4 : (chunkCount + 1) * 4];
        int position = 0; // position in final byte array, incremented step by step
        int temp1 = 0;
        int temp2 = 0;
        int temp3 = 0;
        int from = 0;

        for (int chunk = 0; chunk < chunkCount; chunk++) {
            // get 3 new bytes
            temp1 = byteArray[from++];
            temp2 = byteArray[from++];
            temp3 = byteArray[from++];

            byte
            // lower 4 bits from temp2
            low_4Bits = (byte) ((temp2 & 15) << 4 >> 4),
            // lower 2 bits from temp1
            low_2bits = (byte) ((temp1 & 3) << 4 >> 4);

            // higher 6 bits from temp1
            byte higher_6bits1 = (byte) ((temp1 & SIGN) == 0 ? temp1 >> 2 : (temp1 >> 2) ^ 192);

            // higher 4 bits from temp2
            byte higher_6bits2 = (byte) ((temp2 & SIGN) == 0 ? temp2 >> 4 : (temp2 >> 4) ^ 240);

            // higher 2 bits from temp3
            byte higher_6bits3 = (byte) ((temp3 & SIGN) == 0 ? temp3 >> 6 : (temp3 >> 6) ^ 252);

            charArray[position++] = ENCODE_TABLE[higher_6bits1];
            charArray[position++] = ENCODE_TABLE[higher_6bits2 | (low_2bits << 4)];
            charArray[position++] = ENCODE_TABLE[low_4Bits << 2 | higher_6bits3];
            charArray[position++] = ENCODE_TABLE[temp3 & 63];
        }

        // if( Length % 3 != 0 ) then it means one or two bytes are left over
        if (lackNum == 8) // one byte is left over
        {
            temp1 = byteArray[from];

            byte low_2bits = (byte) ((temp1 & 3) << 4 >> 4);
            // higher 6 bits from temp1
            byte higher_6bits = (byte) ((byteArray[from] & SIGN) == 0 ? temp1 >> 2 : (temp1 >> 2) ^ 192);

            charArray[position++] = ENCODE_TABLE[higher_6bits];
            // The two low bits of the last byte fill the top of a 6-bit index; the rest is zero.
            charArray[position++] = ENCODE_TABLE[low_2bits << 4];
            charArray[position++] = PAD;
            charArray[position++] = PAD;
        } else if (lackNum == 16) // two bytes are left over
        {
            temp1 = byteArray[from];
            temp2 = byteArray[from + 1];

            // 4 bits from temp2
            byte lower_4bits = (byte) ((temp2 & 15) << 4 >> 4);
            // 2 bits from temp1
            byte lower_2bits = (byte) ((temp1 & 3) << 4 >> 4);

            // higher 6 bits from temp1
            byte higher_6bits1 = (byte) ((temp1 & SIGN) == 0 ? temp1 >> 2 : (temp1 >> 2) ^ 192);
            //higher 4 bits from temp2
            byte higher_4bits = (byte) ((temp2 & SIGN) == 0 ? temp2 >> 4 : (temp2 >> 4) ^ 240);

            charArray[position++] = ENCODE_TABLE[higher_6bits1];
            charArray[position++] = ENCODE_TABLE[higher_4bits | (lower_2bits << 4)];
            charArray[position++] = ENCODE_TABLE[lower_4bits << 2];
            charArray[position++] = PAD;
        }
        return new String(charArray);
    }

    public static byte[] decode(String base64) {
        if (base64 == null) {
            return null;
        }

        char[] base64Array = base64.toCharArray();

        // Whitespace is squeezed out of the copied array in place, and only the first newLength
        // characters are read after that.
        int newLength = removeWhitespace(base64Array);
        // After whitespace is removed, the length must be a multiple of 4; otherwise null is
        // returned. Input that is empty or only whitespace gives an empty array.
        if (newLength % 4 != 0) {
            return null;
        }

        if (newLength == 0) {
            return new byte[0];
        }
        // number of 4-character groups without blanks
        newLength = newLength / 4;

        // Sized for 3 bytes per group. This array is shrunk below when the last group carries
        // padding.
        byte[] byteArray = new byte[newLength * 3];
        int cur_byte_position = 0;
        char char_1 = '\0';
        char char_2 = '\0';
        char char_3 = '\0';
        char char_4 = '\0';

        int j = 0; // position in byteArray, incremented step by step
        // Every group except the last is decoded here. Padding may only appear in the last group,
        // which is handled separately.
        for (int i = 0; i < newLength - 1; ++i) {

            char_1 = base64Array[cur_byte_position++];
            char_2 = base64Array[cur_byte_position++];
            char_3 = base64Array[cur_byte_position++];
            char_4 = base64Array[cur_byte_position++];

            if (!isBase64Char(char_1) || !isBase64Char(char_2) || !isBase64Char(char_3) || !isBase64Char(char_4)) {
                // if found "no base64" letter
                return null;
            }

            char_1 = (char) DECODE_TABLE[char_1];
            char_2 = (char) DECODE_TABLE[char_2];
            char_3 = (char) DECODE_TABLE[char_3];
            char_4 = (char) DECODE_TABLE[char_4];
            byteArray[j++] = (byte) ((char_1 << 2) | (char_2 >> 4));
            byteArray[j++] = (byte) (((char_2 & 0xF) << 4) | ((char_3 >> 2) & 0xF));
            byteArray[j++] = (byte) ((char_3 << 6) | char_4);
        }

        // if found "no base64" letter
        if (!isBase64Char(base64Array[cur_byte_position]) || !isBase64Char(base64Array[cur_byte_position + 1])) {
            return null;
        }

        char_1 = base64Array[cur_byte_position++];
        char_2 = base64Array[cur_byte_position++];
        char_1 = (char) DECODE_TABLE[char_1];
        char_2 = (char) DECODE_TABLE[char_2];

        char_3 = base64Array[cur_byte_position++]; // Need to confirm first if
        char_4 = base64Array[cur_byte_position++]; // it's a pad then branch to
        // special routine

        if (!isBase64Char(char_3) || !isBase64Char(char_4)) {
            // Check if they are PAD characters to discard them
            if (isPad(char_3) && isPad(char_4)) {
                // Two PAD e.g. 3c[Pad][Pad]
                if ((char_2 & 0xF) != 0) {
                    // last 4 bits should be zero
                    return null;
                }
                // Two pads mean the last group holds one byte. For example, 8 characters ending in
                // "==" give (2 - 1) * 3 + 1 = 4 bytes.
                byte tmp[] = new byte[(newLength - 1) * 3 + 1];
                System.arraycopy(byteArray, 0, tmp, 0, (newLength - 1) * 3);
                byteArray = tmp;
                byteArray[j] = (byte) ((char_1 << 2) | (char_2 >> 4));

                return byteArray;
            } else if (!isPad(char_3) && isPad(char_4)) {
                // One PAD e.g. 3cQ[pad]
                char_3 = (char) DECODE_TABLE[char_3];
                if ((char_3 & 3) != 0) {
                    // last 2 bits should be zero
                    return null;
                }
                // One pad means the last group holds two bytes, for example 8 characters give 5
                // bytes.
                byte tmp[] = new byte[(newLength - 1) * 3 + 2];
                System.arraycopy(byteArray, 0, tmp, 0, (newLength - 1) * 3);
                byteArray = tmp;
                byteArray[j++] = (byte) ((char_1 << 2) | (char_2 >> 4));
                byteArray[j] = (byte) (((char_2 & 0xF) << 4) | ((char_3 >> 2) & 0xF));
                return byteArray;
            } else {
                // an error like "3c[Pad]r", "3cdX", "3cXd", "3cXX" where X is non pad
                return null;
            }
        } else {
            // No PAD e.g 3cQl
            char_3 = (char) DECODE_TABLE[char_3];
            char_4 = (char) DECODE_TABLE[char_4];
            byteArray[j++] = (byte) ((char_1 << 2) | (char_2 >> 4));
            byteArray[j++] = (byte) (((char_2 & 0xF) << 4) | ((char_3 >> 2) & 0xF));
            byteArray[j++] = (byte) ((char_3 << 6) | char_4);
        }

        return byteArray;
    }

    /**
     * Compacts the array in place and returns the count of kept characters. Characters past that
     * count are left as they were.
     */
    private static int removeWhitespace(char[] data) {
        int ret = 0;
        if (data != null) {
            int len = data.length;

            for (int i = 0; i < len; ++i) {
                if (!isWhitespace(data[i])) {
                    data[ret++] = data[i];
                }
            }
        }
        return ret;
    }
}
