/*
 * Shows the result after paying for an order. When the intent asks for the evaluate mode, it
 * instead lists the order's goods with an evaluate button on each row. initData reads the page
 * type, order number and tracking model from the intent. initView builds the header and adapter,
 * and only when an order number exists it shows a loading dialog and requests the order detail.
 * setGoods flattens the response into mGoodsList, which GoodsAdapter reads directly. Every click,
 * including the per-row evaluate buttons, lands in onNoFastClick.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.OrderOfShopPOJO;
import com.mivonor.lylx.app.pojo.ShopOfOrderPOJO;
import com.mivonor.lylx.app.pojo.SubOrderPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单支付成功/失败页；pageType为3时是分单订单的商品评价列表
 */
public class GLOrderSuccessActivity extends GLParentActivity {

    /** 支付成功 */
    public static final int PAGE_PAY_SUCCESS = 1;
    /** 支付失败 */
    public static final int PAGE_PAY_FAILED = 2;
    /** 分单评价 */
    public static final int PAGE_EVALUATE = 3;

    /**
     * Used for page tracking in initView, and as the source name when the tracking model is copied
     * for the next page.
     */
    private String mPageName = "订单结果页";

    /**
     * Stays at the success mode when the intent has no extras or no pageType key.
     */
    private int mPageType = PAGE_PAY_SUCCESS;

    private String mOrderNum = null;

    /**
     * Never null once initData has run, because a fresh model replaces a missing one;
     * onNoFastClick calls copy on it without a check.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    private TextView tvPayStatus = null;
    private TextView tvOrderNum = null;
    private TextView tvLookOrder = null;
    private TextView tvGoHome = null;

    /** 订单商品 */
    private final List<SubOrderPOJO> mGoodsList = new ArrayList<>();

    /**
     * Created in initView before fetchData can start, so setGoods can always notify it.
     */
    private GoodsAdapter mAdapter = null;

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mPageType = extras.getInt("pageType", PAGE_PAY_SUCCESS);
            mOrderNum = extras.getString("orderNum");
            // A missing key leaves this null, and the check just below then replaces it.
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
        if (mViewPageDataModel == null) {
            mViewPageDataModel = new GLViewPageDataModel();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_success_layout);
        View llPayResult = findView(R.id.llPayResult);
        tvPayStatus = (TextView) findView(R.id.tvPayStatus);
        tvOrderNum = (TextView) findView(R.id.tvOrderNum);
        tvLookOrder = (TextView) findView(R.id.tvLookOrder);
        tvGoHome = (TextView) findView(R.id.tvGoHome);
        ListView lvGoods = (ListView) findView(R.id.lvGoods);

        String title;
        // Only PAGE_EVALUATE hides the pay result block. Any other value falls to the success or
        // failed text, so an unknown pageType such as 5 shows pay_success.
        if (mPageType == PAGE_EVALUATE) {
            title = UiHelper.getString(R.string.evaluate);
            llPayResult.setVisibility(View.GONE);
        } else {
            title = UiHelper.getString(mPageType == PAGE_PAY_FAILED ? R.string.pay_failed : R.string.pay_success);
            tvPayStatus.setText(title);
        }
        // When there is no order number the text is never set, so the view keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(mOrderNum)) {
            tvOrderNum.setText(String.format(UiHelper.getString(R.string.order_number), mOrderNum));
        }
        initHeaderBar(title);

        mAdapter = new GoodsAdapter();
        lvGoods.setAdapter(mAdapter);

        // With no order number no request is sent and the list stays empty, so the evaluate mode
        // then shows no rows.
        if (!TextUtils.isEmpty(mOrderNum)) {
            ProgressDialogUtil.showLoading(mContext);
            fetchData();
        }

        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeaderBar(String title) {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(title);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int nViewID) {
                switch (nViewID) {
                    case 10001: // 返回按钮
                        ActivityNavigator.getInstance().finishActivity(GLOrderSuccessActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void setListener() {
        ClickUtil.bindNoFastClick(tvLookOrder, this);
        ClickUtil.bindNoFastClick(tvGoHome, this);
    }

    @Override
    public void onNoFastClick(View v) {
        // The copy is made once, before the switch, so every branch passes on a tracking model
        // whose source is this page.
        GLViewPageDataModel model = mViewPageDataModel.copy(mPageName);
        switch (v.getId()) {
            case R.id.tvLookOrder:
                // 有订单号时看订单详情，否则看订单列表
                if (!TextUtils.isEmpty(mOrderNum)) {
                    ActivityRouter.openOrderDetail(mContext, mOrderNum, model);
                } else {
                    ActivityRouter.openOrderList(mContext, "", model);
                }
                // This page closes after the order page opens, so pressing back does not return to
                // the result.
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.tvGoHome:
                ActivityNavigator.getInstance().openHome(this);
                // The null check skips the tab switch when getIns returns null.
                if (GLMainActivity.getIns() != null) {
                    GLMainActivity.getIns().setSelectedTab(0);
                }
                break;
            case R.id.tvEvaluate:
                // The tag is the SubOrderPOJO set in GoodsAdapter.getView, and only evaluate-mode
                // rows get this listener bound.
                SubOrderPOJO goods = (SubOrderPOJO) v.getTag();
                ActivityRouter.openEvaluate(mContext, goods.getMainImage(), goods.getpOrderNum(),
                        goods.getSkuId(), false, model);
                break;
            default:
                break;
        }
    }

    /**
     * 拉取订单详情，列出订单商品
     */
    private void fetchData() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", UserSessionManager.getUserId(mContext));
        params.put("orderNum", mOrderNum);
        // The request runs on the io scheduler and its callbacks run on the main thread, so
        // setGoods can touch the adapter directly.
        addSubscription(ApiClient.createHttpsApi()
                .requestOrderDetail("order/order_detail.html", ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<OrderOfShopPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<OrderOfShopPOJO> result) {
                        super.success(result);
                        // Every callback hides the dialog shown in initView, so it never stays up
                        // whatever the outcome.
                        ProgressDialogUtil.hideProgress(mContext);
                        setGoods(result.getModel());
                    }

                    @Override
                    public void failure(GsonResult<OrderOfShopPOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.connectFailed();
                    }
                }));
    }

    /**
     * Flattens all shops into one list in shop order, so shops with 2 and 3 items give 5 rows. A
     * null order, shop list, item list or item is skipped, so a null model just empties the list.
     */
    private void setGoods(OrderOfShopPOJO order) {
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        mGoodsList.clear();
        if (order != null && order.getShopOfOrderPOJOs() != null) {
            for (ShopOfOrderPOJO shop : order.getShopOfOrderPOJOs()) {
                if (shop.getItemOrders() != null) {
                    for (SubOrderPOJO item : shop.getItemOrders()) {
                        if (item != null) {
                            mGoodsList.add(item);
                        }
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 订单商品行；评价按钮只在评价页显示
     */
    private class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGoodsList.size();
        }

        @Override
        public SubOrderPOJO getItem(int position) {
            return mGoodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it is only stable while mGoodsList is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView may come from another position, so the image, title, visibility and tag
            // are all set again on every bind. Without this, a recycled row would carry the
            // previous goods as its tag.
            View view = convertView;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_order_success_goods_layout, parent, false);
            }
            SubOrderPOJO goods = getItem(position);
            ImageView ivGoodsImg = (ImageView) view.findViewById(R.id.ivGoodsImg);
            TextView tvGoodsTitle = (TextView) view.findViewById(R.id.tvGoodsTitle);
            TextView tvEvaluate = (TextView) view.findViewById(R.id.tvEvaluate);
            ImageUtil.displayImage(goods.getMainImage(), ivGoodsImg);
            tvGoodsTitle.setText(goods.getItemTitle());
            if (mPageType == PAGE_EVALUATE) {
                tvEvaluate.setVisibility(View.VISIBLE);
                // The tag carries this row's goods to onNoFastClick, which reads the image, order
                // number and sku from it.
                tvEvaluate.setTag(goods);
                ClickUtil.bindNoFastClick(tvEvaluate, GLOrderSuccessActivity.this);
            } else {
                tvEvaluate.setVisibility(View.GONE);
            }
            return view;
        }
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }
}
