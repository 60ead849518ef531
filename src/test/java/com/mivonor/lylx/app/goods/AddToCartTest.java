/*
 * Drives the SKU popup from a goods detail and checks where the chosen item lands. A guest add
 * goes to LocalCartManager's local list, and a signed-in add goes to the server cart, read back
 * through AppDriver.server().cartOf. Each test opens the detail with GoodsSteps.openDetail, opens
 * the popup, picks attribute values and confirms, which hands the popup's result back to the
 * detail. Both carts outlive a single test, so the local cart is cleared before each test and the
 * server cart is emptied after it. buyNum is also used by the other cart tests.
 */
package com.mivonor.lylx.app.goods;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLDetailSkuPopupActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.LocalCartManager;
import com.mivonor.lylx.app.pojo.LocalAddToCartPOJO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pick a SKU in the popup and add it to the cart, as a guest and signed in. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void emptyServerCart() {
        // The server cart is shared by every test class in the run, so the lines this test's user
        // added are deleted before the screens are closed.
        GoodsSteps.emptyServerCart();
        AppDriver.closeAll();
    }

    @Before
    public void emptyLocalCart() {
        // the guest cart lives in a process-wide preferences holder that outlives one test
        LocalCartManager.clearLocalCart();
    }

    @Test
    public void guestAddGoesToTheLocalCart() {
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1006L);
        GLDetailSkuPopupActivity popup = GoodsSteps.openSku(detail, R.id.tvAddToCart);
        // Values are clicked in order, and the popup settles after each click before the next
        // value is picked.
        GoodsSteps.pick(popup, "黑色", "M");
        // Robolectric does not deliver the popup's result on its own, so confirm passes it to the
        // detail, which then writes the line.
        GoodsSteps.confirm(popup, detail, R.id.tvAddOrBuy);

        List<LocalAddToCartPOJO> local = LocalCartManager.getLocalCart();
        assertEquals(1, local.size());
        // The fixture maps goods 1006 in "黑色" and "M" to sku 50032, and a single confirm adds one
        // piece.
        assertEquals(1006L, local.get(0).getShareId());
        assertEquals(50032L, local.get(0).getSkuId());
        assertEquals(1L, local.get(0).getBuyNum());

        // 同一规格再加一次：数量累加，不新增记录
        popup = GoodsSteps.openSku(detail, R.id.tvAddToCart);
        GoodsSteps.pick(popup, "黑色", "M");
        GoodsSteps.confirm(popup, detail, R.id.tvAddOrBuy);
        // Adding the same shareId and skuId a second time merges into the existing line: the size
        // stays 1 and buyNum goes from 1 to 2.
        local = LocalCartManager.getLocalCart();
        assertEquals(1, local.size());
        assertEquals(2L, local.get(0).getBuyNum());
    }

    @Test
    public void signedInAddGoesToTheServerCart() {
        AppDriver.login("13800000002");
        long uid = UserSessionManager.getUserId(RuntimeEnvironment.getApplication());
        // The shared server may already hold this sku for the user, so the test compares against
        // the count taken before the add.
        int before = buyNum(uid, 50036L);
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1006L);
        GLDetailSkuPopupActivity popup = GoodsSteps.openSku(detail, R.id.tvAddToCart);
        GoodsSteps.pick(popup, "米白", "L");
        GoodsSteps.confirm(popup, detail, R.id.tvAddOrBuy);

        // The server add completes asynchronously, hence the polling. A local count of 0 shows
        // that the signed-in path bypassed the local cart.
        assertTrue(GoodsSteps.waitFor(() -> buyNum(uid, 50036L) == before + 1));
        assertEquals(0, LocalCartManager.getLocalCartCount());
    }

    @Test
    public void oneAttributeGoodsIsPickedAndAdded() {
        // 1011 只有“规格”一种属性：加大装 50062，库存 9
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1011L);
        GLDetailSkuPopupActivity popup = GoodsSteps.openSku(detail, R.id.tvAddToCart);
        GoodsSteps.pick(popup, "加大装");
        // With a single attribute, one pick is enough to enable the confirm button.
        assertTrue(popup.findViewById(R.id.tvAddOrBuy).isEnabled());
        GoodsSteps.confirm(popup, detail, R.id.tvAddOrBuy);

        List<LocalAddToCartPOJO> local = LocalCartManager.getLocalCart();
        assertEquals(1, local.size());
        assertEquals(50062L, local.get(0).getSkuId());
    }

    /**
     * Sums buyNum over every server cart line of uid whose skuId matches, and returns 0 when there
     * is none. For example, lines of 1 and 2 for the same sku give 3.
     */
    static int buyNum(long uid, long skuId) {
        int n = 0;
        for (JsonObject line : AppDriver.server().cartOf(uid)) {
            if (line.get("skuId").getAsLong() == skuId) {
                n += line.get("buyNum").getAsInt();
            }
        }
        return n;
    }
}
