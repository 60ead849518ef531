/*
 * Static helpers for common view tasks. They focus an EditText with the cursor at the end, add
 * strike-through or underline, measure text width and wrapped height, show a count badge capped at
 * 99+, and apply the app-wide typeface. Most helpers ignore a null view, but measureTextWidth,
 * measureTextHeight and applyAppTypeface dereference it directly.
 */
package com.mivonor.lylx.app.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonor.lylx.app.application.ZFLApplication;

/**
 * class: View的工具类集合
 */

public class ViewUtil {

    private ViewUtil() {
    }


    /**
     * 使一个EditText获得焦点
     *
     * @param editText
     * @param clearText 是否需要清空文本内容
     */
    public static void setEditTextFocus(EditText editText, boolean clearText) {
        if (editText != null) {
            if (clearText) {
                // Clearing happens before focusing, so the cursor step below sees the new empty
                // text and skips setSelection.
                editText.setText("");
            }
            // Making the view focusable in both modes first lets requestFocus succeed on views
            // that were declared non-focusable.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.requestFocusFromTouch();
            if (editText.getText().length() != 0) {
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /**
     * 给TextView加上删除线
     *
     * @param textView
     */
    public static void setStrikeThrough(TextView textView) {
        if (textView != null) {
            TextPaint textPaint = textView.getPaint();
            // setFlags replaces every paint flag, so an earlier underline or anti-alias flag is
            // dropped. The anti-alias flag is set again on the next line.
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            textPaint.setAntiAlias(true);                   // 消除锯齿
        }
    }

    /**
     * 给TextView加上下划线
     *
     * @param textView
     */
    public static void setUnderline(TextView textView) {
        if (textView != null) {
            TextPaint textPaint = textView.getPaint();
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            textPaint.setAntiAlias(true);                   // 消除锯齿
        }
    }

    /**
     * 测量文字长度
     *
     * @param textView
     * @param strText
     * @return
     */
    public static int measureTextWidth(TextView textView, String strText) {
        Paint paint = textView.getPaint();
        // measureText returns a float, and the cast truncates it, so a width of 52.8 becomes 52.
        return (int) paint.measureText(strText);
    }

    /**
     * @param textView
     * @return 文字描述1行或多行所占高度
     */
    public static int measureTextHeight(TextView textView) {
        // The width is capped at the screen width and the height is left unspecified, so the text
        // wraps onto as many lines as it needs. The measured height then covers all those lines.
        textView.measure(View.MeasureSpec.makeMeasureSpec(DeviceUtil.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    /**
     * 设置右上角的角标
     *
     * @param textView  组合了角标的控件
     * @param count     角标的数字
     */
    public static void setBadgeCount(TextView textView, int count) {
        if(textView!=null){
            // A zero or negative count hides the badge. Counts from 1 to 99 show as-is, and 150
            // shows as "99+".
            if (count <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                String strCount;
                if (count > 99) {
                    strCount = "99+";
                } else {
                    strCount = String.valueOf(count);
                }
                textView.setText(strCount);
                textView.setVisibility(View.VISIBLE);
            }
        }
        
    }

    /**
     * 设置统一的字体
     *
     * @param textView
     */
    public static void applyAppTypeface(TextView textView) {
        // Skipped in edit mode, where the view is being previewed by a layout editor.
        if (!textView.isInEditMode()) {
            Typeface typeFace = ZFLApplication.getInstance().getTypeface();
            if (typeFace != null) {
                textView.setTypeface(typeFace);
            }
        }
    }

}
