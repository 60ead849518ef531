/*
 * Fills the guest cart locally, opens the cart screen through ActivityRouter, and signs in from
 * the cart's prompt with a password. It then checks that the local lines moved to the server cart
 * of the signed-in user and that the local cart is empty. The before-count comes from
 * AddToCartTest.buyNum because the server cart is shared across the run. Cleanup mirrors
 * AddToCartTest: the local cart is cleared before each test and the server cart emptied after it.
 */
package com.mivonor.lylx.app.goods;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLShopCartActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.LocalCartManager;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The guest cart shows the local lines; signing in from it moves them to the server. */
@RunWith(RobolectricTestRunner.class)
public class GuestCartSyncTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void emptyServerCart() {
        GoodsSteps.emptyServerCart();
        AppDriver.closeAll();
    }

    @Before
    public void emptyLocalCart() {
        LocalCartManager.clearLocalCart();
    }

    @Test
    public void guestCartIsSyncedAfterSignIn() {
        // Adds two pieces of sku 50011 before the cart opens, so the cart screen must show them
        // from local storage.
        LocalCartManager.addToLocalCart(1002L, 50011L, 2, -1);
        ActivityRouter.openShopCart(RuntimeEnvironment.getApplication(), null);
        Activity cart = AppDriver.next();
        assertTrue(cart instanceof GLShopCartActivity);
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(cart.getWindow().getDecorView(), "Brisk 牛仔夹克") != null));

        // User 9001 is the account signed in below, and lines it already holds are counted so that
        // only the synced pieces are compared.
        int before = AddToCartTest.buyNum(9001L, 50011L);
        AppDriver.advance(600);
        View prompt = cart.findViewById(R.id.tvLoginOrRegist);
        assertTrue(prompt.isShown());
        prompt.performClick();
        Activity login = AppDriver.next();
        assertTrue(login instanceof UserLoginOrRegisterAct);
        login.findViewById(R.id.text_code_login).performClick(); // 切换到密码登录
        ((TextView) login.findViewById(R.id.user_name)).setText("13800000001");
        ((TextView) login.findViewById(R.id.user_password)).setText("pass1234");
        AppDriver.advance(600);
        login.findViewById(R.id.login_btn).performClick();

        // The login screen finishing marks the end of sign-in and sync.
        assertTrue(GoodsSteps.waitFor(login::isFinishing));
        assertEquals(9001L, UserSessionManager.getUserId(RuntimeEnvironment.getApplication()));
        // The two local pieces add to whatever the server held, so 0 beforehand gives 2
        // afterwards.
        assertEquals(before + 2, AddToCartTest.buyNum(9001L, 50011L));
        assertEquals(0, LocalCartManager.getLocalCartCount());

        // back on the cart (the login screen closed), the sign-in prompt is gone
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The login screen closing does not bring the cart back to the foreground under
        // Robolectric, so pause and resume are driven by hand. The prompt is expected to be gone
        // after the resume.
        instrumentation.callActivityOnPause(cart);
        instrumentation.callActivityOnResume(cart);
        assertFalse(prompt.isShown());
    }
}
