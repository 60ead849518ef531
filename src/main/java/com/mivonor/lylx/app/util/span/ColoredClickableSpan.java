/*
 * Holds an arbitrary object together with two pairs of text and background colours, and chooses
 * between them according to a pressed flag. updateDrawState applies the chosen colours and always
 * removes the underline that ClickableSpan adds by default. Subclasses provide onClick.
 * writeToParcel writes the object and the four colours in a fixed order, so any reader must read
 * them back in that same order.
 */
package com.mivonor.lylx.app.util.span;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的Span
 */
public abstract class ColoredClickableSpan extends ClickableSpan {

    /**
     * 存储数据
     */
    private final Object object;

    /**
     * 正常状态下的文字颜色
     */
    private final int mNormalTextColor;

    /**
     * 按下时文字颜色
     */
    private final int mPressedTextColor;

    /**
     * 按下时背景颜色
     */
    private final int mPressedBackgroundColor;

    /**
     * 非按下时背景颜色
     */
    private final int normalBackgroundColor;

    /**
     * 是否是点击状态
     */
    private boolean pressed = false;

    /**
     * This constructor is package-private, so only classes in this package can subclass the span.
     */
    ColoredClickableSpan(Object object, int normalTextColor, int pressedTextColor, int pressedBackgroundColor, int normalBackgroundColor) {
        this.object = object;
        this.mNormalTextColor = normalTextColor;
        this.mPressedTextColor = pressedTextColor;
        this.mPressedBackgroundColor = pressedBackgroundColor;
        this.normalBackgroundColor = normalBackgroundColor;
    }

    /**
     * Only stores the flag; the new colours take effect the next time updateDrawState runs.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        int textColor = pressed ? mPressedTextColor : mNormalTextColor;
        // Sets linkColor as well as the paint colour, so the link colour that the super call
        // applies does not win.
        ds.linkColor = textColor;
        ds.setColor(textColor);
        ds.bgColor = pressed ? mPressedBackgroundColor : normalBackgroundColor;
        ds.setUnderlineText(false);
    }

    public Object getObject() {
        return object;
    }

    /**
     * 自定义Span的类型ID
     *
     * @return
     */
    public int getSpanTypeId() {
        // Fixed type id; it is the same value for every instance of this span.
        return -888;
    }


    public int describeContents() {
        return 0;
    }


    /**
     * The values are written in this order: object, pressed background, normal text, pressed text,
     * normal background.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(object);
        dest.writeValue(mPressedBackgroundColor);
        dest.writeValue(mNormalTextColor);
        dest.writeValue(mPressedTextColor);
        dest.writeValue(normalBackgroundColor);
    }
}
