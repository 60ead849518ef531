/*
 * Shows product detail info in a sheet at the bottom of the window, sized to the full app width
 * and 65% of the app height. initData reads a DetailInfoPOJO, an icon string and a header position
 * flag from the extras. initView binds the views, sizes the container and positions the window,
 * then passes all three values to GLDetailShopInfoPopupContentView, which renders them. Tapping
 * the close icon, the done text or the head view closes the screen.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.manager.StatusBarManager;
import com.mivonor.lylx.app.pojo.DetailInfoPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLDetailShopInfoPopupContentView;

/**
 * @desc : 商品详情信息弹窗
 */
public class GLDetailShopInfoPopupActivity extends GLParentActivity {

    private View view_head;

    /**
     * Extra key for the header position. CENTER_TOP (100) is the default and CENTER_VERTICAL (101)
     * is the alternative; this class only passes the value on to the content view.
     */
    public static final String INTENT_CENTER_TOP = "INTENT-LayoutGravity";
    public static final int CENTER_TOP = 100;
    public static final int CENTER_VERTICAL = 101;
    /**
     * 设置头布局的位置
     */
    private int mLayoutGravity = CENTER_TOP;

    /**
     * Set to an empty string when the extras lack the icon key.
     */
    private String mIcon = null;

    private DetailInfoPOJO mDetailInfoPOJO = null;
    private RelativeLayout rlParentContainer = null;//外层容器
    private ImageView ivClose = null;//关闭
    private TextView tvDetailTitle = null;//详情
    private GLDetailShopInfoPopupContentView llInfoContentView = null;//详情数据
    private TextView tvComplet = null;//完成

    @Override
    protected void initData() {
        StatusBarManager statusBarManager = new StatusBarManager(this);
        statusBarManager.setTranslucent(true);
        statusBarManager.setColor(UiHelper.getColor(R.color.alpha_bg_black));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // setDetailInfoData reads this without a null check, so callers must supply it under
            // "param-value".
            mDetailInfoPOJO = (DetailInfoPOJO) extras.get("param-value");
            mIcon = extras.getString("param-value1", "");
            mLayoutGravity = extras.getInt(GLDetailShopInfoPopupActivity.INTENT_CENTER_TOP, GLDetailShopInfoPopupActivity.CENTER_TOP);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_detail_shopinfo_popu);
        rlParentContainer = (RelativeLayout) findView(R.id.rlParentContainer);
        ivClose = (ImageView) findView(R.id.ivClose);
        tvDetailTitle = (TextView) findView(R.id.tvDetailTitle);
        llInfoContentView = (GLDetailShopInfoPopupContentView) findView(R.id.llInfoContentView);
        view_head = findView(R.id.view_head);
        tvComplet = (TextView) findView(R.id.tvComplet);

        // Sizing also sets the window gravity, before the content is filled in.
        setDialogWidth();
        setDetailInfoData();
    }

    private void setDialogWidth() {
        ViewGroup.LayoutParams layoutParams = rlParentContainer.getLayoutParams();
        layoutParams.width = mAppWidth;
        // For example, an app height of 2000 px gives a container height of 1300 px, with the
        // width equal to the full app width.
        layoutParams.height = (int) (mAppHeight * 0.65f);
        rlParentContainer.setLayoutParams(layoutParams);
        setWindowAttributes();
    }

    /**
     * 设置属性
     */
    private void setWindowAttributes() {
        Window window = getWindow();
        // Bottom and horizontally centred gravity keeps the sheet against the bottom edge,
        // matching its slide-down exit.
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    private void setDetailInfoData() {
        tvDetailTitle.setText(mDetailInfoPOJO.getDetailTitle());
        // The gravity flag and icon are passed through unchanged; how they affect the layout is
        // decided inside the content view.
        llInfoContentView.setInfoContentData(mLayoutGravity, mIcon, mDetailInfoPOJO);

    }

    @Override
    protected void setListener() {
        ClickUtil.setNoFastClick(ivClose, this);
        ClickUtil.setNoFastClick(tvComplet, this);
        ClickUtil.setNoFastClick(view_head, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvComplet:
            case R.id.ivClose:
                ActivityNavigator.getInstance().closeActivity(GLDetailShopInfoPopupActivity.this);
                break;
            // The head view closes the screen the same way as the close and done controls.
            case R.id.view_head:
                ActivityNavigator.getInstance().closeActivity(GLDetailShopInfoPopupActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slides down with no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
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
    protected boolean isPopupActivity() {
        return true;
    }
}
