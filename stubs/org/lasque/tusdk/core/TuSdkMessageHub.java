// Stand-in for the TuSDK image SDK (not served by any registry): its short messages (toasts) and the progress "hub".
package org.lasque.tusdk.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class TuSdkMessageHub {
    private ProgressDialog progress;

    public void showSuccess(Context context, int resId) {
        showSuccess(context, context.getString(resId));
    }

    public void showSuccess(Context context, String text) {
        dismissRightNow();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showProcessing(Context context, String text) {
        dismissRightNow();
        progress = ProgressDialog.show(context, null, text, true, false);
    }

    public void dismissRightNow() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
