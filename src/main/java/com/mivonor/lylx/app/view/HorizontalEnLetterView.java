/*
 * Draws a horizontal row of letters, each in an equal-width slot, and turns touches into letter
 * choices. A touch or drag selects the slot under the finger, highlights it, reports the letter to
 * the listener and shows it in the optional TextView; lifting or cancelling hides that TextView.
 * setChoose highlights a letter from outside without notifying the listener, and mChoose is the
 * state both paths share.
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
 * 横排的字母索引条：滑动时回调当前字母；setChoose 让列表滚动时高亮对应字母。
 */
public class HorizontalEnLetterView extends View {
    private String[] mLetters = new String[0];
    private LetterChangedListener mListener;
    private TextView mTextView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter; -1 means none.
     */
    private int mChoose = -1;

    public HorizontalEnLetterView(Context context) {
        this(context, null);
    }

    public HorizontalEnLetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalEnLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setLetters(String[] letters) {
        // A null array becomes an empty one, so the drawing and touch code never see null. mChoose
        // is not reset, so after a shorter array it may point past the end and then highlight
        // nothing.
        mLetters = letters != null ? letters : new String[0];
        invalidate();
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(LetterChangedListener listener) {
        mListener = listener;
    }

    /**
     * A letter that is not in the array leaves the current highlight unchanged, and choosing the
     * letter already highlighted does not redraw.
     */
    public void setChoose(String letter) {
        for (int i = 0; i < mLetters.length; i++) {
            if (mLetters[i].equals(letter)) {
                if (mChoose != i) {
                    mChoose = i;
                    invalidate();
                }
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        // For example, a 260px width with 26 letters gives 10px slots, with letter i centered at
        // 10*i + 5.
        float itemWidth = (float) getWidth() / mLetters.length;
        // Places the baseline so the text sits about in the vertical middle, raised by 2px.
        float y = (getHeight() + mPaint.getTextSize()) / 2 - 2;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? 0xffff3b30 : 0xff666666);
            canvas.drawText(mLetters[i], itemWidth * i + itemWidth / 2, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.length == 0) {
            return false;
        }
        // Maps x to a slot. For example, x = 37px on a 260px view with 26 letters gives 37/260*26
        // = 3.7, which is truncated to 3. Negative x above -1 truncates toward zero to 0, and the
        // range check below skips any other out-of-range index.
        int index = (int) (event.getX() / getWidth() * mLetters.length);
        // Up or cancel only hides the preview text; the highlight stays on the last letter.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mTextView != null) {
                mTextView.setVisibility(View.GONE);
            }
        } else if (index >= 0 && index < mLetters.length && index != mChoose) {
            mChoose = index;
            invalidate();
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mLetters[index]);
            }
            if (mTextView != null) {
                mTextView.setText(mLetters[index]);
                mTextView.setVisibility(View.VISIBLE);
            }
        }
        // Always consuming the event keeps the move and up events coming to this view.
        return true;
    }
}
