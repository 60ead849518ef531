/*
 * Pull-down reveal container. onFinishInflate fixes a background view at index 0, taken from the
 * layout or built with a hidden tvPowerBy label, and takes the last child as the content. Once a
 * downward drag passes 20 px while the content's scrollable view is at its top, the gesture is
 * intercepted. onTouchEvent then moves the content down by half the finger distance and animates
 * it back on release. Callers reach the label through getBackgroundView.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;

/**
 * 网页容器：内容已在顶部时继续下拉，内容下移露出背后的"网页由 xx 提供"说明，松手回弹。
 */
public class SlidingViewLayout extends FrameLayout {
    private View mBackgroundView;
    private View mContentView;
    private float mDownY;
    private boolean mDragging;

    public SlidingViewLayout(Context context) {
        this(context, null);
    }

    public SlidingViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With two or more inflated children, the first one is the background. Otherwise a
        // background is built and inserted at index 0, so it draws beneath the content.
        if (getChildCount() >= 2) {
            mBackgroundView = getChildAt(0);
        } else {
            FrameLayout background = new FrameLayout(getContext());
            TextView tvPowerBy = new TextView(getContext());
            // The resource id lets callers find the label through
            // getBackgroundView().findViewById.
            tvPowerBy.setId(R.id.tvPowerBy);
            tvPowerBy.setTextSize(12);
            tvPowerBy.setTextColor(0xff999999);
            // Hidden until a caller sets its text and shows it.
            tvPowerBy.setVisibility(GONE);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tvPowerBy.setPadding(0, padding, 0, padding);
            background.addView(tvPowerBy, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
            addView(background, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mBackgroundView = background;
        }
        // Read after any insertion, so it is the last child in both branches.
        mContentView = getChildAt(getChildCount() - 1);
    }

    public View getBackgroundView() {
        return mBackgroundView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Searched again on every move event.
                View target = findScrollable(mContentView);
                // The 20 px threshold is raw pixels, not dp. Upward drags, and drags while the
                // target can still scroll up, stay with the children.
                if (ev.getY() - mDownY > 20 && !target.canScrollVertically(-1)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Once set, this stays true until release in onTouchEvent or the next down.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Halving the distance gives resistance: a 120 px drag moves the content 60 px.
                // The clamp keeps upward moves from lifting the content above its place.
                mContentView.setTranslationY(Math.max(0, (ev.getY() - mDownY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Release always springs back to 0; nothing else is triggered.
                mContentView.animate().translationY(0).setDuration(200).start();
                break;
            default:
                break;
        }
        // Consumes every event it receives, so the rest of the gesture stays here.
        return true;
    }

    /** 内容里第一个能纵向滚动的 View（如 WebView），没有则为内容本身 */
    private View findScrollable(View view) {
        // Depth-first search that returns the first view able to scroll either way. A leaf is
        // returned as is, and the fallback is the given view, which callers then treat as not
        // scrollable up.
        if (view.canScrollVertically(-1) || view.canScrollVertically(1) || !(view instanceof android.view.ViewGroup)) {
            return view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = findScrollable(group.getChildAt(i));
            if (child.canScrollVertically(-1) || child.canScrollVertically(1)) {
                return child;
            }
        }
        return view;
    }
}
