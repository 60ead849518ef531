/*
 * Opens the customer-service chat screen from two places, the home tab's message icon and the
 * goods page's button, and checks that the screen comes up and stays up. Sign-in comes from
 * AppDriver.login; before it, the message icon opens the login screen instead. The record of
 * started activities is cleared before each tap, so next() returns the screen that tap started.
 */
package com.mivonor.lylx.app.links;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLKefuActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer-service chat (Easemob). Its native library does not load on the JVM: the screen must still open. */
@RunWith(RobolectricTestRunner.class)
public class KefuChatTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void messageIconNeedsLoginThenOpensKefu() {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        // The home tab is selected and the looper is run until idle, so the fragment's view exists
        // before ivMsg is looked up in it.
        main.setSelectedTab(0);
        AppDriver.idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View msg = main.getFragment(0).getView().findViewById(R.id.ivMsg);
        msg.performClick();
        assertTrue(AppDriver.next() instanceof UserLoginOrRegisterAct);

        // The same icon view is tapped again after sign-in, with 1000 ms of looper time in
        // between.
        AppDriver.login("13800000001");
        AppDriver.advance(1000);
        msg.performClick();
        Activity kefu = AppDriver.next();
        assertTrue(kefu instanceof GLKefuActivity);
        assertFalse(kefu.isFinishing());
        // The chat fragment must be attached in the container, or there would be no input to find
        // below.
        assertTrue(((GLKefuActivity) kefu).getSupportFragmentManager().findFragmentById(R.id.container) != null);

        // the chat opens on the robot menu bar; its first icon switches to the text input
        ((ViewGroup) kefu.findViewById(R.id.robot_menu)).getChildAt(0).performClick();
        // the chat SDK's native library does not load here: a message is not sent, and the screen stays up
        EditText input = find(kefu.findViewById(R.id.container), EditText.class);
        input.setText("你好");
        // The send button is looked up from the input's parent, as a sibling of the text box.
        find((View) input.getParent(), Button.class).performClick();
        AppDriver.idle();
        // The text box is emptied even though the message is not sent.
        assertEquals("", input.getText().toString());
        assertFalse(kefu.isFinishing());
    }

    /**
     * Depth-first search that returns the first view of the type in child order, or null. It goes
     * into every ViewGroup, lists included.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void detailKefuButtonCarriesTheGoodsCard() {
        AppDriver.login("13800000001");
        ActivityRouter.openGoodsDetail(RuntimeEnvironment.getApplication(), 1001L, null);
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof GLGoodsDetailActivity);
        // a group-buy goods: the page shows 原价购买 in place of 加入购物车
        TextView buy = detail.findViewById(R.id.tvOrgBuy);
        // Waits for the goods page to fill from the server: tvOrgBuy must be shown and enabled
        // before the chat button is tapped.
        assertTrue(AppDriver.waitFor(() -> buy.isShown() && buy.isEnabled()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        detail.findViewById(R.id.ivKefu).performClick();
        Activity kefu = AppDriver.next();
        assertTrue(kefu instanceof GLKefuActivity);
        View goods = kefu.findViewById(R.id.goods_container);
        // The goods card must be visible in the chat, titled with goods 1001's name.
        assertEquals(View.VISIBLE, goods.getVisibility());
        TextView title = kefu.findViewById(R.id.conversation_goods_title);
        assertEquals("Aurel 羊毛大衣", title.getText().toString());
    }
}
