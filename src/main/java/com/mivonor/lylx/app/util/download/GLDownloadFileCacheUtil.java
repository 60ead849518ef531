/*
 * Keeps a single cache, shared across the app, that maps each download path to its last recorded
 * status, stored through BaseCacheDataUtil under a fixed file name. saveDownloadFileName reads the
 * current cache entity with get(), creating the entity and its map when absent, stores one record
 * per path, and passes the result back with setData. isDownloadFileUnfinished and
 * hasNoFinishedDownload run the same lookup, and both return false only when the map holds a
 * record for that path with status 1003. refresh writes the singleton's data to its file when
 * fromFile is set, and otherwise calls release().
 */
package com.mivonor.lylx.app.util.download;

import android.text.TextUtils;

import com.mivonor.lylx.app.base.BaseCacheDataUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

/**
 * 下载文件缓存管理，用于持久到本地
 */
public class GLDownloadFileCacheUtil extends BaseCacheDataUtil<GLDownloadFileCacheUtil.DownloadFileCacheEntity> {

    /**
     * Name of the cache file; the persisted data is stored under this name.
     */
    private static final String FILE_NAME = "downloadFile_V1";

    private static GLDownloadFileCacheUtil sInstance = null;

    /**
     * Lazily creates the one instance, so every caller shares the same cached map.
     */
    public static GLDownloadFileCacheUtil getInstance() {

        if (null == sInstance) {
            synchronized (GLStaticResourceUtil.class) {
                sInstance = new GLDownloadFileCacheUtil(FILE_NAME, false, true);
            }
        }

        return sInstance;
    }

    private GLDownloadFileCacheUtil(String fileName, boolean isDefaultReturn, boolean isCountEffect) {
        super(fileName, isDefaultReturn, isCountEffect);
    }


    /**
     * This cache is filled only through saveDownloadFileName, so request does nothing and returns
     * false.
     */
    @Override
    public boolean request(Object... params) {
        return false;
    }

    @Override
    public boolean parse(Object... params) {
        return false;
    }

    @Override
    public void refresh() {
        // Skips the write when there is no data or no target file, so nothing is persisted in that
        // case.
        if (fromFile) {
            if (getInstance().data == null || getInstance().getFile() == null) {
                return;
            }

            FileUtils.writeObjectToFile(getInstance().data, getInstance().getFile());
        } else {
            release();
        }
    }

    /**
     * 保存下载文件名称
     *
     * @param downloadFilePath
     */
    public void saveDownloadFileName(String downloadFilePath, int downloadStatus) {

        // A null or empty path is ignored and the cache is left as it was.
        if (TextUtils.isEmpty(downloadFilePath)) {
            return;
        }

        DownloadFileCacheEntity downloadFileCacheEntity = get();
        if (null == downloadFileCacheEntity) {
            downloadFileCacheEntity = new DownloadFileCacheEntity();
        }

        HashMap<String, DownloadFileCacheEntity.DownloadFileNameEntity> fileNameEntityHashMap = downloadFileCacheEntity.getDownloadFileNameEntities();

        if (null == fileNameEntityHashMap) {
            fileNameEntityHashMap = new HashMap<>();
        }

        DownloadFileCacheEntity.DownloadFileNameEntity fileNameEntity = new DownloadFileCacheEntity.DownloadFileNameEntity(downloadFilePath, downloadStatus);

        // The new record replaces any earlier one under the same key, so the map keeps at most one
        // status per path. Example: saving "a" with 1003 and then "a" with 1001 leaves only status
        // 1001.
        fileNameEntityHashMap.remove(downloadFilePath);

        fileNameEntityHashMap.put(downloadFilePath, fileNameEntity);

        downloadFileCacheEntity.setDownloadFileNameEntities(fileNameEntityHashMap);

        // The entity must be handed back through setData; otherwise a newly created entity or map
        // would not be kept by the cache.
        setData(downloadFileCacheEntity);
    }

    /**
     * 判断该下载任务是否未完成（不存在状态为1003的同名记录）
     *
     * @param downloadFilePath
     * @return
     */
    public boolean isDownloadFileUnfinished(String downloadFilePath) {

        // The default is true, so a missing cache entity or an empty map counts as unfinished.
        boolean result = true;

        DownloadFileCacheEntity downloadFileCacheEntity = get();

        if (null == downloadFileCacheEntity) {
            return result;
        }

        HashMap<String, DownloadFileCacheEntity.DownloadFileNameEntity> fileNameEntityHashMap = downloadFileCacheEntity.getDownloadFileNameEntities();

        if (CollectionUtil.isMapEmpty(fileNameEntityHashMap)) {
            return result;
        }

        Collection<DownloadFileCacheEntity.DownloadFileNameEntity> fileNameEntities = fileNameEntityHashMap.values();

        for (DownloadFileCacheEntity.DownloadFileNameEntity item : fileNameEntities) {

            String fileName = item.getDownloadFileName();
            int status = item.getDownloadStatus();

            // If the map is not empty, a null path throws NullPointerException here. Example:
            // after saving ("a", 1003) this returns false for "a" and true for "b".
            if (downloadFilePath.equals(fileName) && status == 1003) {
                result = false;
                break;
            }

        }

        return result;
    }

    /**
     * 不存在状态为1003的同名记录时返回true
     *
     * @param downloadFilePath
     * @return
     */
    public boolean hasNoFinishedDownload(String downloadFilePath) {

        // Same check and result as isDownloadFileUnfinished: true unless a record for this path
        // has status 1003.
        boolean result = true;

        DownloadFileCacheEntity downloadFileCacheEntity = get();

        if (null == downloadFileCacheEntity) {
            return result;
        }

        HashMap<String, DownloadFileCacheEntity.DownloadFileNameEntity> fileNameEntityHashMap = downloadFileCacheEntity.getDownloadFileNameEntities();

        if (CollectionUtil.isMapEmpty(fileNameEntityHashMap)) {
            return result;
        }

        Collection<DownloadFileCacheEntity.DownloadFileNameEntity> fileNameEntities = fileNameEntityHashMap.values();

        for (DownloadFileCacheEntity.DownloadFileNameEntity item : fileNameEntities) {

            String fileName = item.getDownloadFileName();
            int status = item.getDownloadStatus();

            if (downloadFilePath.equals(fileName) && status == 1003) {
                result = false;
                break;
            }

        }

        return result;
    }


    /**
     * Serializable root written to the cache file; the map key is the download path.
     */
    static class DownloadFileCacheEntity implements Serializable {

        private HashMap<String, DownloadFileNameEntity> mDownloadFileNameEntities;

        HashMap<String, DownloadFileNameEntity> getDownloadFileNameEntities() {
            return mDownloadFileNameEntities;
        }

        void setDownloadFileNameEntities(HashMap<String, DownloadFileNameEntity> downloadFileNameEntities) {
            mDownloadFileNameEntities = downloadFileNameEntities;
        }

        /**
         * One record: the path and the status passed to saveDownloadFileName.
         */
        static class DownloadFileNameEntity implements Serializable {

            String mDownloadFileName;

            int mDownloadStatus;

            DownloadFileNameEntity(String downloadFileName, int downloadStatus) {
                mDownloadFileName = downloadFileName;
                mDownloadStatus = downloadStatus;
            }

            String getDownloadFileName() {
                return mDownloadFileName;
            }

            int getDownloadStatus() {
                return mDownloadStatus;
            }

        }
    }

}
