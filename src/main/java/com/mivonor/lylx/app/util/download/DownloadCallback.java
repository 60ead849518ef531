package com.mivonor.lylx.app.util.download;

/**
 * 文件下载类的接口
 */

public interface DownloadCallback {

    /**
     * 下载进度
     *
     * @param downloadProgress 下载进度
     */
    void onProgress(int downloadProgress);

    /**
     * 下载完成
     *
     * @param savePath 文件地址
     */
    void onDownloadComplete(String savePath);

    /**
     * 文件保存完毕
     *
     * @param message  内容
     * @param savePath 文件地址
     */
    void onFileSaved(String message, String savePath);
}
