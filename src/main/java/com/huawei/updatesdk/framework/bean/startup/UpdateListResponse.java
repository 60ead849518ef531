/*
 * Response that carries a package name, version name, result count and a list of download tasks.
 * syncConfig compares the package and version with the values stored in ServiceConfig. When either
 * differs, it saves the new values, passes on the result count and calls downloadItems.
 * downloadItems clears the shared DownloadManager, queues each task's type and URL, starts the
 * downloads, and then saves every URL to the config through saveItems.
 */
package com.huawei.updatesdk.framework.bean.startup;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.updatesdk.framework.bean.ApiResponse;
import com.huawei.updatesdk.sdk.service.annotation.SecurityField;
import com.huawei.updatesdk.sdk.service.annotation.SecurityLevel;

import java.util.List;

/**
 * 下载信息列表的响应
 * 
 */
public class UpdateListResponse extends ApiResponse
{
    public static final int SUCCESS = 0;

    private String versionName;

    private String packageName;

    private int resultCount;
    
    @SecurityField(level = SecurityLevel.PRIVACY)
    private List<DownloadTask> items;
    
    public UpdateListResponse()
    {
        // Every instance is created with response type 1 set on the parent.
        setResponseType(1);
    }
    
    public void setItems(List<DownloadTask> items)
    {
        this.items = items;
    }

    public void downloadItems(Context ctx)
    {
        // A null item list does nothing here: the manager is not cleared and no download starts.
        if (getItems() != null)
        {
            // The shared manager is cleared before queuing, so after this call it holds only this
            // list's tasks, in list order.
            com.huawei.updatesdk.sdk.service.download.DownloadManager manager =
                    com.huawei.updatesdk.sdk.service.download.DownloadManager.getInstance();
            // 清空以后，再依次加入
            manager.clear();

            for (DownloadTask task : getItems())
            {
                manager.add(task.getFileType(), task.getFileUrl());
            }

            // 开始下载
            manager.start(ctx);

            // 保存下载项
            saveItems();
        }
    }
    
    /**
     * @param resultCount
     *            the resultCount to set
     */
    public void setResultCount(int resultCount)
    {
        this.resultCount = resultCount;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }
    
    /**
     * @return the items
     */
    public List<DownloadTask> getItems()
    {
        return items;
    }
    
    /**
     * @return the resultCount
     */
    public int getResultCount()
    {
        return resultCount;
    }

    public void syncConfig()
    {
        // Both package name and version name must be non-empty; otherwise the stored config is
        // left unchanged.
        if (TextUtils.isEmpty(this.getPackageName())
                || TextUtils.isEmpty(this.getVersionName()))
        {
            return;
        }

        com.huawei.updatesdk.service.config.ServiceConfig config =
                com.huawei.updatesdk.service.config.ServiceConfig.getInstance();

        String oldPackageName = config.getPackageName();
        String oldVersionName = config.getVersionName();

        // 包名或版本变化时重新处理
        if ((null == oldPackageName) || !oldPackageName.equals(this.getPackageName())
                || (null == oldVersionName)
                || !oldVersionName.equals(this.getVersionName()))
        {
            // Reached when the stored package or version is null or differs from this response.
            // For example, stored "1.0" against response "1.1" gets here, while matching values
            // skip all the work.
            config.setPackageName(this.getPackageName());
            config.setVersionName(this.getVersionName());

            com.huawei.updatesdk.service.config.ServiceTaskHelper
                    .updateResultCount(this.getResultCount());

            downloadItems(com.huawei.updatesdk.sdk.service.context.AppContextHolder.getInstance()
                    .getContext());
        }
    }

    /**
     * Has no null check, so a direct call with null items throws NullPointerException;
     * downloadItems calls it only after checking the list.
     */
    public void saveItems()
    {
        for (DownloadTask task : getItems())
        {
            // Each task's URL is saved under its file type.
            com.huawei.updatesdk.service.config.ServiceConfig.getInstance().saveDownloadUrl(task.getFileType(),
                            task.getFileUrl());
        }
    }
    
    /**
     * @return the packageName
     */
    public String getPackageName()
    {
        return packageName;
    }
    
    /**
     * @return the versionName
     */
    public String getVersionName()
    {
        return versionName;
    }
}
