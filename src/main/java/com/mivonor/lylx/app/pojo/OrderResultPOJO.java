/*
 * Groups seven string values returned for starting a payment. No code in the class assigns them,
 * and each getter returns its field unchanged, including the timestamp, which is a string rather
 * than a number.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class OrderResultPOJO implements Serializable {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
