/*
 * A row of five ImageViews that shows a star rating: the first mRating stars use the on drawable
 * and the rest use the off drawable. initStar creates the stars and must run before any star is
 * shown. The drawable and weight setters only take effect on the next initStar or setRating. When
 * clicking is allowed, tapping star n sets the rating to n and then notifies the listener.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五颗星评分：点亮前 rating 颗，允许点击时点第 n 颗即评 n 分。
 */
public class GLStarGradeView extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public interface IStarRatingChangeListener {
        void onStarRatingChanged(int rating);
    }

    private int mStarOnResId;
    private int mStarOffResId;
    private boolean mAllowClickStar;
    /**
     * When true, each star gets width 0 and weight 1, so the stars share the row width equally and
     * starWidth is ignored. It is read only inside initStar.
     */
    private boolean mWeight;
    private int mRating;
    private IStarRatingChangeListener mListener;

    public GLStarGradeView(Context context) {
        this(context, null);
    }

    public GLStarGradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLStarGradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setStarOnResId(int resId) {
        mStarOnResId = resId;
    }

    public void setStarOffResId(int resId) {
        mStarOffResId = resId;
    }

    public void setAllowClickStar(boolean allow) {
        mAllowClickStar = allow;
    }

    /** 星星是否平分整行宽度 */
    public void setWeight(boolean weight) {
        mWeight = weight;
    }

    public void setStarRatingChangeListener(IStarRatingChangeListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds all five stars and paints them with the current rating, so a rating set before this
     * call is kept.
     */
    public void initStar(int starWidth, int starHeight) {
        removeAllViews();
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams lp = mWeight ? new LayoutParams(0, starHeight, 1) : new LayoutParams(starWidth, starHeight);
            star.setLayoutParams(lp);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final int rating = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether clicking is allowed is checked at tap time; when it is not, taps are
                    // ignored.
                    if (mAllowClickStar) {
                        setRating(rating);
                        if (mListener != null) {
                            // Only user taps notify the listener; setRating called from code never
                            // does.
                            mListener.onStarRatingChanged(rating);
                        }
                    }
                }
            });
            addView(star);
        }
        updateStars();
    }

    public void setRating(double rating) {
        // Rounds to the nearest whole star and clamps the result to 0..5. For example, 3.5 gives
        // 4, 4.4 gives 4, 7 gives 5 and -2 gives 0.
        mRating = (int) Math.max(0, Math.min(STAR_COUNT, Math.round(rating)));
        updateStars();
    }

    public int getRating() {
        return mRating;
    }

    /**
     * Walks only the existing children, so before initStar it changes nothing. Every child is cast
     * to ImageView.
     */
    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < mRating ? mStarOnResId : mStarOffResId);
        }
    }
}
