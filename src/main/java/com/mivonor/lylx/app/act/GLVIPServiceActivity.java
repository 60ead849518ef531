/*
 * Runs the VIP purchase page. It loads package and benefit data with a signed request and fills
 * the header image, both section titles, the package list and the benefit list. The package view
 * reports the user's choice through onChanged into mCheckedVipPackagePOJO, and the buy tap turns
 * that choice into a signed order-creation request whose result opens payment. The VIPInfoPOJO
 * from the intent is read only as a fallback for the agreement URL. The reload view and progress
 * dialog follow the same isFirstLoading rules on the first load and on retry.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.VIPInfoPOJO;
import com.mivonor.lylx.app.pojo.VIPOrderPOJO;
import com.mivonor.lylx.app.pojo.VipEquityPOJO;
import com.mivonor.lylx.app.pojo.VipPackagePOJO;
import com.mivonor.lylx.app.pojo.VipServicePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.GLVIPRightsAndInterestsView;
import com.mivonor.lylx.app.view.GLVIPServicePackageView;
import com.mivonor.lylx.app.view.GLVIPServiceTitleView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * description：VIP服务页
 */
public class GLVIPServiceActivity extends GLParentActivity implements GLVIPServicePackageView.OnPackageChangeListener {
    private GLReloadView llReloadView = null;
    /**
     * Set to true before the first load and each retry, and cleared only on success, so a failed
     * first load keeps the next result treated as first.
     */
    private boolean isFirstLoading = false;// 是否第一次加载

    private ImageView ivVipSeriveIntroduce = null;// VIP服务介绍图片

    private GLVIPServiceTitleView viewVipPackageSelected = null;// VIP服务标题

    private GLVIPServicePackageView llVIPServiceView = null;// VIP服务包装View

    private GLVIPServiceTitleView viewVipRightsandiInterests = null;// VIP权益标题

    private GLVIPRightsAndInterestsView llVIPRightsAndInterestsView = null;// VIP权益

    private TextView tvBuyVip = null;// 购买VIP

    private TextView tvVipUserAgreement = null;// VIP用户协议

    /**
     * Optional info from the intent extra "param-value"; it is read only when the service response
     * has no agreement URL.
     */
    private VIPInfoPOJO mVIPInfoPOJO = null;
    /**
     * The latest package response. It is null until a load succeeds, and while it is null the
     * agreement tap does nothing.
     */
    private VipServicePOJO mVipServicePOJO = null;
    /**
     * The package last reported by llVIPServiceView through onChanged. Its vipType is what
     * createVipOrder sends.
     */
    private VipPackagePOJO mCheckedVipPackagePOJO = null;
    private String mPageName = "VIP服务页";
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Both extras are optional; a missing bundle leaves both fields null.
            mVIPInfoPOJO = (VIPInfoPOJO) bundle.get("param-value");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip_service_layout);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // The reload view starts at 1000 and changes to 1001 or 1002 only while isFirstLoading is
        // true.
        llReloadView.setViewByStatus(1000);
        initHeader();
        ScrollView svScroll = (ScrollView) findView(R.id.svScroll);
        ivVipSeriveIntroduce = (ImageView) findView(R.id.ivVipSeriveIntroduce);
        viewVipPackageSelected = (GLVIPServiceTitleView) findView(R.id.viewVipPackageSelected);
        llVIPServiceView = (GLVIPServicePackageView) findView(R.id.llVIPServiceView);
        viewVipRightsandiInterests = (GLVIPServiceTitleView) findView(R.id.viewVipRightsandiInterests);
        llVIPRightsAndInterestsView = (GLVIPRightsAndInterestsView) findView(R.id.llVIPRightsAndInterestsView);
        tvBuyVip = (TextView) findView(R.id.tvBuyVip);
        tvVipUserAgreement = (TextView) findView(R.id.tvVipUserAgreement);
        // Scrolls back to the top position before content arrives.
        svScroll.smoothScrollTo(0, 0);

        // 初始化数据
        ProgressDialogUtil.showLoading(mContext);
        // Set before the request so the result handlers treat this load as the first one.
        isFirstLoading = true;
        fetchVipServiceData();
        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.vip_service);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:// 返回
                        ActivityNavigator.getInstance().finishActivity(GLVIPServiceActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // Both views send their clicks to onNoFastClick, with this activity registered as the
        // listener through ClickUtil.
        ClickUtil.setClickListener(tvBuyVip, this);
        ClickUtil.setClickListener(tvVipUserAgreement, this);
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Retry mirrors initView: status 1000, progress dialog, isFirstLoading true, then
                // a new request.
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchVipServiceData();
            }
        });

    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.tvBuyVip:// 购买VIP
                // Login is checked first. With no package chosen, a toast asks for one and return
                // ends the handler without sending a request.
                if (ActivityRouter.ensureLogin(mContext)) {
                    if (null == mCheckedVipPackagePOJO) {
                        String msg = UiHelper.getString(R.string.please_checked_vip_package);
                        ToastNetworkHelper.showShortToast(mContext, msg);
                        return;
                    }
                    // 创建订单操作
                    createVipOrder(mCheckedVipPackagePOJO);
                }
                break;
            case R.id.tvVipUserAgreement:// VIP官方规则及条款
                if (null != mVipServicePOJO) {
                    // Uses the service response's URL. Only when that is empty does it fall back
                    // to the intent's VIPInfoPOJO, and the web page opens with whatever value
                    // remains.
                    String protocoUrl = mVipServicePOJO.getUserProtocolUrl();
                    if (TextUtils.isEmpty(protocoUrl)) {
                        if (null != mVIPInfoPOJO) {
                            protocoUrl = mVIPInfoPOJO.getUserProtocolUrl();
                        }
                    }

                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                    ActivityRouter.openWebPage(mContext, protocoUrl, UiHelper.getString(R.string.vip_notice), false, false, true,
                            viewPageDataModel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onChanged(int postion, VipPackagePOJO vipPackagePOJO) {
        mCheckedVipPackagePOJO = vipPackagePOJO;
    }

    private void stopRefresh() {
        ProgressDialogUtil.hideProgress(mContext);
    }

    /********************************* 业务分割线 **********************************/
    /**
     * 请求接口加载数据
     */
    private void fetchVipServiceData() {
        long userId = UserSessionManager.getUserId(mContext);

        // LinkedHashMap keeps userId, then apiv, in insertion order when ApiClient.signParams
        // reads the map.
        Map<String, Object> signParams = new LinkedHashMap<>();
        signParams.put("userId", userId);
        signParams.put("apiv", 1);

        // The request runs on the io scheduler and results come back on the Android main thread,
        // so the callbacks can update views directly.
        addSubscription(ApiClient.createHttpsApi().fetchVipPackage("vip/get_vip_package.html", ApiClient.signParams(mContext, signParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<VipServicePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<VipServicePOJO> gsonResult) {
                        // Overwritten on every success, with null too; a null model takes the
                        // failure path.
                        mVipServicePOJO = gsonResult.getModel();
                        if (null != mVipServicePOJO) {
                            // 设置顶部VIP服务介绍图
                            String headImage = mVipServicePOJO.getHeadImage();
                            double headImageProportion = mVipServicePOJO.getHeadImageProportion();
                            setTopImage(headImage, headImageProportion);

                            // 加载数据成功
                            String packageSelected = UiHelper.getString(R.string.vip_package_selected);
                            String rightsAndInterests = UiHelper.getString(R.string.vip_rights_and_interests);
                            // 设置标题
                            viewVipPackageSelected.setVIPServiceTitle(packageSelected, mVipServicePOJO.getFirstTitleImage(),
                                    mVipServicePOJO.getFirstTitleProportion());

                            viewVipRightsandiInterests.setVIPServiceTitle(rightsAndInterests, mVipServicePOJO.getSecondTitleImage(),
                                    mVipServicePOJO.getSecondTitleProportion());

                            // 设置VIP服务包
                            List<VipPackagePOJO> vipPackageList = mVipServicePOJO.getVipPackageList();
                            // setVIPServicePackage registers this activity as the change listener,
                            // which is how onChanged receives selections.
                            setVIPServicePackage(vipPackageList);

                            // 设置VIP权益
                            List<VipEquityPOJO> vipEquityList = mVipServicePOJO.getVipEquityList();
                            setVIPRightsAndInterestsData(vipEquityList);

                            // The success state is set only after every section is filled.
                            setLoadDataSuccess();
                        } else {
                            setLoadDataFailed();
                        }
                    }

                    @Override
                    public void failure(GsonResult<VipServicePOJO> gsonResult) {
                        // Failure, timeout and connection failure each record the failure and then
                        // call ResultSubscriber's default handler.
                        setLoadDataFailed();
                        super.failure(gsonResult);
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
     * 设置顶部VIP服务介绍图
     */
    private void setTopImage(String headImage, double headImageProportion) {
        // The image uses the full app width with no margin. For example, a width of 1080 and a
        // proportion of 1.5 give 720; a proportion of 0 gives Infinity, which the int cast turns
        // into Integer.MAX_VALUE.
        int realWidth = mAppWidth;
        int realHeight = (int) (1.0F * realWidth / headImageProportion);
        // The cast needs LinearLayout.LayoutParams from the image's parent; other types throw
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivVipSeriveIntroduce.getLayoutParams();
        linearParams.width = realWidth;
        linearParams.height = realHeight;
        ivVipSeriveIntroduce.setLayoutParams(linearParams);
        ImageUtil.displayImage(headImage, ivVipSeriveIntroduce);
    }

    /**
     * 设置VIP服务包
     */
    private void setVIPServicePackage(List<VipPackagePOJO> vipPackageList) {
        // Passing this makes the activity the OnPackageChangeListener for the package view.
        llVIPServiceView.setVipServicePackage(vipPackageList, this);
    }

    /**
     * 设置VIP权益及利益
     */
    private void setVIPRightsAndInterestsData(List<VipEquityPOJO> vipEquityList) {
        llVIPRightsAndInterestsView.setVIPRightsAndInterests(vipEquityList);
    }

    /**
     * 加载数据成功
     */
    private void setLoadDataSuccess() {
        // 第一次加载完成切换显示
        if (isFirstLoading) {
            // The reload view changes to 1001 only on the first success; later successes just hide
            // the dialog.
            isFirstLoading = false;
            llReloadView.setViewByStatus(1001);
        }
        stopRefresh();
    }

    /**
     * 加载数据失败
     */
    private void setLoadDataFailed() {
        if (isFirstLoading) {
            // Only while isFirstLoading is true does the reload view move to 1002; isFirstLoading
            // is left true so a retry stays a first load.
            llReloadView.setViewByStatus(1002);
        }
        stopRefresh();
    }

    /**
     * 创建VIP订单
     */
    private void createVipOrder(VipPackagePOJO vipPackagePOJO) {
        // The dialog shown here is hidden in the success and failure callbacks below.
        ProgressDialogUtil.showLoading(mContext);
        long userId = UserSessionManager.getUserId(mContext);
        // The package is identified to the server only by its vipType, and the user by the
        // session's userId.
        int vipType = vipPackagePOJO.getVipType();

        Map<String, Object> signParams = new LinkedHashMap<>();
        signParams.put("userId", userId);
        // LinkedHashMap keeps userId, then vipType, in insertion order for ApiClient.signParams.
        signParams.put("vipType", vipType);

        addSubscription(ApiClient.createHttpsApi().createVipOrder("vip/order/vip_order_create.html", ApiClient.signParams(mContext, signParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<VIPOrderPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<VIPOrderPOJO> gsonResult) {
                        // The default success handling runs before the dialog is hidden and
                        // payment is opened.
                        super.success(gsonResult);
                        ProgressDialogUtil.hideProgress(mContext);
                        // 提交订单成功跳转到支付页面
                        submitOrderSuccess(gsonResult.getModel());
                    }

                    @Override
                    public void failure(GsonResult<VIPOrderPOJO> gsonResult) {
                        // Hides the dialog before ResultSubscriber's default failure handling
                        // runs.
                        ProgressDialogUtil.hideProgress(mContext);
                        super.failure(gsonResult);
                    }
                }));
    }

    private void submitOrderSuccess(VIPOrderPOJO data) {
        // With a null model nothing opens; the caller has already hidden the dialog.
        if (null != data) {
            String vipOrderNum = data.getVipOrderNum();
            double mMoneyNumStr = data.getPrice();
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
            // Hands the server's order number and price to payment with type PAY_VIP, passing
            // 1004, null and a fresh page model as the remaining arguments.
            ActivityRouter.startPayment(mContext, vipOrderNum, mMoneyNumStr, GLPaymentPayTypeEnum.PAY_VIP,
                    1004, null, viewPageDataModel);
        }
    }

    @Override
    public boolean needUserLogin() {
        // This page always reports that it needs a logged-in user.
        return true;
    }
}
