// Stand-in for the ExpandableTextView library (not served by any registry): a text that shows a few lines until its button expands it.
package com.ms.square.android.expandabletextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 子 View 里第一个 TextView 是正文（mTv），第一个 ImageButton 是展开/收起按钮；布局里没有正文时自己建一个。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Fixed at 8 and the attrs are ignored in this stub; the library reads maxCollapsedLines from
     * XML attributes, with 8 as its default.
     */
    private static final int MAX_COLLAPSED_LINES = 8;

    public TextView mTv;
    private ImageButton mButton;
    private boolean mCollapsed = true;
    private boolean mRelayout;
    private OnExpandStateChangeListener mListener;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        // Children are picked by type here, while the library looks them up by its expandable_text
        // and expand_collapse ids.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mTv == null && child instanceof TextView && !(child instanceof Button)) {
                mTv = (TextView) child;
            } else if (mButton == null && child instanceof ImageButton) {
                mButton = (ImageButton) child;
            }
        }
        if (mTv == null) {
            mTv = new TextView(getContext());
            addView(mTv, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mTv.setOnClickListener(this);
        if (mButton != null) {
            mButton.setOnClickListener(this);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setText(CharSequence text) {
        if (mTv == null) {
            findViews();
        }
        mRelayout = true;
        mTv.setText(text);
        setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    /** 列表中使用：按 position 记住各条的展开状态 */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        mCollapsed = collapsedStatus.get(position, true);
        setText(text);
    }

    public CharSequence getText() {
        return mTv == null ? "" : mTv.getText();
    }

    public boolean isExpanded() {
        return !mCollapsed;
    }

    @Override
    public void onClick(View v) {
        if (mButton == null || mButton.getVisibility() != View.VISIBLE) {
            return;
        }
        // The state flips at once with no animation, unlike the library, which animates the height
        // change before calling the listener.
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        mRelayout = true;
        requestLayout();
        if (mListener != null) {
            mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || mTv == null || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // 先不限行数量出全文行数，超出时才显示按钮并按状态收起
        if (mButton != null) {
            mButton.setVisibility(View.GONE);
        }
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        if (mButton != null) {
            mButton.setVisibility(View.VISIBLE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
