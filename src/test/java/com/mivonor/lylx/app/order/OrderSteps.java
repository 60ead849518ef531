/*
 * Holds helpers the order tests share. The server-side helpers build a parameter map, sign it with
 * ApiClient.signParams and send it through the app's own API. They block on the first reply, so
 * the change is on the server before the test goes on. check turns any reply whose code is not
 * "success" into an IllegalStateException. Read helpers ask AppDriver.server() directly, and the
 * view helpers walk the shown view tree to find order rows, gather texts and press the latest
 * dialog's button.
 */
package com.mivonor.lylx.app.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.model.GLShopCartSettlementModel;
import com.mivonor.lylx.app.model.GLShoppingCartsModel;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Steps the order tests share: an address, cart lines and orders put on the server through the app's own API calls; rows and dialogs on screen. */
final class OrderSteps {

    private OrderSteps() {
    }

    /** Puts goods into the signed-in user's cart through cart/cart_add.html, as the detail screen does. */
    static void addToCart(long shareId, long skuId, int num) {
        // LinkedHashMap keeps the parameters in the order they are put, which is the order
        // signParams receives them.
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("shareId", shareId);
        p.put("skuId", skuId);
        p.put("buyNum", num);
        // toBlocking().first() waits for the reply on the calling thread; check then throws unless
        // its code is "success".
        check(ApiClient.createHttpsApi().addToCart("cart/cart_add.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), p))
                .toBlocking().first());
    }

    /** Buys one piece through the detail buy-now order path (order/order_create_from_detail.html); returns the order number. */
    static String buyNow(long addressId, long shareId, long skuId) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("shareId", shareId);
        p.put("skuId", skuId);
        p.put("buyNum", 1);
        p.put("addressId", addressId);
        p.put("income", 0);
        p.put("ticketId", 0);
        GsonResult<com.mivonor.lylx.app.pojo.QuickPayPOJO> r = ApiClient.createHttpsApi()
                .createQuickPayOrder("order/order_create_from_detail.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), p))
                .toBlocking().first();
        check(r);
        // The order number is read only after check passed, so a failed create throws instead of
        // returning.
        return r.getModel().getOrderNum();
    }

    /** Confirms receipt through order.html (op 9), as the order pages do. */
    static void confirmReceipt(String orderNum) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("orderNum", orderNum);
        p.put("op", 9);
        check(ApiClient.createHttpsApi().confirmReceipt("order.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), p))
                .toBlocking().first());
    }

    /** The server cart's lines (all of one shop) as the cart screen hands them to checkout. */
    static ArrayList<GLShopCartSettlementModel> cartModels(long userId, long shopId) {
        // Each server cart line becomes a model carrying only its cart id and buy count. All lines
        // go under a single GLShopCartSettlementModel for shopId with an empty act-id list, so the
        // result always holds exactly one shop, even when the cart is empty.
        List<GLShoppingCartsModel> lines = new ArrayList<>();
        for (JsonObject l : AppDriver.server().cartOf(userId)) {
            GLShoppingCartsModel m = new GLShoppingCartsModel();
            m.setShoppingCartId(l.get("shoppingCartId").getAsLong());
            m.setBuyNum(l.get("buyNum").getAsLong());
            lines.add(m);
        }
        GLShopCartSettlementModel shop = new GLShopCartSettlementModel();
        shop.setShopId(shopId);
        shop.setActIds(new ArrayList<>());
        shop.setShoppingCarts(lines);
        ArrayList<GLShopCartSettlementModel> out = new ArrayList<>();
        out.add(shop);
        return out;
    }

    static JsonObject order(long userId, String orderNum) {
        // Scans the user's orders on the server and returns null when the number is absent, which
        // the delete check relies on.
        for (JsonObject o : AppDriver.server().ordersOf(userId)) {
            if (o.get("orderNum").getAsString().equals(orderNum)) {
                return o;
            }
        }
        return null;
    }

    /** The shown list row (a RecyclerView child) whose order-number view holds the order number, or null. */
    static View row(View root, String orderNum) {
        // Children of a RecyclerView are matched by their tvOrderNumber text; contains lets that
        // text carry more than the bare number.
        if (root instanceof android.support.v7.widget.RecyclerView) {
            ViewGroup list = (ViewGroup) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView num = list.getChildAt(i).findViewById(com.mivonor.lylx.app.R.id.tvOrderNumber);
                if (num != null && num.getText().toString().contains(orderNum)) {
                    return list.getChildAt(i);
                }
            }
        }
        // If no direct child matched, every shown group is searched recursively, including the
        // RecyclerView's own children, so nested lists are found. Subtrees that are not shown are
        // skipped.
        if (root instanceof ViewGroup && root.isShown()) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), orderNum);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the positive button of the dialog shown last (the app's confirm dialogs). */
    static void confirmDialog() {
        // Takes the dialog Robolectric recorded last. The cast fails the test if that dialog is
        // not an android.app.AlertDialog.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void check(GsonResult<?> r) {
        // Comparing from the constant side means a null code counts as a failure rather than
        // throwing NullPointerException.
        if (!"success".equals(r.getCode())) {
            throw new IllegalStateException(r.getCode() + " " + r.getMessage());
        }
    }

    /** Every text the activity shows, joined by '|'. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Recursion enters every group, but isShown also checks ancestors, so texts under a hidden
        // group are left out. Each text is followed by '|', so neighbouring texts stay apart.
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
