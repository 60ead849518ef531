/*
 * Walks a user from the me tab into the VIP centre, then the VIP service page, then payment for
 * the 季卡 90天 package. It checks the centre before and after the test server marks that order paid.
 * The order made by the purchase is read from the payment screen's intent, and its order number
 * links the UI to server.markPaid. The days left stay "0" until markPaid is called, and only
 * afterwards read "90" with an expiry line.
 */
package com.mivonor.lylx.app.vip;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.GLPaymentSelectedActivity;
import com.mivonor.lylx.app.act.GLVIPActivity;
import com.mivonor.lylx.app.act.GLVIPServiceActivity;
import com.mivonor.lylx.app.pojo.OrderTagPOJO;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** VIP centre and buying a VIP package from it (paid only when the server is told so). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private static ShopServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.server();
    }

    @Test
    public void vipCentreThenBuyQuarterPackage() {
        GLMainActivity main = SignIn.meTab("13800000002");
        SignIn.clickText(main, "我的VIP");
        GLVIPActivity centre = (GLVIPActivity) AppDriver.next();
        TextView days = centre.findViewById(R.id.tvHowDay);
        assertTrue(AppDriver.waitFor(() -> days.getText().length() > 0));
        // A user without VIP shows "0" days, and the end-time view is GONE, taking no space.
        assertEquals("0", days.getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.vip_end_time).getVisibility());

        // 会员状态 → VIP服务页：选季卡 → 购买 → 支付页（没有支付服务，订单保持未付）
        centre.findViewById(R.id.tvVipStatus).performClick();
        GLVIPServiceActivity service = (GLVIPServiceActivity) AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> SignIn.texts(service).contains("季卡 90天")));
        SignIn.clickText(service, "季卡 90天");
        service.findViewById(R.id.tvBuyVip).performClick();
        Activity[] pay = new Activity[1];
        // The array holds the activity polled inside the lambda, which may only capture
        // effectively final locals.
        assertTrue(AppDriver.waitFor(() -> (pay[0] = AppDriver.next()) != null));
        assertTrue(pay[0] instanceof GLPaymentSelectedActivity);
        // The payment screen receives the order as a serializable param-value extra; the quarter
        // package's fee must be 80.0.
        OrderTagPOJO order = (OrderTagPOJO) pay[0].getIntent().getSerializableExtra("param-value");
        assertEquals(80.0, order.getOrderFee(), 0.001);

        // 付款：支付替身不回报成功，会员天数不变
        pay[0].findViewById(R.id.tvPay).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // The payment attempt ends in a toast, and the payment page stays open instead of
        // finishing.
        assertFalse(pay[0].isFinishing());
        // Clicking on main opens a new centre, so the days are read from a fresh server reply
        // rather than the earlier screen.
        SignIn.clickText(main, "我的VIP");
        GLVIPActivity unpaid = (GLVIPActivity) AppDriver.next();
        TextView days1 = unpaid.findViewById(R.id.tvHowDay);
        assertTrue(AppDriver.waitFor(() -> days1.getText().length() > 0));
        assertEquals("0", days1.getText().toString());

        // 服务端标记已付后，重新进入会员中心显示剩余天数与到期时间
        assertTrue(server.markPaid(order.getOrderNum()));
        AppDriver.advance(600);
        SignIn.clickText(main, "我的VIP");
        GLVIPActivity again = (GLVIPActivity) AppDriver.next();
        TextView days2 = again.findViewById(R.id.tvHowDay);
        // Polls until the new centre shows exactly "90", the package's length.
        assertTrue(AppDriver.waitFor(() -> "90".contentEquals(days2.getText())));
        assertTrue(((TextView) again.findViewById(R.id.vip_end_time)).getText().toString().startsWith("到期时间："));
    }
}
