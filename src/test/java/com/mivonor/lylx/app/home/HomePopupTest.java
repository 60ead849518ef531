package com.mivonor.lylx.app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLActiveActivity;
import com.mivonor.lylx.app.act.GLActiveDetailNewActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.pojo.HomePopPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the home popup promotion shows its image and opens its activity page. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {

    private static ShopServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.server();
    }

    @Test
    public void popupOpensItsActivity() {
        AppDriver.login("13800000001");
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        HomePopPOJO pop = new Gson().fromJson("{\"image\":\"" + server.baseUrl() + "img/rec11.png\",\"proportion\":2.0,"
                + "\"jump\":{\"relateType\":17,\"actId\":7011}}", HomePopPOJO.class);
        ActivityRouter.openActive(main, 3, pop);
        Activity popup = AppDriver.next();
        assertTrue(popup instanceof GLActiveActivity);
        assertTrue(AppDriver.waitFor(() -> popup.findViewById(R.id.llContainer).getVisibility() == View.VISIBLE));
        popup.findViewById(R.id.iv_active).performClick();
        Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GLActiveDetailNewActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(7011L, target.getLongExtra("param-value", 0));
        assertTrue(popup.isFinishing());
    }
}
