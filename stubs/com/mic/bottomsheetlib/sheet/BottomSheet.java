// Stand-in for the bottom-sheet library (not served by any registry): a sheet showing a header and a support Fragment.
package com.mic.bottomsheetlib.sheet;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mic.bottomsheetlib.dialog.BottomSheetDialog;
import com.mic.bottomsheetlib.header.SheetHeader;

public class BottomSheet extends BottomSheetDialog {

    public static final int ACTION_HEADER = 0;
    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_CANCEL = 2;

    private final FragmentActivity mActivity;
    private final TextView mTitleView;
    private final FrameLayout mContent;
    private final boolean mCancelable;
    private OnSheetActionListener mActionListener;
    private Fragment mFragment;

    public BottomSheet(Context context, boolean cancelable) {
        super(context);
        mActivity = (FragmentActivity) context;
        mCancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        FrameLayout header = new FrameLayout(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(pad, pad, pad, pad);
        mTitleView.setTextSize(16);
        header.addView(mTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextSize(20);
        close.setPadding(pad, pad / 2, pad, pad / 2);
        header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContent = new FrameLayout(context);
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onHeaderClick(BottomSheet.this, ACTION_HEADER);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onCloseClick(BottomSheet.this, ACTION_CLOSE);
                } else {
                    cancel();
                }
            }
        });
    }

    public void setActionListener(OnSheetActionListener listener) {
        mActionListener = listener;
    }

    /** 设置内容 Fragment 和标题 */
    public void setContent(Fragment fragment, SheetHeader header) {
        removeFragment();
        mFragment = fragment;
        mTitleView.setText(header == null ? null : header.getTitle());
    }

    @Override
    public void show() {
        if (mFragment != null && !mFragment.isAdded()) {
            // 与 DialogFragment 一样：不指定容器添加，再把它的 View 放进对话框
            mActivity.getSupportFragmentManager().beginTransaction().add(mFragment, "bottom_sheet_content").commitNowAllowingStateLoss();
            View view = mFragment.getView();
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        removeFragment();
    }

    private void removeFragment() {
        mContent.removeAllViews();
        if (mFragment != null && mFragment.isAdded()) {
            FragmentManager fm = mActivity.getSupportFragmentManager();
            if (!fm.isDestroyed()) {
                fm.beginTransaction().remove(mFragment).commitNowAllowingStateLoss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mCancelable || mActionListener == null) {
            super.onBackPressed();
        } else {
            mActionListener.onBackPressed(this, ACTION_CANCEL);
        }
    }
}
