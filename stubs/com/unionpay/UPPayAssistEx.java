// Stand-in for the UnionPay payment plugin SDK (not served by any registry). The UnionPay payment app is not
// present here, so a payment never starts (and never pays): startPay reports -1, and the caller asks to install it.
package com.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    /**
     * This only tells the user the app is missing; the SDK's call starts installing the UnionPay
     * payment plugin instead.
     */
    public static void installUPPayPlugin(Context context) {
        String message = "未安装银联支付控件，无法使用银联支付";
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
