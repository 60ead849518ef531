/*
 * Walks a checkout from cart to paid order for a logged-in user with an address. It redeems a code
 * and adds one item through the API, builds the settlement request from the server's cart lines
 * and opens the settlement screen. It reads the preset total and coupon fee, picks no coupon in
 * the chooser and feeds the chooser's result back by hand. The total must then rise by the fee.
 * Finally it pays, and the newest order must carry no ticket, no coupon money and the higher fee.
 */
package com.mivonor.lylx.app.vip;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLChooseCouponActivity;
import com.mivonor.lylx.app.act.GLOrderSettlementActivity;
import com.mivonor.lylx.app.act.GLPaymentSelectedActivity;
import com.mivonor.lylx.app.model.GLShopCartSettlementModel;
import com.mivonor.lylx.app.model.GLShoppingCartsModel;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** At checkout the best coupon is preset; choosing "no coupon" in the chooser raises the total and the order's fee. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCouponTest {

    @BeforeClass
    public static void server() {
        // Starts the server before the test; the later AppDriver.server() calls are how carts and
        // orders are read back.
        AppDriver.server();
    }

    @Test
    public void chooseNoCouponAtCheckout() {
        UserInfoPOJO user = AppDriver.login("13800000003");
        long uid = user.getUserId();
        AppDriver.addAddress("美妆控");
        Map<String, Object> p = new LinkedHashMap<>();
        // 兑换一张无门槛券，保证结算时有券可选
        p.put("favoCode", "FIVE");
        // toBlocking().first() waits for the reply, so the coupon exists before the cart and
        // settlement are built. The map goes through signParams on each call, so it can be cleared
        // and refilled for the next request.
        ApiClient.createHttpsApi().activateFavoCode("user/favocode/act_favo_code.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), p)).toBlocking().first();
        p.clear();
        p.put("shareId", 1001);
        p.put("skuId", 50001);
        p.put("buyNum", 1);
        ApiClient.createHttpsApi().addToCart("cart/cart_add.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), p)).toBlocking().first();

        // Shop 21 with no activity ids; each cart line carries only its cart id and count, taken
        // from the server.
        GLShopCartSettlementModel shop = new GLShopCartSettlementModel();
        shop.setShopId(21);
        shop.setActIds(new ArrayList<>());
        List<GLShoppingCartsModel> lines = new ArrayList<>();
        // cartOf returns every line this user has in the cart, so all of them are settled, not
        // just the one added above.
        for (JsonObject l : AppDriver.server().cartOf(uid)) {
            GLShoppingCartsModel m = new GLShoppingCartsModel();
            m.setShoppingCartId(l.get("shoppingCartId").getAsLong());
            m.setBuyNum(l.get("buyNum").getAsLong());
            lines.add(m);
        }
        shop.setShoppingCarts(lines);
        ArrayList<GLShopCartSettlementModel> shops = new ArrayList<>();
        shops.add(shop);
        ActivityRouter.openSettlement(RuntimeEnvironment.getApplication(), shops, null);
        GLOrderSettlementActivity settle = (GLOrderSettlementActivity) AppDriver.next();
        TextView total = settle.findViewById(R.id.tvTotalPrice);
        // The total is parsed only once it shows text.
        assertTrue(AppDriver.waitFor(() -> total.getText().length() > 0));
        // 默认用上可用的最大券
        double withCoupon = Double.parseDouble(total.getText().toString().substring(1));
        double couponMoney = Double.parseDouble(((TextView) settle.findViewById(R.id.tvTicketFee)).getText().toString().substring(1));
        assertTrue(couponMoney >= 5);

        settle.findViewById(R.id.rlTicketContainer).performClick();
        // The request is peeked before the chooser is taken, so the same intent and request code
        // can carry the result back later.
        Intent chooserIntent = shadowOf(settle).peekNextStartedActivityForResult().intent;
        GLChooseCouponActivity chooser = (GLChooseCouponActivity) AppDriver.next();
        assertTrue(SignIn.texts(chooser), SignIn.texts(chooser).contains("无门槛5元券"));
        SignIn.clickText(chooser, "不使用优惠券");
        assertTrue(chooser.isFinishing());
        // Robolectric does not pass results between activities by itself, so the chooser's result
        // code and intent are handed to the settlement screen here.
        shadowOf(settle).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Removing the coupon must add its fee back; for example, a total of 95 with a fee of 5
        // becomes 100.
        assertEquals(withCoupon + couponMoney, Double.parseDouble(total.getText().toString().substring(1)), 0.001);

        // Counting orders before paying lets the wait detect the new one by growth.
        int before = AppDriver.server().ordersOf(uid).size();
        settle.findViewById(R.id.tvPayment).performClick();
        Activity pay = AppDriver.next();
        assertTrue(pay instanceof GLPaymentSelectedActivity);
        pay.findViewById(R.id.tvPay).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.server().ordersOf(uid).size() > before));
        List<JsonObject> orders = AppDriver.server().ordersOf(uid);
        // The last entry of the list is taken as the order just placed.
        JsonObject order = orders.get(orders.size() - 1);
        // A ticketId of 0 and a couponMoney of 0 mean that no coupon went into the order.
        assertEquals(0, order.get("ticketId").getAsLong());
        assertEquals(0, order.get("couponMoney").getAsDouble(), 0.001);
        assertEquals(withCoupon + couponMoney, order.get("orderFee").getAsDouble(), 0.001);
    }
}
