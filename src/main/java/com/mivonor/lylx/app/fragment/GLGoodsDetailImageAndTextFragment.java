/*
 * Shows the image-and-text tab of a goods detail screen: a two-column staggered list filled from a
 * paged detail request, plus a SKU history-price section and per-item translations. initData reads
 * the share id, item id, SKU data and page-tracking model from the arguments, and copies the
 * tracking fields into plain fields that every request adds as optional parameters. loadingData or
 * a tap on the reload view starts page 1, and the scroll listener's doRequestData asks for
 * refreshes and later pages. Results arrive on the main thread, where the handlers update the
 * adapter, the reload view status and mPage. SKU history prices load separately through
 * loadDefaultSkuPrice or loadSkuPrice, and choosing a size opens a SKU selector screen for a
 * result.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLDetailSelectedSkuActivity;
import com.mivonor.lylx.app.adapter.GLImageAndTextAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.DetailCallback;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.GoodsDetailMorePOJO;
import com.mivonor.lylx.app.pojo.ItemSkuPOJO;
import com.mivonor.lylx.app.pojo.ItemTransPOJO;
import com.mivonor.lylx.app.pojo.SkuHistoryPricePOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLDetailHistoryPriceView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品详情页-图文详情
 */
public class GLGoodsDetailImageAndTextFragment extends GLParentFragment implements ItemClickCallback, GLDetailHistoryPriceView.OnHistoryPriceCallback {
    /**
     * Sent as shareId in every request and set as the refer id of the page model in initData.
     */
    private long mShareId = 0;
    /**
     * Only translateItem sends this id.
     */
    private long mItemId = 0;
    /**
     * Its default SKU drives the first history-price load, and it is handed to the adapter and the
     * SKU selector; when null, a retry tap shows a loading dialog.
     */
    private ItemSkuPOJO mItemSkuPOJO = null;
    /**
     * Replaced in initData by the result of copy, after which its page refer and refer id are
     * overwritten.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    private String mTabName = null;// 当前点击的TAB名称
    private String mModuleName = null;// 商品所在的模块名称
    /**
     * Requests omit pageRefer when this equals GLPageReferEnum.UNKNOWN.value.
     */
    private int mPageRefer = -1;// 页面来源
    private String mPushId = null;//PUSHID
    /**
     * The value -1 keeps referId out of every request.
     */
    private long mReferId = -1;// 来源ID

    private DetailCallback callback = null;
    /**
     * Static, so it is shared by all instances and holds the result of the most recent successful
     * detail request from any of them.
     */
    public static GoodsDetailMorePOJO goodsDetailMore;

    /**
     * Set by initData and reload and cleared by loadingData, so each arming allows one loadingData
     * run.
     */
    private boolean shouldLoad = false;
    /**
     * True while a load started by loadingData or the retry tap is pending; success clears it and
     * sets status 1001, and while it is true every failure path sets status 1002.
     */
    private boolean isFirstLoading = false;


    private View mView = null;
    private UltimateRecyclerView urvList = null;
    private GLReloadView llReloadView = null;
    private GLImageAndTextAdapter adapter = null;
    private View mFooterView = null;
    private GoodsDetailScrollListener scrollListener = null;
    /**
     * Page of the latest detail request: reset to 1 on refresh, raised by load-more, and lowered
     * again when a later page fails.
     */
    private int mPage = 1;

    /**
     * Puts the ids, SKU data and page model into the arguments under the same keys that initData
     * reads back, so the keys in both places must match.
     */
    public static GLGoodsDetailImageAndTextFragment newInstance(long shareId, long itemId,
                                                                ItemSkuPOJO itemSkuPOJO, GLViewPageDataModel viewPageDataModel) {
        GLGoodsDetailImageAndTextFragment fragment = new GLGoodsDetailImageAndTextFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("param-value", shareId);
        bundle.putLong("param-value1", itemId);
        bundle.putSerializable("param-value3", itemSkuPOJO);
        bundle.putSerializable("param-value-viewpage", viewPageDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_detail_image_and_text, container, false);
        return mView;
    }

    @Override
    protected void initData() {
        // With no arguments, the ids stay 0 and the SKU data and model stay null.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mShareId = bundle.getLong("param-value");
            mItemId = bundle.getLong("param-value1");
            mItemSkuPOJO = (ItemSkuPOJO) bundle.getSerializable("param-value3");
            mViewPageDataModel = (GLViewPageDataModel) bundle.getSerializable("param-value-viewpage");
        }

        // The tracking fields are read only after the overrides, so mPageRefer and mReferId come
        // from the values set just above. Without a model they keep their defaults.
        if (null != mViewPageDataModel) {
            mViewPageDataModel = mViewPageDataModel.copy("\u5546\u54c1\u8be6\u60c5\u9875");
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HAITAO_DETAIL.value);
            mViewPageDataModel.setReferId(mShareId);
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPageRefer = mViewPageDataModel.getPageRefer();
            mPushId = mViewPageDataModel.getPushId();
            mReferId = mViewPageDataModel.getReferId();
        }
        shouldLoad = true;
    }

    @Override
    protected void initView() {
        llReloadView = (GLReloadView) findView(mView, R.id.llReloadView);
        // Status 1000 is shown before any data arrives, and the first successful page switches it
        // to 1001.
        llReloadView.setViewByStatus(1000);

        urvList = (UltimateRecyclerView) findView(mView, R.id.urvList);

        initList();
    }

    @Override
    protected void setListener() {

        // The retry tap restarts from page 1 and also reloads the default SKU's price, which does
        // nothing while the SKU data is null.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);

                if (null == mItemSkuPOJO) {
                    ProgressDialogUtil.showLoading(mContext);
                }

                // Makes the outcome of this load update the reload view status.
                isFirstLoading = true;
                mPage = 1;
                loadDetailPage(mPage);
                loadDefaultSkuPrice();
            }
        });
    }

    public void setCallback(DetailCallback callback) {
        this.callback = callback;
    }

    /**
     * Arms shouldLoad first, because loadingData returns at once without it.
     */
    public void reload() {
        shouldLoad = true;
        loadingData();
    }

    public void loadingData() {
        if (!shouldLoad) return;
        shouldLoad = false;

        // The dialog is skipped when a first load is already pending, which keeps a second dialog
        // from being shown.
        if (!isFirstLoading) {
            ProgressDialogUtil.showLoading(mContext);
        }

        isFirstLoading = true;
        mPage = 1;
        loadDetailPage(mPage);
    }

    public void setShareId(long shareId) {
        this.mShareId = shareId;
    }

    public void setItemId(long itemId) {
        this.mItemId = itemId;
    }

    /**
     * With isLoad false only the field is stored, and the price section is not refreshed.
     */
    public void setItemSku(ItemSkuPOJO item, boolean isLoad) {
        this.mItemSkuPOJO = item;
        if (isLoad) {
            loadDefaultSkuPrice();
        }
    }

    /**
     * Resets the listener's scroll total together with the list position, so its offset tracking
     * starts again at the top.
     */
    public void backTop() {
        if (null != urvList) {
            urvList.scrollVerticallyToPosition(0);
        }

        if (null != scrollListener) {
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * True only when the list exists and its first visible item is not position 0; before the view
     * is built it returns false.
     */
    public boolean isBackTop() {
        return null != urvList && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    private void loadDefaultSkuPrice() {
        if (null != mItemSkuPOJO) {
            loadSkuPrice(mItemSkuPOJO.getDefaultSku());
        }
    }

    /**
     * A null SKU is ignored, so loadSkuHistoryPrice never receives null from here.
     */
    public void loadSkuPrice(ItemSkuPOJO.ItemSku sku) {
        if (null != sku) {
            loadSkuHistoryPrice(mShareId, sku);
        }
    }

    /**
     * The adapter gets this fragment both as its item-click callback and as its history-price
     * callback. The footer view is inflated once here and reused each time page 1 adds it.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        adapter = new GLImageAndTextAdapter(mContext, mViewPageDataModel, this, this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Gap strategy 0 is passed to the layout manager together with the two vertical spans.
        layoutManager.setGapStrategy(0);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(adapter);

        // 设置监听器
        scrollListener = new GoodsDetailScrollListener(null);
        scrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(scrollListener);

        urvList.hideEmptyView();
        // The 9 dp spacing is converted to pixels and used for both spacing arguments of the
        // decoration.
        int space = DeviceUtil.dp2px(9.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(space, space));

        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
    }

    /**
     * Requests one page with a fixed limit of 20 and adds each tracking field only when it is set.
     * The parameters are signed, sent on the io scheduler, handled on the main thread, and the
     * subscription is handed to addSubscription.
     */
    private void loadDetailPage(int pPage) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pageType", 1);
        params.put("shareId", mShareId);
        params.put("page", pPage);
        params.put("limit", 20);

        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            params.put("pageRefer", mPageRefer);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        if (mReferId != -1) {
            params.put("referId", mReferId);
        }

        addSubscription(ApiClient.createHttpsApi().getItemMoreDetail("item/item_more_detail.html", ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GoodsDetailMorePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<GoodsDetailMorePOJO> result) {
                        super.success(result);
                        goodsDetailMore = result.getModel();
                        List<USAListPOJO> items = goodsDetailMore.getRecommendList();
                        boolean isEmptyData = CollectionUtil.isCollectionEmpty(items);

                        // mPage is read when the response arrives, so this branch follows the page
                        // most recently requested. Page 1 replaces the adapter contents with the
                        // full detail result, while later pages only append recommendations.
                        if (mPage == 1) {

                            adapter.clear();
                            adapter.addDetailItems(goodsDetailMore);

                            if (isEmptyData) {
                                setNotMore();
                            } else {
                                // 推荐商品多于4条时才开启加载更多
                                if (scrollListener.isCanLoadMore()
                                        && items.size() > 4) {
                                    adapter.addFooterView(mFooterView);
                                } else {
                                    setNotMore();
                                }
                            }
                            adapter.notifyDataSetChanged();

                            if (isFirstLoading) {
                                isFirstLoading = false;
                                llReloadView.setViewByStatus(1001);
                            }
                        } else {
                            // An empty later page stops paging and removes the footer before
                            // anything is appended.
                            if (isEmptyData) {
                                setNotMore();
                                adapter.removeFooterView();
                            }

                            // The insert position is the item count before appending; for example,
                            // with 25 items and 20 new ones, positions 25 to 44 are reported as
                            // inserted.
                            int startPos = adapter.getItemCount();
                            int lastPos = startPos;
                            if (isEmptyData) {
                                lastPos--;
                            }
                            adapter.addRecommendItems(items);

                            final int finalPos = lastPos;
                            final boolean finalIsEmptyData = isEmptyData;
                            // The change is reported 500 ms later on the main thread: a range
                            // insert for a non-empty page, and a full refresh for an empty one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!finalIsEmptyData) {
                                        adapter.notifyItemRangeInserted(finalPos, items.size());
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, 500L);
                        }
                        // Clears the listener's refresh flag and hides any progress dialog after
                        // every success.
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<GoodsDetailMorePOJO> result) {
                        // A failed later page rolls mPage back so the next load-more asks for the
                        // same page again; for example, if page 3 fails, mPage returns to 2 and
                        // the next scroll requests 3. Page 1 is never lowered.
                        if (mPage != 1 && null != adapter) {
                            mPage--;
                            adapter.notifyDataSetChanged();
                        }

                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        // Timeouts get the same page rollback, reload status and refresh stop as
                        // failure.
                        if (mPage != 1 && null != adapter) {
                            mPage--;
                            adapter.notifyDataSetChanged();
                        }

                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        // Connection failures get the same page rollback, reload status and
                        // refresh stop as failure.
                        if (mPage != 1 && null != adapter) {
                            mPage--;
                            adapter.notifyDataSetChanged();
                        }

                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        // Expired tokens get the same page rollback, reload status and refresh
                        // stop as failure.
                        if (mPage != 1 && null != adapter) {
                            mPage--;
                            adapter.notifyDataSetChanged();
                        }

                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * Requests the translation for the item and passes the result to the adapter at the clicked
     * position. The request sends apiv 3 along with the share id, item id and tracking fields.
     * Every outcome hides the progress dialog.
     */
    private void translateItem(final int position) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", mShareId);
        params.put("itemId", mItemId);
        params.put("apiv", 3);
        params.put("pageType", 1);

        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            params.put("pageRefer", mPageRefer);
        }

        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        if (mReferId != -1) {
            params.put("referId", mReferId);
        }

        addSubscription(ApiClient.createHttpsApi().getItemTranslation("trans/item_trans.html", ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemTransPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ItemTransPOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);

                        ItemTransPOJO item = result.getModel();

                        // 刷新数据
                        adapter.showTransInfo(position, item);
                    }

                    @Override
                    public void failure(GsonResult<ItemTransPOJO> result) {
                        super.failure(result);
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                }));
    }

    /**
     * Requests the history price of one SKU and passes the result, the SKU data and the requested
     * SKU to the adapter. Callers check that sku is not null before calling.
     */
    private void loadSkuHistoryPrice(long shareId, final ItemSkuPOJO.ItemSku sku) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", shareId);
        params.put("skuId", sku.getId());
        params.put("pageType", 1);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            params.put("pageRefer", mPageRefer);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        if (mReferId != -1) {
            params.put("referId", mReferId);
        }

        addSubscription(ApiClient.createHttpsApi().getSkuHistoryPrice("search/item_his_price_search.html", ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SkuHistoryPricePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<SkuHistoryPricePOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);

                        // The adapter is checked for null before it is updated with the history
                        // price.
                        if (null != adapter) {
                            adapter.updateHistoryPrice(result.getModel(), mItemSkuPOJO, sku);
                        }
                    }

                    @Override
                    public void failure(GsonResult<SkuHistoryPricePOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                }));
    }

    /**
     * Called on every outcome of a detail request so the listener can accept new scroll requests
     * and the progress dialog is hidden.
     */
    private void stopRefresh() {
        if (null != scrollListener) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
    }

    /**
     * Makes the scroll listener stop asking for more pages until it is reset.
     */
    private void setNotMore() {
        if (null != scrollListener) {
            scrollListener.setNotMore(true);
        }
    }

    /**
     * Opens the SKU selector with all SKU data and the currently chosen SKU, using request code
     * 10004 and a slide-in-from-bottom animation.
     */
    private void openSkuSelector(ItemSkuPOJO.ItemSku selectedSku) {
        Intent intent = new Intent(mContext, GLDetailSelectedSkuActivity.class);
        intent.putExtra("param-value", mItemSkuPOJO);
        intent.putExtra("param-value1", selectedSku);
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, 10004, R.anim.slide_in_from_bottom, 0);
    }

    /**
     * Only the translation button is handled, and clicks on any other view id are ignored.
     */
    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            case R.id.tvTranslation:
                translateItem(position);
                break;
        }
    }

    /**
     * Called through the history-price callback when a size is chosen, and forwards that SKU to
     * the selector.
     */
    @Override
    public void onSelectedSize(ItemSkuPOJO.ItemSku sku) {
        openSkuSelector(sku);
    }

    private class GoodsDetailScrollListener extends GLBaseRecyclerViewScrollListener {
        public GoodsDetailScrollListener(ViewGroup containerBottom) {
            super(containerBottom);
        }

        /**
         * A refresh reloads page 1 and a load-more requests the next page; any other load type
         * does nothing.
         */
        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                loadDetailPage(mPage);
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                mPage++;
                loadDetailPage(mPage);
            }
        }
    }
}
