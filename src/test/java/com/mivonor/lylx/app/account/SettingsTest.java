/*
 * Walks through the settings screen opened from the me tab under Robolectric. One test flips the
 * sound notification switch, clears a 2 MB image cache through a confirmation dialog, checks for
 * updates and logs out, checking each effect on the app's state. Update checks go to Bugly's Beta
 * module, whose server is not reached here, so the test calls its failure callback itself. The
 * other test opens the settings under a German default locale and expects the cache size to be
 * written with a dot.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.GLSetMsgNotificationActivity;
import com.mivonor.lylx.app.act.UserSettingsAct;
import com.mivonor.lylx.app.fragment.GLUserCenterFragment;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NotificationUtil;
import com.tencent.bugly.beta.Beta;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import static com.mivonor.lylx.app.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen from the me tab: notifications, clear cache, check update, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void settingsNotificationsCacheUpdateAndLogout() throws IOException {
        AppDriver.login("13800000001");
        GLUserCenterFragment me = Screens.meTab();
        // 设置页只在有新版本时显示检查更新：Bugly的服务器在这里连不上，主界面记下它回答有新版本
        ((GLMainActivity) me.getActivity()).setNewVersion(true);
        click(me.getView().findViewById(R.id.ivLeft));
        Activity settings = AppDriver.next();
        assertTrue(settings instanceof UserSettingsAct);

        // Reads the current setting first, so the check holds whichever value it starts with; the
        // tap must flip it either way.
        boolean sound = NotificationUtil.isSoundNotifyEnabled();
        click(settings, R.id.llMsgNotification);
        Activity notify = AppDriver.next();
        assertTrue(notify instanceof GLSetMsgNotificationActivity);
        click(notify, R.id.tbtnSwitchSound);
        assertEquals(!sound, NotificationUtil.isSoundNotifyEnabled());

        File cached = new File(ImageUtil.getCacheDirectory(), "cached-image");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2 * 1024 * 1024 bytes, 2 MB of zeros, so the cache is not empty before clearing.
            out.write(new byte[2 * 1024 * 1024]);
        }
        click(settings, R.id.llClearCache);
        // Clear cache asks for confirmation in a framework AlertDialog, unlike the support dialog
        // of the history screen.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> !cached.exists()));
        // After clearing, the size label must start with 0.
        assertTrue(AppDriver.waitFor(() -> Screens.text(settings, R.id.tvCache).startsWith("0")));

        // 检查更新问Bugly的升级模块，提示它的回答；它的服务器在这里连不上，给它那时的回答：检查失败
        click(settings, R.id.llCheckUpdate);
        // Until Beta answers, no up-to-date toast may appear.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("最新版本"));
        // Calls Beta's upgrade listener the way its failure would, and the settings screen turns
        // that into the check-failed toast.
        Beta.upgradeStateListener.onUpgradeFailed(true);
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.logout_btn);
        // Logging out finishes the settings screen and clears the session: user id -1, an empty
        // token, and ensureLoggedIn returning false.
        assertTrue(settings.isFinishing());
        assertEquals(-1L, UserSessionManager.getUserId(RuntimeEnvironment.getApplication()));
        assertEquals("", UserSessionManager.getToken(RuntimeEnvironment.getApplication()));
        assertFalse(UserSessionManager.ensureLoggedIn());
    }

    /** A phone set to a language that writes decimals with a comma still opens the settings screen. */
    @Test
    public void cacheSizeShowsUnderCommaDecimals() throws IOException {
        AppDriver.login("13800000001");
        File cached = new File(ImageUtil.getCacheDirectory(), "cached-image");
        // Creates the cache dir, which may not exist yet if this test runs first.
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 512 * 1024 = 1572864 bytes, which is exactly 1.5 MB, so the label must read
            // 1.5M.
            out.write(new byte[3 * 512 * 1024]);
        }
        Locale locale = Locale.getDefault();
        // German writes decimals with a comma, so a size formatted with the default locale would
        // read 1,5M. The screen must still open and show 1.5M.
        Locale.setDefault(Locale.GERMANY);
        try {
            GLUserCenterFragment me = Screens.meTab();
            click(me.getView().findViewById(R.id.ivLeft));
            Activity settings = AppDriver.next();
            assertEquals("1.5M", Screens.text(settings, R.id.tvCache));
        } finally {
            // Restores the default locale even when the test fails, so later tests run under the
            // original one.
            Locale.setDefault(locale);
        }
    }
}
