/*
 * Checks the me tab in both session states under Robolectric. Signed out, the login header
 * replaces the user info and a protected entry opens the login screen. A coupon tap made while
 * signed out is carried through login and then opens the coupons. Signed in, the header shows the
 * user's nickname and the cart badge shows what the API added. Another test expires the token on
 * the server and expects the tab to send the user back to login.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLCouponActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.fragment.GLUserCenterFragment;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.net.LoginFlagUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.mivonor.lylx.app.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab (tab 4): login gate when signed out, the user's header when signed in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void signedOutTabAsksToLogIn() {
        GLUserCenterFragment me = Screens.meTab();
        View root = me.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.llHeaderLogin).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.llHeaderInfo).getVisibility());
        // The cart entry needs a session, so the tap starts the login screen instead.
        click(root.findViewById(R.id.viewGouWuChe));
        Activity next = AppDriver.next();
        assertTrue(next instanceof UserLoginOrRegisterAct);
    }

    @Test
    public void couponTappedSignedOutOpensAfterLogin() {
        GLUserCenterFragment me = Screens.meTab();
        // Tapped while signed out, the coupon entry starts login rather than the coupon screen.
        click(me.getView().findViewById(R.id.viewYouHuiJuan));
        Activity login = AppDriver.next();
        click(login, R.id.text_code_login); // 切换到密码登录
        Screens.type(login, R.id.user_name, "13800000001");
        Screens.type(login, R.id.user_password, "pass1234");
        click(login, R.id.login_btn);
        assertTrue(AppDriver.waitFor(login::isFinishing));
        // The login's result is handed back to the main activity by hand, and only then does the
        // coupon screen start.
        Screens.returnResult(me.getActivity(), login);
        assertTrue(AppDriver.next() instanceof GLCouponActivity);
    }

    @Test
    public void signedInTabShowsTheUserAndCartCount() {
        Screens.newUser("13911110009");
        AppDriver.login("13911110009");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("shareId", 1001);
        p.put("skuId", 50001);
        p.put("buyNum", 3);
        // Adds three of one goods item through the app's own signed API call. It blocks until the
        // reply so the cart is filled before the tab loads.
        ApiClient.createHttpsApi().addToCart("cart/cart_add.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), p))
                .toBlocking().first();

        // The tab is opened only now, after the cart call, so its first load sees the three items.
        View root = Screens.meTab().getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.llHeaderInfo).getVisibility());
        // The expected nickname ends with the phone number's last four digits, 0009.
        assertEquals("用户0009", ((TextView) root.findViewById(R.id.tvNickName)).getText().toString());
        TextView cartBadge = root.findViewById(R.id.viewGouWuChe).findViewById(R.id.tvCount);
        // The badge is set after loading, so the test waits until it reads 3 and is visible.
        assertTrue(AppDriver.waitFor(() -> "3".contentEquals(cartBadge.getText()) && cartBadge.getVisibility() == View.VISIBLE));
        // 默认的两组菜单（我的团购、我的VIP、收货地址、邀请码……）
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.user_center_item_container)).getChildCount());
    }

    @Test
    public void expiredTokenSendsToLogin() {
        AppDriver.login("13800000003");
        // Expires the stored token on the server, so the session still holds a token the server no
        // longer accepts.
        AppDriver.server().expireToken(UserSessionManager.getToken(RuntimeEnvironment.getApplication()));
        // Sets LoginFlagUtil's showing flag to false so the test starts from a known flag state.
        LoginFlagUtil.setLoginShowing(false);
        Screens.meTab();
        assertTrue(AppDriver.waitFor(() -> {
            // Peeks rather than takes the next started activity, so the queue is left as it is
            // while the wait polls repeatedly.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(UserLoginOrRegisterAct.class.getName());
        }));
    }
}
