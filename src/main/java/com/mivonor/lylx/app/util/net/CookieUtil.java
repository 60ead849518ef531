/*
 * Holds an in-memory list of OkHttp cookies and moves cookie data into the WebView cookie store.
 * syncCookies writes each supplied cookie map, plus a set of device and app cookies under that
 * map's domain and path, then flushes once. clearCookies empties the persistent store and all
 * WebView cookies. buildCookieString builds a query string from the session token and device
 * details for a logged-in user.
 */
package com.mivonor.lylx.app.util.net;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.retrofit.PersistentCookieStore;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 获取Cookie
 *
 */

public class CookieUtil {

    private static final String TAG = "GLCookieUtil";

    /**
     * 缓存的Cookie
     */
    private static List<Cookie> cookies = null;

    private CookieUtil() {

    }

    /**
     * Returns the cached list itself when one is set; with none set, a new empty list is returned
     * on each call, so adding to it changes nothing here.
     */
    public static List<Cookie> getCookies() {
        if (cookies != null) {
            return cookies;
        }
        return new ArrayList<>();
    }

    public static void setCookies(List<Cookie> cookieList) {
        // Stores the given reference; passing null makes getCookies fall back to empty lists.
        cookies = cookieList;
    }

    /**
     * 将cookie同步到WebView
     *
     * @param context
     *            Context
     * @param url
     *            设置Cookie的Url
     * @param cookieList
     *            Cookies值
     */
    public static void syncCookies(Context context, String url, List<Map<String, String>> cookieList) {
        // When the list is empty nothing is written, and the session cookie removal below is
        // skipped too.
        if (CollectionUtil.isCollectionEmpty(cookieList)) {
            return;
        }

        // createInstance must come before the CookieSyncManager.getInstance call at the end of
        // this method, which throws otherwise.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies from earlier are removed before the new ones are written.
        cookieManager.removeSessionCookie();

        String osv = DeviceUtil.getSystemVersion();
        String model = DeviceUtil.getDeviceModel();

        for (Map<String, String> cookieMap : cookieList) {
            // Each map is read for domain, path, name, value and maxAge, and a missing key shows
            // up as the text null. For name sid, value abc, domain d and path / the cookie is
            // sid=abc; domain=d; path=/.
            String domain = "; domain=" + cookieMap.get("domain");
            String path = "; path=" + cookieMap.get("path");

            String currentCookie = cookieMap.get("name") + "=" + cookieMap.get("value") + domain + path;

            //设置各个必传的参数到Cookie上
            String maxAge = "maxAge=" + cookieMap.get("maxAge") + domain + path;
            // Each extra value is set as its own cookie under the same domain and path as the
            // map's cookie.
            String systemVersion = "osv=" + osv + domain + path;
            String deviceModel = "model=" + model + domain + path;
            // The names appVName, appV, s, osv and model equal ParamKeys values but are written as
            // literals here, so changing ParamKeys does not change these cookies.
            String appV = "appVName=1.1" + domain + path;
            String appC = "appV=69" + domain + path;
            String appS = "s=1001" + domain + path;

            // A failing setCookie skips the rest of this map's cookies; the loop goes on with the
            // next map.
            try {
                cookieManager.setCookie(url, currentCookie);
                cookieManager.setCookie(url, maxAge);
                cookieManager.setCookie(url, systemVersion);
                cookieManager.setCookie(url, deviceModel);
                cookieManager.setCookie(url, appV);
                cookieManager.setCookie(url, appC);
                cookieManager.setCookie(url, appS);
            } catch (Exception e) {
            }
        }
        // One flush after all maps are written.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 清除Cookie
     *
     * @param context
     */
    public static void clearCookies(Context context) {
        // 清除缓存的Cookie
        new PersistentCookieStore(context).removeAll();

        // 清除WebView的Cookie
        CookieSyncManager.createInstance(context);
        // The persistent store is emptied above; the list in the cookies field is left as it is.
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookie clears every WebView cookie and removeSessionCookie then clears session
        // ones, before a final sync.
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 构造请求参数
     *
     * @param context
     * @return
     */
    public static String buildCookieString(Context context) {

        // Stays null when no user is logged in, so callers must handle a null result.
        String params = null;

        // 仅在用户已登录时构造
        if (UserSessionManager.ensureLoggedIn()) {
            String token = UserSessionManager.getToken(context);
            String osv = DeviceUtil.getSystemVersion();
            String model = DeviceUtil.getDeviceModel();

            StringBuilder builder = new StringBuilder();
            // The leading ? means the result is appended to a URL that has no query yet. With
            // token t1, osv 10 and model M it gives ?token=t1&appV=69&s=1001&osv=10&model=M;
            // values are appended as they are, with no URL encoding.
            builder.append("?");
            builder.append(ParamKeys.TOKEN).append("=").append(token);
            builder.append("&").append(ParamKeys.APP_V).append("=").append(69);
            builder.append("&").append(ParamKeys.S).append("=").append("1001");
            builder.append("&").append(ParamKeys.OSV).append("=").append(osv);
            builder.append("&").append(ParamKeys.MODEL).append("=").append(model);

            params = builder.toString();

        }

        return params;

    }
}
