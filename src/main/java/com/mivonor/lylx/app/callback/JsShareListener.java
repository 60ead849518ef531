/*
 * Tells the web page side whether a share it started succeeded.
 */
package com.mivonor.lylx.app.callback;

/**
 * 网页发起的分享结果回调
 */
public interface JsShareListener {
    void onJavaToJsShareSuccess();

    void onJavaToJsShareFailed();
}
