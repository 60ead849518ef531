/*
 * Callbacks for the request and response stages, each given the RequestBean and its
 * ResponseListener.
 */
package com.huawei.updatesdk.sdk.service.storekit.bean;

public interface RequestListener {
    void onRequest(RequestBean request, ResponseListener responseListener);

    void onResponse(RequestBean request, ResponseListener responseListener);
}
