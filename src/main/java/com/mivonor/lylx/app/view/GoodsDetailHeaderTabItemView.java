/*
 * Tab item made of a text label with an indicator bar below it, styled from XML attributes and
 * switched between its normal and selected looks by setSelected. The constructor reads the
 * attributes, inflates the layout into this view, and then passes every value through the public
 * setters, so the setters are the one place that applies each value to the child views. Colour
 * setters only store their value, which takes effect on the next setSelected call.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.DeviceUtil;

public class GoodsDetailHeaderTabItemView extends LinearLayout {

    private static final int DEFAULT_NORMAL_COLOR = 0xFF666666;//普通状态下的文字颜色 ARGB，16进制；
    private static final int DEFAULT_SELECTED_COLOR = 0xFF333333;//选中状态下的颜色 ARGB，16进制；
    private static final int DEFAULT_TEXT_SIZE = 14;
    private static final float DEFAULT_INDICATOR_HEIGHT = 2.5f;
    private static final int DEFAULT_INDICATOR_TOP_MARGIN = 8;
    private static final int DEFAULT_INDICATOR_LEFT_MARGIN = 0;

    private String mText;
    private int mTextNormalColor;
    private int mTextSelectedColor;
    private int mTextSize;

    private int mIndicatorHeight;
    private int mIndicatorColor;//垫底view的颜色
    private int mIndicatorTopMargin;
    private int mIndicatorLeftAndRightMargin;

    private TextView mTextView;
    private View mIndicatorView;

    public GoodsDetailHeaderTabItemView(Context context) {
        this(context,null);
    }

    public GoodsDetailHeaderTabItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public GoodsDetailHeaderTabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by position within the styleable, and each falls back to a default
        // converted from sp or dp to pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GoodsDetailHeaderTabItemView);
        mText = ta.getString(0);
        mTextNormalColor = ta.getColor(3, DEFAULT_NORMAL_COLOR);
        mTextSelectedColor = ta.getColor(2, DEFAULT_SELECTED_COLOR);
        mTextSize = ta.getDimensionPixelSize(1, DeviceUtil.sp2px(DEFAULT_TEXT_SIZE));
        mIndicatorHeight = ta.getDimensionPixelSize(4, DeviceUtil.dp2px(DEFAULT_INDICATOR_HEIGHT));
        mIndicatorColor = ta.getColor(5, DEFAULT_SELECTED_COLOR);
        mIndicatorTopMargin = ta.getDimensionPixelSize(6, DeviceUtil.dp2px(DEFAULT_INDICATOR_TOP_MARGIN));
        mIndicatorLeftAndRightMargin = ta.getDimensionPixelSize(7, DeviceUtil.dp2px(DEFAULT_INDICATOR_LEFT_MARGIN));
        boolean mSelected = ta.getBoolean(8, false);
        ta.recycle();

        // Inflates into this view, so the text and indicator views exist before the setters below
        // use them.
        LayoutInflater.from(context).inflate(R.layout.layout_tab_view_item,this);
        mTextView = (TextView) findViewById(R.id.tab_text);
        mIndicatorView = findViewById(R.id.tab_indicator);

        setText(mText);
        setTextNormalColor(mTextNormalColor);
        setTextSelectedColor(mTextSelectedColor);
        setTextSize(mTextSize);
        setIndicatorHeight(mIndicatorHeight);
        setIndicatorColor(mIndicatorColor);
        setIndicatorTopMargin(mIndicatorTopMargin);
        setIndicatorLeftAndRightMargin(mIndicatorLeftAndRightMargin);
        // Applies the initial colours and indicator visibility, since the colour setters above
        // only stored their values.
        setSelected(mSelected);
    }

    public void setText(String text) {
        this.mText = text;
        mTextView.setText(mText == null ? "" : mText);
    }

    /**
     * Only stores the colour; the text changes on the next setSelected call.
     */
    public void setTextSelectedColor(@ColorInt int textSelectedColor) {
        this.mTextSelectedColor = textSelectedColor;
    }

    public void setTextNormalColor(@ColorInt int textNormalColor) {
         this.mTextNormalColor = textNormalColor;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        // The size is already in pixels, as read by getDimensionPixelSize, so it is not scaled
        // again.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.mIndicatorHeight = indicatorHeight;
        // The cast requires the indicator's layout params to be MarginLayoutParams; otherwise it
        // throws ClassCastException.
        MarginLayoutParams mll = (MarginLayoutParams) mIndicatorView.getLayoutParams();
        mll.height = mIndicatorHeight;
        mIndicatorView.setLayoutParams(mll);
    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
        mIndicatorView.setBackgroundColor(mIndicatorColor);
    }

    public void setIndicatorTopMargin(int indicatorTopMargin) {
        this.mIndicatorTopMargin = indicatorTopMargin;
        MarginLayoutParams mll = (MarginLayoutParams) mIndicatorView.getLayoutParams();
        mll.topMargin = mIndicatorTopMargin;
        mIndicatorView.setLayoutParams(mll);
    }

    public void setIndicatorLeftAndRightMargin(int indicatorLeftAndRightMargin) {
        this.mIndicatorLeftAndRightMargin = indicatorLeftAndRightMargin;
        // Sets both horizontal margins of the text view, not of the indicator, to the same value.
        MarginLayoutParams mll = (MarginLayoutParams) mTextView.getLayoutParams();
        mll.leftMargin = mIndicatorLeftAndRightMargin;
        mll.rightMargin = mIndicatorLeftAndRightMargin;
        mTextView.setLayoutParams(mll);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mTextView.setTextColor(mTextSelectedColor);
            mIndicatorView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setTextColor(mTextNormalColor);
            // INVISIBLE keeps the bar's space, so the item's height does not change when the
            // selection changes.
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }



}
