/*
 * Collects the steps the account tests repeat under Robolectric, so each test reads as a series of
 * taps and checks. Views are reached through the main activity's me tab, driven with click and
 * type, and inspected with text, shown, rows and toast. Between steps, AppDriver moves the clock
 * and runs the looper. Screens started for a result get it back through returnResult, because the
 * tests hand results over by hand. newUser prepares accounts through the app's own API rather than
 * through the screens.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.fragment.GLUserCenterFragment;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.server.ShopServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: the me tab, typing, clicking, handing a result back, a new user. */
final class Screens {

    private Screens() {
    }

    /** The app's main screen with tab 4 ("me") tapped in the footer. */
    static GLUserCenterFragment meTab() {
        // Each call starts a new main activity. The looper must run after the tab tap so the
        // fragment has its view before callers read it.
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.findViewById(R.id.flTab4).performClick();
        AppDriver.idle();
        return (GLUserCenterFragment) main.getFragment(4);
    }

    /** Taps a view (past the app's guard against fast double taps) and lets the looper run. */
    static void click(View v) {
        AppDriver.advance(600);
        // performClick also fires on hidden views, so this check makes a tap on an invisible view
        // fail the test instead of passing unnoticed.
        assertTrue("not shown to the user", v.isShown());
        v.performClick();
        AppDriver.idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /**
     * Sets the text directly, so the field need not be visible.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks only the view's own visibility, not its parents', unlike the isShown check in click.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the toast the app shows (e.g. a server's error message). */
    static boolean toast(String text) {
        // Only the latest toast counts: a second toast shown before the wait ends hides an earlier
        // match.
        return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The laid-out list urvList of the screen. */
    static RecyclerView list(Activity a) {
        // Lays the screen out first so the inner RecyclerView has its rows as child views, which
        // findViewById on the list relies on.
        AppDriver.layout(a);
        return ((UltimateRecyclerView) a.findViewById(R.id.urvList)).mRecyclerView;
    }

    static int rows(Activity a) {
        RecyclerView.Adapter<?> adapter = list(a).getAdapter();
        // A list with no adapter yet counts as 0 rows, so a wait for 0 can pass before any loading
        // has happened.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirmDialog() {
        // Accepts both the support and the framework AlertDialog. Any other dialog fails with a
        // cast exception, and no dialog at all fails with a null pointer exception.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppDriver.idle();
    }

    /** Hands the result the finished callee set back to the caller that started it for a result. */
    static void returnResult(Activity caller, Activity callee) {
        ShadowActivity callee1 = shadowOf(callee);
        // The callee's own intent is the one the caller started, which lets Robolectric match it
        // with the caller's pending request. Call this only after the callee has set its result.
        Intent started = callee.getIntent();
        shadowOf(caller).receiveResult(started, callee1.getResultCode(), callee1.getResultIntent());
        AppDriver.idle();
    }

    /** The signed-in user's id as the session holds it. */
    static long uid() {
        // Returns -1 while no one is signed in, which the register test relies on.
        return UserSessionManager.getUserId(RuntimeEnvironment.getApplication());
    }

    /** Registers a new user (password pass1234) through verify_mobile.html and register.html. */
    static UserInfoPOJO newUser(String mobile) {
        // Calls AppDriver.server() first, as each test class's setup does, before any request is
        // sent.
        AppDriver.server();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "register");
        params.put("mobile", mobile);
        ApiClient.createHttpsApi().verifyMobile("verify_mobile.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), params))
                .subscribeOn(rx.schedulers.Schedulers.io()).toBlocking().first();
        params = new LinkedHashMap<>();
        params.put("op", "normal");
        params.put("userPhone", mobile);
        params.put("userPassword", "pass1234");
        params.put("code", ShopServer.lastCode(mobile));
        // subscribeOn io with toBlocking().first() runs each call off the test thread and waits
        // for its single reply. The returned model carries the new user's id.
        return ApiClient.createHttpsApi().register("register.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), params))
                .subscribeOn(rx.schedulers.Schedulers.io()).toBlocking().first().getModel();
    }
}
