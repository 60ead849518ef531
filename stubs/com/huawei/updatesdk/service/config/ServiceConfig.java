// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): the SDK's settings (app and account in use, last result count, the saved download urls by file type).
package com.huawei.updatesdk.service.config;

import android.content.Context;

import com.huawei.updatesdk.sdk.service.context.AppContextHolder;

public class ServiceConfig {
    private static final ServiceConfig INSTANCE = new ServiceConfig();

    private String packageName;
    private String versionName;
    private String accountId;
    private String accountName;
    private String secretKey;
    private String serviceToken;
    private int resultCount;

    public static ServiceConfig getInstance() {
        return INSTANCE;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccount(String accountId, String accountName, String serviceToken) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.serviceToken = serviceToken;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public int getResultCount() {
        return resultCount;
    }

    void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void saveDownloadUrl(int fileType, String url) {
        AppContextHolder.getInstance().getContext().getSharedPreferences("updatesdk_config", Context.MODE_PRIVATE)
                .edit().putString("download_url_" + fileType, url).apply();
    }

    public String getDownloadUrl(int fileType) {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("updatesdk_config", Context.MODE_PRIVATE)
                .getString("download_url_" + fileType, null);
    }
}
