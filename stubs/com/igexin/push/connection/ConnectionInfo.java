// Stand-in for the Getui push SDK internals (not served by any registry): one app bound to this push service.
package com.igexin.push.connection;

import com.igexin.sdk.aidl.IPushService;

public class ConnectionInfo {
    private final String id;
    private final String packageName;
    private final String appId;
    private IPushService service;

    public ConnectionInfo(String id, String packageName, String appId) {
        this.id = id;
        this.packageName = packageName;
        this.appId = appId;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppId() {
        return appId;
    }

    public IPushService getService() {
        return service;
    }

    public void setService(IPushService service) {
        this.service = service;
    }
}
