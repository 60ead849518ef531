/*
 * Static helpers that split a full link into a path with no leading slash, for use against a base
 * address, and a map of decoded query parameters. The two methods parse the same string
 * independently.
 */
package com.mivonor.lylx.app.retrofit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务器下发的接口链接（如 https://host/activity/xxx.html?id=1）拆成接口路径和参数，
 * 路径按 ApiClient 的基准地址请求。
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    /**
     * 接口路径：去掉协议、域名、开头的 / 和 ? 之后的参数，如 "activity/xxx.html"
     */
    public static String getUrlPath(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash >= 0 ? path.substring(slash) : "";
        }
        // Removes every leading slash, so //a and /a both give a.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * 链接里 ? 之后的参数（已解码），没有参数时为空
     */
    public static Map<String, String> getQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null || url.indexOf('?') < 0) {
            return params;
        }
        // Text after the first ? up to any # is split on & before decoding, so an encoded & inside
        // a value stays in that value.
        String query = url.substring(url.indexOf('?') + 1);
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without = is kept with an empty value, e.g. id=1&flag gives {id=1, flag=}; a
            // repeated key keeps its first position but takes the last value.
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Not reached in practice, as UTF-8 is always supported.
            return s;
        }
    }
}
