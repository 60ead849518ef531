/*
 * Keeps HTTP cookies in private SharedPreferences as one string set per request host, each entry
 * being a cookie's text form. add merges a response's cookies into what load reads back for that
 * host and rewrites the whole set. get reloads the set and keeps the cookies matching the request
 * URL. Expired entries are dropped on every load, and the public methods are synchronized so the
 * read-merge-write in add is not interleaved with another call.
 */
package com.mivonor.lylx.app.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 接口 Cookie 按域名保存在 SharedPreferences 中，应用重启后仍然有效；过期的 Cookie 不再发送。
 */
public class PersistentCookieStore {

    private static final String PREFS_NAME = "cookie_prefs";

    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存响应带回的 Cookie，同名（同域名、路径）的替换旧值
     */
    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = load(url);
        for (Cookie cookie : cookies) {
            // An incoming cookie first removes every stored one with the same name, domain and
            // path; walking from the end keeps the indexes valid while removing.
            for (int i = kept.size() - 1; i >= 0; i--) {
                Cookie old = kept.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    kept.remove(i);
                }
            }
            // Only a still-valid cookie is re-added, so a response cookie whose expiry is already
            // past acts as a delete of the stored entry.
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                kept.add(cookie);
            }
        }
        // A fresh set is built rather than editing the one SharedPreferences returned, and it
        // replaces the host's whole stored set.
        Set<String> values = new HashSet<>();
        for (Cookie cookie : kept) {
            values.add(cookie.toString());
        }
        prefs.edit().putStringSet(url.host(), values).apply();
    }

    /**
     * 请求该地址时要带的 Cookie
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : load(url)) {
            if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * 该域名下保存的、未过期的 Cookie
     */
    private List<Cookie> load(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Set<String> values = prefs.getStringSet(url.host(), null);
        if (values == null) {
            return cookies;
        }
        for (String value : values) {
            Cookie cookie = Cookie.parse(url, value);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * 清除所有 Cookie
     */
    public synchronized void removeAll() {
        prefs.edit().clear().apply();
    }
}
