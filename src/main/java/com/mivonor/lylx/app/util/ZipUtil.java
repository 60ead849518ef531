/*
 * Extracts every entry of a zip archive into a target directory, one entry at a time, copying
 * through a 1 KB buffer. An entry is skipped when its resolved canonical path falls outside that
 * directory. The zip file is closed in every case. It is deleted afterwards only if every entry
 * has been handled and the caller asked for it. The method returns true only when the whole loop
 * completes without an IOException, and false when the zip file does not exist.
 */
package com.mivonor.lylx.app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * class: 用来管理zip包的工具类
 */
public class ZipUtil {
    private final static String TAG = "GLZipUtil";

    private ZipUtil() {
    }

    /**
     * 将一个zip包解压缩到strZipDirectory里
     * @param strZipFile defines zip file path, should include file name
     * @param strZipDirectory defines where to unzip
     * @param bDeleteZipFile defines whether delete the zip file after upzip
     * @return 是否解开成功
     */
    public static boolean unzip(String strZipFile, String strZipDirectory, boolean bDeleteZipFile) {
        boolean isUnzipSuccess = false;
        if (FileUtils.isFileExist(strZipFile)) {
            if (!FileUtils.isDirectoryExist(strZipDirectory)) {
                FileUtils.ensureParentDirs(strZipDirectory);
            }
            // The trailing slash makes entry names join straight onto the directory, for example
            // "out/" + "a/b.txt".
            if (!strZipDirectory.endsWith("/")) {
                strZipDirectory += "/";
            }
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(strZipFile);

                Enumeration<? extends ZipEntry> ea = zipFile.entries();

                BufferedInputStream bis;
                byte data[] = new byte[1024];
                int bufferSize;

                ZipEntry entry;
                // The separator appended here means a sibling path such as "out2/x" cannot pass
                // the prefix check for root "out/".
                String strRootPath = new File(strZipDirectory).getCanonicalPath() + File.separator;
                while (ea.hasMoreElements()) {
                    entry = (ZipEntry) ea.nextElement();
                    String strEntryName = entry.getName();
                    String strFilePath = strZipDirectory + strEntryName;
                    // 跳过解压后会落在目标目录之外的条目
                    if (!new File(strFilePath).getCanonicalPath().startsWith(strRootPath)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        LogUtil.logDebug(TAG, "正在创建解压目录--->" + strEntryName);
                        if (!FileUtils.isDirectoryExist(strFilePath)) {
                            FileUtils.createParentDirs(strFilePath);
                        }
                    } else {
                        LogUtil.logDebug(TAG, "正在创建解压文件--->" + strEntryName);
                        // Parent directories are created and any existing file is deleted first,
                        // so each extracted entry overwrites the old file at that path.
                        FileUtils.createParentDirs(strFilePath);
                        FileUtils.deleteFile(strFilePath);
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(strFilePath)));
                        bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        while ((bufferSize = bis.read(data, 0, 1024)) != -1) {
                            bos.write(data, 0, bufferSize);
                        }
                        bis.close();
                        bos.close();
                    }
                }
                // The archive is deleted only after every entry has been processed. An IOException
                // jumps past this step, so a failed unzip keeps the zip.
                if (bDeleteZipFile) {
                    FileUtils.deleteFile(strZipFile);
                }
                isUnzipSuccess = true;
            } catch (IOException e) {
                LogUtil.logDebug(TAG, "解析zip文件：" + strZipFile + "时出现IOException");
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        LogUtil.logDebug(TAG, "zipFile关闭时出现IOException");
                    }
                }
            }
        }

        return isUnzipSuccess;
    }
}
