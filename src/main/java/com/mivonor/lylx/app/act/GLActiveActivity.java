/*
 * Shows a home-page popup built from the HomePopPOJO passed under "param-value", closing at once
 * if no such object was passed. The image height follows the object's proportion, and the
 * container stays hidden until the image finishes loading. Tapping the background or the cancel
 * icon closes the popup. Tapping the image handles its jump target only for a logged-in user; if a
 * login is needed, onActivityResult resumes the jump after a successful login. The result code 11
 * is set when the view is built, and finish plays a slide-out animation.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.pojo.HomePopPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 首页活动Activity
 */

public class GLActiveActivity extends GLParentActivity {
    /**
     * Passed to the login screen and returned in the result data under "requestCode", which is how
     * onActivityResult tells this flow apart from others.
     */
    private static final int REQUEST_ACTIVE_LOGIN_CODE = 10001;

    private HomePopPOJO mHomePopPOJO;

    private LinearLayout llContainer = null;
    private ImageView ivActive = null;
    private ImageView ivCancel = null;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHomePopPOJO = (HomePopPOJO) bundle.get("param-value");
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.active_activity);

        llContainer = (LinearLayout) findView(R.id.llContainer);
        ivActive = (ImageView) findView(R.id.iv_active);
        ivCancel = (ImageView) findView(R.id.iv_cancel);
        // Hidden so the popup does not appear empty; the loading listener shows it once the image
        // is ready.
        llContainer.setVisibility(View.GONE);

        // Set up front, so the caller receives 11 however the popup is closed.
        setResult(11);

        loadActive();
    }

    /**
     * 加载活动数据
     */
    private void loadActive() {
        if (mHomePopPOJO != null) {
            String activeImage = mHomePopPOJO.getImage();
            double proportion = mHomePopPOJO.getProportion();
            // Height is the screen width minus 20dp of margin, divided by proportion; for example,
            // a 1080px-wide screen where 20dp is 60px, with a proportion of 2.0, gives (1080 - 60)
            // / 2.0 = 510px. A proportion of zero or less keeps the layout's height.
            if (proportion > 0) {
                ViewGroup.LayoutParams params = ivActive.getLayoutParams();
                params.height = (int) (1.0f * (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F))
                        / proportion);
                ivActive.setLayoutParams(params);
            }
            ImageUtil.displayImage(activeImage, ivActive, ImageOptionsUtils.getDisplayOptions(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            llContainer.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            ActivityNavigator.getInstance().finishActivity(this);
        }
    }

    @Override
    protected void setListener() {
        // The image reacts to taps only when there is a jump target, since both click paths pass
        // getJump to handleAdvertClick.
        if (null != mHomePopPOJO && mHomePopPOJO.getJump() != null) {
            ClickUtil.setClickListener(ivActive, this);
        }
        ClickUtil.setClickListener(ivCancel, this);
        ClickUtil.setClickListener(llContainer, this);
    }


    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.llContainer:
                ActivityNavigator.getInstance().finishActivity(this);
                break;

            case R.id.iv_active://活动页
                // When login is already in place the jump runs now; otherwise the same jump and
                // close happen in onActivityResult after login succeeds.
                if (ActivityRouter.ensureLoginWithCode(mContext, REQUEST_ACTIVE_LOGIN_CODE)) {
                    AdvertClickActionUtil.handleAdvertClick(mContext, mHomePopPOJO.getJump());
                    ActivityNavigator.getInstance().finishActivity(this);
                }
                break;

            case R.id.iv_cancel://取消
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.REQUEST_LOGIN_OR_REGISTER:
                if (null != data) {
                    // A missing requestCode reads as -1 and falls through to default, so nothing
                    // happens.
                    switch (data.getIntExtra("requestCode", -1)) {
                        // -------------------- 首页 活动登录 操作 ---------------------
                        case REQUEST_ACTIVE_LOGIN_CODE:
                            if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                                AdvertClickActionUtil.handleAdvertClick(mContext, mHomePopPOJO.getJump());
                                ActivityNavigator.getInstance().finishActivity(this);
                            }
                            break;

                        default:
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean isPopupActivity() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the popup slides out toward the bottom without an enter
        // animation.
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }
}
