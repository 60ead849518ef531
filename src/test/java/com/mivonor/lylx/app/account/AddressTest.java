/*
 * Drives the address screens from the me tab. The add helper fills the detail form, can upload an
 * ID card front through a faked gallery result, and picks a province from the picker screen before
 * saving. The test then checks on the server side what was stored and walks through changing the
 * default and deleting. Results between screens are passed on by hand with Screens.returnResult,
 * because Robolectric does not deliver them by itself.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.AddressDetailAct;
import com.mivonor.lylx.app.act.AddressSelectAct;
import com.mivonor.lylx.app.act.AddressSettingAct;
import com.mivonor.lylx.app.fragment.GLUserCenterFragment;
import com.wheel.widget.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static com.mivonor.lylx.app.account.Screens.click;
import static com.mivonor.lylx.app.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage addresses from the me tab's "收货地址" row: add with the region picker, default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** The me tab's menu row with this title. */
    static View menuRow(GLUserCenterFragment me, String title) {
        // Searches two levels, container then groups then rows, and returns the first row anywhere
        // under which a TextView shows exactly the title; no match fails the test.
        ViewGroup groups = me.getView().findViewById(R.id.user_center_item_container);
        for (int i = 0; i < groups.getChildCount(); i++) {
            ViewGroup group = (ViewGroup) groups.getChildAt(i);
            for (int k = 0; k < group.getChildCount(); k++) {
                if (has(group.getChildAt(k), title)) {
                    return group.getChildAt(k);
                }
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Depth-first over the view tree; contentEquals compares the characters only, so styled text
     * still matches.
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView) {
            return text.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Adds an address on the detail screen: fields, ID card front from the gallery if asked, region from the picker (province index), save. */
    private static Activity add(Activity list, String name, String idNum, int province, boolean cardFront) throws IOException {
        // Each call opens a new detail screen from the list's add button.
        click(list, R.id.address_add_btn);
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof AddressDetailAct);
        type(detail, R.id.address_name, name);
        type(detail, R.id.address_phone, "13912345678");
        type(detail, R.id.address_detail, "文三路 1 号");
        type(detail, R.id.address_id_num, idNum);
        if (cardFront) {
            click(detail, R.id.iv_card_zm);
            // The photo choices appear in the most recent popup window; position 1 picks the
            // gallery.
            ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
            choices.performItemClick(null, 1, 1); // 相册
            // The gallery intent is taken off the queue so it is not started as a screen.
            Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A real 86×54 JPEG in the cache directory, so the upload has a decodable file to
            // send.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Delivers the photo as the gallery's OK result with a file URI, as the detail screen
            // expects.
            shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // the spinner goes once the upload reports OK
            assertTrue(AppDriver.waitFor(() -> detail.findViewById(R.id.zm_loading).getVisibility() == View.GONE));
        }
        click(detail, R.id.iv_address_choose);
        // peekNextStartedActivity leaves the intent in the queue, so the next() after it still
        // finds the picker.
        assertTrue(AppDriver.waitFor(() -> shadowNext() != null));
        Activity picker = AppDriver.next();
        assertTrue(picker instanceof AddressSelectAct);
        ((WheelView) picker.findViewById(R.id.wvProvince)).setCurrentItem(province);
        click(picker, R.id.tvConfirm);
        // The picker's result must be handed to the detail screen before saving, or the region
        // stays empty.
        Screens.returnResult(detail, picker);
        click(detail, R.id.tvRightText); // 保存
        // The detail screen is returned without waiting; callers decide whether it should close.
        return detail;
    }

    /** Waits for the detail screen to close after saving and hands its result to the list. */
    private static void saved(Activity list, Activity detail) {
        // The detail screen finishes only after the save succeeds, so a failed save fails this
        // wait.
        assertTrue(AppDriver.waitFor(detail::isFinishing));
        Screens.returnResult(list, detail);
    }

    private static Intent shadowNext() {
        // Peek, not get, so the intent stays queued for AppDriver.next().
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static ListView rows(Activity list) {
        // Laid out on each call, because the list creates its child rows only during layout, and
        // getChildCount counts those rows.
        AppDriver.layout(list);
        return list.findViewById(R.id.address_setting_list);
    }

    @Test
    public void addWithRegionPickerSetDefaultAndDelete() throws IOException {
        // A fresh user, so the list starts empty.
        Screens.newUser("13911110007");
        AppDriver.login("13911110007");
        click(menuRow(Screens.meTab(), "收货地址"));
        Activity list = AppDriver.next();
        assertTrue(list instanceof AddressSettingAct);
        assertTrue(AppDriver.waitFor(() -> list.findViewById(R.id.address_setting_empty).getVisibility() == View.VISIBLE));

        // 身份证号不对：不保存
        Activity wrongId = add(list, "王小明", "12345", 1, false);
        // A wrongly formatted ID number keeps the screen open; it is finished by hand so the next
        // add starts cleanly.
        assertFalse(wrongId.isFinishing());
        wrongId.finish();

        // Province index 1 with a card photo, then index 0 without one; the assertions below show
        // index 1 stores 广东/广州市 and index 0 stores 北京.
        saved(list, add(list, "王小明", "11010119900307123X", 1, true));
        saved(list, add(list, "李小红", "110101199003071234", 0, false));
        List<JsonObject> saved = AppDriver.server().addressesOf(Screens.uid());
        assertEquals(2, saved.size());
        assertEquals("广东", saved.get(0).get("province").getAsString());
        assertEquals("广州市", saved.get(0).get("city").getAsString());
        assertEquals("北京", saved.get(1).get("province").getAsString());
        // Addresses come back in the order they were saved, and the first one must be the default.
        assertTrue(saved.get(0).get("defaultAddress").getAsBoolean());
        // The stored card key must resolve to bytes that were really uploaded.
        assertNotNull(AppDriver.uploaded(saved.get(0).get("idCartFront").getAsString()));
        assertTrue(AppDriver.waitFor(() -> rows(list).getChildCount() == 2));

        // Ticking the default box on the second row and confirming must move the default: second
        // true, first false.
        click(rows(list).getChildAt(1).findViewById(R.id.address_is_default_check));
        Screens.confirmDialog();
        assertTrue(AppDriver.waitFor(() -> AppDriver.server().addressesOf(Screens.uid()).get(1).get("defaultAddress").getAsBoolean()));
        assertFalse(AppDriver.server().addressesOf(Screens.uid()).get(0).get("defaultAddress").getAsBoolean());

        // Deleting row 0 removes the first saved address, so only 李小红 remains in both the server
        // and the list.
        click(rows(list).getChildAt(0).findViewById(R.id.address_delete));
        Screens.confirmDialog();
        assertTrue(AppDriver.waitFor(() -> AppDriver.server().addressesOf(Screens.uid()).size() == 1));
        assertTrue(AppDriver.waitFor(() -> rows(list).getChildCount() == 1));
        assertEquals("李小红", ((TextView) rows(list).getChildAt(0).findViewById(R.id.address_name)).getText().toString());
    }
}
