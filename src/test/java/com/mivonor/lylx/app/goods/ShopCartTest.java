/*
 * Checks the cart screen against the server cart, which is filled directly with signed
 * cart/cart_add.html calls rather than through the popup. The tests cover the badge count on the
 * detail, plus and delete on a row, the "nothing checked" guard, select-all totals, a delete that
 * must leave the checked total alone, and the shops handed to GLOrderSettlementActivity. Rows are
 * found by goods title and then by climbing to the ancestor holding ivIncrease. The server cart is
 * emptied after each test and the local cart cleared before it.
 */
package com.mivonor.lylx.app.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLOrderSettlementActivity;
import com.mivonor.lylx.app.act.GLShopCartActivity;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.LocalCartManager;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart screen reached from the detail's cart icon; count edit, delete, select-all totals and the hand-over to settlement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ShopCartTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void emptyServerCart() {
        GoodsSteps.emptyServerCart();
        AppDriver.closeAll();
    }

    @Before
    public void emptyLocalCart() {
        LocalCartManager.clearLocalCart();
    }

    @Test
    public void cartShowsLinesAndEditsCountAndDeletes() {
        AppDriver.login("13800000003");
        long uid = UserSessionManager.getUserId(RuntimeEnvironment.getApplication());
        // The shared server may already hold this sku, so the later counts are taken relative to
        // this value.
        int before = AddToCartTest.buyNum(uid, 50014L);
        addToCart(1003L, 50014L);

        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1003L);
        // 购物车角标：服务端的件数
        int count = 0;
        for (JsonObject line : AppDriver.server().cartOf(uid)) {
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

        // Climbs from the title to the ancestor holding the plus button, which is this goods' row.
        View row = (View) GoodsSteps.find(cart.getWindow().getDecorView(), title).getParent();
        while (row.findViewById(R.id.ivIncrease) == null) {
            row = (View) row.getParent();
        }
        AppDriver.advance(600);
        row.findViewById(R.id.ivIncrease).performClick();
        // One piece came from addToCart and one from the plus tap, so 0 beforehand gives 2.
        assertTrue(GoodsSteps.waitFor(() -> AddToCartTest.buyNum(uid, 50014L) == before + 2));
        assertEquals(String.valueOf(before + 2), ((TextView) row.findViewById(R.id.tvBuyNum)).getText().toString());

        AppDriver.advance(600);
        row.findViewById(R.id.ivDelete).performClick();
        // Delete asks for confirmation first, and the positive button carries it out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(GoodsSteps.waitFor(() -> AddToCartTest.buyNum(uid, 50014L) == 0));
        AppDriver.advance(1000); // 删除动画
        // The row is only gone once the removal animation's second has run.
        assertTrue(GoodsSteps.find(cart.getWindow().getDecorView(), title) == null);
    }

    @Test
    public void settlingNeedsCheckedLinesAndHandsThemOn() {
        AppDriver.login("13800000003");
        addToCart(1002L, 50008L, 2);
        ActivityRouter.openShopCart(RuntimeEnvironment.getApplication(), null);
        Activity cart = AppDriver.next();
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(cart.getWindow().getDecorView(), "Brisk 牛仔夹克") != null));

        // 未勾选时不能结算
        AppDriver.advance(600);
        cart.findViewById(R.id.tvBalance).performClick();
        // With nothing checked, only a toast appears and no screen is started.
        assertEquals("您还没有选择商品哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // 全选后合计按服务端价格
        AppDriver.advance(600);
        cart.findViewById(R.id.ivCheckedAll).performClick();
        TextView total = cart.findViewById(R.id.tvTotalPrice);
        // Select-all sums the checked lines at the server's prices. With only the two pieces added
        // here, 667.80 is 2 × 333.90.
        assertTrue(GoodsSteps.waitFor(() -> total.getText().toString().contains("667.80")));

        AppDriver.advance(600);
        cart.findViewById(R.id.tvBalance).performClick();
        // getNextStartedActivity also removes the intent, so each started screen is read once.
        Intent settle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GLOrderSettlementActivity.class.getName(), settle.getComponent().getClassName());
        // 交给结算页的店铺模型（字段名即接口参数名）
        JsonArray shops = new Gson().toJsonTree(settle.getSerializableExtra("param-value1")).getAsJsonArray();
        // Sums buyNum over every shop's shoppingCarts array in the "param-value1" extra, which
        // must match the server's count for the sku.
        long lines = 0;
        for (JsonElement shop : shops) {
            for (JsonElement line : shop.getAsJsonObject().getAsJsonArray("shoppingCarts")) {
                lines += line.getAsJsonObject().get("buyNum").getAsLong();
            }
        }
        assertEquals(AddToCartTest.buyNum(UserSessionManager.getUserId(RuntimeEnvironment.getApplication()), 50008L), lines);
    }

    @Test
    public void plusRaisesACountBelowBothLimitAndStock() {
        AppDriver.login("13800000003");
        long uid = UserSessionManager.getUserId(RuntimeEnvironment.getApplication());
        // 黑色 M: 9 in stock, limit 10 a line
        addToCart(1001L, 50002L);
        ActivityRouter.openShopCart(RuntimeEnvironment.getApplication(), null);
        Activity cart = AppDriver.next();
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(cart.getWindow().getDecorView(), "Aurel 羊毛大衣") != null));

        View row = GoodsSteps.find(cart.getWindow().getDecorView(), "Aurel 羊毛大衣");
        while (row.findViewById(R.id.ivIncrease) == null) {
            row = (View) row.getParent();
        }
        AppDriver.advance(600);
        row.findViewById(R.id.ivIncrease).performClick();
        // The stock of 9 and the limit of 10 both allow a second piece, so one tap raises the line
        // from 1 to 2.
        assertTrue(GoodsSteps.waitFor(() -> AddToCartTest.buyNum(uid, 50002L) == 2));
    }

    @Test
    public void deletingAnUncheckedLineKeepsTheCheckedTotal() {
        AppDriver.login("13800000003");
        // 同一店铺（21）的两件：只勾选大衣，删除未勾选的羽绒服
        addToCart(1001L, 50002L);
        addToCart(1003L, 50014L);
        ActivityRouter.openShopCart(RuntimeEnvironment.getApplication(), null);
        Activity cart = AppDriver.next();
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(cart.getWindow().getDecorView(), "Sola 轻薄羽绒服") != null));

        AppDriver.advance(600);
        row(cart, "Aurel 羊毛大衣").findViewById(R.id.ivSelectedGoods).performClick();
        TextView total = cart.findViewById(R.id.tvTotalPrice);
        // Only the coat is checked, so the total is its single price, 296.90.
        assertTrue(GoodsSteps.waitFor(() -> total.getText().toString().contains("296.90")));

        AppDriver.advance(600);
        row(cart, "Sola 轻薄羽绒服").findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(cart.getWindow().getDecorView(), "Sola 轻薄羽绒服") == null));
        // Deleting the unchecked line must leave the checked total unchanged. The message shows
        // the actual text if the check fails.
        assertTrue(total.getText().toString(), total.getText().toString().contains("296.90"));
    }

    /**
     * Returns the row of the goods with this title, found by climbing from the title to the
     * ancestor that holds the plus button.
     */
    private static View row(Activity cart, String title) {
        View row = GoodsSteps.find(cart.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.ivIncrease) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void addToCart(long shareId, long skuId) {
        addToCart(shareId, skuId, 1);
    }

    /**
     * Adds num pieces straight through the API, blocking until the server answers. Any code other
     * than "success" fails the test at the point of setup.
     */
    private static void addToCart(long shareId, long skuId, int num) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("shareId", shareId);
        p.put("skuId", skuId);
        p.put("buyNum", num);
        GsonResult<?> r = ApiClient.createHttpsApi().addToCart("cart/cart_add.html",
                ApiClient.signParams(RuntimeEnvironment.getApplication(), p)).toBlocking().first();
        assertEquals("success", r.getCode());
    }
}
