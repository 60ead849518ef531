/*
 * Tests the income screen and the Alipay withdrawal form against the test server. Each user's
 * server-side income field is read before and after, to see what was really deducted. openWithdraw
 * walks from the me tab to the withdraw form once the balance has loaded. fill types an account, a
 * fixed holder name and an amount, then submits. A valid amount leads to a confirm dialog, the
 * withdrawal detail page and a lower server balance; each invalid one ends in a toast and leaves
 * the balance as it was.
 */
package com.mivonor.lylx.app.vip;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLIncomeActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.UserIncomeDetailAct;
import com.mivonor.lylx.app.act.UserIncomeDrawAct;
import com.mivonor.lylx.app.fragment.GLIncomeCashTypeListFragment;
import com.mivonor.lylx.app.view.ZFLAlertDialog;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Income page from the me tab, then a withdrawal to Alipay. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    /**
     * Set once before the tests run; the tests read users' income from it directly.
     */
    private static ShopServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.server();
    }

    private static UserIncomeDrawAct openWithdraw(GLMainActivity main, double balance) {
        main.findViewById(R.id.viewShouYi).performClick();
        GLIncomeActivity income = (GLIncomeActivity) AppDriver.next();
        // Locale.US fixes '.' as the decimal point and two decimals, e.g. a balance of 123.4 must
        // appear as "可用余额：¥123.40" before the form is opened.
        String shown = String.format(Locale.US, "可用余额：¥%.2f", balance);
        TextView balanceView = income.findViewById(R.id.tvBalanceYun);
        assertTrue(AppDriver.waitFor(() -> shown.contentEquals(balanceView.getText())));
        income.findViewById(R.id.tvCash).performClick();
        return (UserIncomeDrawAct) AppDriver.next();
    }

    private static void fill(UserIncomeDrawAct draw, String account, String amount) {
        ((EditText) draw.findViewById(R.id.et_alipay)).setText(account);
        ((EditText) draw.findViewById(R.id.et_name)).setText("小鹿");
        ((EditText) draw.findViewById(R.id.et_amount)).setText(amount);
        draw.findViewById(R.id.btn_userincome_draw).performClick();
        // Runs queued work after the submit, so any toast or dialog already exists when the caller
        // checks.
        AppDriver.idle();
    }

    @Test
    public void withdrawToAlipay() {
        GLMainActivity main = SignIn.meTab("13800000001");
        double before = server.user(9001).get("income").getAsDouble();
        UserIncomeDrawAct draw = openWithdraw(main, before);
        // The form shows the same balance without the label, e.g. 300 becomes "300.00".
        assertEquals(String.format(Locale.US, "%.2f", before), ((TextView) draw.findViewById(R.id.tv_candraw_amount)).getText().toString());

        fill(draw, "lu@example.com", "50");
        // A valid request raises a confirm dialog; the test presses its confirm button to go on.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The one-element array lets the lambda keep the activity it polled, since a lambda may
        // only capture effectively final locals.
        Activity[] detail = new Activity[1];
        assertTrue(AppDriver.waitFor(() -> (detail[0] = AppDriver.next()) != null));
        assertTrue(detail[0] instanceof UserIncomeDetailAct);
        assertEquals("50", ((TextView) detail[0].findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("lu@example.com", ((TextView) detail[0].findViewById(R.id.tv_alipay)).getText().toString());
        // The server balance must drop by exactly the 50 requested; the 0.001 tolerance absorbs
        // double rounding.
        assertEquals(before - 50, server.user(9001).get("income").getAsDouble(), 0.001);

        // 再进收益页：“全部”里有这笔提现，“已到账”里只有订单收益
        AppDriver.advance(600);
        main.findViewById(R.id.viewShouYi).performClick();
        GLIncomeActivity again = (GLIncomeActivity) AppDriver.next();
        View[] pages = new View[3];
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof GLIncomeCashTypeListFragment) {
                // Each list fragment's param-value argument is its tab index, and that index
                // places its view in pages[0..2]. An index of 3 or more would throw here.
                pages[f.getArguments().getInt("param-value")] = f.getView();
            }
        }
        // Both pages are polled in one condition because each fills in separately; page 0 is the
        // all list and page 2 the credited list.
        assertTrue(AppDriver.waitFor(() -> SignIn.texts(pages[0]).contains("提现到支付宝") && SignIn.texts(pages[2]).contains("订单金额")));
        assertFalse(SignIn.texts(pages[2]).contains("提现到支付宝"));
    }

    @Test
    public void withdrawRulesStopBadAmounts() {
        // The assertions below show the order of the checks: empty account, then the 50 minimum,
        // then the balance. Because 50 passes the minimum but is still refused as too much, this
        // user's balance must be below 50.
        GLMainActivity main = SignIn.meTab("13800000003");
        double before = server.user(9003).get("income").getAsDouble();
        UserIncomeDrawAct draw = openWithdraw(main, before);
        fill(draw, "", "50");
        assertEquals("提现帐号不能为空", ShadowToast.getTextOfLatestToast());
        fill(draw, "m@example.com", "20");
        assertEquals("提现金额不能低于50元", ShadowToast.getTextOfLatestToast());
        fill(draw, "m@example.com", "50");
        assertEquals("提现金额不能超过可提现金额", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ZFLAlertDialog);
        // The unchanged server balance shows that none of the three attempts was carried out.
        assertEquals(before, server.user(9003).get("income").getAsDouble(), 0.001);
    }

    @Test
    public void withdrawDecimalAmountShowsHint() {
        GLMainActivity main = SignIn.meTab("13800000003");
        UserIncomeDrawAct draw = openWithdraw(main, server.user(9003).get("income").getAsDouble());
        fill(draw, "m@example.com", "50.5");
        // 50.5 clears the minimum but has a fraction, and is refused with the format message.
        assertEquals("提现金额格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
