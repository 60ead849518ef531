/*
 * Drives the group-buy flow against the test server. It covers the list reached through jump type
 * 95, with its countdown and sort tabs, and joining a group via goods detail, spec popup,
 * settlement and payment. It also covers the user's own group buys. Every screen comes from
 * AppDriver.next(), which yields started activities in order, and checks poll with
 * AppDriver.waitFor because screens fill in from server replies. The ids and prices asserted
 * (share 1001, group 1201, user 9003, ¥199.00) are the server's seeded data.
 */
package com.mivonor.lylx.app.vip;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLGroupBuyListActivity;
import com.mivonor.lylx.app.act.GLJoinGroupsListAct;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.GLOrderSettlementActivity;
import com.mivonor.lylx.app.act.MyGroupBuyActivity;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group-buy list (ad/deep-link route) with its timers; joining a group through checkout; my group buys. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void groupBuyListCountsDownAndOpensGoods() {
        GLMainActivity main = SignIn.meTab("13800000002");
        AdvertClickActionUtil.handleAdvertClick(main, new BasePageJumpPOJO(95));
        GLGroupBuyListActivity list = (GLGroupBuyListActivity) AppDriver.next();
        // SignIn.texts joins shown texts with '|', so the pattern needs a "已有N人参团" cell directly
        // followed by a cell starting "活动仅剩". The whole text is the failure message.
        assertTrue(SignIn.texts(list), AppDriver.waitFor(() -> Pattern.compile("已有\\d+人参团\\|活动仅剩").matcher(SignIn.texts(list)).find()));
        // 倒计时每秒走动
        String before = SignIn.texts(list);
        // Moving the clock 2000 ms must change at least one countdown cell, so the joined text
        // differs from the snapshot taken before.
        AppDriver.advance(2000);
        assertNotEquals(before, SignIn.texts(list));

        // 去开团 → 该团商品的详情页，带上团购 id
        list.findViewById(R.id.tvGoToTheGroup).performClick();
        // The click is checked at intent level. The extras are read as Number, so an int or a long
        // extra both pass, e.g. an Integer 1201 gives 1201L.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GLGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001L, ((Number) detail.getExtras().get("shareId")).longValue());
        assertEquals(1201L, ((Number) detail.getExtras().get("param-value")).longValue());
    }

    /** Hours left on the countdown of each group shown, top to bottom. */
    private static List<Integer> hoursLeft(Activity list) {
        // Returns an empty list when nothing matches, for example before the list has loaded.
        List<Integer> hours = new ArrayList<>();
        Matcher m = Pattern.compile("活动仅剩\\|(\\d)\\|(\\d)\\|时").matcher(SignIn.texts(list));
        while (m.find()) {
            // Each hour digit is its own TextView, so the two captured digits are joined before
            // parsing: cells "4" and "7" give 47. Only two-digit hour displays match the pattern.
            hours.add(Integer.parseInt(m.group(1) + m.group(2)));
        }
        return hours;
    }

    @Test
    public void hottestOrderPutsTheBestSellingFirst() {
        // Opens the list from the application context rather than from a main activity.
        AdvertClickActionUtil.handleAdvertClick(RuntimeEnvironment.getApplication(), new BasePageJumpPOJO(95));
        GLGroupBuyListActivity list = (GLGroupBuyListActivity) AppDriver.next();
        // 最新 first: 大衣 (48 h to go) heads the list
        assertTrue(AppDriver.waitFor(() -> hoursLeft(list).indexOf(47) == 0));
        // 最热: most members first, then the goods' sales; 跑鞋 (72 h) sells more than 面霜 (24 h)
        list.findViewById(R.id.tvTheHottest).performClick();
        // Passes when 71 is listed and either 23 is absent or sits below 71. The absence branch
        // also lets the check pass if the hottest order leaves that group out.
        assertTrue(AppDriver.waitFor(() -> {
            List<Integer> hours = hoursLeft(list);
            return hours.contains(71) && (!hours.contains(23) || hours.indexOf(71) < hours.indexOf(23));
        }));
    }

    @Test
    public void joinGroupThroughCheckout() {
        // The address name 美妆控 is the text later looked for in the group's member list.
        AppDriver.login("13800000003");
        AppDriver.addAddress("美妆控");
        // Counts user 9003's orders first, so the later wait detects the new order by the list
        // growing rather than by an id.
        int joined = AppDriver.server().ordersOf(9003).size();
        AdvertClickActionUtil.handleAdvertClick(RuntimeEnvironment.getApplication(), new BasePageJumpPOJO(95));
        GLGroupBuyListActivity list = (GLGroupBuyListActivity) AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> list.findViewById(R.id.tvGoToTheGroup) != null));
        list.findViewById(R.id.tvGoToTheGroup).performClick();
        GLGoodsDetailActivity detail = (GLGoodsDetailActivity) AppDriver.next();
        TextView groupBuy = detail.findViewById(R.id.tvGroupBuy);
        // Waiting for the button to become enabled gives the detail page time to load the goods
        // from the server.
        assertTrue(AppDriver.waitFor(groupBuy::isEnabled));

        // 拼团购买 → 选规格 → 立即购买 → 结算 → 提交（带团购 id）
        AppDriver.advance(600);
        groupBuy.performClick();
        // The spec chooser is a separate activity, so it too comes from AppDriver.next().
        Activity popup = AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> SignIn.texts(popup).contains("黑色")));
        // clickText climbs from each label to its nearest clickable parent, so 黑色 and M each pick
        // an option in their own spec row.
        SignIn.clickText(popup, "黑色");
        SignIn.clickText(popup, "M");
        AppDriver.advance(600);
        popup.findViewById(R.id.tvPurchaseImmediately).performClick();
        AppDriver.idle();
        assertTrue(popup.isFinishing());
        // Robolectric does not deliver activity results on its own, so the popup's result code and
        // intent are handed to the detail activity here. Settlement only opens after this call.
        shadowOf(detail).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        GLOrderSettlementActivity settle = (GLOrderSettlementActivity) AppDriver.next();
        TextView total = settle.findViewById(R.id.tvTotalPrice);
        assertTrue(AppDriver.waitFor(() -> total.getText().length() > 0));
        // Once the total is shown, the goods amount must be the cell right after the 商品金额 label:
        // "商品金额|¥199.00|".
        assertTrue(SignIn.texts(settle).contains("商品金额|¥199.00|"));
        settle.findViewById(R.id.tvPayment).performClick();
        Activity pay = AppDriver.next();
        pay.findViewById(R.id.tvPay).performClick();
        // The order list of user 9003 growing past the count taken earlier shows the server
        // received the order.
        assertTrue(AppDriver.waitFor(() -> AppDriver.server().ordersOf(9003).size() > joined));
        List<JsonObject> orders = AppDriver.server().ordersOf(9003);
        // The newest order is taken as the last in the list. Its first line must carry groupBuyId
        // 1201, the group opened from the list.
        JsonObject line = orders.get(orders.size() - 1).getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(1201L, line.get("groupBuyId").getAsLong());

        // 参团的人列表（详情页“正在拼团”）里有我；我的拼团里有这个团
        ActivityRouter.openJoinGroups(detail, 1201, null);
        GLJoinGroupsListAct people = (GLJoinGroupsListAct) AppDriver.next();
        assertTrue(SignIn.texts(people), AppDriver.waitFor(() -> SignIn.texts(people).contains("美妆控")));
        ActivityRouter.openGroupBuy(detail, null);
        MyGroupBuyActivity mine = (MyGroupBuyActivity) AppDriver.next();
        // Surrounding the title and price with '|' makes them match as two whole adjacent cells,
        // not as parts of longer texts.
        assertTrue(SignIn.texts(mine), AppDriver.waitFor(() -> SignIn.texts(mine).contains("|大衣两人团|¥199.00|")));
        assertTrue(SignIn.texts(mine).contains("拼团中"));
    }

    @Test
    public void myGroupBuysFromMeTab() {
        GLMainActivity main = SignIn.meTab("13800000002");
        SignIn.clickText(main, "我的团购");
        MyGroupBuyActivity mine = (MyGroupBuyActivity) AppDriver.next();
        // For this user the page must show the empty-state text 还没有参加团购.
        assertTrue(SignIn.texts(mine), AppDriver.waitFor(() -> SignIn.texts(mine).contains("还没有参加团购")));
    }
}
