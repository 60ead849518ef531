package com.mivonor.lylx.app.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLShopCartActivity;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.LocalCartManager;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J16: the cart screen reached from the detail's cart icon; the count edit and the delete reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void emptyLocalCart() {
        LocalCartManager.clearLocalCart();
    }

    @Test
    public void cartShowsLinesAndEditsCountAndDeletes() {
        AppDriver.login("13800000003");
        long uid = UserSessionManager.getUserId(RuntimeEnvironment.getApplication());
        int before = AddToCartTest.buyNum(uid, 50014L);
        addToCart(1003L, 50014L);

        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1003L);
        // 购物车角标：服务端的件数
        int count = 0;
        for (com.google.gson.JsonObject line : AppDriver.server().cartOf(uid)) {
            count += line.get("buyNum").getAsInt();
        }
        String badge = String.valueOf(count);
        TextView tvCount = detail.findViewById(R.id.tvShopCartCount);
        assertTrue(GoodsSteps.waitFor(() -> badge.contentEquals(tvCount.getText())));
        AppDriver.advance(600);
        detail.findViewById(R.id.rlShopCart).performClick();
        Activity cart = AppDriver.next();
        assertTrue(cart instanceof GLShopCartActivity);
        String title = ((TextView) detail.findViewById(R.id.tvGoodsTitle)).getText().toString();
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(cart.getWindow().getDecorView(), title) != null));

        View row = (View) GoodsSteps.find(cart.getWindow().getDecorView(), title).getParent();
        while (row.findViewById(R.id.ivIncrease) == null) {
            row = (View) row.getParent();
        }
        AppDriver.advance(600);
        row.findViewById(R.id.ivIncrease).performClick();
        assertTrue(GoodsSteps.waitFor(() -> AddToCartTest.buyNum(uid, 50014L) == before + 2));
        assertEquals(String.valueOf(before + 2), ((TextView) row.findViewById(R.id.tvBuyNum)).getText().toString());

        AppDriver.advance(600);
        row.findViewById(R.id.ivDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(GoodsSteps.waitFor(() -> AddToCartTest.buyNum(uid, 50014L) == 0));
        AppDriver.advance(1000); // 删除动画
        assertTrue(GoodsSteps.find(cart.getWindow().getDecorView(), title) == null);
    }

    private static void addToCart(long shareId, long skuId) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("shareId", shareId);
        p.put("skuId", skuId);
        p.put("buyNum", 1);
        GsonResult<?> r = ApiClient.createHttpsApi().addToCart("cart/cart_add.html",
                ApiClient.signParams(RuntimeEnvironment.getApplication(), p)).toBlocking().first();
        assertEquals("success", r.getCode());
    }
}
