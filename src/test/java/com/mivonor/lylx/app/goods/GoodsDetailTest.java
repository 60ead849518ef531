/*
 * Opens goods details through ActivityRouter and checks what each kind of goods shows. Plain goods
 * show title, price and enabled cart and buy buttons. Group-buy goods show the group buttons, the
 * price range of their group prices, and the people who joined, which opens GLJoinGroupsListAct.
 * An id the server does not know ends on the reload view with a toast. Setup that must exist
 * before the detail loads, such as a joined group, is done first through GoodsSteps.
 */
package com.mivonor.lylx.app.goods;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLJoinGroupsListAct;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Goods detail opened through the app's route; a goods the server does not know leaves the reload view. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void detailShowsGoodsAndEnablesCart() {
        // 1006 has no group buy, so the page shows 加入购物车 and 立即购买
        GLGoodsDetailActivity a = GoodsSteps.openDetail(1006L);
        assertEquals("Aurel 纯棉圆领T恤", ((TextView) a.findViewById(R.id.tvGoodsTitle)).getText().toString());
        // The price is checked with contains because the field carries formatting around the
        // number 81.9.
        assertTrue(((TextView) a.findViewById(R.id.tvPrice)).getText().toString().contains("81.9"));
        assertTrue(a.findViewById(R.id.tvAddToCart).isShown() && a.findViewById(R.id.tvAddToCart).isEnabled());
        assertTrue(a.findViewById(R.id.tvPurchaseImmediately).isShown() && a.findViewById(R.id.tvPurchaseImmediately).isEnabled());
    }

    @Test
    public void groupBuyGoodsOffersTheGroupAndWhoJoinedIt() {
        // 小鹿 已参加 1001 的拼团 1201
        AppDriver.login("13800000001");
        // The order must exist before the detail opens, so that the detail's group block lists
        // this user as a participant.
        GoodsSteps.joinGroup(1001L, 50002L, 1201L);
        GLGoodsDetailActivity a = GoodsSteps.openDetail(1001L);
        assertTrue(a.findViewById(R.id.tvOrgBuy).isShown());
        assertTrue(a.findViewById(R.id.tvGroupBuy).isShown());
        // A group-buy goods replaces the add-to-cart button with the group and original-price
        // buttons.
        assertFalse(a.findViewById(R.id.tvAddToCart).isShown());

        // 正在拼团：参团的人，点人数看全部
        View people = a.findViewById(R.id.flGroupBuyPeopleHeader);
        // The participant header appears only after a later load, so it is polled rather than
        // checked once.
        assertTrue(GoodsSteps.waitFor(people::isShown));
        AppDriver.advance(600);
        // The shown text "1" is the participant count; tapping it opens the full list of
        // participants.
        GoodsSteps.find(people, "1").performClick();
        Activity list = AppDriver.next();
        assertTrue(list instanceof GLJoinGroupsListAct);
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(list.getWindow().getDecorView(), "小鹿") != null));
    }

    @Test
    public void groupBuyGoodsShowsTheRangeOfItsGroupPrices() {
        // 1001's skus cost 296.9 and 316.9, in the group 199 and 219
        GLGoodsDetailActivity a = GoodsSteps.openDetail(1001L);
        // The range runs from the lowest to the highest group price, with two decimals and an en
        // dash. Group prices 199 and 219 give "¥199.00–¥219.00", and the regular prices 296.9 and
        // 316.9 are not shown.
        assertEquals("¥199.00–¥219.00", ((TextView) a.findViewById(R.id.tvPrice)).getText().toString());
    }

    @Test
    public void unknownGoodsShowsTheReloadView() {
        // The route is opened directly because GoodsSteps.openDetail waits for a non-empty title,
        // which an unknown goods never gets.
        ActivityRouter.openGoodsDetail(RuntimeEnvironment.getApplication(), 999999L, null);
        Activity a = AppDriver.next();
        View reload = a.findViewById(R.id.llReloadView);
        assertTrue(GoodsSteps.waitFor(() -> "商品不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(View.VISIBLE, reload.getVisibility());
        // With no goods loaded, the add-to-cart button stays disabled.
        assertFalse(a.findViewById(R.id.tvAddToCart).isEnabled());
    }
}
