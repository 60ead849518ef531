/*
 * Checks searching my orders and tracking a shipped order's delivery. Orders are bought through
 * OrderSteps.buyNow, the list is opened through ActivityRouter, and each following screen is taken
 * from AppDriver.next(). A keyword search runs from the list's ivRight icon, and only the matching
 * order's row must appear in the result. The delivery page is reached both from a shipped row and
 * from a shopapp link sent through UrlRouter. Its texts are compared with the expressNum the
 * server stored, and when the link has no sub-order id, the page must finish at once.
 */
package com.mivonor.lylx.app.order;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLExpressDetailActivity;
import com.mivonor.lylx.app.act.OrderResultAct;
import com.mivonor.lylx.app.act.SearchOrderAct;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.logic.UrlRouter;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search my orders by keyword (list title's search icon), track the delivery of a shipped order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderSearchTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void keywordFindsOnlyMatchingOrders() {
        // The coat and jacket orders are bought with different goods, so the keyword must match
        // the jacket's goods and not the coat's.
        AppDriver.login("13800000001");
        long address = AppDriver.addAddress("王小明");
        String coat = OrderSteps.buyNow(address, 1001, 50002);
        String jacket = OrderSteps.buyNow(address, 1002, 50009);

        ActivityRouter.openOrderList(RuntimeEnvironment.getApplication(), GLOrderStatusEnum.ORDER_ALL.value, null);
        Activity list = AppDriver.next();
        list.findViewById(R.id.ivRight).performClick();
        Activity search = AppDriver.next();
        assertTrue(search instanceof SearchOrderAct);
        EditText key = search.findViewById(R.id.key_word);
        key.setText("牛仔");
        // Sends the keyboard's search action to the field, as pressing the search key would, which
        // opens the result activity.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Activity result = AppDriver.next();
        assertTrue(result instanceof OrderResultAct);
        assertTrue(AppDriver.waitFor(() -> OrderSteps.row(result.getWindow().getDecorView(), jacket) != null));
        // The coat's absence is checked only after the jacket's row appeared, so it is not just a
        // list that has not loaded yet.
        assertNull(OrderSteps.row(result.getWindow().getDecorView(), coat));
    }

    @Test
    public void shippedOrderShowsItsDelivery() {
        ShopServer server = AppDriver.server();
        long uid = AppDriver.login("13800000001").getUserId();
        String num = OrderSteps.buyNow(AppDriver.addAddress("王小明"), 1003, 50014);
        assertTrue(server.markPaid(num) && server.markShipped(num));

        ActivityRouter.openOrderList(RuntimeEnvironment.getApplication(), GLOrderStatusEnum.ORDER_STATUS_WAIT_CONFIRM.value, null);
        Activity list = AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> OrderSteps.row(list.getWindow().getDecorView(), num) != null));
        OrderSteps.row(list.getWindow().getDecorView(), num).findViewById(R.id.tvViewLogistics).performClick();
        Activity express = AppDriver.next();
        assertTrue(express instanceof GLExpressDetailActivity);
        // The waybill number is read from the server's copy of the order, so the page is checked
        // against what was stored.
        String waybill = OrderSteps.order(uid, num).get("expressNum").getAsString();
        // The test waits for the goods name before taking one snapshot of all texts, which then
        // must hold both the waybill and the parcel-sent text.
        assertTrue(AppDriver.waitFor(() -> OrderSteps.texts(express).contains("轻薄羽绒服")));
        String shown = OrderSteps.texts(express);
        assertTrue(shown, shown.contains(waybill) && shown.contains("包裹已发出"));
    }

    @Test
    public void deliveryLinkWithoutSubOrderIdJustCloses() {
        AppDriver.login("13800000001");
        String num = OrderSteps.buyNow(AppDriver.addAddress("王小明"), 1003, 50014);
        ActivityRouter.openOrderList(RuntimeEnvironment.getApplication(), GLOrderStatusEnum.ORDER_ALL.value, null);
        // The link carries only bridge and orderNum, with no sub-order id, and the list activity
        // is the context UrlRouter opens it from.
        UrlRouter.open(AppDriver.next(), "shopapp://x?bridge=logisticsDetails&orderNum=" + num);
        Activity express = AppDriver.next();
        assertTrue(express instanceof GLExpressDetailActivity);
        // isFinishing is true only if the delivery activity has already called finish on itself
        // after starting.
        assertTrue(express.isFinishing());
    }
}
