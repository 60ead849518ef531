/*
 * Shows the signed-in user's VIP membership page. It reads optional tracking data from the
 * launching intent, requests VIP info from the server with signed parameters, and fills the day
 * count, status label, expiry line and promo image from the reply. The reply is kept in
 * mVIPInfoPOJO and reused by the toolbar notice action and the status and strategy clicks.
 * isFirstLoading ties each fetch start to the result handlers, so the GLReloadView status changes
 * only until the first success. A sticky broadcast with the pay-result action triggers a fresh
 * fetch.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.VIPInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLReloadView;

import java.util.LinkedHashMap;
import java.util.Map;

public class GLVIPActivity extends GLParentActivity {
    private GLReloadView llReloadView = null;
    /**
     * Set to true right before the first fetch and each retry, and cleared only by
     * setLoadDataSuccess. After a failed first load it stays true, so a later success still moves
     * the reload view to 1001.
     */
    private boolean isFirstLoading = false;// 是否第一次加载

    private TextView tvHowDay = null;// vip的第几天

    private TextView tvVipStatus = null;// vip的状态

    private TextView tvFreeStrategy = null;// 免费攻略

    private ImageView ivVipPrivilege = null;// vip特权宣传图

    private VIPInfoPOJO mVIPInfoPOJO = null;// VIP信息
    /**
     * Used as the page name for tracking and as the source name in each GLViewPageDataModel this
     * page builds for navigation.
     */
    private String mPageName = "VIP会员页";
    private GLViewPageDataModel mViewPageDataModel = null;

    private TextView mNameTextView, mEndTimeTextView;

    @Override
    protected void initData() {
        // Extras may be absent; then mViewPageDataModel stays null and is passed to
        // SensorsDataUtil.trackPage as null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip_layout);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // The reload view starts at status 1000. setLoadDataSuccess moves it to 1001 and
        // setLoadDataFailed to 1002, both only while isFirstLoading is true.
        llReloadView.setViewByStatus(1000);
        initHeader();
        tvHowDay = (TextView) findView(R.id.tvHowDay);
        tvVipStatus = (TextView) findView(R.id.tvVipStatus);
        tvFreeStrategy = (TextView) findView(R.id.tvFreeStrategy);
        ivVipPrivilege = (ImageView) findView(R.id.ivVipPrivilege);
        mNameTextView = (TextView) findView(R.id.vip_name);
        mEndTimeTextView = (TextView) findView(R.id.vip_end_time);
        // The name comes from the local session, not from the VIP response, so it shows before the
        // request finishes.
        mNameTextView.setText(UserSessionManager.getUserName(mContext));
        // 初始化数据
        isFirstLoading = true;
        // isFirstLoading is set before this call so the result handlers treat this load as the
        // first one.
        fetch();
        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void fetch() {
        // Shows the progress dialog before the request; each handled outcome below ends in
        // stopRefresh, which hides it.
        ProgressDialogUtil.showLoading(mContext);
        fetchVipData();
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.vip_member);
        mToolbarLogic.setRightTextRes(R.string.vip_notice);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // Id 10001 finishes the page and id 10005 opens the notice; any other id does
                // nothing.
                switch (viewId) {
                    case 10001:// 返回
                        ActivityNavigator.getInstance().finishActivity(GLVIPActivity.this);
                        break;
                    case 10005:// 开通会员须知
                        // The notice needs the protocol URL from a loaded response, so before the
                        // first success the tap does nothing.
                        if (null != mVIPInfoPOJO) {
                            String userProtocolUrl = mVIPInfoPOJO.getUserProtocolUrl();
                            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                            ActivityRouter.openWebPage(mContext, userProtocolUrl, UiHelper.getString(R.string.vip_notice), false, false,
                                    true, viewPageDataModel);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // Both views send their clicks to onNoFastClick, with this activity registered as the
        // listener through ClickUtil.
        ClickUtil.setClickListener(tvVipStatus, this);
        ClickUtil.setClickListener(tvFreeStrategy, this);
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Retry repeats initView's start sequence: status 1000, progress dialog,
                // isFirstLoading true, then the request.
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchVipData();
            }
        });

    }

    @Override
    public void onNoFastClick(View view) {
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        switch (view.getId()) {
            case R.id.tvVipStatus:// 点击会员状态
                // Goes on only if ensureLogin returns true. mVIPInfoPOJO is passed as it is and is
                // null if no load has succeeded yet.
                if (ActivityRouter.ensureLogin(mContext)) {
                    ActivityRouter.openVipService(mContext, mVIPInfoPOJO, viewPageDataModel);
                }
                break;
            case R.id.tvFreeStrategy:// 免费攻略
                // The strategy URL needs a loaded response; before that the tap does nothing.
                if (null != mVIPInfoPOJO) {
                    String strategyUrl = mVIPInfoPOJO.getStrategyUrl();
                    ActivityRouter.openWebPage(mContext, strategyUrl, UiHelper.getString(R.string.free_trategy), false, false, true,
                            viewPageDataModel);
                }
                break;
            default:
                break;
        }
    }

    private void stopRefresh() {
        ProgressDialogUtil.hideProgress(mContext);
    }

    /********************************* 业务分割线 **********************************/
    /**
     * 请求接口加载数据
     */
    private void fetchVipData() {
        long userId = UserSessionManager.getUserId(mContext);

        // LinkedHashMap keeps insertion order (userId, then apiv) when ApiClient.signParams reads
        // the map.
        Map<String, Object> signParams = new LinkedHashMap<>();
        signParams.put("userId", userId);
        signParams.put("apiv", 1);

        // The request runs on the io scheduler and results come back on the Android main thread,
        // so the callbacks can update views directly.
        addSubscription(ApiClient.createHttpsApi().fetchVipInfo("vip/get_vip_info.html", ApiClient.signParams(mContext, signParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<VIPInfoPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<VIPInfoPOJO> gsonResult) {
                        // Overwritten on every success, with null too, which also clears the data
                        // the click handlers read.
                        mVIPInfoPOJO = gsonResult.getModel();
                        if (null != mVIPInfoPOJO) {
                            // 加载数据成功
                            int days = mVIPInfoPOJO.getDays();
                            setHowDay(days);

                            boolean isVip = mVIPInfoPOJO.isVip();
                            String notice = mVIPInfoPOJO.getNotice();
                            // setVipStatus reads mVIPInfoPOJO for the expiry date, so it must run
                            // after the field is assigned above.
                            setVipStatus(isVip, notice);

                            String bodyImage = mVIPInfoPOJO.getBodyImage();
                            double bodyImageProportion = mVIPInfoPOJO.getBodyImageProportion();
                            displayVipPrivilegeImg(bodyImage, bodyImageProportion);

                            // The success state is set only after all views are filled.
                            setLoadDataSuccess();
                        } else {
                            setLoadDataFailed();
                        }
                    }

                    @Override
                    public void failure(GsonResult<VIPInfoPOJO> gsonResult) {
                        setLoadDataFailed();
                        // Each error callback here records the failure first and then lets
                        // ResultSubscriber's own handling run.
                        super.failure(gsonResult);
                    }

                    @Override
                    public void tokenExpired() {
                        setLoadDataFailed();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        setLoadDataFailed();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        setLoadDataFailed();
                        super.connectFailed();
                    }
                }));
    }

    /**
     * 设置第几天成为VIP
     */
    private void setHowDay(int days) {
        tvHowDay.setText(String.valueOf(days));
    }

    /**
     * 设置VIP状态
     */
    private void setVipStatus(boolean isVip, String notice) {
        // Stores the server's VIP flag in UserSessionManager so the session holds the latest
        // value.
        UserSessionManager.setVip(isVip);
        // A non-empty notice from the server wins. Otherwise isVip picks the label: for example,
        // isVip false with an empty notice shows open_vip.
        if (!TextUtils.isEmpty(notice)) {
            tvVipStatus.setText(notice);
        } else {
            if (isVip) {
                tvVipStatus.setText(UiHelper.getString(R.string.renew_vip));
            } else {
                tvVipStatus.setText(UiHelper.getString(R.string.open_vip));
            }
        }
        if (isVip) {
            mEndTimeTextView.setVisibility(View.VISIBLE);
            // vip_end_time is used as a format string with the expiration date as its argument.
            // Non-VIP users get the line hidden with GONE.
            mEndTimeTextView.setText(String.format(getString(R.string.vip_end_time), mVIPInfoPOJO.getExpirationDate()));
        } else {
            mEndTimeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示VIP宣传图片
     */
    private void displayVipPrivilegeImg(String imgUrl, double proportion) {
        // For example, if mAppWidth is 1080 and dp2px(20.0F) returns 60, realWidth is 1020, and a
        // proportion of 2.0 gives realHeight 510.
        int realWidth = mAppWidth - DeviceUtil.dp2px(20.0F);
        // The division is done in double. A proportion of 0 gives Infinity, which the int cast
        // turns into Integer.MAX_VALUE.
        int realHeight = (int) (1.0F * realWidth / proportion);
        // The cast needs the image's parent to supply LinearLayout.LayoutParams; other params
        // types throw ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivVipPrivilege.getLayoutParams();
        linearParams.width = realWidth;
        linearParams.height = realHeight;
        ivVipPrivilege.setLayoutParams(linearParams);

        // The same computed size goes to ImageOptionsUtils before the image is loaded.
        ImageOptionsUtils.setImageSize(realWidth, realHeight, ivVipPrivilege);
        ImageUtil.displayImage(imgUrl, ivVipPrivilege);
    }

    /**
     * 加载数据成功
     */
    private void setLoadDataSuccess() {
        // 第一次加载完成切换显示
        if (isFirstLoading) {
            isFirstLoading = false;
            llReloadView.setViewByStatus(1001);
        }
        stopRefresh();
    }

    /**
     * 加载数据失败
     */
    private void setLoadDataFailed() {
        // Unlike success, failure leaves isFirstLoading true, so a retry or later refetch is still
        // handled as a first load.
        if (isFirstLoading) {
            llReloadView.setViewByStatus(1002);
        }
        stopRefresh();
    }

    /**************** 注册粘性广播事件 **************/
    @Override
    protected IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is registered for sticky delivery to onStickyNotify.
        intentFilter.addAction("module.zhefengle.on_pay_vip_result_action");
        return intentFilter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        // Checks the action again before refetching. fetch does not set isFirstLoading, so after
        // an earlier success a refresh updates the views and hides the dialog without changing the
        // reload view.
        if ("module.zhefengle.on_pay_vip_result_action".equals(intent.getAction())) {
            // 收到支付结果后再次获取VIP详情
            fetch();
        }
    }

    @Override
    public boolean needUserLogin() {
        // This page always reports that it needs a logged-in user.
        return true;
    }
}
