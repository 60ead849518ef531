/*
 * Serializable bean pairing a file type with a file URL. UpdateListResponse reads both values to
 * queue downloads and to save download addresses in the service config.
 */
package com.huawei.updatesdk.framework.bean.startup;

import com.huawei.updatesdk.sdk.service.storekit.bean.SerializableBean;

/**
 * 下载地址实体类
 * 
 */
public class DownloadTask extends SerializableBean
{
    /**
     * 文件类型 
     */
    private int fileType;
    
    /**
     * 文件URL
     */
    private String fileUrl;
    
    /**
     * 设置文件类型
     * 
     * @param type
     */
    public void setFileType(int type)
    {
        this.fileType = type;
    }
    
    /**
     * 设置文件URL
     * 
     * @param url
     */
    public void setFileUrl(String url)
    {
        this.fileUrl = url;
    }
    
    /**
     * 返回文件类型
     * 
     * @return 文件类型
     */
    public int getFileType()
    {
        // UpdateListResponse passes this type together with the URL to the download manager and to
        // saveDownloadUrl.
        return fileType;
    }
    
    /**
     * 返回文件URL
     * 
     * @return 文件URL
     */
    public String getFileUrl()
    {
        return fileUrl;
    }
}
