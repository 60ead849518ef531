/*
 * Hides or shows the soft keyboard through the system InputMethodManager. Hiding works from an
 * Activity's window token, and showing works on one EditText after it is given focus.
 * hideSoftInput and showSoftInput only delegate to these two methods.
 */
package com.mivonor.lylx.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtil {

    private KeyboardUtil() {
    }

    /** 隐藏当前页面的软键盘 */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view is used instead, so there is still a window token
        // to hide the keyboard from.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /** 输入框获取焦点并弹出软键盘 */
    public static void showKeyboard(EditText editText, Context context) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // The EditText is made focusable and asked for focus first, then showSoftInput is
        // requested for that view with the SHOW_IMPLICIT flag.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(EditText editText, Context context) {
        showKeyboard(editText, context);
    }
}
