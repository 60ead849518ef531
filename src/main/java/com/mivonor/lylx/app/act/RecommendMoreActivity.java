/*
 * Shows a two-column staggered grid of recommended goods for the intent's maskKey, loaded one page
 * at a time. initView sets up pull-to-refresh and a scroll listener, then loads page 1 behind a
 * loading dialog. Both pull-to-refresh and scroll-to-end go through
 * RecyclerViewScrollListener.doRequestData, which picks page 1 or mPage + 1 from its mLoadType.
 * The fetchData callbacks update mPage, the adapter and the listener's no-more flag. stopRefresh
 * ends the dialog, the pull header and the listener's refreshing flag on every outcome.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.RecommendMoreAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ItemSearchExtPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 更多推荐：按maskKey分页展示商品（瀑布流）
 */
public class RecommendMoreActivity extends GLParentActivity {

    private PtrFrameLayout pflRefresh = null;

    private RecommendMoreAdapter mAdapter = null;

    /** 数据唯一标识 */
    private String mMaskKey = null;

    /**
     * Used for page tracking, and as the source name in the tracking copy given to the adapter.
     */
    private String mPageName = "更多推荐页";

    private GLViewPageDataModel mViewPageDataModel = null;

    /** 当前页 */
    private int mPage = 1;

    /**
     * Created in initView after initRefresh. The pull handler reads it only when a pull starts, so
     * that order works.
     */
    private RecyclerViewScrollListener mScrollListener = null;

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mMaskKey = extras.getString("maskKey");
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
        if (mViewPageDataModel == null) {
            mViewPageDataModel = new GLViewPageDataModel();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_selling_goods);

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        UltimateRecyclerView urvList = (UltimateRecyclerView) findView(R.id.urvList);
        // The list is set to a fixed size and stops clipping its children to its padding.
        urvList.setHasFixedSize(true);
        urvList.setClipToPadding(false);

        initHeaderBar();
        initRefresh();

        mAdapter = new RecommendMoreAdapter(mContext, mViewPageDataModel.copy(mPageName));
        // 商品行绑定时需要瀑布流的布局参数
        urvList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The same 5dp gap is passed to the decoration for both spacing values, so columns and
        // rows are spaced alike.
        int padding = DeviceUtil.dp2px(5.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecoration(padding, padding));
        urvList.setAdapter(mAdapter);

        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        // Load-more is turned on, so scrolling to the end calls doRequestData with the more load
        // type.
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);

        ProgressDialogUtil.showLoading(mContext);
        // mPage is reset to 1 before the first request.
        mPage = 1;
        fetchData(mPage);

        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.recommend));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int nViewID) {
                switch (nViewID) {
                    case 10001: // 返回按钮
                        ActivityNavigator.getInstance().finishActivity(RecommendMoreActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initRefresh() {
        pflRefresh.setDurationToCloseHeader(500);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is always allowed to start a refresh, wherever the list is scrolled.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during a running refresh is ignored, so two page 1 requests never run
                // together.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * Called from every callback, so no outcome leaves the dialog, the pull header or the
     * refreshing flag on.
     */
    private void stopRefresh() {
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
    }

    /**
     * 没有更多：停止加载并在列表末尾加“没有更多”行
     */
    private void setNotMore() {
        // The flag stops further load-more requests, and the adapter appends an end-of-list row.
        mScrollListener.setNotMore(true);
        mAdapter.addNoMoreItem();
    }

    /**
     * 拉取一页推荐商品
     */
    private void fetchData(final int page) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("maskKey", mMaskKey);
        params.put("page", page);
        params.put("apiv", 5);
        addSubscription(ApiClient.createHttpsApi().getItemSearchExt("search/item_search_ext.html", ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemSearchExtPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ItemSearchExtPOJO> result) {
                        super.success(result);
                        // mPage moves only on success, so a failed load-more retries the same
                        // page. For example, with mPage at 2 a failed request for page 3 is
                        // followed by another request for page 3.
                        mPage = page;
                        ItemSearchExtPOJO pojo = result.getModel();
                        List<USAListPOJO> list = pojo == null ? null : pojo.getSearchList();
                        // Page 1 replaces the list and clears the no-more flag, so a refresh after
                        // reaching the end can load more again.
                        if (page == 1) {
                            // 刷新时替换整个列表
                            mAdapter.clear();
                            mScrollListener.setNotMore(false);
                        }
                        mAdapter.addGoods(list);
                        // 空页或最后一页时不再加载
                        boolean lastPage = pojo != null && pojo.getTotalPage() > 0 && page >= pojo.getTotalPage();
                        if (CollectionUtil.isCollectionEmpty(list) || lastPage) {
                            setNotMore();
                        }
                        // The adapter is notified once, after the goods and any end-of-list row
                        // have been added.
                        mAdapter.notifyDataSetChanged();
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<ItemSearchExtPOJO> result) {
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        super.connectFailed();
                    }
                }));
    }

    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup layout) {
            super(layout);
        }

        @Override
        public void doRequestData() {
            // 1:下拉刷新，2:加载更多
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // A refresh sets mPage back to 1 at once, before any response arrives.
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // Load-more leaves mPage unchanged; the success callback advances it only when the
                // next page actually arrives.
                fetchData(mPage + 1);
            }
        }
    }
}
