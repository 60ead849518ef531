/*
 * Swipe-to-close for an Activity. bind moves the DecorView's first child into this layout and puts
 * the layout in its place. onInterceptTouchEvent watches for a rightward drag that starts near the
 * left edge and then takes the gesture. onTouchEvent slides the content with the finger, and on
 * release either animates the content off screen and finishes the Activity, or springs it back.
 * bind has an effect only once the DecorView already has its content child.
 */
package com.mivonor.lylx.app.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回：bind 后包在 DecorView 内容外层，从屏幕左边缘向右拖过三分之一宽度即关闭 Activity。
 */
public class SlideBackLayout extends FrameLayout {
    private final Activity mActivity;
    /**
     * Width in px of the left-edge zone where a swipe may start (20 dp).
     */
    private final int mEdgeSize;
    /**
     * The system's minimum travel before a move counts as a drag.
     */
    private final int mTouchSlop;
    private View mContentView;
    private float mDownX;
    private boolean mDragging;
    private boolean mFromEdge;

    public SlideBackLayout(Activity activity) {
        super(activity);
        mActivity = activity;
        mEdgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void bind() {
        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        // Without a first child, bind does nothing, and onTouchEvent then falls through to the
        // default handling.
        mContentView = decorView.getChildAt(0);
        if (mContentView == null) {
            return;
        }
        // A view can have only one parent, so it must leave the DecorView before it is added here.
        decorView.removeView(mContentView);
        addView(mContentView);
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // Recomputed on every down; at density 2 the zone is 40 px, so a down at x=35
                // qualifies and one at x=60 does not.
                mFromEdge = mDownX <= mEdgeSize;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only rightward travel past the slop starts a drag, and only for edge downs. The
                // flag then stays set until release or the next down.
                if (mFromEdge && ev.getX() - mDownX > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the children, which receive a
        // cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContentView == null || !mFromEdge) {
            return super.onTouchEvent(ev);
        }
        // Clamped at 0, so moving back left of the start point leaves the content at its resting
        // place instead of shifting it left.
        float dx = Math.max(0, ev.getX() - mDownX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContentView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The threshold is a third of the width: at 1080 px wide, releasing past 360 px
                // closes the Activity; otherwise the content animates back to 0.
                if (dx > getWidth() / 3f) {
                    mContentView.animate().translationX(getWidth()).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.finish();
                            // Zero transitions stop the window's default exit animation from
                            // playing after the slide-out.
                            mActivity.overridePendingTransition(0, 0);
                        }
                    }).start();
                } else {
                    mContentView.animate().translationX(0).setDuration(150).start();
                }
                break;
            default:
                break;
        }
        // Every event of an edge-started gesture is consumed here.
        return true;
    }
}
