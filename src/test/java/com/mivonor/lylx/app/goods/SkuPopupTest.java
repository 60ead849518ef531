/*
 * Drives goods 1006 from its detail screen into the SKU popup through GoodsSteps and checks what
 * the popup allows. AppDriver.server() sets the server up once for the class, and
 * AppDriver.closeAll() after each test leaves no screen open for the next. One test checks the
 * confirm button and the count field. One drops the session while the popup is open, and one taps
 * through to the size chart.
 */
package com.mivonor.lylx.app.goods;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLConnectionDialogActivity;
import com.mivonor.lylx.app.act.GLDetailSkuPopupActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLSizeChartActivity;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.ConnectionLogic;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SKU popup's rules (both values needed, count held to the SKU's stock) and its size chart. */
@RunWith(RobolectricTestRunner.class)
public class SkuPopupTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void confirmNeedsBothValuesAndCountStopsAtStock() {
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1006L);
        GLDetailSkuPopupActivity popup = GoodsSteps.openSku(detail, R.id.tvAddToCart);
        View confirm = popup.findViewById(R.id.tvAddOrBuy);
        // With nothing picked, confirm starts disabled, and picking only the colour must leave it
        // disabled.
        assertFalse(confirm.isEnabled());
        GoodsSteps.pick(popup, "黑色");
        assertFalse(confirm.isEnabled());
        GoodsSteps.pick(popup, "M");
        // Confirm is enabled only once both a colour and a size are picked.
        assertTrue(confirm.isEnabled());
        // 选中的尺码在弹窗里显示它那一行尺码表
        assertNotNull(GoodsSteps.find(popup.findViewById(R.id.llSizeChart), "92"));

        // 黑色 M 库存 9
        EditText count = popup.findViewById(R.id.etBuyNumContent);
        // 50 is more than the stock of 9, so the field must end up at 9 instead of keeping the
        // typed value.
        count.setText("50");
        // The Done editor action is what the test sends to have the typed count checked.
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("9", count.getText().toString());
        // At the stock limit the increase button stops being clickable, so tapping cannot push the
        // count past 9.
        assertFalse(popup.findViewById(R.id.ivBuyNumIncrease).isClickable());
    }

    @Test
    public void kickedOfflineOverThePopupEndsTheSessionAndShowsTheNotice() {
        AppDriver.closeAll(); // screens of earlier tests would take the event
        AppDriver.login("13800000001");
        ConnectionLogic.isShowDialog = false; // a new process: no notice shown yet
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1006L);
        GoodsSteps.openSku(detail, R.id.tvAddToCart);
        // Starts recorded so far, the detail screen and the popup, are dropped, so the next
        // started screen looked at must come after the kick.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // The IM client reports that the account signed in on another client, and AppDriver.idle()
        // then lets the app act on it.
        RongIMClient.getInstance().kickedByOtherClient();
        AppDriver.idle();
        // A user id of -1 is what the session manager returns once the session has ended.
        assertEquals(-1L, UserSessionManager.getUserId(RuntimeEnvironment.getApplication()));
        assertTrue(AppDriver.next() instanceof GLConnectionDialogActivity);
    }

    @Test
    public void sizeChartOpensFromThePopup() {
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1006L);
        GLDetailSkuPopupActivity popup = GoodsSteps.openSku(detail, R.id.tvAddToCart);
        View sizeTable = popup.findViewById(R.id.tvSizeTable);
        assertEquals(View.VISIBLE, sizeTable.getVisibility());
        // The clock call comes before the tap, in the same order that opens in HomeJumpTest uses.
        AppDriver.advance(600);
        sizeTable.performClick();
        Activity chart = AppDriver.next();
        assertTrue(chart instanceof GLSizeChartActivity);
        View table = chart.findViewById(R.id.llSizeChart);
        // The chart screen must list the 胸围/脚长 header and a row for size M.
        assertNotNull(GoodsSteps.find(table, "胸围/脚长"));
        assertNotNull(GoodsSteps.find(table, "M"));
    }
}
