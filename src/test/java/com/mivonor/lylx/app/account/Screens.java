package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.fragment.GLUserCenterFragment;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.server.ShopServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: the me tab, typing, clicking, handing a result back, a new user. */
final class Screens {

    private Screens() {
    }

    /** The app's main screen with tab 4 ("me") tapped in the footer. */
    static GLUserCenterFragment meTab() {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.findViewById(R.id.flTab4).performClick();
        AppDriver.idle();
        return (GLUserCenterFragment) main.getFragment(4);
    }

    /** Taps a view (past the app's guard against fast double taps) and lets the looper run. */
    static void click(View v) {
        AppDriver.advance(600);
        v.performClick();
        AppDriver.idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Hands the result the finished callee set back to the caller that started it for a result. */
    static void returnResult(Activity caller, Activity callee) {
        ShadowActivity callee1 = shadowOf(callee);
        Intent started = callee.getIntent();
        shadowOf(caller).receiveResult(started, callee1.getResultCode(), callee1.getResultIntent());
        AppDriver.idle();
    }

    /** Registers a new user (password pass1234) through verify_mobile.html and register.html. */
    static UserInfoPOJO newUser(String mobile) {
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
        return ApiClient.createHttpsApi().register("register.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), params))
                .subscribeOn(rx.schedulers.Schedulers.io()).toBlocking().first().getModel();
    }
}
