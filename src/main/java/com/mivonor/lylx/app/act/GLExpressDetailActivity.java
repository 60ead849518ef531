/*
 * Shows the shipping details for one sub-order. The sub-order id and order number come from the
 * launching intent. The activity signs and posts them to the order express detail endpoint and
 * keeps the returned model in mOrderExpressDetaiPOJO; setExpressData then fills the description,
 * item card, node progress strip, transport package chooser, official trace list and ad images.
 * The first load, the reload button and pull-to-refresh all go through fetchExpressData. The
 * isFirstLoading flag decides whether a result also switches the reload view's status. Picking a
 * transport package re-renders the item card, node strip and domestic trace list from that
 * package's own data.
 */
package com.mivonor.lylx.app.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AdvertisementPOJO;
import com.mivonor.lylx.app.pojo.DeliverNodesPOJO;
import com.mivonor.lylx.app.pojo.ExpressPOJO;
import com.mivonor.lylx.app.pojo.OrderExpressDetaiPOJO;
import com.mivonor.lylx.app.pojo.TraceListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLExpressItemImageListView;
import com.mivonor.lylx.app.view.GLExpressPackageView;
import com.mivonor.lylx.app.view.GLFloatView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.StickyScrollView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 物流详情
 */
public class GLExpressDetailActivity extends GLParentActivity {

    /**
     * Not assigned when initView finishes early because of missing order data, which is why
     * stopRefresh checks it for null.
     */
    private PtrFrameLayout pflRefresh = null;
    private StickyScrollView svScroll = null;
    private ExpandableTextView etvExpressDesc = null;
    private ImageButton expandableBtn = null;
    private TextView tvBrieflyItemInfo = null;
    private TextView tvShopOrderInfo = null;
    private TextView tvOfficialOrderDesc = null;
    private TextView tvOfficialOrderTime = null;

    // 商品
    private View viewExpressItem = null;
    // 物流小节点
    private LinearLayout llExpressNodeContainer = null;
    // 国内物流详情
    private LinearLayout viewExpressInList = null;
    // 国际物流详情
    private LinearLayout viewExpressOutList = null;
    private LinearLayout llPackageItem = null;
    private GLExpressPackageView llPackage = null;


    private LinearLayout llItemImage = null;
    private GLExpressItemImageListView llItemImageList = null;

    private GLFloatView llFloatView = null;

    /**
     * Empty when the intent carries no order number; initView then closes the page before any
     * request is made.
     */
    private String mOrderNum = "";

    /**
     * Sent as subOrderId with every request; a value of zero or less makes initView close the
     * page.
     */
    private long mSubOrderId = 0;

    // 通过 订单号 获取
    private OrderExpressDetaiPOJO mOrderExpressDetaiPOJO = null;

    // 页面初始化数据
    private boolean isFirstLoading = false;
    private GLReloadView llReloadView = null;
    /**
     * Used as the page name for analytics, as the floating view's page refer, and as the source
     * page when the goods detail page is opened.
     */
    private String mPageName = "物流页";
    /**
     * Comes from the intent extras, may be null, and is passed unchanged to the page-tracking
     * call.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Holds one image view per ad link and is rebuilt on every successful load.
     */
    private LinearLayout mAdLayout;

    @Override
    protected void initData() {
        // Defaults of 0 and "" (or the field initial values when there is no bundle at all) make
        // the check in initView close the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSubOrderId = bundle.getLong("param-value", 0L);
            mOrderNum = bundle.getString("param-value1", "");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        // The reload view and scroll view are bound before the order check, so the reload status
        // is set even on a page that is about to close.
        setContentView(R.layout.activity_express_detail_layout);

        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        svScroll = (StickyScrollView) findView(R.id.svScroll);
        llReloadView.setViewByStatus(1000);

        // Both identifiers are required by the request; without them the activity finishes and
        // every other view reference stays null.
        if (StringUtil.isBlank(mOrderNum) || mSubOrderId <= 0) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        etvExpressDesc = (ExpandableTextView) findView(R.id.etvExpressDesc);
        expandableBtn = (ImageButton) findView(R.id.expand_collapse);
        tvBrieflyItemInfo = (TextView) findView(R.id.tvBrieflyItemInfo);
        tvShopOrderInfo = (TextView) findView(R.id.tvShopOrderInfo);
        tvOfficialOrderDesc = (TextView) findView(R.id.tvOfficialOrderDesc);
        tvOfficialOrderTime = (TextView) findView(R.id.tvOfficialOrderTime);

        viewExpressItem = findView(R.id.viewExpressItem);
        llExpressNodeContainer = (LinearLayout) findView(R.id.llExpressNodeContainer);
        viewExpressInList = (LinearLayout) findView(R.id.viewExpressInList);
        viewExpressOutList = (LinearLayout) findView(R.id.viewExpressOutList);
        llPackageItem = (LinearLayout) findView(R.id.llPackageItem);
        llPackage = (GLExpressPackageView) findView(R.id.llPackage);

        llItemImage = (LinearLayout) findView(R.id.llItemImage);
        llItemImageList = (GLExpressItemImageListView) findView(R.id.llItemImageList);

        mAdLayout = (LinearLayout) findView(R.id.layout_ad);

        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);
        // A static resource setting decides whether the floating view shows its customer-service
        // button.
        boolean isShowConnect = GLStaticResourceUtil.getInstance().isExpressShowConnect();
        llFloatView.setShowKefuButton(isShowConnect);

        initHeaderBar();
        initRefresh();

        // Tapping the one-line item summary clicks the expandable text's own toggle button, so the
        // summary and the button act the same.
        tvBrieflyItemInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableBtn.performClick();
            }
        });

        // The loading dialog shown here is hidden by stopRefresh in every response callback.
        ProgressDialogUtil.showLoading(mContext);
        isFirstLoading = true;
        fetchExpressData();

        //sa统计
        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext,mPageName,mViewPageDataModel);
    }

    /**
     * The title bar reports clicks by id; only id 10001 is handled, and any other id does nothing.
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        // 标题
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.express_detail));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId){
                    case 10001://返回
                        ActivityNavigator.getInstance().finishActivity(GLExpressDetailActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // A retry repeats the first-load sequence: status 1000, loading dialog, isFirstLoading
        // set, so a failure returns the reload view to status 1002.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchExpressData();
            }
        });

        svScroll.setOnScrollListener(new StickyScrollView.IOnScrollListener() {

            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldx, int oldy) {
                // Pull-to-refresh is allowed only while the scroll view is at the top, so a
                // downward drag in the middle of the content scrolls instead of refreshing.
                float y = svScroll.getScrollY();
                pflRefresh.setEnabled(y <= 0);
            }
        });
    }

    private void initRefresh() {
        PullRefreshHeader pullRefreshHeader = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete. It is registered both as the
        // header view and as a UI handler so it can follow the pull state.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(pullRefreshHeader);
        pflRefresh.addPtrUIHandler(pullRefreshHeader);

        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Always allowing a refresh is acceptable because the scroll listener already
                // disables the layout when the content is not at the top.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh does not set isFirstLoading, so a failed refresh after a successful
                // load leaves the current content on screen.
                fetchExpressData();
            }
        });
        isFirstLoading = true;
    }

    /**
     * 获取物流数据
     */
    private void fetchExpressData() {
        // The request depends on the logged-in user's id, which matches needUserLogin returning
        // true.
        final long userId = UserSessionManager.getUserId(mContext);
        // A LinkedHashMap keeps the parameters in insertion order (userId, orderNum, subOrderId,
        // apiv) when they are passed to ApiClient.signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("orderNum", mOrderNum);
        params.put("subOrderId", mSubOrderId);
        params.put("apiv", 2);
        // The network call runs on the io scheduler and results come back on the Android main
        // thread, because every callback updates views. The subscription is registered through
        // addSubscription.
        addSubscription(ApiClient.createHttpsApi().postRequest("order/order_express_detail.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<OrderExpressDetaiPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<OrderExpressDetaiPOJO> result) {
                        // The model is stored before rendering because setExpressData,
                        // getGoodsPOJO and onNoFastClick all read it from the field.
                        mOrderExpressDetaiPOJO = result.getModel();
                        setExpressData();
                        setAdInfo(mOrderExpressDetaiPOJO.getAdLinks());
                        // Called in every callback, so both the loading dialog and the
                        // pull-to-refresh header close whatever the outcome.
                        stopRefresh();
                        // The reload view changes to status 1001 only after the first successful
                        // load; later refreshes leave it alone.
                        if (isFirstLoading) {
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(1001);
                        }
                    }

                    @Override
                    public void failure(GsonResult<OrderExpressDetaiPOJO> result) {
                        // Each failure callback follows the same order: stop the refresh UI, show
                        // reload status 1002 if this was a first load, then let ResultSubscriber's
                        // default handling run.
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.requestTimeout();
                    }
        }));
    }

    private void stopRefresh() {
        // Closes both the loading dialog and the pull header, since a single request can be
        // started by either of them.
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    private void setAdInfo(List<AdvertisementPOJO> advertisementPOJOList) {
        // An empty or null list hides the ad area. Otherwise the area is cleared and rebuilt, so
        // repeated refreshes do not stack duplicate images.
        if(CollectionUtil.isCollectionEmpty(advertisementPOJOList)){
            mAdLayout.setVisibility(View.GONE);
        } else {
            mAdLayout.setVisibility(View.VISIBLE);
            mAdLayout.removeAllViews();
            // Each ad is the screen width minus 20 dp wide. Its height is that width divided by
            // the ad's proportion (width over height); for example, 1000 px wide at proportion 2.5
            // gives 400 px tall.
            int windowWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);
            for (final AdvertisementPOJO adLink : advertisementPOJOList) {
                ImageView imageView = new ImageView(mContext);
                int height = (int) (windowWidth / adLink.getProportion());
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(windowWidth, height);
                marginLayoutParams.topMargin = DeviceUtil.dp2px(10);
                imageView.setLayoutParams(marginLayoutParams);
                // FIT_XY stretches the image to exactly the size computed from the proportion.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mContext).load(adLink.getImage()).into(imageView);
                // The no-fast-click wrapper passes the tap on only when it is not a rapid repeat,
                // then hands the ad's jump data to the shared ad click handler.
                ClickUtil.setNoFastClickListener(imageView, new ClickUtil.NoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        AdvertClickActionUtil.handleAdvertClick(mContext, adLink.getJump());
                    }
                });
                mAdLayout.addView(imageView);
            }
        }
    }

    private void setExpressData() {
        if (mOrderExpressDetaiPOJO != null) {

            // The floating view gets a fresh goods summary on every load; getGoodsPOJO returns
            // null when there is no model.
            llFloatView.setGoodsPojo(getGoodsPOJO());

            String desc = mOrderExpressDetaiPOJO.getPackageDesc();
            // A blank description hides the whole expandable block, and the summary line is then
            // left unchanged.
            if (StringUtil.isBlank(desc)) {
                etvExpressDesc.setVisibility(View.GONE);
            } else {
                etvExpressDesc.setVisibility(View.VISIBLE);
                etvExpressDesc.setText(mOrderExpressDetaiPOJO.getPackageDesc());
                tvBrieflyItemInfo.setText(mOrderExpressDetaiPOJO.getBrieflyItemInfo());
            }
            setGoodsItemImageList();

            tvShopOrderInfo.setText(mOrderExpressDetaiPOJO.getOfficialOrderTitle());
            tvOfficialOrderDesc.setText(mOrderExpressDetaiPOJO.getOfficialOrderInfo());
            tvOfficialOrderTime.setText(mOrderExpressDetaiPOJO.getOfficialOrderTime());

            ImageView ivMainImg = (ImageView) findView(viewExpressItem, R.id.ivMainImg);
            TextView tvItemTitle = (TextView) findView(viewExpressItem, R.id.tvItemTitle);
            TextView tvCurPrice = (TextView) findView(viewExpressItem, R.id.item_cur_price);
            TextView tvItemSpec = (TextView) findView(viewExpressItem, R.id.item_spec);
            // The main image is loaded with RGB_565 display options.
            ImageUtil.displayImage(mOrderExpressDetaiPOJO.getItemUrl(), ivMainImg, ImageOptionsUtils.getDisplayOptions(Bitmap.Config.RGB_565));
            tvItemTitle.setText(mOrderExpressDetaiPOJO.getItemTitle());
            // The price is rounded to two decimals, turned into a string and prefixed with the
            // yuan sign.
            tvCurPrice.setText("¥" + NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(mOrderExpressDetaiPOJO.getItemPrice())));
            // Order-level buy count and package label; setTransportExpressList later replaces both
            // with the values of the chosen package.
            setBuyNumText(mOrderExpressDetaiPOJO.getBuyNum());
            setGoodsPackageNo(mOrderExpressDetaiPOJO.getPackageNo());

            StringBuilder sb = new StringBuilder();
            if (!StringUtil.isBlank(mOrderExpressDetaiPOJO.getSku1Key())) {
                sb.append(mOrderExpressDetaiPOJO.getSku1Key()).append(":");
                sb.append(mOrderExpressDetaiPOJO.getSku1Value()).append("　");
            }
            if (!StringUtil.isBlank(mOrderExpressDetaiPOJO.getSku2Key())) {
                sb.append(mOrderExpressDetaiPOJO.getSku2Key()).append(":");
                sb.append(mOrderExpressDetaiPOJO.getSku2Value()).append("　");
            }
            tvItemSpec.setText(sb.toString());

            // The activity itself is the listener, so clicks on these three views arrive in
            // onNoFastClick.
            ClickUtil.setNoFastClickListener(ivMainImg, this);
            ClickUtil.setNoFastClickListener(tvItemTitle, this);
            ClickUtil.setNoFastClickListener(viewExpressItem, this);


            // The node strip first shows the order-level nodes; choosing a package redraws it from
            // that package's nodes.
            setDeliverNodes(mOrderExpressDetaiPOJO.getDeliverNodes());
            setTransportExpress();

            // The official express section is shown only when the model has one; its contents and
            // final visibility are then set by setExpressDetailList.
            ExpressPOJO officialExpressPOJO = mOrderExpressDetaiPOJO.getOfficialExpress();
            if (officialExpressPOJO != null) {
                viewExpressOutList.setVisibility(View.VISIBLE);
                String strOutExpressName = officialExpressPOJO.getExpressName();
                // A blank carrier name or tracking number becomes "" instead of a formatted label.
                // The tracking number uses the same in_express_num format as the transport
                // packages.
                strOutExpressName = StringUtil.isBlank(strOutExpressName) ? "" : String.format(UiHelper.getString(R.string.out_express_name), strOutExpressName);

                String strOutExpressId = officialExpressPOJO.getExpressNum();
                strOutExpressId = StringUtil.isBlank(strOutExpressId) ? "" : String.format(UiHelper.getString(R.string.in_express_num), strOutExpressId);
                List<TraceListPOJO> traceList = officialExpressPOJO.getTraceList();
                // 国外运单信息
                setExpressDetailList(viewExpressOutList, strOutExpressName, strOutExpressId, traceList);
            } else {
                viewExpressOutList.setVisibility(View.GONE);
            }

            // Returns to the top after every render, so a refresh does not leave the user in the
            // middle of old content.
            svScroll.smoothScrollTo(0, 0);
        }
    }

    private void setGoodsItemImageList() {
        List<String> itemImageList = mOrderExpressDetaiPOJO.getItemImageList();
        // Null or empty hides the image row; otherwise the list goes to the custom image list
        // view.
        if(CollectionUtil.isCollectionEmpty(itemImageList)){
            llItemImage.setVisibility(View.GONE);
        } else {
            llItemImage.setVisibility(View.VISIBLE);
            llItemImageList.setItemImageList(itemImageList);
        }
    }

    private void setGoodsPackageNo(String packageNo) {
        FrameLayout flInviteFight = (FrameLayout) findView(viewExpressItem, R.id.flFloat);
        TextView tvInviteFightNum = (TextView) findView(viewExpressItem, R.id.tvFloatText);
        // Only null or "" hides the badge; a string of spaces still shows it.
        if (TextUtils.isEmpty(packageNo)) {
            flInviteFight.setVisibility(View.GONE);
        } else {
            flInviteFight.setVisibility(View.VISIBLE);
            tvInviteFightNum.setText(packageNo);
        }
    }


    /**
     * 设置商品数量
     */
    private void setBuyNumText(int buyNum) {
        final TextView tvItemBuyNum = (TextView) findView(viewExpressItem, R.id.tvItemBuyNum);
        // Formats the count with the order_count string resource and reads the label from the item
        // card each time, so package switches update the same view.
        tvItemBuyNum.setText(String.format(UiHelper.getString(R.string.order_count), buyNum));
    }

    // 物流节点
    // 物流小节点，根据 isGone 字段着色
    private void setDeliverNodes(List<DeliverNodesPOJO> deliverNodes) {
        // Without nodes the strip is hidden. Otherwise it is cleared first, because both the order
        // data and each package selection call this method.
        if (CollectionUtil.isCollectionEmpty(deliverNodes)) {
            llExpressNodeContainer.setVisibility(View.GONE);
        } else {
            llExpressNodeContainer.setVisibility(View.VISIBLE);
            llExpressNodeContainer.removeAllViews();
            // Remembers the previous node, because a node's left connector takes the colour of the
            // node before it.
            DeliverNodesPOJO tempDeliverNodesPOJO = null;
            int size = deliverNodes.size();
            int index = 0;
            // A single weighted params object is shared by all node views.
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            for (DeliverNodesPOJO deliverNodesPOJO : deliverNodes) {
                View nodeView = mInflater.inflate(R.layout.express_node_item, llExpressNodeContainer, false);
                View leftLineView = findView(nodeView, R.id.left_line);
                ImageView iconView = (ImageView) findView(nodeView, R.id.icon);
                View rightLineView = findView(nodeView, R.id.right_line);
                TextView descView = (TextView) findView(nodeView, R.id.desc);

                // A node's own state colours its icon, its right connector and its label: green
                // when isGone is true, grey otherwise.
                if (deliverNodesPOJO.isGone()) {
                    iconView.setImageResource(R.drawable.wu_liu_green);
                    rightLineView.setBackgroundColor(UiHelper.getColor(R.color.express_green));
                    descView.setTextColor(UiHelper.getColor(R.color.express_green));
                } else {
                    iconView.setImageResource(R.drawable.wu_liu_grey);
                    rightLineView.setBackgroundColor(UiHelper.getColor(R.color.standard_express_grey));
                    descView.setTextColor(UiHelper.getColor(R.color.zfl_light_gray));
                }
                // The left connector is green only when the previous node is gone. With nodes
                // [gone, gone, not gone], the third node gets a green left line but a grey icon.
                if (tempDeliverNodesPOJO != null && tempDeliverNodesPOJO.isGone()) {
                    leftLineView.setBackgroundColor(UiHelper.getColor(R.color.express_green));
                } else {
                    leftLineView.setBackgroundColor(UiHelper.getColor(R.color.standard_express_grey));
                }

                // The outer connectors are painted white so the strip does not stick out past its
                // ends. Because this is an else-if, a single-node list whitens only its left line.
                if (index == 0) {
                    leftLineView.setBackgroundColor(UiHelper.getColor(R.color.standard_white));
                } else if (index == size - 1) {
                    rightLineView.setBackgroundColor(UiHelper.getColor(R.color.standard_white));
                }

                descView.setText(deliverNodesPOJO.getNodeName());
                nodeView.setLayoutParams(lllp);

                llExpressNodeContainer.addView(nodeView);
                index++;
                // Updated after the node is added, so the next iteration sees this node as its
                // predecessor.
                tempDeliverNodesPOJO = deliverNodesPOJO;
            }
        }
    }

    private void setTransportExpress() {
        List<ExpressPOJO> expressPOJOList = mOrderExpressDetaiPOJO.getTransportExpress();
        // With no transport packages, both the package chooser row and the domestic trace section
        // are hidden.
        if (CollectionUtil.isCollectionEmpty(expressPOJOList)) {
            llPackageItem.setVisibility(View.GONE);
            viewExpressInList.setVisibility(View.GONE);
        } else {
            viewExpressInList.setVisibility(View.VISIBLE);
            // This method only makes the section visible and hands over the packages. The domestic
            // trace list is filled by setTransportExpressList whenever the package view calls the
            // click listener with a package.
            llPackage.setExpressPackages(expressPOJOList, new GLExpressPackageView.IPackageClickListener() {
                @Override
                public void onClickItem(ExpressPOJO expressPOJO) {
                    setTransportExpressList(expressPOJO);
                }
            });

            // The chooser row appears only when there are two or more packages.
            if (expressPOJOList.size() == 1) {
                llPackageItem.setVisibility(View.GONE);
            } else {
                llPackageItem.setVisibility(View.VISIBLE);
            }


        }
    }

    private void setTransportExpressList(ExpressPOJO expressPOJO) {
        // A null package does nothing, so the item card and trace list keep their current
        // contents.
        if (expressPOJO != null) {
            // The package title replaces the order-level package number in the item card badge.
            setGoodsPackageNo(expressPOJO.getTitle());
            setBuyNumText(expressPOJO.getBuyNum());
            setDeliverNodes(expressPOJO.getDeliverNodes());


            String strInExpressName = expressPOJO.getExpressName();
            // As with the official section, blank values become "" so that setExpressDetailList
            // can hide the carrier row.
            strInExpressName = StringUtil.isBlank(strInExpressName) ? "" : String.format(UiHelper.getString(R.string.in_express_name), strInExpressName);

            String strInExpressId = expressPOJO.getExpressNum();
            strInExpressId = StringUtil.isBlank(strInExpressId) ? "" : String.format(UiHelper.getString(R.string.in_express_num), strInExpressId);

            List<TraceListPOJO> traceList = expressPOJO.getTraceList();
            // 包裹物流详情
            setExpressDetailList(viewExpressInList, strInExpressName, strInExpressId, traceList);
        }
    }

    /**
     * 设置单个物流详细信息, traceList 每一条消息
     */
    private void setExpressDetailList(ViewGroup parentView, String strExpressName, String strExpressId, List<TraceListPOJO> traceList) {
        // 包裹信息
        if (TextUtils.isEmpty(strExpressName) && TextUtils.isEmpty(strExpressId) && CollectionUtil.isCollectionEmpty(traceList)) {
            // This first visibility setting is overridden below. In the end the section is visible
            // only when the carrier name and number are both non-blank, or when the trace list is
            // not empty. For example, a name with a blank number and no traces ends up hidden.
            parentView.setVisibility(View.GONE);
        } else {
            parentView.setVisibility(View.VISIBLE);
        }

        final View viewCompanyInfo = findView(parentView, R.id.llCompany);// 运输公司信息
        TextView tvInExpressName = (TextView) findView(parentView, R.id.tvName);// 运输公司名字
        TextView tvInExpressId = (TextView) findView(parentView, R.id.tvNum);// 运输公司运单号
        FrameLayout flExpressList = (FrameLayout) findView(parentView, R.id.flExpressList);// 物流详细列表容器
        final LinearLayout viewExpressListInnerInList = (LinearLayout) findView(parentView, R.id.llExpressListInnerContainer);// 物流子列表（循环创建）
        final View viewTimeLine = findView(parentView, R.id.viewTimeLine);

        // Old trace rows are removed so that switching packages or refreshing replaces the list
        // instead of adding to it.
        viewExpressListInnerInList.removeAllViews();

        if (!StringUtil.isBlank(strExpressName) && !StringUtil.isBlank(strExpressId)) {
            // 显示运输信息
            parentView.setVisibility(View.VISIBLE);
            // 设置内部公司名信息等的显示和隐藏
            viewCompanyInfo.setVisibility(View.VISIBLE);

            tvInExpressName.setText(strExpressName);
            // The tracking number is made selectable so the user can copy it.
            tvInExpressId.setTextIsSelectable(true);
            tvInExpressId.setText(strExpressId);
        } else {
            viewCompanyInfo.setVisibility(View.GONE);
            parentView.setVisibility(View.GONE);
        }

        if (CollectionUtil.isCollectionEmpty(traceList)) {
            flExpressList.setVisibility(View.GONE);
            viewExpressListInnerInList.setVisibility(View.GONE);
        } else {
            // With a single trace there is nothing to connect, so the vertical timeline is hidden.
            if (traceList.size() == 1) {
                viewTimeLine.setVisibility(View.GONE);
            }
            flExpressList.setVisibility(View.VISIBLE);
            viewExpressListInnerInList.setVisibility(View.VISIBLE);
            parentView.setVisibility(View.VISIBLE);
            // 物流消息，ItemView创建
            for (TraceListPOJO tracePOJO : traceList) {
                View viewExpressInnerItem = mInflater.inflate(R.layout.express_detail_inner_item, viewExpressListInnerInList, false);

                ImageView ivTimePoint = (ImageView) findView(viewExpressInnerItem, R.id.ivTimePoint);
                TextView tvItemDesc = (TextView) findView(viewExpressInnerItem, R.id.desc);
                TextView tvTimeSeconds = (TextView) findView(viewExpressInnerItem, R.id.time_seconds);
                TextView tvTimeDate = (TextView) findView(viewExpressInnerItem, R.id.time_date);

                // 渲染
                String strTraceImageUrl = tracePOJO.getImg();
                // A null or empty image URL uses the grey dot drawable; otherwise the remote image
                // is loaded into the dot.
                if (strTraceImageUrl == null || strTraceImageUrl.equals("")) {
                    ivTimePoint.setImageResource(R.drawable.wu_liu_grey);
                } else {
                    ImageUtil.displayImage(strTraceImageUrl, ivTimePoint);
                }

                tvItemDesc.setText(tracePOJO.getContext());

                String strTime = tracePOJO.getTime();
                if (!TextUtils.isEmpty(strTime)) {
                    // A time with exactly one space splits into a date part and a time part for
                    // the two labels. Any other number of parts leaves both labels as they were in
                    // the layout.
                    String[] datetime = strTime.split(" ");
                    if (!CollectionUtil.isArrayEmpty(datetime) && datetime.length == 2) {
                        tvTimeDate.setVisibility(View.VISIBLE);
                        tvTimeSeconds.setVisibility(View.VISIBLE);
                        tvTimeDate.setText(datetime[0]);
                        tvTimeSeconds.setText(datetime[1]);
                    }
                }

                viewExpressListInnerInList.addView(viewExpressInnerItem);
            }

            // The line is sized only when there are at least two rows, and only after layout: post
            // runs once the rows have their measured positions.
            if (viewExpressListInnerInList.getChildCount() > 1) {
                // 设置竖线的高度
                viewExpressListInnerInList.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewTimeLine.getLayoutParams();
                        int parentHeight = viewExpressListInnerInList.getHeight();
                        ViewGroup firstChild = (ViewGroup) viewExpressListInnerInList.getChildAt(0);
                        View lastChild = viewExpressListInnerInList.getChildAt(viewExpressListInnerInList.getChildCount() - 1);
                        // The line runs from the centre of the first row to the centre of the
                        // last. With a 300 px container, a first row at top 0 and 100 px tall, and
                        // a last row at top 200 and 100 px tall, both the top and bottom margins
                        // are 50.
                        marginLayoutParams.topMargin = firstChild.getTop() + firstChild.getHeight() / 2;
                        marginLayoutParams.bottomMargin = parentHeight - lastChild.getTop() - lastChild.getHeight() / 2;
                        // 使用ICON圆的中心点对齐
                        View iconImageView = firstChild.getChildAt(1);
                        int iconLeft = iconImageView.getLeft();
                        marginLayoutParams.leftMargin = iconLeft + iconImageView.getWidth() / 2;

                        viewTimeLine.setLayoutParams(marginLayoutParams);
                    }
                });
            }
        }
    }

    /**
     * 获取当前商品信息
     */
    private GoodsPojo getGoodsPOJO() {
        // Returns null when there is no model, and setGoodsPojo receives that null.
        GoodsPojo mGoodsPOJO = null;
        if (mOrderExpressDetaiPOJO != null) {
            mGoodsPOJO = new GoodsPojo();
            mGoodsPOJO.setImgUrl(mOrderExpressDetaiPOJO.getItemUrl());
            mGoodsPOJO.setShareId(mOrderExpressDetaiPOJO.getShareId());
            // Shop name and id are always empty strings here; the express number comes from the
            // model's order item info and the type is fixed to "Express".
            mGoodsPOJO.setShopName("");
            mGoodsPOJO.setShopId("");
            mGoodsPOJO.setItemTitle(mOrderExpressDetaiPOJO.getItemTitle());
            // The raw unrounded price is converted with String.valueOf, unlike the rounded price
            // shown on the item card.
            mGoodsPOJO.setPrice(String.valueOf(mOrderExpressDetaiPOJO.getItemPrice()));
            mGoodsPOJO.setOrderNum(mOrderNum);
            mGoodsPOJO.setOrderTime(mOrderExpressDetaiPOJO.getOfficialOrderTime());
            mGoodsPOJO.setExpressNum(mOrderExpressDetaiPOJO.getOrderItemInfo());

            mGoodsPOJO.setType("Express");
        }
        return mGoodsPOJO;
    }

    @Override
    public void onNoFastClick(View v) {
        // The image, title and whole item card all open the same goods detail page, and only once
        // a model has loaded.
        switch (v.getId()) {
            case R.id.ivMainImg:
            case R.id.tvItemTitle:
            case R.id.viewExpressItem:
                if (mOrderExpressDetaiPOJO != null) {
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                    // The new page model names this page as its source and marks the refer as
                    // order, keeping it separate from the model received in the intent.
                    viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_ORDER.value);
                    ActivityRouter.openGoodsDetail(mContext, mOrderExpressDetaiPOJO.getShareId(), viewPageDataModel);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean needUserLogin() {
        // This page requires a logged-in user; its request sends the session user id.
        return true;
    }
}
