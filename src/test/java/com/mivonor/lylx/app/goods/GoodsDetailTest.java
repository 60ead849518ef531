package com.mivonor.lylx.app.goods;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10: goods detail opened through the app's route; a goods the server does not know leaves the reload view. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void detailShowsGoodsAndEnablesCart() {
        GLGoodsDetailActivity a = GoodsSteps.openDetail(1001L);
        assertEquals("Aurel 羊毛大衣", ((TextView) a.findViewById(R.id.tvGoodsTitle)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tvPrice)).getText().toString().contains("296.9"));
        assertTrue(a.findViewById(R.id.tvAddToCart).isEnabled());
        assertTrue(a.findViewById(R.id.tvPurchaseImmediately).isEnabled());
    }

    @Test
    public void unknownGoodsShowsTheReloadView() {
        ActivityRouter.openGoodsDetail(RuntimeEnvironment.getApplication(), 999999L, null);
        Activity a = AppDriver.next();
        View reload = a.findViewById(R.id.llReloadView);
        assertTrue(GoodsSteps.waitFor(() -> "商品不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertFalse(a.findViewById(R.id.tvAddToCart).isEnabled());
    }
}
