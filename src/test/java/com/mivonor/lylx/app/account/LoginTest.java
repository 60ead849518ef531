/*
 * Signs in from the me tab under Robolectric, once with a password and once with an SMS code, and
 * checks that a code request for an unknown number leads to registration. Each test reaches the
 * login screen the same way, through the header shown while signed out. It then types into the
 * fields directly and taps the login button. Success is judged by the screen finishing and by the
 * session, whose token and user id must match what the test server knows. A failure must show the
 * server's message as a toast and leave the screen open with no token.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.act.UserRegisterMobileAct;
import com.mivonor.lylx.app.fragment.GLUserCenterFragment;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign in from the me tab's header with a password or an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * Starts the main activity, selects the footer tab at index 4 and runs the looper so the
     * fragment's view exists before it is read. The login header must be visible, as it is while
     * signed out.
     */
    private static UserLoginOrRegisterAct openLoginFromMeTab() {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.findViewById(R.id.flTab4).performClick();
        AppDriver.idle();
        GLUserCenterFragment me = (GLUserCenterFragment) main.getFragment(4);
        View loginHeader = me.getView().findViewById(R.id.llHeaderLogin);
        assertEquals(View.VISIBLE, loginHeader.getVisibility());
        loginHeader.performClick();
        Activity next = AppDriver.next();
        assertTrue(next instanceof UserLoginOrRegisterAct);
        return (UserLoginOrRegisterAct) next;
    }

    /**
     * Sets the text directly. Unlike Screens.click, nothing checks that the field is visible.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginStoresSessionAndWrongPasswordDoesNot() {
        UserLoginOrRegisterAct login = openLoginFromMeTab();
        // The toggle's label offers password login, so the screen opens in code-login mode and one
        // tap switches it.
        assertEquals("使用密码登录", ((TextView) login.findViewById(R.id.text_code_login)).getText().toString());
        login.findViewById(R.id.text_code_login).performClick(); // 切换到密码登录
        type(login, R.id.user_name, "13800000001");
        type(login, R.id.user_password, "wrong-pass");
        // Moves the clock 600 ms forward first, as Screens.click does, to get past the app's guard
        // against fast double taps.
        AppDriver.advance(600);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(Screens.toast("手机号或密码错误"));
        assertFalse(login.isFinishing());
        // A failed login leaves the session token as the empty string.
        assertEquals("", UserSessionManager.getToken(RuntimeEnvironment.getApplication()));

        type(login, R.id.user_password, "pass1234");
        AppDriver.advance(600);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppDriver.waitFor(login::isFinishing));
        String token = UserSessionManager.getToken(RuntimeEnvironment.getApplication());
        // The server resolves the new token to user 9001, and the session stores the same id.
        assertEquals(9001L, AppDriver.server().userIdOfToken(token));
        assertEquals(9001L, UserSessionManager.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void smsCodeLogin() {
        UserLoginOrRegisterAct login = openLoginFromMeTab();
        // There is no toggle here: in code-login mode the password field takes the SMS code.
        type(login, R.id.user_name, "13800000002");
        login.findViewById(R.id.find_code).performClick();
        // Waits until the server has generated a code for this number. 000000 is then typed as a
        // wrong one.
        assertTrue(AppDriver.waitFor(() -> ShopServer.lastCode("13800000002") != null));
        type(login, R.id.user_password, "000000");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(Screens.toast("验证码错误"));
        assertFalse(login.isFinishing());

        // Types the code the server last issued for the number, so the second try succeeds and the
        // session holds user 9002.
        type(login, R.id.user_password, ShopServer.lastCode("13800000002"));
        AppDriver.advance(600);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppDriver.waitFor(login::isFinishing));
        assertEquals(9002L, UserSessionManager.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void codeForUnregisteredNumberOpensRegisterAndFreesTheFetchButton() {
        UserLoginOrRegisterAct login = openLoginFromMeTab();
        type(login, R.id.user_name, "13911119999");
        login.findViewById(R.id.find_code).performClick();
        TextView fetch = login.findViewById(R.id.find_code);
        // After the code request for a number without an account, the fetch button must show its
        // original label again. The next started screen must be the registration screen.
        assertTrue(AppDriver.waitFor(() -> "获取验证码".equals(fetch.getText().toString())));
        assertTrue(AppDriver.next() instanceof UserRegisterMobileAct);
    }
}
