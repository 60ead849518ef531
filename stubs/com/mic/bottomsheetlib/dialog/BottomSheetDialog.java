// Stand-in for the bottom-sheet library (not served by any registry): a dialog pinned to the bottom of the screen, full width.
package com.mic.bottomsheetlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class BottomSheetDialog extends Dialog {

    /** 高度占屏幕的比例，0 表示按内容 */
    private float mHeightRatio;

    public BottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setHeightRatio(float ratio) {
        mHeightRatio = ratio;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (mHeightRatio > 0) {
                height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * mHeightRatio);
            }
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }
    }
}
