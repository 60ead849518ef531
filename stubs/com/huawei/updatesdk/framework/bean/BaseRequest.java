// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): base of the SDK's server requests. A secure request gets a fresh IV when it is prepared; subclasses
// encrypt their secrets with it (encryptSecret) and set the result with setEncryptedKey. Fields ending in "_" are
// the sent parameters.
package com.huawei.updatesdk.framework.bean;

import com.huawei.updatesdk.sdk.base.util.CryptoUtil;
import com.huawei.updatesdk.sdk.base.util.device.DeviceInfo;
import com.huawei.updatesdk.sdk.service.storekit.bean.RequestBean;

import java.security.SecureRandom;

public class BaseRequest extends RequestBean {
    private static final int IV_LENGTH = 16;

    private String storeApi;
    private boolean secure;
    private boolean cacheable;
    private String sign_;
    private String deviceCode_;
    private String iv_;
    private String encryptKey_;

    @Override
    protected void prepare() {
        if (secure) {
            encryptSecret();
        }
    }

    /** Makes the IV this request's secrets are encrypted with. */
    protected void encryptSecret() {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        iv_ = CryptoUtil.encode(iv);
    }

    public byte[] getIV() {
        return iv_ == null ? new byte[0] : CryptoUtil.decode(iv_);
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptKey_ = encryptedKey;
    }

    public String getEncryptedKey() {
        return encryptKey_;
    }

    public String getStoreApi() {
        return storeApi;
    }

    public void setStoreApi(String storeApi) {
        this.storeApi = storeApi;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public String getSign() {
        return sign_;
    }

    public void setSign(String sign) {
        this.sign_ = sign;
    }

    public String getDeviceCode() {
        return deviceCode_;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode_ = deviceCode;
    }

    /** Cached answers are kept per device language, so the suffix is the locale. */
    public String getCacheSuffix() {
        return DeviceInfo.getLocale();
    }
}
