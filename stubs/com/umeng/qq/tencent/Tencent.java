// Stand-in for the QQ connect SDK bundled with Umeng share (not served by any registry). QQ sign-in is not
// available here, so no session is ever opened; logout clears whatever session there is.
package com.umeng.qq.tencent;

import android.content.Context;

public class Tencent {
    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Always false in this stub, because nothing ever sets accessToken.
     */
    public boolean isSessionValid() {
        return accessToken != null;
    }

    public String getOpenId() {
        return openId;
    }

    public void logout() {
        openId = null;
        accessToken = null;
    }
}
