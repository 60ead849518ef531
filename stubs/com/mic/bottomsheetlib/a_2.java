// Stand-in for the bottom-sheet library (not served by any registry): builds a bottom sheet.
package com.mic.bottomsheetlib;

import android.app.Activity;
import android.content.DialogInterface;

import com.mic.bottomsheetlib.b.b_2;
import com.mic.bottomsheetlib.b.c;

public class a_2 {

    private final Activity mActivity;
    private boolean mCancelable = true;
    private DialogInterface.OnShowListener mShowListener;
    private c mActionListener;
    private b_2 mDismissListener;
    private float mHeightRatio;

    public a_2(Activity activity) {
        mActivity = activity;
    }

    /** 是否可点外部或返回键直接关闭 */
    public a_2 aZ(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public a_2 a(DialogInterface.OnShowListener listener) {
        mShowListener = listener;
        return this;
    }

    public a_2 a(c listener) {
        mActionListener = listener;
        return this;
    }

    public a_2 a(b_2 listener) {
        mDismissListener = listener;
        return this;
    }

    /** 高度占屏幕的比例 */
    public a_2 be(float ratio) {
        mHeightRatio = ratio;
        return this;
    }

    /** 生成底部弹层 */
    public com.mic.bottomsheetlib.b.a_2 tH() {
        com.mic.bottomsheetlib.b.a_2 sheet = new com.mic.bottomsheetlib.b.a_2(mActivity, mCancelable);
        sheet.setHeightRatio(mHeightRatio);
        sheet.setActionListener(mActionListener);
        sheet.setOnShowListener(mShowListener);
        if (mDismissListener != null) {
            final b_2 dismissListener = mDismissListener;
            sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissListener.a(dialog);
                }
            });
        }
        return sheet;
    }
}
