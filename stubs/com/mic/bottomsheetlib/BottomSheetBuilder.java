// Stand-in for the bottom-sheet library (not served by any registry): builds a bottom sheet.
package com.mic.bottomsheetlib;

import android.app.Activity;
import android.content.DialogInterface;

import com.mic.bottomsheetlib.sheet.BottomSheet;
import com.mic.bottomsheetlib.sheet.OnSheetActionListener;
import com.mic.bottomsheetlib.sheet.OnSheetDismissListener;

public class BottomSheetBuilder {

    private final Activity mActivity;
    private boolean mCancelable = true;
    private DialogInterface.OnShowListener mShowListener;
    private OnSheetActionListener mActionListener;
    private OnSheetDismissListener mDismissListener;
    private float mHeightRatio;

    public BottomSheetBuilder(Activity activity) {
        mActivity = activity;
    }

    /** 是否可点外部或返回键直接关闭 */
    public BottomSheetBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public BottomSheetBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        mShowListener = listener;
        return this;
    }

    public BottomSheetBuilder setOnActionListener(OnSheetActionListener listener) {
        mActionListener = listener;
        return this;
    }

    public BottomSheetBuilder setOnDismissListener(OnSheetDismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    /** 高度占屏幕的比例 */
    public BottomSheetBuilder setHeightRatio(float ratio) {
        mHeightRatio = ratio;
        return this;
    }

    /** 生成底部弹层 */
    public BottomSheet build() {
        BottomSheet sheet = new BottomSheet(mActivity, mCancelable);
        sheet.setHeightRatio(mHeightRatio);
        sheet.setActionListener(mActionListener);
        sheet.setOnShowListener(mShowListener);
        if (mDismissListener != null) {
            final OnSheetDismissListener dismissListener = mDismissListener;
            sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissListener.onDismiss(dialog);
                }
            });
        }
        return sheet;
    }
}
