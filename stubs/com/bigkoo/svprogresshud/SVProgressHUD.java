// Stand-in for the SVProgressHUD library (not served by any registry): shows a short success or error message as a Toast.
package com.bigkoo.svprogresshud;

import android.content.Context;
import android.widget.Toast;

public class SVProgressHUD {

    private final Context mContext;

    public SVProgressHUD(Context context) {
        mContext = context;
    }

    /** 成功提示 */
    public void showSuccessWithStatus(String message) {
        show(message);
    }

    /** 错误提示 */
    public void showErrorWithStatus(String message) {
        show(message);
    }

    private void show(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
