/*
 * Edits the profile of a fresh, signed-in user from the settings under Robolectric and checks the
 * result on the server and in the session. The birthday comes from a picker screen. The avatar
 * comes from a gallery pick, followed by a clipping screen and an upload. The text fields and sex
 * are set on the edit screen itself. Each sub-screen is started for a result, so the test hands
 * every result back to the edit screen with Screens.returnResult. A name that is too short must
 * keep the screen open, and the full save must finish it.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.BirthdaySelectAct;
import com.mivonor.lylx.app.act.UserChangeInformationAct;
import com.mivonor.lylx.app.act.UserSettingsAct;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.util.FileUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.mivonor.lylx.app.account.Screens.click;
import static com.mivonor.lylx.app.account.Screens.text;
import static com.mivonor.lylx.app.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit the profile (name, sex, birthday, signature, avatar) from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** The avatar's temp file lies in the app's root dir, relative to the working directory: leave none for other tests. */
    @After
    public void removeAvatarFile() {
        // Deleting a file that does not exist only returns false, so this also runs safely after a
        // test that stopped before the avatar step.
        new File(FileUtils.getDefaultRootDir(), "user_avatar_temp.jpg").delete();
    }

    @Test
    public void editProfileSavesItOnTheServerAndInTheSession() throws IOException {
        long uid = Screens.newUser("13911110004").getUserId();
        AppDriver.login("13911110004");
        click(Screens.meTab().getView().findViewById(R.id.ivLeft));
        Activity settings = AppDriver.next();
        assertTrue(settings instanceof UserSettingsAct);
        click(settings, R.id.change_information);
        Activity info = AppDriver.next();
        assertTrue(info instanceof UserChangeInformationAct);
        // The edit screen shows the phone the user registered with.
        assertEquals("13911110004", text(info, R.id.user_phone));

        click(info, R.id.user_birthday);
        Activity birthday = AppDriver.next();
        assertTrue(birthday instanceof BirthdaySelectAct);
        Spinner years = birthday.findViewById(R.id.year_select);
        // Looks through the year spinner's items for 1990 and selects its position. If 1990 is
        // absent, nothing changes and the birthday check below fails.
        for (int i = 0; i < years.getCount(); i++) {
            if ((Integer) years.getItemAtPosition(i) == 1990) {
                years.setSelection(i);
            }
        }
        // Runs the looper so the selection's callbacks finish before confirm reads the picker.
        AppDriver.idle();
        click(birthday, R.id.confirm);
        // The picker's result goes back to the edit screen by hand. Only the year prefix is
        // checked, since month and day are not set here.
        Screens.returnResult(info, birthday);
        assertTrue(text(info, R.id.user_birthday).startsWith("1990-"));

        // 昵称太短：不提交
        type(info, R.id.user_name, "a");
        click(info, R.id.confirm);
        assertFalse(info.isFinishing());

        // 头像：从相册选一张，裁剪后上传到上传地址
        click(info, R.id.user_avatar_container);
        Activity pic = AppDriver.next();
        // Choosing the gallery option, once its result is handed back, makes the edit screen start
        // a pick intent. The next line takes that intent from Robolectric's queue.
        click(pic, R.id.tv_select);
        Screens.returnResult(info, pic);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes an 80 by 80 pixel JPEG at quality 90 into the cache dir to serve as the
            // picked photo.
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the gallery intent with the file's Uri, which makes the edit screen start the
        // clipping screen.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity clip = AppDriver.next();
        click(clip, R.id.bt_clip);
        Screens.returnResult(info, clip);
        // The upload sets the private field avatarKey, so reading it by reflection tells the test
        // the upload has finished.
        assertTrue(AppDriver.waitFor(() -> ReflectionHelpers.getField(info, "avatarKey") != null));

        type(info, R.id.user_name, "小花");
        click(info, R.id.sex_female);
        type(info, R.id.user_summary, "喜欢旅行");
        click(info, R.id.confirm);
        assertTrue(AppDriver.waitFor(info::isFinishing));
        JsonObject u = AppDriver.server().user(uid);
        assertEquals("小花", u.get("userName").getAsString());
        // 2 is what the server stores for the female option.
        assertEquals(2, u.get("sex").getAsInt());
        assertEquals("喜欢旅行", u.get("summary").getAsString());
        // The avatar key saved on the server must resolve to a file the driver received as an
        // upload.
        assertNotNull(AppDriver.uploaded(u.get("avatar").getAsString()));
        assertTrue(u.get("birthday").getAsString().startsWith("1990-"));
        // The session's user name follows the saved profile.
        assertEquals("小花", UserSessionManager.getUserName(RuntimeEnvironment.getApplication()));
    }
}
