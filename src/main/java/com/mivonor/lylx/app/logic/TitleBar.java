/*
 * Drives a shared toolbar layout inside an activity. The constructor finds each toolbar view by id
 * and installs the toolbar as the support action bar with its built-in title and logo hidden. It
 * then routes clicks from the views through NoFastClickListener to onNoFastClick, which maps the
 * view id to one of the CLICK_ constants and passes it to the listener set with
 * setViewClickListener. Setters show, hide and fill the left, title, right and tips areas, and
 * several of them cap the title width using the screen size captured at construction. When the
 * activity is not an AppCompatActivity no views are looked up, every view field stays null, and
 * the setters that guard against null do nothing.
 */
package com.mivonor.lylx.app.logic;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.NoFastClickListener;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.List;

/**
 * 封装基本view的状态变化
 */
public class TitleBar implements NoFastClickListener.OnNoFastClickListener {
    /**
     * Codes passed to OnViewClickListener. CLICK_TIPS is 1001 and breaks the 1000x run, so
     * listeners must compare against the constants rather than a numeric range.
     */
    public static final int CLICK_LEFT = 10001;
    public static final int CLICK_TITLE = 10002;
    public static final int CLICK_RIGHT = 10003;
    public static final int CLICK_RIGHT_IMAGE = 10004;

    public static final int CLICK_RIGHT_TEXT = 10005;
    public static final int CLICK_LEFT_TEXT = 10006;
    public static final int CLICK_TIPS = 1001;

    private final Activity mActivity;

    /**
     * Read once in the constructor; the title width caps below subtract fixed amounts from its x
     * value.
     */
    private final Point screenSize;

    private Toolbar mToolbar = null;
    private RelativeLayout rlLeftLayout = null;
    private ImageView ivLeft = null;
    private TextView tvLeftCount = null;
    private TextView tvLeftText = null;
    private LinearLayout llTitle = null;
    private TextView tvNavTitle = null;
    private ImageView ivTitleImg = null;
    private LinearLayout llLabel = null;
    private RelativeLayout rlRightLayout = null;
    private ImageView ivRight = null;
    private TextView tvRightCount = null;
    private RelativeLayout rlRightImgAndText = null;
    private ImageView ivRightImg = null;
    private TextView tvRightImgText = null;

    private TextView tvRightText = null;

    private View viewTips = null;

    /**
     * Subtracted from the screen width to cap the title when only a right icon or right text is
     * shown. Left text and the right image-and-text block use 350 instead and leave a narrower
     * title: on a screen 1080 wide the cap is 830 or 730.
     */
    private static final int TITLE_MARGIN_SMALL = 250;
    private OnViewClickListener viewClickListener = null;

    /**
     * findView searches the activity's current view hierarchy, so the layout must be set before
     * the TitleBar is built, or every lookup returns null.
     */
    public TitleBar(Activity mActivity) {
        this.mActivity = mActivity;
        screenSize = DeviceUtil.getScreenSize(this.mActivity);
        if (mActivity instanceof AppCompatActivity) {
            mToolbar = findView(R.id.toolbar);
            AppCompatActivity compatActivity = (AppCompatActivity) this.mActivity;
            if (mToolbar != null) {
                // Only when the layout has a toolbar does it become the support action bar; with
                // its own title and logo hidden, the custom views are the only title shown.
                compatActivity.setSupportActionBar(mToolbar);
                ActionBar bar = compatActivity.getSupportActionBar();
                if (bar != null) {
                    bar.setDisplayShowTitleEnabled(false);
                    bar.setDisplayUseLogoEnabled(false);
                }
            }
            rlLeftLayout = findView(R.id.rlLeftLayout);
            ivLeft = findView(R.id.ivLeft);
            tvLeftCount = findView(R.id.tvLeftCount);
            tvLeftText = findView(R.id.tvLeftText);
            llTitle = findView(R.id.llTitle);
            tvNavTitle = findView(R.id.tvNavTitle);
            ivTitleImg = findView(R.id.ivTitleImg);
            llLabel = findView(R.id.llLabel);
            rlRightLayout = findView(R.id.rlRightLayout);
            ivRight = findView(R.id.ivRight);
            tvRightCount = findView(R.id.tvRightCount);
            rlRightImgAndText = findView(R.id.rlRightImgAndText);
            ivRightImg = findView(R.id.ivRightImg);
            tvRightImgText = findView(R.id.tvRightImgText);
            tvRightText = findView(R.id.tvRightText);
            viewTips = findView(R.id.viewTips);
            // Runs after every lookup because setListener reads these fields.
            setListener();
        }
    }

    public void setViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }


    /**
     * Containers and their children, such as rlLeftLayout and ivLeft, get the same handler, and
     * onNoFastClick folds them into one click code; the two count badges and llLabel get no
     * listener.
     */
    private void setListener() {
        NoFastClickListener.setNoFastClickListener(rlLeftLayout, this);
        NoFastClickListener.setNoFastClickListener(ivLeft, this);
        NoFastClickListener.setNoFastClickListener(tvLeftText, this);
        NoFastClickListener.setNoFastClickListener(llTitle, this);
        NoFastClickListener.setNoFastClickListener(tvNavTitle, this);
        NoFastClickListener.setNoFastClickListener(ivTitleImg, this);
        NoFastClickListener.setNoFastClickListener(rlRightLayout, this);
        NoFastClickListener.setNoFastClickListener(ivRight, this);
        NoFastClickListener.setNoFastClickListener(rlRightImgAndText, this);
        NoFastClickListener.setNoFastClickListener(ivRightImg, this);
        NoFastClickListener.setNoFastClickListener(tvRightImgText, this);
        NoFastClickListener.setNoFastClickListener(tvRightText, this);
        NoFastClickListener.setNoFastClickListener(viewTips, this);
    }

    /**
     * Unchecked generic cast: T is taken from the caller's declared type, so binding an id to the
     * wrong view type fails with a ClassCastException at the caller's assignment, not here.
     */
    protected <T extends View> T findView(int viewId) {
        return (T) mActivity.findViewById(viewId);
    }

    public void setToolbarColorRes(int colorRes) {
        // Zero means no colour resource, and the toolbar is left as it is.
        if (colorRes == 0) {
            return;
        }
        int colorInt = UiHelper.getColor(colorRes);
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(colorInt);
        }
    }

    public void setToolbarColor(String color) {
        // Empty or null leaves the toolbar alone; other text goes through
        // StringUtil.formatColorHex before Color.parseColor, which throws IllegalArgumentException
        // on text it cannot parse.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        int colorInt = Color.parseColor(StringUtil.formatColorHex(color));
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(colorInt);
        }
    }

    /**
     * Also shows the container, because clearViews hides both the container and the icon.
     */
    public void setLeftIcon(int leftIcon) {
        if (rlLeftLayout != null) {
            rlLeftLayout.setVisibility(View.VISIBLE);
        }
        if (ivLeft != null) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(leftIcon);
        }
    }

    /**
     * Reveals the right icon and its container and caps the title at screen width minus
     * TITLE_MARGIN_SMALL.
     */
    public void setRightIcon(int rightIcon) {
        if (ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(rightIcon);
        }
        if (rlRightLayout != null) {
            rlRightLayout.setVisibility(View.VISIBLE);
        }
        if (tvNavTitle != null) {
            tvNavTitle.setMaxWidth(screenSize.x - TITLE_MARGIN_SMALL);
        }
    }

    /**
     * Shows the left container even for a count of zero or less; in that case only the badge is
     * hidden.
     */
    public void setLeftCount(int leftCount) {
        if (rlLeftLayout != null) {
            rlLeftLayout.setVisibility(View.VISIBLE);
        }
        if (tvLeftCount != null) {
            setCountText(tvLeftCount, leftCount);
        }
    }

    public void setRightCount(int rightCount) {
        if (rlRightLayout != null) {
            rlRightLayout.setVisibility(View.VISIBLE);
        }
        if (tvRightCount != null) {
            setCountText(tvRightCount, rightCount);
        }
    }

    public void setNavTitleRes(int resId) {
        setNavTitle(UiHelper.getString(resId));
    }

    public void setNavTitle(String title) {
        if (tvNavTitle != null) {
            tvNavTitle.setVisibility(View.VISIBLE);
            tvNavTitle.setText(title);
        }
    }

    public void setTitleImage(int titleImg) {
        if (ivTitleImg != null) {
            ivTitleImg.setVisibility(View.VISIBLE);
            ivTitleImg.setImageResource(titleImg);
        }
    }

    /**
     * A new LabelImageRenderer is created on every call and given llLabel and the list; llLabel is
     * not null-checked here.
     */
    public void setLabels(List<LabelPOJO> lables) {
        LabelImageRenderer lm = new LabelImageRenderer(mActivity);
        lm.showLabelImages(llLabel, lables);
    }

    public void setRightImageAndTextRes(int img, int resId) {
        setRightImageAndText(img, UiHelper.getString(resId));
    }

    /**
     * This block replaces the plain right icon: rlRightLayout is hidden while rlRightImgAndText is
     * shown, and the title gets the narrower cap of screen width minus 350.
     */
    public void setRightImageAndText(int leftIcon, String text) {
        if (ivRightImg != null) {
            ivRightImg.setImageResource(leftIcon);
        }
        if (tvRightImgText != null) {
            tvRightImgText.setText(text);
        }

        if (rlRightLayout != null) {
            rlRightLayout.setVisibility(View.GONE);
        }
        if (rlRightImgAndText != null) {
            rlRightImgAndText.setVisibility(View.VISIBLE);
        }
        if (tvNavTitle != null) {
            tvNavTitle.setMaxWidth(screenSize.x - 350);
        }
    }

    /**
     * Same switch as setRightImageAndText, but the text is left as it was.
     */
    public void setRightImage(int leftIcon) {
        if (ivRightImg != null) {
            ivRightImg.setImageResource(leftIcon);
        }
        if (rlRightLayout != null) {
            rlRightLayout.setVisibility(View.GONE);
        }
        if (rlRightImgAndText != null) {
            rlRightImgAndText.setVisibility(View.VISIBLE);
        }
        if (tvNavTitle != null) {
            tvNavTitle.setMaxWidth(screenSize.x - 350);
        }
    }

    public void setRightImageTextRes(int resId) {
        setRightImageText(UiHelper.getString(resId));
    }

    /**
     * Same switch as setRightImageAndText, but the image is left as it was.
     */
    public void setRightImageText(String text) {

        if (rlRightLayout != null) {
            rlRightLayout.setVisibility(View.GONE);
        }
        if (tvRightImgText != null) {
            tvRightImgText.setText(text);
        }
        if (rlRightImgAndText != null) {
            rlRightImgAndText.setVisibility(View.VISIBLE);
        }
        if (tvNavTitle != null) {
            tvNavTitle.setMaxWidth(screenSize.x - 350);
        }
    }

    public void setLeftTextRes(int textRes) {
        setLeftText(UiHelper.getString(textRes));
    }

    /**
     * Empty or null text hides the left text rather than showing a blank label; either way the
     * title is capped at screen width minus 350.
     */
    public void setLeftText(String text) {
        if (tvLeftText != null) {
            if (TextUtils.isEmpty(text)) {
                tvLeftText.setVisibility(View.GONE);
            } else {
                tvLeftText.setVisibility(View.VISIBLE);
                tvLeftText.setText(text);
            }
        }
        if (tvNavTitle != null) {
            tvNavTitle.setMaxWidth(screenSize.x - 350);
        }
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setLeftTextVisibility(int visibility) {
        if (tvLeftText != null) {
            tvLeftText.setVisibility(visibility);
        }
    }

    public void setRightTextRes(int textRes) {
        setRightText(UiHelper.getString(textRes));
    }

    /**
     * Empty text hides the right text; the title is capped at screen width minus
     * TITLE_MARGIN_SMALL even then.
     */
    public void setRightText(String text) {
        if (tvRightText != null) {
            if (TextUtils.isEmpty(text)) {
                tvRightText.setVisibility(View.GONE);
            } else {
                tvRightText.setVisibility(View.VISIBLE);
                tvRightText.setText(text);
            }
        }
        if (tvNavTitle != null) {
            tvNavTitle.setMaxWidth(screenSize.x - TITLE_MARGIN_SMALL);
        }
    }

    /**
     * Applies one visibility to the right icon and its container only; the image-and-text block
     * and the right text are not touched.
     */
    public void setRightVisibility(int visibility) {
        if (ivRight != null) {
            ivRight.setVisibility(visibility);
        }
        if (rlRightLayout != null) {
            rlRightLayout.setVisibility(visibility);
        }
    }

    /**
     * Null when the activity is not an AppCompatActivity or the layout has no such view.
     */
    public View getRightLayout() {
        return rlRightLayout;
    }

    /**
     * Returns the bar to a blank state in which only the title view is visible, with its text
     * cleared, so a screen can set it up again from scratch. viewTips, llLabel and the image and
     * text inside the right block keep their state; the block itself is hidden.
     */
    public void clearViews() {
        if (rlLeftLayout != null) {
            rlLeftLayout.setVisibility(View.GONE);
        }
        if (rlRightLayout != null) {
            rlRightLayout.setVisibility(View.GONE);
        }
        if (ivLeft != null) {
            ivLeft.setVisibility(View.GONE);
        }
        if (tvLeftCount != null) {
            tvLeftCount.setVisibility(View.GONE);
        }
        if (tvLeftText != null) {
            tvLeftText.setVisibility(View.GONE);
        }
        if (tvNavTitle != null) {
            tvNavTitle.setText("");
            tvNavTitle.setVisibility(View.VISIBLE);
        }
        if (ivTitleImg != null) {
            ivTitleImg.setVisibility(View.GONE);
        }
        if (ivRight != null) {
            ivRight.setVisibility(View.GONE);
        }
        if (tvRightCount != null) {
            tvRightCount.setVisibility(View.GONE);
        }
        if (rlRightImgAndText != null) {
            rlRightImgAndText.setVisibility(View.GONE);
        }
        if (tvRightText != null) {
            tvRightText.setText("");
            tvRightText.setVisibility(View.GONE);
        }
    }

    private void setCountText(TextView textView, int newCount) {
        // A count of zero or less hides the badge, 1 to 99 shows the number, and anything larger
        // shows "99+": 7 shows "7", 150 shows "99+".
        if (newCount <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            String text;
            if (newCount > 99) {
                text = "99+";
            } else {
                text = String.valueOf(newCount);
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public void setTipsBackground(int resId) {
        if (viewTips != null) {
            // Zero is taken as no background and hides the tips view; any other id becomes its
            // background and shows it.
            if (resId == 0) {
                viewTips.setVisibility(View.GONE);
            } else {
                viewTips.setVisibility(View.VISIBLE);
                viewTips.setBackgroundResource(resId);
            }
        }
    }

    public void setTipsVisibility(int visibility){
        if(viewTips!=null){
            viewTips.setVisibility(visibility);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        // Several ids share one code, so a tap on llTitle, tvNavTitle or ivTitleImg always reports
        // CLICK_TITLE. Unlisted ids are ignored, and nothing happens while no listener is set.
        switch (v.getId()) {
            case R.id.rlLeftLayout:
            case R.id.ivLeft:
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(CLICK_LEFT);
                }
                break;
            case R.id.rlRightLayout:
            case R.id.ivRight:
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(CLICK_RIGHT);
                }
                break;
            case R.id.llTitle:
            case R.id.tvNavTitle:
            case R.id.ivTitleImg:
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(CLICK_TITLE);
                }
                break;
            case R.id.rlRightImgAndText:
            case R.id.ivRightImg:
            case R.id.tvRightImgText:
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(CLICK_RIGHT_IMAGE);
                }
                break;
            case R.id.tvRightText:
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(CLICK_RIGHT_TEXT);
                }
                break;
            case R.id.tvLeftText:
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(CLICK_LEFT_TEXT);
                }
                break;
            case R.id.viewTips:
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(CLICK_TIPS);
                }
                break;
        }
    }

    /**
     * clickId is one of the CLICK_ constants above.
     */
    public interface OnViewClickListener {
        void onViewClick(int clickId);
    }
}
