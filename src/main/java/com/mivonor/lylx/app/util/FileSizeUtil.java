/*
 * Measures a file, or a directory tree recursively, and reports its byte length either as a number
 * in a chosen unit or as human-readable text. The four public entry points share one pattern: pick
 * the directory or file branch, catch any failure and log it, then pass the byte count to
 * convertSize or formatSize. Because the length is assigned only after the measurement returns,
 * any exception leaves it at 0.
 */
package com.mivonor.lylx.app.util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** 
* @ClassName: FileSizeUtil 
* @Description: 文件大小的工具类
*
 */ 
public class FileSizeUtil {
    private static final String TAG = "GLFileSizeUtil";

    /**
     * Unit codes accepted by getSizeInUnit; any other value makes convertSize return 0.
     */
    public static final int UNIT_BYTE = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    /**
     * A path that does not exist falls into the file branch and yields 0, because getFileLength
     * checks exists().
     */
    public static double getSizeInUnit(String Filelocalpath, int unitReq) {
        File file = new File(Filelocalpath);
        long fileLength = 0;
        try {
            if (file.isDirectory()) {
                fileLength = getDirectoryLength(file);
            } else {
                fileLength = getFileLength(file);
            }
        } catch (Exception e) {
            LogUtil.logDebug(TAG,"获取文件大小失败!");
        }
        return convertSize(fileLength, unitReq);
    }

    /**
     * Same as the path overload, but a null file returns 0 directly instead of building a File.
     */
    public static double getSizeInUnit(File file, int unitReq) {
        long fileLength = 0;
        if(file == null){
            return 0;
        }else {
            try {
                if (file.isDirectory()) {
                    fileLength = getDirectoryLength(file);
                } else {
                    fileLength = getFileLength(file);
                }
            } catch (Exception e) {
                LogUtil.logDebug(TAG,"获取文件大小失败!");
            }
            return convertSize(fileLength, unitReq);
        }
    }

    public static String getSizeText(String Filelocalpath) {
        File file = new File(Filelocalpath);
        long fileLength = 0;
        try {
            if (file.isDirectory()) {
                fileLength = getDirectoryLength(file);
            } else {
                fileLength = getFileLength(file);
            }
        } catch (Exception e) {
            LogUtil.logDebug(TAG,"获取文件大小失败!");
        }
        return formatSize(fileLength);
    }

    /**
     * A null file is formatted as a length of 0, which gives "0B".
     */
    public static String getSizeText(File file) {
        long fileLength = 0;
        if(file == null){
            return formatSize(fileLength);
        }else {
            try {
                if (file.isDirectory()) {
                    fileLength = getDirectoryLength(file);
                } else {
                    fileLength = getFileLength(file);
                }
            } catch (Exception e) {
                LogUtil.logDebug(TAG,"获取文件大小失败!");
            }
            return formatSize(fileLength);
        }
    }

    /**
     * A missing file or a null file gives 0 rather than an exception.
     */
    private static long getFileLength(File file) {
        if (file != null && file.exists()) {
            return file.length();
        } else {
            return 0L;
        }
    }

    /**
     * Sums child sizes depth-first. If listFiles returns null, the loop throws, and the caller's
     * catch turns the whole result into 0.
     */
    private static long getDirectoryLength(File file) throws Exception {
        long length = 0L;
        File[] files = file.listFiles();
        for (File child : files) {
            if (child.isDirectory()) {
                length += getDirectoryLength(child);
            } else {
                length += getFileLength(child);
            }
        }
        return length;
    }

    /**
     * Uses the default locale, so the decimal separator may vary; the result is for display only.
     */
    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#####.##");

        // Uses the largest unit the value reaches, with at most two decimals and no trailing
        // zeros. For example, 1536 becomes 1.5 and takes the KB branch, giving "1.5KB", while 1023
        // stays "1023B".
        return size != 0 ? size < 1024 ? df.format((double) size) + "B" : 
            size < (1024*1024) ? df.format((double) size / 1024) + "KB" : 
                size < (1024*1024*1024) ? 
                        df.format((double) size / (1024*1024)) + "MB" : df.format((double) size / (1024*1024*1024)) + "GB"
                        
            : "0B";
    }

    private static double convertSize(long size, int unitReq) {
        double sizeReturn = 0;
        // Locale.ROOT forces "." as the decimal separator, so the formatted string can be parsed
        // back by Double.valueOf. With another locale, "1,5" would not parse.
        DecimalFormat df = new DecimalFormat("#####.##", new DecimalFormatSymbols(Locale.ROOT));
        switch (unitReq) {
        case UNIT_BYTE:
            // The value is rounded to two decimals by formatting and reparsing. For example, 1536
            // bytes requested in KB gives 1.5, and 1000 bytes in MB gives about 0.00095, which
            // formats as "0" and returns 0.0.
            sizeReturn = Double.valueOf(df.format((double) size));
            break;
        case UNIT_KB:
            sizeReturn = Double.valueOf(df.format((double) size / 1024));
            break;
        case UNIT_MB:
            sizeReturn = Double.valueOf(df.format((double) size / (1024*1024)));
            break;
        case UNIT_GB:
            sizeReturn = Double.valueOf(df.format((double) size / (1024*1024*1024)));
            break;
        default:
            sizeReturn = 0;
            break;
        }
        return sizeReturn;
    }
    
}
