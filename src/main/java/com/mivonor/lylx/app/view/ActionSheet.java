/*
 * Builds a bottom-anchored dialog in code: an optional title row, one row per option, and a
 * separate cancel row. Builder collects the settings. show() assigns them to the new fragment's
 * fields and also stores the texts and flags in its arguments Bundle, which onCreateDialog reads
 * back; the listener lives only in the field. Clicking an option marks the close as not cancelled,
 * dismisses the sheet and reports the option's index. Every other way of closing reaches onDismiss
 * with isCancel true.
 */
package com.mivonor.lylx.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从底部弹出的选项菜单：标题、若干选项、取消按钮。
 */
public class ActionSheet extends DialogFragment {

    /**
     * onDismiss is called for every dismissal, with whether it was a cancel. onOtherButtonClick is
     * called only for an option row, with that row's position in the titles array.
     */
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String mTitle;
    private String mCancelButtonTitle;
    private String[] mOtherButtonTitles;
    private boolean mFirstButtonColor;
    private boolean mCancelableOnTouchOutside;
    private ActionSheetListener mListener;
    /**
     * Starts true, so a back press, an outside touch or the cancel row all report a cancel. Only
     * an option click sets it to false before dismissing.
     */
    private boolean mIsCancel = true;

    private static final String ARG_TITLE = "title";
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_FIRST_BUTTON_COLOR = "first_button_color";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        // Values from the arguments replace the fields copied in by Builder.show. Without
        // arguments, those copied fields are used as they are.
        if (args != null) {
            mTitle = args.getString(ARG_TITLE);
            mCancelButtonTitle = args.getString(ARG_CANCEL_BUTTON_TITLE);
            mOtherButtonTitles = args.getStringArray(ARG_OTHER_BUTTON_TITLES);
            mFirstButtonColor = args.getBoolean(ARG_FIRST_BUTTON_COLOR);
            mCancelableOnTouchOutside = args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE);
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Each row is 48 dp high, converted to pixels with the screen density.
        int itemHeight = (int) (48 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Rows are white with a 1 px bottom margin, so this background shows between them as
        // divider lines and in the 8 dp gap above the cancel row.
        content.setBackgroundColor(0xfff2f2f2);
        // The title row is added only for non-empty text, and it gets no click listener.
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = createItem(context, mTitle, 0xff999999, itemHeight);
            content.addView(title);
        }
        if (mOtherButtonTitles != null) {
            for (int i = 0; i < mOtherButtonTitles.length; i++) {
                // Only the first option can take the highlight colour, and only when
                // setFristButtonTextColor(true) was used.
                int color = (i == 0 && mFirstButtonColor) ? 0xffff3b30 : 0xff333333;
                TextView item = createItem(context, mOtherButtonTitles[i], color, itemHeight);
                final int index = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before dismiss() so that the onDismiss callback reports this close
                        // as not cancelled.
                        mIsCancel = false;
                        dismiss();
                        if (mListener != null) {
                            mListener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                });
                content.addView(item);
            }
        }
        TextView cancel = createItem(context, mCancelButtonTitle, 0xff333333, itemHeight);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = (int) (8 * density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCancel = true;
                dismiss();
            }
        });
        content.addView(cancel);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // Affects only touches outside the rows; dismissing through the cancel row or a back press
        // does not depend on it.
        dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background, bottom gravity and full width make the rows sit flush
            // against the bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView createItem(Context context, String text, int color, int height) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.bottomMargin = 1;
        tv.setLayoutParams(lp);
        return tv;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called for every way the dialog closes; mIsCancel tells the listener which kind of close
        // it was.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(this, mIsCancel);
        }
    }

    /**
     * Only collects settings; nothing is created or shown until show() is called.
     */
    public static class Builder {
        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private String mTitle;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mFirstButtonColor;
        /**
         * Fragment tag used when setTag is not called.
         */
        private String mTag = "actionSheet";
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        /** 第一个选项是否用醒目颜色 */
        public Builder setFristButtonTextColor(boolean firstButtonColor) {
            mFirstButtonColor = firstButtonColor;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Fields are copied straight into the sheet so this instance works at once, and they are
         * also mirrored into arguments for onCreateDialog.
         */
        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.mTitle = mTitle;
            sheet.mCancelButtonTitle = mCancelButtonTitle;
            sheet.mOtherButtonTitles = mOtherButtonTitles;
            sheet.mFirstButtonColor = mFirstButtonColor;
            sheet.mCancelableOnTouchOutside = mCancelableOnTouchOutside;
            sheet.mListener = mListener;
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, mTitle);
            args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_FIRST_BUTTON_COLOR, mFirstButtonColor);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, mCancelableOnTouchOutside);
            sheet.setArguments(args);
            sheet.show(mFragmentManager, mTag);
            return sheet;
        }
    }
}
