/*
 * Immutable description of one call, created only by HttpRequestBuilder through the
 * package-private constructor.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import org.json.JSONObject;

/**
 * One API call: where it goes (base url + path), how (GET or POST), its JSON parameters and its tag.
 */
public class HttpRequest {

    private final String baseUrl;
    private final String url;
    private final HttpRequestBuilder.HttpMethod method;
    private final JSONObject params;
    private final Object tag;

    HttpRequest(String baseUrl, String url, HttpRequestBuilder.HttpMethod method, JSONObject params, Object tag) {
        this.baseUrl = baseUrl;
        this.url = url;
        this.method = method;
        this.params = params;
        this.tag = tag;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return url;
    }

    public HttpRequestBuilder.HttpMethod getMethod() {
        return method;
    }

    public JSONObject getParams() {
        return params;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The base url and the path joined by one "/", e.g. "https://host/api/" + "init" gives
     * "https://host/api/init".
     */
    public String getFullUrl() {
        String base = baseUrl == null ? "" : baseUrl;
        String path = url == null ? "" : url;
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        // When neither side has a slash, one is added; an empty side skips this, so "" + "init"
        // stays "init".
        if (!base.isEmpty() && !path.isEmpty() && !base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        // Exactly one slash already, or an empty side: the parts are joined as they are, and null
        // parts count as "".
        return base + path;
    }
}
