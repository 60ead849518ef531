/*
 * Lazily loads a typed cache value and keeps it in memory. When file-backed, it reads a serialized
 * object from cacheFile/<md5>.dat under the app files directory; otherwise it asks the subclass's
 * fetchData. The file name is the given name, suffixed with the logged-in user id when bound to a
 * user, then MD5-hashed, and the resolved File is kept after the first success. Subclasses supply
 * request, parse and refresh, setData replaces the held value from outside, and get returns
 * whatever load produces.
 */
package com.mivonor.lylx.app.base;

import android.content.Context;
import android.text.TextUtils;

import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.Md5Util;

import java.io.File;

/**
 * 缓存数据处理父类
 */
public abstract class BaseCacheDataUtil<T> {

    /**
     * The context comes from the application singleton, not a caller, so the application instance
     * must exist before any subclass is constructed.
     */
    public BaseCacheDataUtil(String fileName, boolean bindUser, boolean fromFile) {

        mFileName = fileName;
        this.bindUser = bindUser;
        this.fromFile = fromFile;
        appContext = ZFLApplication.getInstance().getApplicationContext();
    }


    public void init(Context ctx) {
    }

    // 日志
    private static final String TAG = "GLBaseCacheDataUtil";
    // 缓存目录
    private static final String cacheDir = "cacheFile/";
    // 是否从文件读取缓存
    protected final boolean fromFile;
    // 应用上下文
    protected final Context appContext;
    // 要存储的文件名
    private final String mFileName;
    // 保存的文件缓存
    private File mFile = null;
    // 自定义缓存数据
    protected T data = null;

    // 是否绑定用户，默认没有绑定用户
    private boolean bindUser = false;

    /**
     * 获取绝对路径
     */
    private String getPath() {

        String uniqueFileName = mFileName;

        // With bindUser set, each user gets a separate file, for example name "cart" and user 42
        // hash "cart_42". A zero or negative id returns null, which leaves getFile null and data
        // unloaded.
        if (bindUser) {
            long userId = UserSessionManager.getUserId(appContext);
            if (userId <= 0) {
                return null;
            }
            uniqueFileName = mFileName + "_" + userId;
        }
        uniqueFileName = Md5Util.md5(uniqueFileName);
        String filePath = FileUtils.getFilesDirPath(appContext) + cacheDir;
        FileUtils.ensureParentDirs(filePath);
        filePath += uniqueFileName + ".dat";

        LogUtil.logDebug(TAG, "文件名：" + mFileName + "，缓存路径：" + filePath);

        return filePath;
    }

    /**
     * 获取文件缓存
     */
    protected File getFile() {

        // A null path leaves mFile null, so a later call tries to resolve it again instead of
        // caching the failure.
        if (mFile == null) {
            String path = getPath();
            if (!TextUtils.isEmpty(path)) {
                mFile = new File(path);
            }
        }
        return mFile;
    }

    /**
     * 加载缓存
     */
    @SuppressWarnings("unchecked")
    private synchronized T load() {

        // Loading happens only while data is null, so once a value is loaded or set through
        // setData it is returned without rereading the file or calling fetchData.
        if (data == null) {
            if (fromFile) {
                if (getFile() != null) {
                    data = (T) FileUtils.readObjectFromFile(getFile());
                }
            } else {
                data = fetchData();
            }
        }
        return data;
    }

    /**
     * 如果是外部从文件中读取，则可以外部设置
     */
    public void setData(T newData) {
        data = newData;
    }

    /**
     * 请求数据
     */
    public abstract boolean request(Object... params);

    /**
     * 解析请求的结果
     */
    public abstract boolean parse(Object... params);

    /**
     * 若直接从内存中取数据，则需要实现该方法
     */
    public T fetchData() {
        return null;
    }

    /**
     * 释放数据
     */
    public void release() {

    }

    /**
     * 获取缓存数据
     */
    public T get() {
        return load();
    }

    public abstract void refresh();

}
