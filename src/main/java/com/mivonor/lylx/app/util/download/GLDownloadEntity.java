/*
 * Holds the settings for one download job as a plain serializable value: a local path, whether the
 * file name should be saved, the total length in bytes, the list of file entries to fetch, and
 * flags for background running and a progress notification. The constructor fills the first four
 * values, and setters can change any of them later. The two flags start false and can only be
 * turned on through their setters. Serializable lets the whole job, list included, be written to a
 * stream, provided each GLDownloadFileEntity in the list is serializable too.
 */
package com.mivonor.lylx.app.util.download;

import java.io.Serializable;
import java.util.List;

/**
 * * 下载实体类
 */
public class GLDownloadEntity implements Serializable {

    /**
     * 本地路径
     */
    private String localFilePath;

    /**
     * 是否保存下载文件
     */
    private boolean isSaveDownloadFileName = false;

    /**
     * 总大小
     */
    private long mTotalFileLength;

    /**
     * 下载集合
     */
    private List<GLDownloadFileEntity> mDownloadFileEntities;

    /**
     * 是否后台下载
     */
    private boolean isBackgroundDownloading = false;

    /**
     * 是否展示下载进度通知
     */
    private boolean isShowNotificationProgress = false;

    /**
     * The background and notification flags are left at their false defaults here; call their
     * setters after construction to enable them.
     */
    public GLDownloadEntity(String localFilePath, boolean isSaveDownloadFileName, long mTotalFileLength, List<GLDownloadFileEntity> mDownloadFileEntities) {
        this.localFilePath = localFilePath;
        this.isSaveDownloadFileName = isSaveDownloadFileName;
        this.mTotalFileLength = mTotalFileLength;
        this.mDownloadFileEntities = mDownloadFileEntities;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getTotalFileLength() {
        return mTotalFileLength;
    }

    public void setTotalFileLength(long totalFileLength) {
        mTotalFileLength = totalFileLength;
    }

    public boolean isSaveDownloadFileName() {
        return isSaveDownloadFileName;
    }

    public void setSaveDownloadFileName(boolean saveDownloadFileName) {
        isSaveDownloadFileName = saveDownloadFileName;
    }

    /**
     * Returns the list object held by this entity, so changes made to it are seen by every holder
     * of this entity.
     */
    public List<GLDownloadFileEntity> getDownloadFileEntities() {
        return mDownloadFileEntities;
    }

    public void setDownloadFileEntities(List<GLDownloadFileEntity> downloadFileEntities) {
        mDownloadFileEntities = downloadFileEntities;
    }

    public boolean isBackgroundDownloading() {
        return isBackgroundDownloading;
    }

    public void setBackgroundDownloading(boolean backgroundDownloading) {
        isBackgroundDownloading = backgroundDownloading;
    }

    public boolean isShowNotificationProgress() {
        return isShowNotificationProgress;
    }

    public void setShowNotificationProgress(boolean showNotificationProgress) {
        isShowNotificationProgress = showNotificationProgress;
    }
}
