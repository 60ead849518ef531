/*
 * Holds helpers shared by the goods tests. Server setup and cleanup are API calls signed with
 * ApiClient.signParams and blocked on until they answer. Navigation goes through ActivityRouter
 * and AppDriver.next, and the SKU flow must run in the order openDetail, openSku, pick, confirm.
 * Every wait polls through waitFor, which advances Robolectric's clock and gives background work
 * real time. find and findStarting search only views that are currently shown.
 */
package com.mivonor.lylx.app.goods;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLDetailSkuPopupActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the goods tests share: open a detail as the app routes it, pick a SKU in the popup, hand its result back. */
final class GoodsSteps {

    private GoodsSteps() {
    }

    /**
     * Removes the signed-in user's cart lines through cart/cart_del_shares.html, so that the
     * server (shared by every test class in the run) keeps no lines of ours.
     */
    static void emptyServerCart() {
        // The id comes from the current session, so only the signed-in user's lines are listed and
        // deleted.
        long uid = UserSessionManager.getUserId(RuntimeEnvironment.getApplication());
        List<Long> ids = new ArrayList<>();
        for (JsonObject line : AppDriver.server().cartOf(uid)) {
            ids.add(line.get("shoppingCartId").getAsLong());
        }
        // With no lines there is nothing to send, so the request is skipped.
        if (ids.isEmpty()) {
            return;
        }
        Map<String, Object> p = new LinkedHashMap<>();
        // The ids go as one JSON array string, such as [3,7].
        p.put("shoppingCartIds", new Gson().toJson(ids));
        // Blocking on the first response ensures the cart is empty before the next test starts.
        ApiClient.createHttpsApi().deleteCartShares("cart/cart_del_shares.html",
                ApiClient.signParams(RuntimeEnvironment.getApplication(), p)).toBlocking().first();
    }

    /**
     * The signed-in user takes part in a group buy: an address through address.html, then an order
     * through order/order_create_from_detail.html (the path the payment screen takes for a group
     * buy from the goods page) carrying the group-buy id.
     */
    static void joinGroup(long shareId, long skuId, long groupBuyId) {
        // An order needs a delivery address, so one is created first.
        long addressId = AppDriver.addAddress("小鹿");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("shareId", shareId);
        p.put("skuId", skuId);
        p.put("buyNum", 1);
        p.put("groupBuyId", groupBuyId);
        p.put("addressId", addressId);
        // Blocks until the order exists, so a detail opened afterwards sees the user in the group.
        ApiClient.createHttpsApi().createQuickPayOrder("order/order_create_from_detail.html",
                ApiClient.signParams(RuntimeEnvironment.getApplication(), p)).toBlocking().first();
    }

    /** Opens the goods detail through ActivityRouter and waits until the detail has loaded. */
    static GLGoodsDetailActivity openDetail(long shareId) {
        ActivityRouter.openGoodsDetail(RuntimeEnvironment.getApplication(), shareId, null);
        Activity a = AppDriver.next();
        assertTrue(a instanceof GLGoodsDetailActivity);
        TextView title = a.findViewById(R.id.tvGoodsTitle);
        // A non-empty title is the sign that the detail has loaded. An unknown goods never fills
        // it, so this assertion fails after waitFor's time budget.
        assertTrue(waitFor(() -> title.getText().length() > 0));
        return (GLGoodsDetailActivity) a;
    }

    /** Clicks a detail button that opens the SKU popup and returns the popup. */
    static GLDetailSkuPopupActivity openSku(Activity detail, int buttonId) {
        AppDriver.advance(600);
        View button = detail.findViewById(buttonId);
        // The button must be visible. For example, add-to-cart is hidden on group-buy goods, and
        // the assertion says so rather than clicking a hidden view.
        assertTrue("not shown on the goods page", button.isShown());
        button.performClick();
        Activity popup = AppDriver.next();
        assertTrue(popup instanceof GLDetailSkuPopupActivity);
        // Waits for the first attribute's value buttons. The result is not asserted, so a slow
        // popup surfaces later as "no sku button" in pick.
        waitFor(() -> ((ViewGroup) popup.findViewById(R.id.flPropertyAValues)).getChildCount() > 0);
        return (GLDetailSkuPopupActivity) popup;
    }

    /** Clicks the SKU buttons that show these values. */
    static void pick(Activity popup, String... values) {
        for (String v : values) {
            TextView b = find(popup.getWindow().getDecorView(), v);
            assertTrue("no sku button " + v, b != null);
            b.performClick();
            // Lets the popup update the other buttons' states before the next value is clicked.
            AppDriver.idle();
        }
    }

    /** Clicks the popup's confirm button and hands its result to the detail screen. */
    static void confirm(Activity popup, Activity detail, int buttonId) {
        AppDriver.advance(600);
        View button = popup.findViewById(buttonId);
        assertTrue("not shown in the popup", button.isShown());
        button.performClick();
        AppDriver.idle();
        // The popup is expected to finish itself once a complete choice is confirmed.
        assertTrue(popup.isFinishing());
        ShadowActivity sp = shadowOf(popup);
        // Passes the popup's own start intent, result code and result data to the detail's
        // onActivityResult, which Robolectric would not call by itself.
        shadowOf(detail).receiveResult(popup.getIntent(), sp.getResultCode(), sp.getResultIntent());
        AppDriver.idle();
    }

    /**
     * Like AppDriver.waitFor, but lets the clock run a frame per round, so that layout passes
     * (lists, pagers) happen as on a device.
     */
    static boolean waitFor(BooleanSupplier condition) {
        // The budget is 15 seconds of real time. Each round advances the scheduler clock by one 16
        // ms frame and then sleeps 20 ms so that network threads can finish, and a final check
        // runs after the deadline.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            AppDriver.advance(16);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the condition as unmet.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Every text the activity shows, joined by '|'. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first shown TextView, depth first, whose whole text equals the given text, or
     * null.
     */
    static TextView find(View view, String text) {
        return find(view, text, false);
    }

    static TextView findStarting(View view, String prefix) {
        return find(view, prefix, true);
    }

    private static TextView find(View view, String text, boolean prefix) {
        // A hidden view also hides every descendant, so its whole subtree is skipped.
        if (!view.isShown()) {
            return null;
        }
        // In prefix mode a text only has to begin with the string; otherwise the whole text must
        // match.
        if (view instanceof TextView && (prefix ? ((TextView) view).getText().toString().startsWith(text)
                : text.contentEquals(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text, prefix);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
