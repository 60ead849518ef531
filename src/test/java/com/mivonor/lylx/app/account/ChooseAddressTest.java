/*
 * Checks that the address on the checkout screen can be switched. The user, two addresses and one
 * cart line are created straight through the API, then the settlement screen is opened with models
 * built from the server's cart records, as the cart screen would pass them. Choosing the second
 * row on the chooser screen and handing its result back must change the receiver and the city
 * shown.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.AddressChooseAct;
import com.mivonor.lylx.app.act.GLOrderSettlementActivity;
import com.mivonor.lylx.app.model.GLShopCartSettlementModel;
import com.mivonor.lylx.app.model.GLShoppingCartsModel;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mivonor.lylx.app.account.Screens.click;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** At checkout, tap the address and pick another one from the list. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAddressTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** Saves an address through address.html as the address screen does. */
    private static void address(String name, String city) {
        // Unlike AppDriver.addAddress this sends no isDefault and does not check the answer.
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("op", "insert");
        p.put("name", name);
        p.put("phone", "13900001111");
        p.put("province", "浙江");
        p.put("city", city);
        p.put("country", "西湖区");
        p.put("address", "文三路 1 号");
        ApiClient.createHttpsApi().insertAddress("address.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), p))
                .toBlocking().first();
    }

    @Test
    public void checkoutAddressCanBeSwitched() {
        // A new user, so only the two addresses saved below exist.
        Screens.newUser("13911110008");
        AppDriver.login("13911110008");
        address("王小明", "杭州市");
        address("李小红", "宁波市");
        // One item is put in the cart with a buy count of 1.
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("shareId", 1001);
        p.put("skuId", 50001);
        p.put("buyNum", 1);
        ApiClient.createHttpsApi().addToCart("cart/cart_add.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), p))
                .toBlocking().first();

        // 购物车"去结算"交给结算页的商品
        List<GLShoppingCartsModel> lines = new ArrayList<>();
        // Only the cart id and quantity are copied from each server record into the models.
        for (JsonObject l : AppDriver.server().cartOf(Screens.uid())) {
            GLShoppingCartsModel m = new GLShoppingCartsModel();
            m.setShoppingCartId(l.get("shoppingCartId").getAsLong());
            m.setBuyNum(l.get("buyNum").getAsLong());
            lines.add(m);
        }
        GLShopCartSettlementModel shop = new GLShopCartSettlementModel();
        shop.setShopId(21);
        shop.setActIds(new ArrayList<>());
        shop.setShoppingCarts(lines);
        ArrayList<GLShopCartSettlementModel> shops = new ArrayList<>();
        shops.add(shop);
        ActivityRouter.openSettlement(RuntimeEnvironment.getApplication(), shops, null);
        Activity settle = AppDriver.next();
        assertTrue(settle instanceof GLOrderSettlementActivity);
        TextView receiver = settle.findViewById(R.id.tvOrderPayUserName);
        // The settlement screen loads a receiver by itself; the first saved address is expected.
        assertTrue(AppDriver.waitFor(() -> receiver.getText().toString().contains("王小明")));

        click(settle, R.id.rlOrderAddressSelected);
        Activity choose = AppDriver.next();
        assertTrue(choose instanceof AddressChooseAct);
        ListView list = choose.findViewById(R.id.address_choose_list);
        // Waits until both saved addresses are in the chooser's adapter.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 2));
        // Laid out so the list has the row views that performItemClick needs.
        AppDriver.layout(choose);
        // Position 1 is the second saved address, 李小红 in 宁波市.
        shadowOf(list).performItemClick(1);
        // Choosing a row must close the chooser at once.
        assertTrue(choose.isFinishing());
        Screens.returnResult(settle, choose);
        // After the result is handed back, both the receiver's name and the address text must
        // change.
        assertTrue(AppDriver.waitFor(() -> receiver.getText().toString().contains("李小红")));
        assertTrue(((TextView) settle.findViewById(R.id.tvOrderAddress)).getText().toString().contains("宁波市"));
    }
}
