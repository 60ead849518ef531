/*
 * RecyclerView that settles, for each gesture, whether its parent may take the touch stream. It
 * starts by blocking the parent. As the finger moves, it keeps the block while the drag is at
 * least as horizontal as it is vertical.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在纵向列表里的横向列表：横向拖动时不让父列表拦截。
 */
public class MyHorizonList extends RecyclerView {
    private float mDownX;
    private float mDownY;

    public MyHorizonList(Context context) {
        super(context);
    }

    public MyHorizonList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizonList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Blocking on the down means the parent cannot claim the gesture before its
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // This compares total travel from the down point, not the last step, and a tie
                // counts as horizontal. For example, dx 30 and dy 10 keeps the block, while dx 5
                // and dy 20 lets the parent intercept.
                boolean horizontal = Math.abs(ev.getX() - mDownX) >= Math.abs(ev.getY() - mDownY);
                getParent().requestDisallowInterceptTouchEvent(horizontal);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
