package com.mivonor.lylx.app.goods;

import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10: goods detail opened through the app's route. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void detailShowsGoodsAndEnablesCart() {
        GLGoodsDetailActivity a = GoodsSteps.openDetail(1001L);
        assertEquals("Aurel 羊毛大衣", ((TextView) a.findViewById(R.id.tvGoodsTitle)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tvPrice)).getText().toString().contains("296.9"));
        assertTrue(a.findViewById(R.id.tvAddToCart).isEnabled());
        assertTrue(a.findViewById(R.id.tvPurchaseImmediately).isEnabled());
    }
}
