/*
 * Starts the launcher with VIEW intents, or calls UrlRouter.open and DeepLinkHandler.handleUri on
 * a running main screen, then checks which screen was started and with what extras. nextIntent
 * pops the application's record of started activities. So tests call it once right after starting
 * the main screen, to drop that screen's own start before checking the routed one. close() shuts
 * every screen after each test so the next test starts with none open.
 */
package com.mivonor.lylx.app.links;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLLaunchActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.GLWebViewActivity;
import com.mivonor.lylx.app.act.HaitaoFiltrateNewAct;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.UrlRouter;
import com.mivonor.lylx.app.util.DeepLinkHandler;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop links and app deep links, from the launcher's deep-link entry and from UrlRouter. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * Each call removes one recorded start; it returns null when none is left.
     */
    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void launcherDeepLinkOpensGoodsDetailAndKeepsRef() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the first start as done so the launcher goes straight to the main screen, unlike
        // the outside-link test, which passes through the first-run guide.
        UserSessionManager.setFirstStart(app, false);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://open?bridge=detail&shareId=1001&ref=wx01"));
        link.setClass(app, GLLaunchActivity.class);
        AppDriver.start(GLLaunchActivity.class, link);
        // Moves the main looper 1500 ms ahead so the launcher's delayed hand-off to the next
        // screens runs.
        AppDriver.advance(1500);

        // the main screen opens, and the linked goods on top of it
        assertTrue(AppDriver.next() instanceof GLMainActivity);
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof GLGoodsDetailActivity);
        // The shareId query value arrives as a long extra; 0 would mean the extra is missing.
        assertEquals(1001L, detail.getIntent().getLongExtra("shareId", 0));
        // The ref query value (wx01) is stored and can be read back without the intent.
        assertEquals("wx01", DeepLinkHandler.getSavedRefSource(app));

        // a link to a main-screen tab waits for the main screen
        AppDriver.closeAll();
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.shop.example/#/cateList/firstCate"));
        AppDriver.start(GLLaunchActivity.class, link.setClass(app, GLLaunchActivity.class));
        AppDriver.advance(1500);
        // Consumes the main screen's start. A tab route opens no screen; it only changes the
        // selected tab of the running main screen.
        AppDriver.next();
        assertEquals(1, GLMainActivity.getIns().getSelectedTab());
    }

    @Test
    public void outsideShopLinkStartsTheAppAndOpensAfterTheFirstRunGuide() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.shop.example/#/detail&1002"));
        // With the BROWSABLE category, resolution goes through the manifest the way a browser's
        // link would, which proves the launcher is registered for this host.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(GLLaunchActivity.class.getName(), handler.activityInfo.name);
        link.setClassName(app, handler.activityInfo.name);
        AppDriver.start(GLLaunchActivity.class, link);
        AppDriver.advance(1500);

        // Without the first-start flag the guide comes first. The linked goods only opens after
        // the guide is finished and the main screen is up.
        Activity guide = AppDriver.next();
        AppDriver.finishGuide(guide);
        assertTrue(AppDriver.next() instanceof GLMainActivity);
        // The goods page is only seen as a recorded start intent here, not as a started screen.
        Intent detail = nextIntent();
        assertEquals(GLGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002L, detail.getLongExtra("shareId", 0));
    }

    @Test
    public void shopUrlsRouteToNativeScreensOrTheWebPage() {
        Activity from = AppDriver.start(GLMainActivity.class);
        // Drops the main screen's own start so the next pop is the routed screen.
        nextIntent();

        // The ref sits in the query before the hash and is saved as abc. The id 1002 is read from
        // the segment after detail&, even with &x=1 after it.
        UrlRouter.open(from, "https://m.shop.example/?ref=abc/#/detail&1002&x=1");
        Intent detail = nextIntent();
        assertEquals(GLGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002L, detail.getLongExtra("shareId", 0));
        assertEquals("abc", DeepLinkHandler.getSavedRefSource(from));

        // A brand route with both an id and a name opens the filter screen; without the name (see
        // the next test) it falls back to the web page.
        UrlRouter.open(from, "https://m.shop.example/#/typeList&brand&12&Nike");
        Intent brand = nextIntent();
        assertEquals(HaitaoFiltrateNewAct.class.getName(), brand.getComponent().getClassName());

        UrlRouter.open(from, "https://m.shop.example/#/cateList/firstCate");
        assertEquals(1, GLMainActivity.getIns().getSelectedTab());

        // A host that is not the shop's opens in the in-app web page.
        UrlRouter.open(from, "https://elsewhere.example/page");
        Intent web = nextIntent();
        assertEquals(GLWebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void brandUrlWithoutNameOpensTheWebPage() {
        Activity from = AppDriver.start(GLMainActivity.class);
        nextIntent();

        UrlRouter.open(from, "https://m.shop.example/#/typeList&brand&12");
        Intent web = nextIntent();
        assertEquals(GLWebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void copyLinkWithoutValueIsTaken() {
        Activity from = AppDriver.start(GLMainActivity.class);
        nextIntent();
        // copy with no value still counts as handled and returns true.
        assertTrue(DeepLinkHandler.handleUri(from, Uri.parse("shopapp://x?bridge=copy"), "shopapp://x?bridge=copy"));
    }

    @Test
    public void bridgeActionsCopyGateOnLoginAndIgnoreUnknown() {
        Activity from = AppDriver.start(GLMainActivity.class);
        nextIntent();

        // The value is URL-decoded before it is copied, so %20 becomes a space.
        UrlRouter.open(from, "shopapp://x?bridge=copy&value=hello%20world");
        ClipboardManager cm = (ClipboardManager) from.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // shopping cart needs a signed-in user: the login page opens instead
        from = AppDriver.start(GLMainActivity.class);
        nextIntent();
        assertTrue(DeepLinkHandler.handleUri(from, Uri.parse("shopapp://x?bridge=shoppingCart"), "shopapp://x?bridge=shoppingCart"));
        Intent login = nextIntent();
        assertNotNull(login);
        assertEquals(UserLoginOrRegisterAct.class.getName(), login.getComponent().getClassName());

        from = AppDriver.start(GLMainActivity.class);
        nextIntent();
        // An unknown bridge action returns false, so the caller knows the link was not handled.
        assertFalse(DeepLinkHandler.handleUri(from, Uri.parse("shopapp://x?bridge=nothing"), "shopapp://x?bridge=nothing"));
    }
}
