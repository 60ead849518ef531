/*
 * Shows the signed-in user's income records for one cash type as a paged list, loading page 1 when
 * the view is built and again on every later resume. newInstance stores the type in the arguments
 * and initData reads it back, falling back to GLIncomeCashTypeEnum.ALL. IncomeLoadMoreListener
 * turns refresh into a page-1 reload and load-more into a request for mPage+1, both through
 * loadData. On success loadData replaces or appends rows and sets the footer and not-more flag.
 * mPage is increased before a load-more request and decreased again by each error callback, so
 * after a failure it points at the last page actually loaded.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLIncomeCashTypeListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.common.GLIncomeCashTypeEnum;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.UserIncomeListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 收入明细
 */

public class GLIncomeCashTypeListFragment extends GLParentFragment {

    private View mView = null;
    private UltimateRecyclerView urvList = null;
    private GLIncomeCashTypeListAdapter adapter = null;
    private View mFooterView = null;
    private IncomeLoadMoreListener scrollListener = null;
    /**
     * Last page requested; during a load-more it is already the page in flight.
     */
    private int mPage = 1;
    /**
     * Filter sent as cashType with every request; ALL unless the arguments supply another value.
     */
    private int cashType = GLIncomeCashTypeEnum.ALL.value;

    /**
     * The type is stored under the same key that initData reads.
     */
    public static GLIncomeCashTypeListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("param-value", type);
        GLIncomeCashTypeListFragment fragment = new GLIncomeCashTypeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_income_layout, container, false);
        return mView;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without this key also falls back to ALL.
            cashType = bundle.getInt("param-value",GLIncomeCashTypeEnum.ALL.value);
        }
    }

    @Override
    protected void initView() {
        urvList = findView(mView, R.id.urvList);
        // 初始化列表
        initList();

        // The first page is requested as soon as the list is built; the first onResume then skips
        // its own reload.
        mPage = 1;
        loadData(mPage);
    }

    /**
     * True until the first onResume, so that resume does not repeat the initial load; each later
     * resume reloads page 1 to show current data.
     */
    private boolean skipNextResume = true;
    @Override
    public void onResume() {
        super.onResume();
        if (skipNextResume) {
            skipNextResume = false;
        } else {//处理非第一次进去刷新
            mPage = 1;
            loadData(mPage);
        }
    }

    private void initList() {

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        adapter = new GLIncomeCashTypeListAdapter(mContext, null);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(adapter);

        // The listener is given the list itself as its view, since this screen has no
        // pull-to-refresh layout.
        scrollListener = new IncomeLoadMoreListener(urvList);
        scrollListener.setCanLoadMore(true);
        scrollListener.setPauseOnScrollLoading(false);

        urvList.addOnScrollListener(scrollListener);
        urvList.hideEmptyView();

        // Inflated here but attached only when the first page has more than 4 rows.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
    }

    private class IncomeLoadMoreListener extends GLBaseRecyclerViewScrollListener {

        public IncomeLoadMoreListener(ViewGroup pullRefreshView) {
            super(pullRefreshView);
        }

        @Override
        public void doRequestData() {
            // Load-more increases mPage before the request, and the error callbacks undo it; no
            // in-flight check stops a second request for the next page.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // 下拉刷新
                mPage = 1;
                loadData(mPage);
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // 上拉加载
                mPage++;
                loadData(mPage);
            }
        }
    }

    private void loadData(int page) {

        long userId = UserSessionManager.getUserId(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("cashType", cashType);
        params.put("userId", userId);
        // Parameters go in the order page, cashType, userId and are signed before sending.
        addSubscription(ApiClient.createHttpsApi().getIncomeList("income/income_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<UserIncomeListPOJO>>(mContext) {

                    @Override
                    public void success(GsonResult<List<UserIncomeListPOJO>> result) {
                        super.success(result);

                        List<UserIncomeListPOJO> pojoList = result.getModel();

                        // Clears the refresh flag and dialog before the rows change, for empty and
                        // non-empty results alike.
                        stopRefresh();

                        boolean isEmpty = CollectionUtil.isCollectionEmpty(pojoList);


                        if (mPage == 1) {
                            adapter.clear();
                            adapter.addItems(pojoList);
                            if (isEmpty) {

                                setNotMore();
                                urvList.showEmptyView();

                            } else {
                                urvList.hideEmptyView();
                                // Worked cases: 5 or more rows clear the not-more flag and attach
                                // the footer; 1 to 4 rows set the flag and attach no footer.
                                if (pojoList.size() > 4) {
                                    scrollListener.setNotMore(false);
                                    adapter.addFooterView(mFooterView);
                                } else {
                                    setNotMore();
                                }
                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            // An empty later page stops loading, drops the footer and refreshes
                            // the position equal to the new item count.
                            if (isEmpty) {
                                setNotMore();
                                adapter.removeFooterView();
                                int lastItemIndex = adapter.getItemCount();
                                adapter.notifyItemChanged(lastItemIndex);
                            } else {
                                // The count is read before adding; the first new row takes the
                                // footer's position, and every new row is notified.
                                int lastItemIndex = adapter.getItemCount();
                                adapter.addItems(pojoList);
                                adapter.notifyItemRangeInserted(lastItemIndex - 1, pojoList.size());
                            }

                        }
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        // Undoes the load-more increment so the next scroll asks for the same page
                        // again; a failed page 1 keeps mPage at 1.
                        if (mPage != 1 && adapter != null) {
                            mPage--;
                            adapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<List<UserIncomeListPOJO>> model) {
                        stopRefresh();
                        if (mPage != 1 && adapter != null) {
                            mPage--;
                            adapter.notifyDataSetChanged();
                        }
                        super.failure(model);
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1 && adapter != null) {
                            mPage--;
                            adapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1 && adapter != null) {
                            mPage--;
                            adapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                }));
    }

    /**
     * Does nothing before the list view exists.
     */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
    }

    /**
     * True when the first visible row is not position 0; false before the list view exists.
     */
    public boolean isBackTop() {
        return urvList == null ? false : RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * 停止加载
     */
    private void stopRefresh() {
        // Clears the listener's refresh flag and hides the loading dialog; this screen has no pull
        // header to close.
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
    }

    /**
     * 不更多数据
     */
    private void setNotMore() {
        // Only sets the flag that stops further load-more calls; callers decide whether to remove
        // the footer.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
    }

}
