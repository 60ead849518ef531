/*
 * Covers the all-orders tab of the order list. Orders are made through OrderSteps.buyNow and moved
 * on with ShopServer calls before the list opens, then checked through the unpaid countdown and
 * pay again, a shipped order's confirm receipt and delete, an expired order shown closed, and
 * load-more after the session token expires. The list's tabs are fragments: allTab picks the one
 * whose "param-value" argument equals ORDER_ALL, and rows are searched inside its view. The
 * load-more test reads the tab fragment's private mAdapter, urvList and scrollListener fields by
 * reflection.
 */
package com.mivonor.lylx.app.order;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLOrderListActivity;
import com.mivonor.lylx.app.act.GLPaymentSelectedActivity;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders by status, with the pay countdown, pay again, confirm receipt and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderListTest {

    @BeforeClass
    public static void server() {
        // Runs AppDriver.server() once before the class's tests; each test calls it again to get
        // the ShopServer it changes orders on.
        AppDriver.server();
    }

    /** The list of the "all" tab. */
    private static View allTab(Activity list) {
        // Scans every fragment the activity holds and skips those without arguments. If none
        // matches, the AssertionError fails the test. The result is f.getView(), which is null
        // until the fragment's view exists.
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("param-value") == GLOrderStatusEnum.ORDER_ALL.value) {
                return f.getView();
            }
        }
        throw new AssertionError("no all-orders tab");
    }

    @Test
    public void listShowsCountdownAndConfirmsDeletesAndPaysAgain() {
        ShopServer server = AppDriver.server();
        long uid = AppDriver.login("13800000003").getUserId();
        long address = AppDriver.addAddress("王小明");
        String unpaid = OrderSteps.buyNow(address, 1002, 50007);
        String shipped = OrderSteps.buyNow(address, 1003, 50013);
        // The shipped order must pass both server steps so it shows the confirm-receipt button;
        // the unpaid order is left as bought.
        assertTrue(server.markPaid(shipped) && server.markShipped(shipped));

        ActivityRouter.openOrderList(RuntimeEnvironment.getApplication(), GLOrderStatusEnum.ORDER_ALL.value, null);
        Activity list = AppDriver.next();
        assertTrue(list instanceof GLOrderListActivity);
        // allTab is called afresh on each poll, so the wait also covers the tab's view not being
        // created yet.
        assertTrue(AppDriver.waitFor(() -> OrderSteps.row(allTab(list), unpaid) != null && OrderSteps.row(allTab(list), shipped) != null));

        // 待付款: the pay deadline counts down
        View row = OrderSteps.row(allTab(list), unpaid);
        TextView timeout = row.findViewById(R.id.tvPayTimeout);
        // The first argument is the shown text, so a failure message carries what the countdown
        // actually read.
        assertTrue(timeout.getText().toString(), timeout.getText().toString().startsWith("剩余支付时间：29分"));
        assertEquals("待付款", ((TextView) row.findViewById(R.id.tvOrderStatus)).getText().toString());

        // 待收货: confirm receipt through the dialog
        View shippedRow = OrderSteps.row(allTab(list), shipped);
        assertEquals(View.VISIBLE, shippedRow.findViewById(R.id.tvConfirmReceipt).getVisibility());
        shippedRow.findViewById(R.id.tvConfirmReceipt).performClick();
        OrderSteps.confirmDialog();
        // The server's status must first reach 5. The row is then looked up again on every poll,
        // and the wait fails while it is missing or its delete button is hidden.
        assertTrue(AppDriver.waitFor(() -> OrderSteps.order(uid, shipped).get("status").getAsInt() == 5));
        assertTrue(AppDriver.waitFor(() -> {
            View r = OrderSteps.row(allTab(list), shipped);
            return r != null && r.findViewById(R.id.tvDelOrder).getVisibility() == View.VISIBLE;
        }));

        // a finished order can be deleted
        OrderSteps.row(allTab(list), shipped).findViewById(R.id.tvDelOrder).performClick();
        OrderSteps.confirmDialog();
        // Deletion is checked first on the server, where the order is gone from ordersOf and
        // OrderSteps.order returns null, then on screen.
        assertTrue(AppDriver.waitFor(() -> OrderSteps.order(uid, shipped) == null));
        assertTrue(AppDriver.waitFor(() -> OrderSteps.row(allTab(list), shipped) == null));

        // pay again: the payment page for the same order
        OrderSteps.row(allTab(list), unpaid).findViewById(R.id.tvPayment).performClick();
        Activity pay = AppDriver.next();
        assertTrue(pay instanceof GLPaymentSelectedActivity);
        // The payment page's shown texts must include the unpaid order's number.
        assertTrue(OrderSteps.texts(pay).contains(unpaid));
    }

    @Test
    public void orderPastItsPayDeadlineIsClosed() {
        ShopServer server = AppDriver.server();
        long uid = AppDriver.login("13800000003").getUserId();
        String num = OrderSteps.buyNow(AppDriver.addAddress("王小明"), 1001, 50003);
        // The order is expired on the server before the list opens, so the list's first load
        // already sees it closed.
        server.expireOrder(num);

        ActivityRouter.openOrderList(RuntimeEnvironment.getApplication(), GLOrderStatusEnum.ORDER_ALL.value, null);
        Activity list = AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> OrderSteps.row(allTab(list), num) != null));
        View row = OrderSteps.row(allTab(list), num);
        assertEquals("订单已关闭", ((TextView) row.findViewById(R.id.tvPayTimeout)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvPayExpire).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvPayment).getVisibility());
        // The closed order's status on the server reads -99.
        assertEquals(-99, OrderSteps.order(uid, num).get("status").getAsInt());
    }

    /** A load-more that ends with an expired token leaves the list able to load that page after signing in again. */
    @Test
    public void loadMoreWorksAgainAfterAnExpiredTokenEndedOne() throws Exception {
        ShopServer server = AppDriver.server();
        AppDriver.login("13800000003");
        long address = AppDriver.addAddress("王小明");
        // Eleven cancelled orders are one more than the 10 the adapter is expected to hold after
        // the first load, so a further page exists for load-more to fetch.
        for (int i = 0; i < 11; i++) {
            server.cancelOrder(OrderSteps.buyNow(address, 1003, 50014));
        }
        ActivityRouter.openOrderList(RuntimeEnvironment.getApplication(), GLOrderStatusEnum.ORDER_ALL.value, null);
        Activity list = AppDriver.next();
        Fragment all = null;
        // Same match as allTab, but it keeps the Fragment itself so field() can read its private
        // members; if several fragments match, the last one wins.
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("param-value") == GLOrderStatusEnum.ORDER_ALL.value) {
                all = f;
            }
        }
        UltimateViewAdapter<?, ?> adapter = (UltimateViewAdapter<?, ?>) field(all, "mAdapter");
        // The first page must settle at exactly 10 rows before the token is expired.
        assertTrue(AppDriver.waitFor(() -> adapter.getDataSize() == 10));

        // Expires on the server the token the app holds, so the load-more that the next scroll
        // starts is sent with that token.
        server.expireToken(UserSessionManager.getToken(RuntimeEnvironment.getApplication()));
        scrollToEnd(list, all);
        GLBaseRecyclerViewScrollListener more = (GLBaseRecyclerViewScrollListener) field(all, "scrollListener");
        // isRefresh must be true right after the scroll, showing a load started, and must turn
        // false once that load has ended.
        assertTrue(more.isRefresh());
        assertTrue(AppDriver.waitFor(() -> !more.isRefresh()));
        // Signing in again before the second scroll means that load-more is sent with the new
        // sign-in; it must bring the row count past 10.
        AppDriver.login("13800000003");
        scrollToEnd(list, all);
        assertTrue(AppDriver.waitFor(() -> adapter.getDataSize() > 10));
    }

    private static void scrollToEnd(Activity list, Fragment tab) throws Exception {
        // The inner RecyclerView is reached through the UltimateRecyclerView's mRecyclerView
        // field.
        RecyclerView rv = ((UltimateRecyclerView) field(tab, "urvList")).mRecyclerView;
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // A layout pass lets the scroll to the last position take effect. The scroll listener is
        // then told directly that scrolling went idle, since no real fling happens in the test.
        AppDriver.layout(list);
        ((RecyclerView.OnScrollListener) field(tab, "scrollListener")).onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones. A wrong name throws NoSuchFieldException and fails the test.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
