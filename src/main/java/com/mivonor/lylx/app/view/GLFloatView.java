/*
 * Floating column of two image buttons, back-to-top and customer service, inflated from one layout
 * when the view is constructed. Taps on either button reach onNoFastClick, which reports
 * BUTTON_BACK_TOP or BUTTON_KE_FU to the registered IFloatViewClickListener. The service button
 * first requires ActivityRouter.ensureLogin, then opens the chat through KefuChatManager using the
 * goods data and page source stored beforehand. The back-to-top button fades in and out through
 * setBackTopVisibility, which does nothing while setShowBackTopButton(false) is in effect.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.UiHelper;

public class GLFloatView extends LinearLayout implements ClickUtil.NoFastClickListener {
    //点击返回顶部
    public static final int BUTTON_BACK_TOP = 1;

    //点击了客服按钮
    public static final int BUTTON_KE_FU = 2;

    //按钮按钮监听事件
    private IFloatViewClickListener mFloatViewClickListener = null;
    //返回顶部按钮
    private ImageView ivBackTop = null;
    //客服按钮
    private ImageView ivKefu = null;
    //传递给融云Pojo
    private GoodsPojo mGoodsPojo = null;
    //页面来源标识
    private String strPageRefer = null;
    //是否含有返回顶切按钮
    private boolean isBackTopButton = true;

    private final Context mContext;
    private final LayoutInflater mInflater;

    public void setFloatViewClickListener(IFloatViewClickListener floatViewClickListener) {
        mFloatViewClickListener = floatViewClickListener;
    }

    /**
     * Goods data passed to the chat when the service button is tapped; it is read only at tap
     * time, so it must be set before then or a null is handed on.
     */
    public void setGoodsPojo(GoodsPojo goodsPojo) {
        mGoodsPojo = goodsPojo;
    }

    /**
     * Page source that contactUs wraps into a GLViewPageDataModel; like the goods data, it is read
     * only when the service button is tapped.
     */
    public void setStrPageRefer(String strPageRefer) {
        this.strPageRefer = strPageRefer;
    }

    public GLFloatView(Context context) {
        this(context, null);
    }

    public GLFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is vertical and both buttons are inflated and wired
     * before any setter can run.
     */
    public GLFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        //返回顶切，客服按钮
        View view = mInflater.inflate(R.layout.item_float_view, this, false);
        ivBackTop = UiHelper.findView(view, R.id.ivBackTop);
        ivKefu = UiHelper.findView(view, R.id.ivKefu);
        // Both buttons share this view's onNoFastClick, which tells them apart by view id.
        ClickUtil.setNoFastClickListener(ivBackTop, this);
        ClickUtil.setNoFastClickListener(ivKefu, this);

        // Attached only here: inflate received this as parent with attachToRoot false, so the item
        // still gets LinearLayout params from this view.
        addView(view);
    }

    /**
     * 是否显示回到顶部的按钮
     */
    public void setShowBackTopButton(boolean isShow) {
        // Remembered so setBackTopVisibility refuses to reveal a button the page has switched off;
        // the new visibility is also applied at once.
        isBackTopButton = isShow;

        if (ivBackTop != null) {
            ivBackTop.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * 回到顶部
     */
    public void setBackTopVisibility(int visibility) {
        // Any value other than VISIBLE, such as GONE or INVISIBLE, counts as a hide request; both
        // directions are skipped while the button is switched off.
        if (ivBackTop != null && isBackTopButton) {
            if (visibility == VISIBLE) {
                // Starts a fade-in only when the button is not already visible, so repeated calls
                // do not restart the animation.
                if (ivBackTop.getVisibility() != View.VISIBLE) {
                    // The hide branch clears the click listener, so it is registered again here
                    // before the button becomes tappable.
                    ClickUtil.setNoFastClickListener(ivBackTop, this);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(500);//设置动画持续时间
                    // fillAfter keeps the final alpha of 1 after the 500 ms fade ends.
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivBackTop.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Made visible before the animation starts, so the fade-in is drawn from alpha
                    // 0.
                    ivBackTop.setVisibility(View.VISIBLE);
                    ivBackTop.startAnimation(alphaAnimation);
                }
            } else {
                //显示
                if (ivBackTop.getVisibility() == View.VISIBLE) {
                    // Taps stay disabled during the fade-out and until the next fade-in registers
                    // the listener again.
                    ivBackTop.setOnClickListener(null);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
                    alphaAnimation.setDuration(500);//设置动画持续时间
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The button leaves the layout once the fade ends, and clearAnimation
                            // drops the filled-after alpha of 0 so a later fade-in starts fresh.
                            ivBackTop.setVisibility(GONE);
                            ivBackTop.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Marked INVISIBLE at once, so a second hide request during the fade fails the
                    // VISIBLE check and starts no new animation; it becomes GONE only when the
                    // fade ends.
                    ivBackTop.setVisibility(View.INVISIBLE);
                    ivBackTop.startAnimation(alphaAnimation);
                }
            }
        }
    }

    /**
     * 设置客服按钮显示
     */
    public void setShowKefuButton(int visibility) {
        // GONE is turned into INVISIBLE so the service button keeps its space in the column; the
        // boolean overload below does remove it with GONE.
        if (visibility == View.GONE) {
            visibility = View.INVISIBLE;
        }
        ivKefu.setVisibility(visibility);
    }

    public void setShowKefuButton(boolean isShow) {
        if (ivKefu != null) {
            ivKefu.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivKefu:
                // The chat opens and the listener hears BUTTON_KE_FU only when ensureLogin returns
                // true.
                if (ActivityRouter.ensureLogin(mContext)) {
                    contactUs();
                    if (mFloatViewClickListener != null) {
                        mFloatViewClickListener.onFloatViewClick(BUTTON_KE_FU);
                    }
                }
                break;
            case R.id.ivBackTop:
                if (mFloatViewClickListener != null) {
                    mFloatViewClickListener.onFloatViewClick(BUTTON_BACK_TOP);
                }
                // After the tap is reported, the button fades itself out through the hide branch
                // of setBackTopVisibility.
                setBackTopVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void contactUs() {
        // Uses the page source and goods data held by the setters at the moment of the tap.
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(strPageRefer);
        KefuChatManager.getInstance().openKefuChat(mContext, mGoodsPojo, pageDataModel);

    }

    /**
     * 按钮点击监听事件
     */
    public interface IFloatViewClickListener {
        void onFloatViewClick(int id);
    }

}
