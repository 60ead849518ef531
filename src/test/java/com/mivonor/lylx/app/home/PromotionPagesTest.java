/*
 * Starts a main screen, hands a jump object to AdvertClickActionUtil and checks the screen that
 * opens. The cases are activity pages by actId, a more-activities list by data ids, and a series
 * recommendation by author rec id. open() is the common path: a fresh main screen for each jump, a
 * type check on the started screen, then a wait for its text. The ShopServer kept from
 * AppDriver.server() lets the favourite test read back the records the app wrote.
 */
package com.mivonor.lylx.app.home;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLActiveDetailNewActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.GLMoreActiveActivity;
import com.mivonor.lylx.app.act.GLSeriesRecommendNewActivity;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Activity pages, more-activities lists and series recommendations, opened from jump objects. */
@RunWith(RobolectricTestRunner.class)
public class PromotionPagesTest {

    /**
     * This field is set once for the class, so tests can read the server's records after the app
     * has acted.
     */
    private static ShopServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.server();
    }

    private static Activity open(BasePageJumpPOJO jump, Class<? extends Activity> expected, String shows) {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        AdvertClickActionUtil.handleAdvertClick(main, jump);
        // AppDriver.next() gives the screen the jump started, and that screen must be of the
        // expected class.
        Activity page = AppDriver.next();
        assertTrue(expected.isInstance(page));
        // The page fills from the server, so its text is waited for instead of read at once.
        assertTrue(AppDriver.waitFor(() -> Screens.shows(page, shows)));
        return page;
    }

    @Test
    public void activityPageShowsItsGoods() {
        BasePageJumpPOJO jump = new BasePageJumpPOJO(17);
        jump.setActId(7011);
        Activity page = open(jump, GLActiveDetailNewActivity.class, "Aurel 精选");
        // The activity's title shows first, and its goods are then waited for separately.
        assertTrue(AppDriver.waitFor(() -> Screens.shows(page, "Aurel 羊毛大衣")));
    }

    @Test
    public void activityPageSortsOnlyItsGoods() {
        BasePageJumpPOJO jump = new BasePageJumpPOJO(17);
        jump.setActId(7013);
        Activity page = open(jump, GLActiveDetailNewActivity.class, "Corvo 保湿精华");
        // price, low to high: the cheapest of Corvo's goods comes first, and no other brand's goods show
        page.findViewById(R.id.ll_price).performClick();
        // After sorting, the first "Corvo " in the shown text must be the start of Corvo 眼影盘. The
        // check is retried until the re-sorted list shows.
        assertTrue(AppDriver.waitFor(() -> {
            String shown = Screens.texts(page.getWindow().getDecorView());
            return shown.contains("Corvo 眼影盘") && shown.indexOf("Corvo ") == shown.indexOf("Corvo 眼影盘");
        }));
        assertFalse(Screens.shows(page, "Aurel"));
    }

    @Test
    public void moreActivitiesListsEachActivity() {
        BasePageJumpPOJO jump = new BasePageJumpPOJO(24);
        jump.setDataIds(new ArrayList<>(Arrays.asList("7011", "7012")));
        Activity page = open(jump, GLMoreActiveActivity.class, "Aurel 羊毛大衣");
        // the first activity's cover may fill the screen: scroll to the second, as a user does
        ((UltimateRecyclerView) page.findViewById(R.id.urvList)).mRecyclerView.scrollToPosition(1);
        // The second activity's goods are waited for after the scroll, since they only need to
        // show once they are in sight.
        assertTrue(AppDriver.waitFor(() -> Screens.shows(page, "Brisk 牛仔夹克")));
    }

    @Test
    public void seriesRecommendAndFavourite() {
        // The login gives the user id that the favourite record must carry.
        long userId = AppDriver.login("13800000001").getUserId();
        BasePageJumpPOJO jump = new BasePageJumpPOJO(6);
        jump.setAuthorRecId(7011);
        Activity page = open(jump, GLSeriesRecommendNewActivity.class, "Aurel 羊毛大衣");
        // The collect icon is tapped once, and the server's favorites records are then polled
        // until a match appears.
        page.findViewById(R.id.icon_collect_recommend).performClick();
        assertTrue(AppDriver.waitFor(() -> {
            for (JsonObject f : server.records("favorites")) {
                // A match needs the logged-in user, type 2 and data id 7011, the same id the jump
                // carried as its author rec id.
                if (f.get("userId").getAsLong() == userId && f.get("type").getAsInt() == 2 && f.get("dataId").getAsLong() == 7011) {
                    return true;
                }
            }
            return false;
        }));
    }
}
