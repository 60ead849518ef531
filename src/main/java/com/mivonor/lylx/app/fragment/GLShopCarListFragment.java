/*
 * Lists pick items fetched from the server, with pull-to-refresh and scroll-to-load-more, and
 * passes a tapped item to the hosting ChooseDisplayGoodsAct. initView builds the list and header
 * and fetches page 1 right away; later loads come through ShopCarScrollListener.doRequestData,
 * which resets mPage for a refresh or asks for the next page. Responses arrive on the main thread:
 * page 1 replaces the adapter's items and later pages append, and mPage advances only on success.
 * isLoadMore keeps scroll loads from overlapping, and stopRefresh ends the header and dialog on
 * every outcome.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.ChooseDisplayGoodsAct;
import com.mivonor.lylx.app.adapter.GLGoodsHisAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.MqPickItemPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
* 购买记录列表
* */
public class GLShopCarListFragment extends GLParentFragment {
    /**
     * Also handed to the activity with every selection.
     */
    public GLGoodsHisAdapter goodsAdapter;
    private View mView;
    private UltimateRecyclerView urvList = null;
    private PtrFrameLayout pflRefresh;
    /**
     * Next page to request; 1 at start and after a refresh, advanced only after a successful
     * response.
     */
    private int mPage = 1;
    private boolean isFirstLoading = false;
    /**
     * Rows of the latest response, which are appended to the adapter.
     */
    private List<MqPickItemPOJO> pickItems;
    /**
     * With 10, the first-page thresholds below work out to 20 and 8 rows.
     */
    private int pageSize = 10;
    private View mFooterView;
    private ShopCarScrollListener scrollListener;
    private boolean isLoadMore;
    /**
     * Host activity that receives each selected item.
     */
    private ChooseDisplayGoodsAct chooseGoodsAct;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_his, container, false);
        return mView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The cast requires the fragment to be hosted by ChooseDisplayGoodsAct; any other host
        // throws ClassCastException here.
        chooseGoodsAct = (ChooseDisplayGoodsAct) getActivity();
        urvList = findView(mView, R.id.urvList);
        pflRefresh = findView(mView, R.id.pflRefresh);
        initList();
        initRefresh();
        // Page 1 is requested as soon as the views exist, with no lazy-load step.
        fetchData();
    }


    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader mRefreshViewHeader = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(mRefreshViewHeader);
        pflRefresh.addPtrUIHandler(mRefreshViewHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returns true in every case, so the frame itself never blocks a pull.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignored while a refresh is running; stopRefresh clears the flag.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }


    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The optional empty view gets the generic empty image and text.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            ImageView imageView = findView(emptyView, R.id.ivEmptyImg);
            TextView textView = findView(emptyView, R.id.tvEmptyText);
            imageView.setImageResource(R.drawable.icon_empty);
            textView.setText("没有更多商品啦");
        }
        goodsAdapter = new GLGoodsHisAdapter(mContext, "购买记录");
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(goodsAdapter);
        urvList.hideEmptyView();
        // pflRefresh must already be assigned, as initView does before calling initList.
        scrollListener = new ShopCarScrollListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(scrollListener);
        //底部progressbar
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        // The footer is inflated with urvList only for its layout params and is not attached; the
        // adapter shows it as the load-more row until it is removed.
        goodsAdapter.setLoadMoreView(mFooterView);
        goodsAdapter.setOnItemSelectListener(new GLGoodsHisAdapter.OnItemSelectListener() {
            /*选中商品*/
            @Override
            public void onSelect(int position) {
                // The tapped position selects the adapter's item, whose pick item goes to the
                // activity together with this adapter and the value 1.
                GLGoodsHisAdapter.HisItem item = GLShopCarListFragment.this.goodsAdapter.getItem(position);
                MqPickItemPOJO pickItemPOJO = item.pickItem;
                chooseGoodsAct.processItemSelected(GLShopCarListFragment.this.goodsAdapter, pickItemPOJO, 1);
            }
        });
    }

    private void fetchData() {
        // Set before the request so scroll-triggered loads are skipped until its response or error
        // clears it.
        isLoadMore = true;
        ProgressDialogUtil.showLoading(mContext);
        // The session's user id is sent with op 2 and the page, and the map is signed by
        // ApiClient.signParams before sending.
        long userId = UserSessionManager.getUserId(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 2);
        params.put("userId", Long.valueOf(userId));
        params.put("page", Integer.valueOf(this.mPage));
        // The request runs on the io scheduler and results come back on the main thread, so the
        // callbacks update views directly.
        addSubscription(ApiClient.createHttpsApi().getPickItems("meiquan/ai_shai_pick_item.html", ApiClient.signParams(this.mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<MqPickItemPOJO>>(this.mContext) {
                    @Override
                    public void success(GsonResult<List<MqPickItemPOJO>> result) {
                        super.success(result);
                        // There is no request-number check here, so every response is applied in
                        // the order it arrives.
                        pickItems = result.getModel();
                        boolean noData = CollectionUtil.isCollectionEmpty(pickItems);
                        // First page: scroll back to the top if needed, then clear the old items
                        // before adding new ones.
                        if (mPage == 1) {
                            if (isBackTop()) {
                                backTop();
                            }
                            goodsAdapter.clear();
                            if (noData) {
                                // An empty first page stops paging and shows the empty view.
                                setNotMore();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                goodsAdapter.appendItems(pickItems);
                                // Choosing the footer for a first page: fewer than 20 rows and
                                // under 8 (pageSize * 0.8, e.g. 5 rows) only removes the footer,
                                // leaving scroll loading on; 8 to 19 (e.g. 12) goes through
                                // setNotMore, which also stops further loads; 20 or more keeps the
                                // footer so scrolling can fetch page 2.
                                if (pickItems.size() < pageSize * 2) {
                                    if (mPage == 1 && pickItems.size() < pageSize * 0.8) {
                                        goodsAdapter.removeLoadMoreView();
                                    } else {
                                        setNotMore();
                                    }
                                } else {
                                    goodsAdapter.setLoadMoreView(mFooterView);
                                }
                                goodsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (noData) {
                                setNotMore();
                            } else {
                                // getItemCount is read before appendItems, so the difference
                                // afterwards is the number of rows the adapter gained.
                                int curCount = goodsAdapter.getItemCount();
                                goodsAdapter.appendItems(pickItems);
                                goodsAdapter.notifyItemRangeInserted(curCount, goodsAdapter.getItemCount() - curCount);
                            }
                        }
                        ProgressDialogUtil.hideProgress(GLShopCarListFragment.this.mContext);
                        // Advanced only here, so a failed request asks for the same page again.
                        mPage++;
                        isLoadMore = false;
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<List<MqPickItemPOJO>> result) {
                        // mPage is left as it is. isLoadMore, the refresh header and dialog are
                        // reset.
                        isLoadMore = false;
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        isLoadMore = false;
                        stopRefresh();
                        // Only when a later page failed is the whole list notified again; a failed
                        // first page leaves the adapter untouched.
                        if (mPage != 1 && goodsAdapter != null) {
                            goodsAdapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        isLoadMore = false;
                        stopRefresh();
                        // Same reset as tokenExpired before the base handling runs.
                        if (mPage != 1 && goodsAdapter != null) {
                            goodsAdapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        isLoadMore = false;
                        stopRefresh();
                        // Same reset as tokenExpired before the base handling runs.
                        if (mPage != 1 && goodsAdapter != null) {
                            goodsAdapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                }));
    }

    public boolean isBackTop() {
        // True when the first visible row is not position 0; false before the list view is found.
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            // The listener's scroll total is reset along with the jump back to position 0.
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Ends paging: the listener stops load-more and the footer is removed; no end-of-list row is
     * added.
     */
    private void setNotMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (goodsAdapter != null) {
            goodsAdapter.removeLoadMoreView();
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared end step for every outcome: clears the refresh flag so the next pull is accepted,
     * hides the dialog and completes the header.
     */
    private void stopRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * mLoadType, set by onRefreshBegin or by the base class, picks a refresh or a next-page
     * request.
     */
    private class ShopCarScrollListener extends GLBaseRecyclerViewScrollListener {

        public ShopCarScrollListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void doRequestData() {
            // A refresh always restarts from page 1, even while a load-more is in flight; both
            // responses are then applied as they arrive.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                fetchData();
            }else if (mLoadType == AppConstants.LOAD_TYPE_MORE && !isLoadMore) {
                fetchData();
            }
        }
    }
}
