/*
 * Drives checkout end to end: settlement page, payment page, and the order, cart and user records
 * that AppDriver.server() exposes. Shown amounts are parsed by dropping the first character of the
 * text, the currency sign, and reading the rest as a double, compared within 0.001. Since the
 * server lives for the whole class, tests count orders before acting and take the last order as
 * the new one. buyNowBlackL() adds an address and opens direct settlement for one item of share
 * 1003, SKU 50015, and returns the page. The last test checks that a tap on a payment row's label
 * selects only that row.
 */
package com.mivonor.lylx.app.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLOrderSettlementActivity;
import com.mivonor.lylx.app.act.GLPaymentSelectedActivity;
import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;
import com.mivonor.lylx.app.model.GLCartSettlementDirectModel;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Check out from the cart, pay (the pay stand-ins never report paid, so the order stays unpaid). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void checkoutFromCartCreatesAnUnpaidOrder() {
        UserInfoPOJO user = AppDriver.login("13800000002");
        long uid = user.getUserId();
        AppDriver.addAddress("王小明");
        OrderSteps.addToCart(1001, 50001, 1);
        // The count taken before checkout lets the later wait detect one new order, whatever
        // orders this user already had.
        int before = AppDriver.server().ordersOf(uid).size();

        // the cart's 去结算 hands the checked lines to the settlement route as shop models
        ActivityRouter.openSettlement(RuntimeEnvironment.getApplication(), OrderSteps.cartModels(uid, 21), null);
        Activity settle = AppDriver.next();
        assertTrue(settle instanceof GLOrderSettlementActivity);
        TextView total = settle.findViewById(R.id.tvTotalPrice);
        // A non-empty total shows that the settlement data has arrived.
        assertTrue(AppDriver.waitFor(() -> total.getText().length() > 0));
        String shown = OrderSteps.texts(settle);
        // Uses the page's whole text as the failure message, so a missing address name or goods
        // name is easy to see.
        assertTrue(shown, shown.contains("王小明") && shown.contains("羊毛大衣"));
        // 296.90 with free delivery, less the coupon the page picked (this user has no balance)
        TextView ticket = settle.findViewById(R.id.tvTicketFee);
        // A hidden coupon line counts as 0. For example, a shown coupon of 20.00 makes the
        // expected payable 296.90 - 20.00 = 276.90.
        double coupon = ticket.isShown() ? Double.parseDouble(ticket.getText().toString().substring(1)) : 0;
        double payable = Double.parseDouble(total.getText().toString().substring(1));
        assertEquals(296.9 - coupon, payable, 0.001);

        settle.findViewById(R.id.tvPayment).performClick();
        Activity pay = AppDriver.next();
        assertTrue(pay instanceof GLPaymentSelectedActivity);
        // the payment page asks for the amount the settlement page showed, coupon taken off
        assertEquals(payable, Double.parseDouble(((TextView) pay.findViewById(R.id.tvOrderFee)).getText().toString().substring(1)), 0.001);
        pay.findViewById(R.id.tvPay).performClick();
        // Waits for the order to appear on the server after the pay click, not on the page.
        assertTrue(AppDriver.waitFor(() -> AppDriver.server().ordersOf(uid).size() > before));
        List<JsonObject> orders = AppDriver.server().ordersOf(uid);
        // The last order in the list is the one created here.
        JsonObject order = orders.get(orders.size() - 1);
        // Status 1 is the unpaid state that the test's name refers to.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(payable, order.get("orderFee").getAsDouble(), 0.001);
        // Creating the order emptied this user's cart.
        assertTrue(AppDriver.server().cartOf(uid).isEmpty());
        // Gives the page time to show the result before its texts are searched for the order
        // number.
        AppDriver.settle(300);
        assertTrue(OrderSteps.texts(pay).contains(order.get("orderNum").getAsString()));
    }

    @Test
    public void buyNowCountsTheBalanceOnlyWhileSwitchedOn() {
        UserInfoPOJO user = AppDriver.login("13800000001");
        long uid = user.getUserId();
        // The user's balance is the server's income field for that user.
        double balance = AppDriver.server().user(uid).get("income").getAsDouble();
        Activity settle = buyNowBlackL();
        TextView total = settle.findViewById(R.id.tvTotalPrice);
        assertTrue(AppDriver.waitFor(() -> total.getText().length() > 0));
        double withBalance = Double.parseDouble(total.getText().toString().substring(1));
        // the whole balance is offered and taken off; switching it off puts it back
        assertEquals(String.format(java.util.Locale.US, "%.2f", balance), ((TextView) settle.findViewById(R.id.etMoney)).getText().toString());
        // The total is read right after the switch is clicked, with no wait, so the page
        // recomputes it at once.
        settle.findViewById(R.id.tlbAmountPayCheck).performClick();
        double without = Double.parseDouble(total.getText().toString().substring(1));
        // For example, a balance of 12.50 and a total of 100.00 with the balance give 112.50
        // without it.
        assertEquals(balance, without - withBalance, 0.001);

        settle.findViewById(R.id.tvPayment).performClick();
        Activity pay = AppDriver.next();
        pay.findViewById(R.id.tvPay).performClick();
        // The order-number label appearing shows that the order has been created.
        assertTrue(AppDriver.waitFor(() -> OrderSteps.texts(pay).contains("订单号")));
        List<JsonObject> orders = AppDriver.server().ordersOf(uid);
        JsonObject order = orders.get(orders.size() - 1);
        // The order carries the full amount, uses no balance, and leaves the user's balance
        // untouched.
        assertEquals(without, order.get("orderFee").getAsDouble(), 0.001);
        assertEquals(0, order.get("income").getAsDouble(), 0.001);
        assertEquals(balance, AppDriver.server().user(uid).get("income").getAsDouble(), 0.001);
        // no pay service answers here: the page stays and the order waits for payment
        AppDriver.settle(500);
        assertTrue(!pay.isFinishing());
        assertEquals(1, order.get("status").getAsInt());
    }

    @Test
    public void anEmptiedBalanceFieldTakesNoBalanceOff() {
        UserInfoPOJO user = AppDriver.login("13800000001");
        long uid = user.getUserId();
        double balance = AppDriver.server().user(uid).get("income").getAsDouble();
        Activity settle = buyNowBlackL();
        TextView total = settle.findViewById(R.id.tvTotalPrice);
        assertTrue(AppDriver.waitFor(() -> total.getText().length() > 0));
        double withBalance = Double.parseDouble(total.getText().toString().substring(1));

        // the user deletes the offered balance with the switch still on
        ((TextView) settle.findViewById(R.id.etMoney)).setText("");
        // For example, 87.50 with a balance of 12.50 must rise back to 100.00.
        assertEquals(withBalance + balance, Double.parseDouble(total.getText().toString().substring(1)), 0.001);
    }

    @Test
    public void aTapOnAPaymentRowPicksThatMethod() {
        AppDriver.login("13800000003");
        // buyNow returns the new order's number, which the payment page is opened for.
        String num = OrderSteps.buyNow(AppDriver.addAddress("王小明"), 1001, 50003);
        // the order detail's 去支付 opens the payment page for the unpaid order
        ActivityRouter.startPayment(RuntimeEnvironment.getApplication(), num, 1, GLPaymentPayTypeEnum.PAY_ORDER, 1002, null, null);
        Activity pay = AppDriver.next();
        RecyclerView rows = pay.findViewById(R.id.rvPayment);
        // The second row starts unchecked, so a checked state later can only come from the tap.
        View second = rows.getChildAt(1);
        assertFalse(((CheckBox) second.findViewById(R.id.cbChecked)).isChecked());

        // a finger on the second row's name, as a user taps the row
        AppDriver.advance(600);
        AppDriver.tap(second.findViewById(R.id.tvAccountType));
        // The rows are looked up again after the tap rather than reusing the view held before it.
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.cbChecked)).isChecked());
        // Picking the second row clears the first, so only one method is selected at a time.
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.cbChecked)).isChecked());
    }

    /** Adds an address and buys 1003 in black L at once: returns the settlement page. */
    private static Activity buyNowBlackL() {
        AppDriver.addAddress("王小明");
        // Goods 1003 with both SKU attributes set, black and L, bought once, as the detail page's
        // buy-now would send them.
        GLCartSettlementDirectModel goods = new GLCartSettlementDirectModel();
        goods.setShareId(1003);
        goods.setSkuId(50015);
        goods.setSkuKey1("颜色");
        goods.setSkuValue1("黑色");
        goods.setSkuKey2("尺码");
        goods.setSkuValue2("L");
        goods.setBuyNum(1);
        ActivityRouter.openDirectSettlement(RuntimeEnvironment.getApplication(), goods, null);
        // Returns whatever activity starts next; the callers treat it as the settlement page.
        return AppDriver.next();
    }
}
