/*
 * Checks that an ad or push jump of type 15 opens the server-provided favo-code page in the in-app
 * web view when a user is signed in, and the login screen once the user is signed out.
 * SignIn.meTab supplies the signed-in main screen. AppDriver.server() supplies the server whose
 * base URL must prefix the page URL. AppDriver.next() returns each activity the app starts, in
 * start order. The signed-out half reuses the same main activity, so it must run after the web
 * view checks.
 */
package com.mivonor.lylx.app.vip;

import android.app.Activity;
import android.webkit.WebView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.GLWebViewActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite/favo-code page (ad or push link "couponCode"), its URL from the server's static resources. */
@RunWith(RobolectricTestRunner.class)
public class FavoCodeTest {

    @BeforeClass
    public static void server() {
        // Calls AppDriver.server() once, before any test of this class runs; the test calls it
        // again to read baseUrl.
        AppDriver.server();
    }

    @Test
    public void favoCodeLinkOpensTheServersPageOrLogin() {
        GLMainActivity main = SignIn.meTab("13800000002");
        // The favo-code URL is not read straight after sign-in but polled with waitFor until it is
        // non-null, so the later read cannot see null.
        assertTrue(AppDriver.waitFor(() -> GLStaticResourceUtil.getInstance().getFavoCodeUrl() != null));
        String url = GLStaticResourceUtil.getInstance().getFavoCodeUrl();
        // The URL is its own failure message; it must start with the server's base URL and end
        // with h5/favo_code.html.
        assertTrue(url, url.startsWith(AppDriver.server().baseUrl()) && url.endsWith("h5/favo_code.html"));

        AdvertClickActionUtil.handleAdvertClick(main, new BasePageJumpPOJO(15));
        Activity web = AppDriver.next();
        assertTrue(web instanceof GLWebViewActivity);
        assertTrue(SignIn.texts(web).contains("邀请码"));
        WebView view = web.findViewById(R.id.webview);
        // The web view loads after the activity is up, so the test waits for the shadow WebView to
        // record a URL. startsWith lets query text follow the static-resource URL.
        assertTrue(AppDriver.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null));
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(url));

        // 未登录时同一链接先去登录
        UserSessionManager.logout2(main);
        // The same jump type 15, sent after logout2, must lead to the login screen instead of the
        // web view.
        AdvertClickActionUtil.handleAdvertClick(main, new BasePageJumpPOJO(15));
        assertTrue(AppDriver.next() instanceof UserLoginOrRegisterAct);
    }
}
