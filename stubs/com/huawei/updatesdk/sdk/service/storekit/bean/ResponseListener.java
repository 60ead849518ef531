// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): base of a server response (transport code, the server's return code, response type).
package com.huawei.updatesdk.sdk.service.storekit.bean;

public class ResponseListener {
    private int responseCode;
    private int rtnCode_;
    private int responseType;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getRtnCode() {
        return rtnCode_;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode_ = rtnCode;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }
}
