/*
 * Collects one request's settings in mutable fields and copies them into an HttpRequest on build,
 * so a single builder can be reused for many requests.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * Builds an HttpRequest: create() starts a new one, the setters fill it, build() hands it over. The context
 * becomes the request's tag, so HttpManager.cancel(context) drops that screen's requests.
 */
public class HttpRequestBuilder {

    public enum HttpMethod {
        GET, POST
    }

    private final Context context;
    private String baseUrl;
    private String url;
    private HttpMethod method = HttpMethod.POST;
    private JSONObject params;

    public HttpRequestBuilder(Context context) {
        this.context = context;
    }

    public HttpRequestBuilder create() {
        // Resets every field to its default (POST, nothing else set). Without this, a new request
        // inherits the previous one's base url, path and params.
        baseUrl = null;
        url = null;
        method = HttpMethod.POST;
        params = null;
        return this;
    }

    public HttpRequestBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestBuilder method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public HttpRequestBuilder params(JSONObject params) {
        this.params = params;
        return this;
    }

    public HttpRequest build() {
        // Does not reset the fields, so two builds in a row without create() give two requests
        // with the same settings.
        return new HttpRequest(baseUrl, url, method, params, context);
    }
}
