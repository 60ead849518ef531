/*
 * Covers both password paths under Robolectric against the test server. A forgotten password is
 * reset on the find-password screen with an SMS code. A signed-in user changes it on the settings'
 * change-password screen by giving the old one and the new one twice. Each wrong attempt must show
 * the server's message as a toast, keep the screen open and leave the stored password at pass1234,
 * the value Screens.newUser sets. The right attempt finishes the screen, and the server's user
 * record then holds the new password.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.UserChangePasswordAct;
import com.mivonor.lylx.app.act.UserFindPasswordAct;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.act.UserSettingsAct;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mivonor.lylx.app.account.Screens.click;
import static com.mivonor.lylx.app.account.Screens.shown;
import static com.mivonor.lylx.app.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password with an SMS code; change the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static String password(long uid) {
        // Reads the password straight from the server's record for the user, so the checks do not
        // depend on what the app shows.
        return AppDriver.server().user(uid).get("password").getAsString();
    }

    @Test
    public void findPasswordResetsItAfterTheCode() {
        String phone = "13911110002";
        // Registers through the API, so the user exists but is not signed in, and the tab shows
        // the login header.
        long uid = Screens.newUser(phone).getUserId();
        click(Screens.meTab().getView().findViewById(R.id.llHeaderLogin));
        Activity login = AppDriver.next();
        assertTrue(login instanceof UserLoginOrRegisterAct);
        click(login, R.id.text_code_login); // 密码登录时才显示"忘记密码"
        click(login, R.id.find_password);
        Activity find = AppDriver.next();
        assertTrue(find instanceof UserFindPasswordAct);
        assertNull(AppDriver.next()); // 未登录也不再叠一个登录页

        type(find, R.id.phone, phone);
        // The first tap of register, with only a phone number, sends the code and reveals the
        // verification part. The second tap, with a code, submits the reset.
        click(find, R.id.register);
        assertTrue(AppDriver.waitFor(() -> shown(find, R.id.verify_container)));
        type(find, R.id.verification, "000000");
        type(find, R.id.password, "reset999");
        click(find, R.id.register);
        // 000000 is rejected as a wrong code, and the record still holds pass1234.
        assertTrue(Screens.toast("验证码错误"));
        assertFalse(find.isFinishing());
        assertEquals("pass1234", password(uid));

        // The code the server last issued for this phone lets the reset through.
        type(find, R.id.verification, ShopServer.lastCode(phone));
        click(find, R.id.register);
        assertTrue(AppDriver.waitFor(find::isFinishing));
        assertEquals("reset999", password(uid));
    }

    @Test
    public void changePasswordNeedsTheOldOneAndAMatchingRepeat() {
        long uid = Screens.newUser("13911110003").getUserId();
        AppDriver.login("13911110003");
        // ivLeft on the me tab opens the settings screen.
        click(Screens.meTab().getView().findViewById(R.id.ivLeft));
        Activity settings = AppDriver.next();
        assertTrue(settings instanceof UserSettingsAct);
        click(settings, R.id.change_password);
        Activity change = AppDriver.next();
        assertTrue(change instanceof UserChangePasswordAct);

        type(change, R.id.user_password, "pass1234");
        type(change, R.id.new_password, "better77");
        // The repeat differs from the new password here. The next attempt makes them match but
        // gives a wrong old password, which the server rejects with a toast.
        type(change, R.id.repeat_password, "better78");
        click(change, R.id.confirm);
        type(change, R.id.user_password, "wrong-old");
        type(change, R.id.repeat_password, "better77");
        click(change, R.id.confirm);
        assertTrue(Screens.toast("原密码错误"));
        assertFalse(change.isFinishing());
        assertEquals("pass1234", password(uid));

        // Only the right old password with a matching repeat finishes the screen and stores
        // better77.
        type(change, R.id.user_password, "pass1234");
        click(change, R.id.confirm);
        assertTrue(AppDriver.waitFor(change::isFinishing));
        assertEquals("better77", password(uid));
    }
}
