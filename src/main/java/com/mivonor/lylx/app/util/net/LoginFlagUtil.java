/*
 * Opens the login or register screen for a result under LOGIN_REQUEST_CODE, with a static flag so
 * repeated calls open only one screen until setLoginShowing(false) clears the flag.
 */
package com.mivonor.lylx.app.util.net;

import android.content.Context;
import android.content.Intent;

import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.common.ActivityNavigator;

/**
 * 跳转登录页，避免重复打开
 */
public class LoginFlagUtil {
    public final static int LOGIN_REQUEST_CODE = 10000;
    private static boolean loginShowing = false;

    public static void gotoLoginIfNeeded(Context ctx) {
        if (!loginShowing) {
            Intent intent = new Intent(ctx, UserLoginOrRegisterAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Set before starting, so a repeat call during navigation is skipped.
            loginShowing = true;
            ActivityNavigator.getInstance().startActivityForResult(ctx, intent, LOGIN_REQUEST_CODE);
        }
    }

    public static void setLoginShowing(boolean showing) {
        loginShowing = showing;
    }
}
