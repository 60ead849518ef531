/*
 * Builds the path for a camera photo in the temp directory, adding a separator when the directory
 * lacks one, giving dir/IMG_ followed by the current milliseconds and .jpg.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;

import java.io.File;

/**
 * 拍照用的临时图片文件
 */
public class ImageFileUtil {

    private ImageFileUtil() {
    }

    /** 临时目录下以时间命名的jpg文件（未创建） */
    public static File createTmpImageFile(Context context) {
        String dir = FileUtils.getTempDirPath(context);
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        return new File(dir + "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
