/*
 * Drives one shipped order through its detail page. The order is bought with OrderSteps.buyNow and
 * marked paid and shipped on the ShopServer. It is then found in the wait-confirm order list and
 * opened, and the detail screen is checked for receiver, address, status text and goods. Receipt
 * is confirmed through the dialog, and the test follows on to the result page and its review
 * button. Each screen is taken from AppDriver.next() in the order the clicks open it, and server
 * state is read back through OrderSteps.order.
 */
package com.mivonor.lylx.app.order;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLEvaluateActivity;
import com.mivonor.lylx.app.act.GLOrderDetailActivity;
import com.mivonor.lylx.app.act.GLOrderSuccessActivity;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Order detail (from a list row), and the order result page it opens after confirming receipt (goods to review). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderDetailTest {

    @BeforeClass
    public static void server() {
        // Runs AppDriver.server() once before any test in the class; the test calls it again to
        // get the ShopServer it moves orders on.
        AppDriver.server();
    }

    @Test
    public void detailShowsTheOrderAndConfirmsReceipt() {
        ShopServer server = AppDriver.server();
        long uid = AppDriver.login("13800000001").getUserId();
        String num = OrderSteps.buyNow(AppDriver.addAddress("王小明"), 1004, 50019);
        // Both server steps must return true so the order is in the state the wait-confirm tab
        // lists; && skips markShipped if markPaid fails.
        assertTrue(server.markPaid(num) && server.markShipped(num));

        ActivityRouter.openOrderList(RuntimeEnvironment.getApplication(), GLOrderStatusEnum.ORDER_STATUS_WAIT_CONFIRM.value, null);
        Activity list = AppDriver.next();
        // The rows load asynchronously, so the test polls until the order's row is on screen
        // before clicking it.
        assertTrue(AppDriver.waitFor(() -> OrderSteps.row(list.getWindow().getDecorView(), num) != null));
        OrderSteps.row(list.getWindow().getDecorView(), num).findViewById(R.id.rlGoodsItem).performClick();

        Activity detail = AppDriver.next();
        assertTrue(detail instanceof GLOrderDetailActivity);
        TextView receiver = detail.findViewById(R.id.tvOrderReceiver);
        // The test waits for the receiver text before reading the address, status and goods, which
        // it then checks once without polling.
        assertTrue(AppDriver.waitFor(() -> receiver.getText().toString().contains("王小明")));
        assertTrue(((TextView) detail.findViewById(R.id.tvAddress)).getText().toString().contains("杭州市西湖区文三路 1 号"));
        assertEquals("待收货", ((TextView) detail.findViewById(R.id.tvOrderStatus)).getText().toString());
        assertTrue(OrderSteps.texts(detail).contains("风衣"));

        detail.findViewById(R.id.tvConfirmReceipt).performClick();
        OrderSteps.confirmDialog();
        // The server's order status is polled until it reads 5; only after that is the detail's
        // confirm button expected to hide.
        assertTrue(AppDriver.waitFor(() -> OrderSteps.order(uid, num).get("status").getAsInt() == 5));
        assertTrue(AppDriver.waitFor(() -> detail.findViewById(R.id.tvConfirmReceipt).getVisibility() != View.VISIBLE));

        // the result page lists the received goods, each with its review button
        Activity result = AppDriver.next();
        assertTrue(result instanceof GLOrderSuccessActivity);
        assertTrue(AppDriver.waitFor(() -> OrderSteps.texts(result).contains("风衣")));
        result.findViewById(R.id.tvEvaluate).performClick();
        assertTrue(AppDriver.next() instanceof GLEvaluateActivity);
    }
}
