/*
 * Logs a user in and opens the coupon screen once, so the server has a popup for the main screen.
 * It then starts the main screen and checks that the main screen starts the popup screen and that
 * the popup's container becomes visible. Tapping the popup image must start the coupon screen and
 * finish the popup.
 */
package com.mivonor.lylx.app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLActiveActivity;
import com.mivonor.lylx.app.act.GLCouponActivity;
import com.mivonor.lylx.app.act.GLMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen asks the server for a popup promotion; it shows its image and opens its target. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void mainScreenShowsThePopupAndItOpensItsTarget() {
        AppDriver.login("13800000001");
        // the first look at the coupons gives the new-user coupon; with an unused coupon the
        // server has a popup for the main screen
        AppDriver.start(GLCouponActivity.class);
        // Starts recorded while the coupons were open are dropped, so the next started screen
        // comes from the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        AppDriver.start(GLMainActivity.class);
        Activity popup = AppDriver.next();
        assertTrue(popup instanceof GLActiveActivity);
        // The container is waited for instead of checked at once, since the popup is only asserted
        // to become visible eventually.
        assertTrue(AppDriver.waitFor(() -> popup.findViewById(R.id.llContainer).getVisibility() == View.VISIBLE));
        popup.findViewById(R.id.iv_active).performClick();
        // The target is checked through the recorded intent, by class name only.
        Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GLCouponActivity.class.getName(), target.getComponent().getClassName());
        // isFinishing shows that the popup closed itself after the tap, and did not only start its
        // target.
        assertTrue(popup.isFinishing());
    }
}
