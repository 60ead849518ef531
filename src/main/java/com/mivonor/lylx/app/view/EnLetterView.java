/*
 * Draws the letter array as a column of equal-height cells and maps the touch height to a cell
 * index. As a finger moves, each change of cell is reported to the LetterChangedListener and
 * written into the optional TextView. That TextView is hidden again on release or cancel.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.callback.LetterChangedListener;

/**
 * 竖排的字母索引条：按住滑动时回调当前字母，并在 TextView 中放大显示。
 */
public class EnLetterView extends View {
    /**
     * Never null, because setLetters replaces null with an empty array. An empty array turns off
     * both drawing and touch handling.
     */
    private String[] mLetters = new String[0];
    private LetterChangedListener mListener;
    private TextView mTextView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the letter last reported, or -1 when no touch is active. It stops the callback from
     * repeating while the finger stays in one cell.
     */
    private int mChoose = -1;

    public EnLetterView(Context context) {
        this(context, null);
    }

    public EnLetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xff666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(12);
    }

    public void setLetters(String[] letters) {
        mLetters = letters != null ? letters : new String[0];
        invalidate();
    }

    public void setTextSize(int sp) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(LetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            // The baseline sits half a text size below the middle of the cell, which roughly
            // centres the glyph. Example: 26 letters in 260 px give 10 px cells, and with 12 px
            // text the first baseline is at 11.
            float y = itemHeight * i + (itemHeight + mPaint.getTextSize()) / 2;
            canvas.drawText(mLetters[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.length == 0) {
            return false;
        }
        // Example: y = 55 in a 260 px view with 26 letters gives 5.5, which is cut to 5. A point
        // past the bottom gives an index the range check below ignores, while a point slightly
        // above the top still truncates to 0.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextView != null) {
                    mTextView.setVisibility(View.GONE);
                }
                break;
            default:
                if (index != mChoose && index >= 0 && index < mLetters.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mLetters[index]);
                    }
                    if (mTextView != null) {
                        mTextView.setText(mLetters[index]);
                        mTextView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // Returning true for every action, including DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
