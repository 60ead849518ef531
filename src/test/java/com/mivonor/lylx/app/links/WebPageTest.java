/*
 * Robolectric tests of the in-app web page against the test server whose base URL is kept in base.
 * The tests open pages through ActivityRouter, check which URL the WebView last loaded, call the
 * JavaScript bridge named zhefengle by reflection, and run the download service by hand. Every
 * activity is closed after each test. The offline-package test depends on order: the server's H5
 * resource config must arrive before the first visit, and the zips must be unpacked before the
 * second.
 */
package com.mivonor.lylx.app.links;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLWebViewActivity;
import com.mivonor.lylx.app.manager.DownloadHelper;
import com.mivonor.lylx.app.service.GLDownloadFileService;
import com.mivonor.lylx.app.umeng.ShareBoardView;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web page (JS bridge, offline H5 package) and downloading the H5 resource zips. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static String base;

    @BeforeClass
    public static void server() {
        // Read once for the class; every page URL below is built on it.
        base = AppDriver.server().baseUrl();
    }

    @After
    public void close() {
        // Closes every activity so the next test does not find pages this one left open.
        AppDriver.closeAll();
    }

    private static GLWebViewActivity open(String url) {
        // Opens the page with an empty title and both flags false, then takes the activity that
        // was started; any other screen fails the assertion.
        ActivityRouter.openWebPage(RuntimeEnvironment.getApplication(), url, "", false, false, null);
        Activity a = AppDriver.next();
        assertTrue(a instanceof GLWebViewActivity);
        return (GLWebViewActivity) a;
    }

    /** The next start of the download service the app asked for, or null. */
    private static Intent nextDownload() {
        // Drains the queue of started services and drops every start that is not the download
        // service, so a later call sees only newer starts.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (GLDownloadFileService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static String loaded(Activity page) {
        WebView web = page.findViewById(R.id.webview);
        // This also includes javascript: URLs handed to the WebView, which the share test relies
        // on.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void offlinePackageIsDownloadedThenUsed() {
        Application app = RuntimeEnvironment.getApplication();
        // Signed in first, since the second visit's local URL must carry the user's token.
        AppDriver.login("13800000002");
        String url = base + "h5/act/spring.html?id=5";
        // the server config the app asks for at start (with the offline H5 url rules) has come
        assertTrue(AppDriver.waitFor(() -> GLStaticResourceUtil.getInstance().getHtmlResource() != null));

        // first visit: the page loads from the web while its resource zips download in the background
        GLWebViewActivity page = open(url);
        // The title comes from the page itself, so its arrival shows the web load went through;
        // the loaded URL is still the remote one.
        assertTrue(AppDriver.waitFor(() -> "活动 spring".equals(page.mTitle)));
        assertEquals(url, loaded(page));
        Intent download = nextDownload();
        assertNotNull(download);
        // The service is run synchronously on the captured intent, so the files exist as soon as
        // handleIntent returns.
        Robolectric.buildIntentService(GLDownloadFileService.class, download).create().handleIntent();
        File dir = new File(DownloadHelper.getHtmlResDir(app));
        assertTrue(new File(dir, "index.html").isFile());
        assertTrue(new File(dir, "data.js").isFile());

        // next visit: the unpacked package is loaded from the device, with the page's parameters
        // and then the signed-in user's
        AppDriver.closeAll();
        GLWebViewActivity again = open(url);
        // Waits for a file: URL. Its query keeps the page's id=5 first and appends the token after
        // it.
        assertTrue(AppDriver.waitFor(() -> loaded(again) != null && loaded(again).startsWith("file:")));
        assertTrue(loaded(again), loaded(again).contains("index.html?id=5&token="));
        // No new download is started once the package is on the device.
        assertNull(nextDownload());
    }

    @Test
    public void plainPageLoadsDirectlyAndBridgeGivesPhoneOnlyWhenSignedIn() throws Exception {
        String url = base + "h5/faq.html";
        GLWebViewActivity page = open(url);
        // The condition never holds, so this only lets pending work run for as long as waitFor
        // keeps polling; its result is ignored.
        AppDriver.waitFor(() -> false);
        assertEquals(url, loaded(page));
        WebView web = page.findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("zhefengle");
        // getMethod finds the public method, and setAccessible lets invoke reach it even when the
        // bridge's class itself is not public.
        Method getPhone = bridge.getClass().getMethod("getPhone");
        getPhone.setAccessible(true);
        assertNull(getPhone.invoke(bridge));

        AppDriver.login("13800000002");
        // The same bridge object now answers with the signed-in number, so it reads the session on
        // each call rather than when the page opened.
        assertEquals("13800000002", getPhone.invoke(bridge));
        Method share = bridge.getClass().getMethod("share", String.class);
        share.setAccessible(true);
        // A share payload with a selfTitle renames the page. idle runs the posted work before the
        // title is read, and the page must stay open.
        share.invoke(bridge, "{\"showShareButton\":\"yes\",\"selfTitle\":\"好物分享\",\"content\":\"c\"}");
        AppDriver.idle();
        assertEquals("好物分享", page.mTitle);
        assertFalse(page.isFinishing());
    }

    @Test
    public void bridgeGivesNoPhoneToAPageOfAnotherSite() throws Exception {
        AppDriver.login("13800000002");
        WebView web = open(base + "h5/faq.html").findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("zhefengle");
        Method getPhone = bridge.getClass().getMethod("getPhone");
        getPhone.setAccessible(true);
        assertEquals("13800000002", getPhone.invoke(bridge));

        // a link on the shop's page leads the user to another site
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // A URL on another host, passed through the WebViewClient after the page finished loading,
        // is loaded by the WebView. From then on the bridge withholds the phone.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/today.html");
        AppDriver.idle();
        assertEquals("https://news.example/today.html", shadowOf(web).getLastLoadedUrl());
        assertNull(getPhone.invoke(bridge));
    }

    @Test
    public void eachOpenPageOpensItsOwnAddressInTheBrowser() {
        String faq = base + "h5/faq.html";
        GLWebViewActivity first = open(faq);
        open(base + "h5/rules.html");
        // The more button is pressed on the first page while the second is the newest, so the
        // browser intent must carry the first page's own URL, not the last one opened.
        first.findViewById(R.id.rlRightLayout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llBrowser).performClick();
        assertEquals(faq, shadowOf(first).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageShareOpensTheBoardAndReportsTheFailureToThePage() throws Exception {
        GLWebViewActivity page = open(base + "h5/faq.html");
        WebView web = page.findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("zhefengle");
        Method share = bridge.getClass().getMethod("share", String.class);
        share.setAccessible(true);
        // After a payload with a message and an image on the test server, the popup's share row
        // must be visible.
        share.invoke(bridge, "{\"showShareButton\":\"yes\",\"content\":\"c\",\"message\":\"分享给好友\",\"img\":\"" + base + "img/1.jpg\"}");
        AppDriver.idle();

        // the more button opens the popup; its share row opens the share board
        page.findViewById(R.id.rlRightLayout).performClick();
        View row = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llShare);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        AppDriver.idle();
        ShareBoardView board = (ShareBoardView) page.getSupportFragmentManager().findFragmentByTag("share");
        assertTrue(board.isShowing());

        // WeChat is not installed here: the page is told that the share failed
        GridView grid = board.getView().findViewById(R.id.share_board_grid);
        // Taps the board's first entry. The failure comes back to the page as a javascript: URL,
        // which is why the last loaded URL is checked.
        grid.performItemClick(grid, 0, 0);
        AppDriver.idle();
        assertEquals("javascript:zhefengle.shareFail()", loaded(page));
    }
}
