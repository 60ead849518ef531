/*
 * A dialog that fills itself from a caller-given layout, lets a HandleViewEvent hook up the
 * inflated views, and plays a modal-in animation each time it starts. The constructor loads the in
 * and out animations and hooks the out animation so that it ends the dialog. onCreate finds the
 * inflated root, which the touch handling treats as the inside area. setListener must be called
 * before the dialog is first shown, because onCreate calls the handler with no null check.
 */
package com.mivonor.lylx.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.mivonor.lylx.app.R;

public class ZFLAlertDialog extends Dialog {

    private int layout;
    private View contentView;
    private View mDialogView;
    private HandleViewEvent mHandViewEvent;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    /**
     * Kept in this class rather than passed to setCanceledOnTouchOutside; onTouchEvent reads it
     * together with canCelable.
     */
    private boolean canceledOnTouchOutside;
    private boolean canCelable;

    public ZFLAlertDialog(Context context, int layout, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.alert_dialog);
        this.layout = layout;
        this.canCelable = cancelable;
        this.setCancelable(cancelable);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // The casts need the modal_in and modal_out resources to have a set as their root element,
        // or loading throws ClassCastException.
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);

        // Dismiss the dialog once the out animation has finished
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting puts dismissal on the view's message queue, so it runs after this
                // animation callback has returned; mDialogView is only assigned in onCreate.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Qualified super reaches Dialog.dismiss from inside the anonymous class.
                        ZFLAlertDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both flags must be true: a dialog built with cancelable false stays open even if
        // canceledOnTouchOutside is true.
        if (canceledOnTouchOutside && canCelable) {
            // Only the release of a touch is checked, and every event is consumed by returning
            // true.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!inRangeOfView2(contentView, event)) {
                    super.dismiss();
                }
            }
        }
        return true;
    }

    /**
     * Tests against the view's hit rectangle, which is in its parent's coordinates, and the edges
     * count as inside: with left 40 and right 680, x 680 is inside and x 20 is outside.
     */
    private boolean inRangeOfView2(View view, MotionEvent ev) {

        Rect rect = new Rect();
        view.getHitRect(rect);
        if (!(ev.getX() < rect.left) && !(ev.getX() > rect.right)
                && !(ev.getY() < rect.top) && !(ev.getY() > rect.bottom)) {
            return true;
        }
        return false;
    }

    /**
     * Works in screen coordinates: the view's on-screen origin plus its width and height bound the
     * box, and the edges count as inside.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x
                || ev.getX() > (x + view.getWidth())
                || ev.getY() < y
                || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The first child of the android.R.id.content frame is the root of the inflated layout.
        contentView = ((ViewGroup) mDialogView).getChildAt(0);
        mHandViewEvent.handleView(mDialogView);
    }

    public void setListener(HandleViewEvent mHandViewEvent) {
        this.mHandViewEvent = mHandViewEvent;
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the in animation replays each time the dialog is shown again.
        mDialogView.startAnimation(mModalInAnim);
    }

    public interface HandleViewEvent {
        void handleView(final View v);
    }
}
