/*
 * Checks the favourite toggle on a goods detail. A signed-in tap creates a favourites record on
 * the server and shows a toast, and a second tap removes the record. A guest's tap opens the
 * sign-in screen instead. Server state is read directly from AppDriver.server().records, and both
 * the record and the toast are polled with GoodsSteps.waitFor because the requests finish
 * asynchronously.
 */
package com.mivonor.lylx.app.goods;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** Favourite a goods from its detail; the server keeps it, a second tap removes it, a guest is sent to sign in. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteGoodsTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void favouriteAndUnfavourite() {
        AppDriver.login("13800000003");
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1004L);
        AppDriver.advance(600);
        detail.findViewById(R.id.llCollect).performClick();
        // The record is matched by user id 9003 and dataId 9004, the ids the fixture gives this
        // login and goods 1004. The stored dataId is therefore not the shareId.
        assertTrue(GoodsSteps.waitFor(() -> isFavourite(9003L, 9004L)));
        assertTrue(GoodsSteps.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));

        AppDriver.advance(600);
        detail.findViewById(R.id.llCollect).performClick();
        // The second tap on the same control removes the record rather than adding another one.
        assertTrue(GoodsSteps.waitFor(() -> !isFavourite(9003L, 9004L)));
        assertTrue(GoodsSteps.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void guestIsSentToSignIn() {
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1004L);
        AppDriver.advance(600);
        detail.findViewById(R.id.llCollect).performClick();
        // AppDriver.next returns the screen the tap started, which for a guest must be the sign-in
        // screen.
        Activity next = AppDriver.next();
        assertTrue(next instanceof UserLoginOrRegisterAct);
    }

    /**
     * Scans every favourites record. A row counts only if userId, type 1 and dataId all match, so
     * a record with another type and the same dataId is ignored.
     */
    private static boolean isFavourite(long userId, long itemId) {
        for (JsonObject f : AppDriver.server().records("favorites")) {
            if (f.get("userId").getAsLong() == userId && f.get("type").getAsInt() == 1
                    && f.get("dataId").getAsLong() == itemId) {
                return true;
            }
        }
        return false;
    }
}
