/*
 * A pull-to-refresh header that shows a frame-animated loading image and can notify its host of
 * refresh stages. init inflates the header at a fixed 100dp height, hides the image, and keeps the
 * AnimationDrawable behind it. The PtrFrameLayout calls the PtrUIHandler methods as a pull goes
 * on: prepare shows the image, begin restarts its frames, and reset and prepare are passed on to
 * an optional UIRefreshBeginCallback. Complete and position changes leave the header as it is.
 */
package com.mivonor.lylx.app.view.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshHeader extends LinearLayout implements PtrUIHandler {
    private final LayoutInflater mInflater;
    private ImageView refreshLoading;

    private Animation animation;
    private AnimationDrawable animationDrawable;
    /**
     * Optional, and null until setUIRefreshBeginCallback is called; with null, the stage methods
     * only change the image.
     */
    private UIRefreshBeginCallback mUIRefreshBeginCallback = null;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void setUIRefreshBeginCallback(UIRefreshBeginCallback callback) {
        mUIRefreshBeginCallback = callback;
    }

    private void init() {
        // attachToRoot is false, so the layout params below are set before addView attaches the
        // view.
        View ptrView = mInflater.inflate(R.layout.pull_load_header, this, false);
        refreshLoading = (ImageView) UiHelper.findView(ptrView, R.id.refreshLoading);
        refreshLoading.setVisibility(View.INVISIBLE);
        // dp2px turns 100dp into pixels for the screen's density, so the header height is the same
        // physical size on all devices.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceUtil.dp2px(100.0F));
        ptrView.setLayoutParams(lp);
        // Zero specs mean MeasureSpec.UNSPECIFIED, so the view is measured at the size it wants
        // before it is added.
        ptrView.measure(0, 0);
        LinearLayout.LayoutParams linearLp = new
                LinearLayout.LayoutParams
                (ViewGroup.LayoutParams
                        .WRAP_CONTENT, LayoutParams
                        .WRAP_CONTENT);
        this.setLayoutParams(linearLp);
        addView(ptrView);
        // The image's background must be an animation-list drawable for this cast; stopping first
        // makes start play again from the first frame.
        animationDrawable = (AnimationDrawable) refreshLoading.getBackground();
        animationDrawable.stop();
        animationDrawable.start();
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate);
        // A linear interpolator keeps the rotation at a steady speed instead of easing in and out.
        animation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (mUIRefreshBeginCallback != null) {
            mUIRefreshBeginCallback.onUIReset();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Shows the loading image that init hid, as soon as the pull is prepared.
        refreshLoading.setVisibility(View.VISIBLE);
        if (mUIRefreshBeginCallback != null) {
            mUIRefreshBeginCallback.onUIRefreshPrepare();
        }
        if (mUIRefreshBeginCallback != null) {
            mUIRefreshBeginCallback.onUIRefreshPrepare();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // animation is loaded in init, so this shows the image and restarts the frame animation
        // from its first frame.
        if (animation != null) {
            refreshLoading.setVisibility(View.VISIBLE);
            animationDrawable.stop();
            animationDrawable.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {

    }

    /**
     * The host's hook for the reset and prepare stages of this header.
     */
    public interface UIRefreshBeginCallback {
        void onUIRefreshPrepare();

        void onUIReset();
    }
}
