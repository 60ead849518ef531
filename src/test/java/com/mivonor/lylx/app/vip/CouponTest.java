/*
 * Drives the coupon screens. The coupon list shows a count in each tab label, and count() pulls
 * these numbers out of all the screen's texts with a regular expression. Redeeming a code through
 * the exchange dialog must then raise the unused count and the list size by one. A second test
 * checks that unknown or already used codes are refused with a toast and leave the dialog open.
 */
package com.mivonor.lylx.app.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLCouponActivity;
import com.mivonor.lylx.app.act.GLExchangeDialogActivity;
import com.mivonor.lylx.app.act.GLMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons from the me tab, and redeeming a code from there. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @BeforeClass
    public static void server() {
        // Starts the server once for the whole class.
        AppDriver.server();
    }

    @Test
    public void myCouponsListAndRedeemCode() {
        GLMainActivity main = SignIn.meTab("13800000003");
        main.findViewById(R.id.viewYouHuiJuan).performClick();
        GLCouponActivity coupons = (GLCouponActivity) AppDriver.next();
        // 第一次查询时发放新人券，所以三个标签合计至少 1 张
        assertTrue(SignIn.texts(coupons), AppDriver.waitFor(() -> count(coupons, "未使用") + count(coupons, "已使用") + count(coupons, "已过期") >= 1));
        // Baseline that the redeemed code must raise by exactly one.
        int unused = count(coupons, "未使用");

        // 兑换：右上角 → 输入兑换码 → 确定 → 回到列表刷新
        coupons.findViewById(R.id.tvRightText).performClick();
        GLExchangeDialogActivity exchange = (GLExchangeDialogActivity) AppDriver.next();
        ((EditText) exchange.findViewById(R.id.etExchangeCode)).setText("BEAUTY10");
        exchange.findViewById(R.id.tvExchange).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the success dialog must finish the exchange screen with RESULT_OK.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(exchange.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        // The result is delivered by hand, because Robolectric does not route it between
        // activities; the request is popped from the started queue in the same step.
        shadowOf(coupons).receiveResult(shadowOf(coupons).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(AppDriver.waitFor(() -> count(coupons, "未使用") == unused + 1));
        UltimateRecyclerView list = coupons.findViewById(R.id.urvList);
        // The list's item count must equal the new unused count, so the list shows the unused tab.
        assertEquals(unused + 1, list.mRecyclerView.getAdapter().getItemCount());
    }

    private static int count(Activity coupons, String tab) {
        // Matches the tab label followed by a number in parentheses; a label followed by "(12)"
        // returns 12, and the first match wins.
        Matcher m = Pattern.compile(tab + "\\((\\d+)\\)").matcher(SignIn.texts(coupons));
        // Fails the test if no label with a count is on screen.
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void redeemRejectsUnknownAndUsedCodes() {
        SignIn.meTab("13800000002");
        GLExchangeDialogActivity exchange = AppDriver.start(GLExchangeDialogActivity.class);
        EditText code = exchange.findViewById(R.id.etExchangeCode);
        code.setText("NOSUCHCODE");
        exchange.findViewById(R.id.tvExchange).performClick();
        assertTrue(AppDriver.waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(exchange.isFinishing());

        // Moves the clock 600 ms so that each tap on the same button happens at a later time than
        // the one before.
        AppDriver.advance(600);
        code.setText("FIVE");
        exchange.findViewById(R.id.tvExchange).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // Dismissing and resetting clears the latest dialog, so the null check at the end proves
        // the second redeem of the same code opens no success dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();
        AppDriver.advance(600);
        exchange.findViewById(R.id.tvExchange).performClick();
        // Redeeming the code that just succeeded must be refused with a toast.
        assertTrue(AppDriver.waitFor(() -> "该兑换码已使用过".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }
}
