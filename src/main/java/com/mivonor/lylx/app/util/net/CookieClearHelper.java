/*
 * Shows the message as a short toast when it is not null or empty, and otherwise does nothing; no
 * cookie is read or removed here.
 */
package com.mivonor.lylx.app.util.net;

import android.content.Context;
import android.text.TextUtils;

import com.mivonor.lylx.app.manager.ToastNetworkHelper;

public class CookieClearHelper {

    public static void clearSessionCookie(Context context, String message) {
        if (!TextUtils.isEmpty(message))
            ToastNetworkHelper.showShortToast(context, message);
    }

}
