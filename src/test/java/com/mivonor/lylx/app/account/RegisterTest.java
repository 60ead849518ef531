/*
 * Registers a new account under Robolectric from the login screen's register button. The
 * registration screen has two steps: first a phone number, which the server refuses if it is
 * already taken, then the SMS code and a password. A wrong code must show the server's message,
 * keep the screen open and leave no session (user id -1). The right code finishes both the
 * registration and the login screens, signs the new user in and stores the phone and password on
 * the server.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.act.UserRegisterMobileAct;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mivonor.lylx.app.account.Screens.click;
import static com.mivonor.lylx.app.account.Screens.shown;
import static com.mivonor.lylx.app.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register a new account from the login screen with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void registerWithCodeSignsTheNewUserIn() {
        click(Screens.meTab().getView().findViewById(R.id.llHeaderLogin));
        Activity login = AppDriver.next();
        assertTrue(login instanceof UserLoginOrRegisterAct);
        click(login, R.id.register_btn);
        Activity reg = AppDriver.next();
        assertTrue(reg instanceof UserRegisterMobileAct);

        // 已注册的手机号：停在第一步
        type(reg, R.id.phone, "13800000001");
        click(reg, R.id.register);
        // 13800000001 belongs to an existing account, so the request fails with the server's
        // message as a toast.
        assertTrue(Screens.toast("该手机号已注册"));
        assertTrue(shown(reg, R.id.phone_container));

        String phone = "13911110001";
        type(reg, R.id.phone, phone);
        click(reg, R.id.register);
        // A new number moves the screen to the second step, and the server now holds a code for
        // it.
        assertTrue(AppDriver.waitFor(() -> shown(reg, R.id.verify_container)));

        // 密码太短、验证码错误都注册不了
        type(reg, R.id.verification, ShopServer.lastCode(phone));
        type(reg, R.id.password, "12345");
        click(reg, R.id.register);
        type(reg, R.id.verification, "000000");
        type(reg, R.id.password, "secret99");
        click(reg, R.id.register);
        assertTrue(Screens.toast("验证码错误"));
        assertFalse(reg.isFinishing());
        // -1 is the session's user id while nobody is signed in.
        assertEquals(-1L, UserSessionManager.getUserId(RuntimeEnvironment.getApplication()));

        type(reg, R.id.verification, ShopServer.lastCode(phone));
        click(reg, R.id.register);
        assertTrue(AppDriver.waitFor(reg::isFinishing));
        // Success also closes the login screen underneath.
        assertTrue(login.isFinishing());
        long uid = UserSessionManager.getUserId(RuntimeEnvironment.getApplication());
        // The session's new id must match a server record with this phone and the chosen password.
        assertEquals(phone, AppDriver.server().user(uid).get("phone").getAsString());
        assertEquals("secret99", AppDriver.server().user(uid).get("password").getAsString());
    }
}
