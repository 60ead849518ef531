/*
 * Shows the signed-in user's browsing history as a paged, pull-to-refresh list grouped into
 * sections, and lets the user delete single rows, selected rows or the whole history through the
 * server. initView wires up the list, the pull-to-refresh header and the toolbar, then loads page
 * 1. After that, doRefresh and the scroll listener's doRequestData drive each further load through
 * fetchGoodsListData, whose callbacks fill the adapter and call stopRefresh. mPage, mMode and the
 * adapter's item list are shared state: a refresh resets mPage to 1, load-more increments it, and
 * failure, timeout or connection errors on load-more step it back. In edit mode, taps toggle
 * mIsSelected on rows, and the group helpers keep each section row's flag consistent with its
 * members before deletion.
 */
package com.mivonor.lylx.app.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.ViewHistoryAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ViewHistoryPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的足迹
 */
public class ViewHistoryActivity extends GLParentActivity implements ItemClickCallback {
    /**
     * Name passed to copy() in initData; it is also the name of the fallback model built when the
     * extras lack one.
     */
    private String mPageName = "我的足迹";
    /**
     * Page context forwarded to the similarity screen; initData sets it only inside the bundle
     * check, so it stays null when the intent has no extras.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    public static final int MODE_EDIT = 1;//编辑模式
    public static final int MODE_COMPLETE = 2;//完成模式
    private PtrFrameLayout mPtrFrameLayout = null;
    private UltimateRecyclerView mRecyclerView = null;
    private ViewHistoryAdapter mAdapter;
    private GLRecyclerViewScrollListener mScrollListener;
    /**
     * Page of the request in flight or last loaded; fetchGoodsListData treats 1 as a full
     * replacement of the list rather than an append.
     */
    private int mPage = 1;
    /**
     * Starts in complete mode, so row taps change no selection until changeMode switches to edit
     * mode.
     */
    private int mMode = MODE_COMPLETE;
    /**
     * mLoadingFooterView is inflated once in initList and reused as the adapter's load-more row;
     * mFooterView is the layout's bottom bar, visible only in edit mode.
     */
    private View mLoadingFooterView, mFooterView;
    /**
     * Kept so onBackPressed can dismiss the clear-all confirmation instead of leaving the screen.
     */
    private AlertDialog mAlertDialog;
    /**
     * Delete button whose label updateDeleteCount rewrites with the number of selected goods rows.
     */
    private TextView mDeleteTextView;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    protected void initData() {
        // The model from the extras, or a new one built from mPageName if that key is absent, is
        // replaced by the result of copy(mPageName).
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            if (mViewPageDataModel == null) {
                mViewPageDataModel = new GLViewPageDataModel(mPageName);
            }
            mViewPageDataModel = mViewPageDataModel.copy(mPageName);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_view_history);
        mFooterView = findView(R.id.footer);
        mPtrFrameLayout = findView(R.id.pflRefresh);
        mRecyclerView = findView(R.id.urvList);
        mDeleteTextView = findView(R.id.tvDelete);
        ClickUtil.setOnClickListener(findView(R.id.clear), this);
        ClickUtil.setOnClickListener(mDeleteTextView, this);
        // Order matters: views are looked up before the init helpers use them, and initList must
        // create mAdapter and mScrollListener before the first fetch, whose callbacks touch both.
        initHeader();
        initList();
        initRefresh();
        // A progress dialog covers the first load; each fetch callback hides it again.
        ProgressDialogUtil.showLoading(this);
        fetchGoodsListData();
    }

    private void initList() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        // The adapter starts with no data and reports row taps back to onClickItem through this
        // activity as its ItemClickCallback.
        mAdapter = new ViewHistoryAdapter(mContext, null, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // The empty view stays hidden until a first-page response comes back empty.
        mRecyclerView.hideEmptyView();
        // The listener gets the pull-to-refresh frame and drives paging; its doRequestData below
        // reacts to mLoadType.
        mScrollListener = new GLRecyclerViewScrollListener(mPtrFrameLayout);
        mScrollListener.setCanLoadMore(true);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Inflated with attachToRoot false so it can be handed to the adapter later as the
        // load-more row.
        mLoadingFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, mRecyclerView, false);
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        // Keeps horizontal swipes on rows from starting a pull-to-refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed at any scroll position and in either mode.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doRefresh();
            }
        });
    }

    private boolean doRefresh() {
        // isRefresh acts as an in-progress flag: a second pull while a refresh runs returns false
        // and sends no request, and stopRefresh clears the flag once a response arrives.
        if (!mScrollListener.isRefresh()) {
            mPage = 1;
            // The load type must be set before doRequestData, which picks refresh or load-more
            // from it.
            mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
            return true;
        } else {
            return false;
        }
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.my_view_history));
        mToolbarLogic.setRightTextRes(R.string.edit);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
                    @Override
                    public void onViewClick(int viewId) {
                        switch (viewId) {
                            // View id 10005 toggles between edit and complete mode, but only when
                            // the list has rows; an empty list shows a toast instead.
                            case 10005:
                                if (mAdapter.getDataSize() == 0) {
                                    ToastNetworkHelper.showShortToast(mContext, "暂无商品");
                                } else {
                                    changeMode();
                                }
                                break;
                            // View id 10001 closes this screen through the app's activity
                            // navigator.
                            case 10001:
                                ActivityNavigator.getInstance().finishActivity(ViewHistoryActivity.this);
                                break;

                        }
                    }
                });
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            // Single-row delete from a swiped row: the swipe layouts are closed first, then the
            // row is sent to the server.
            case R.id.llDelete:
                mAdapter.closeItem(position);
                mAdapter.closeAllExcept((SwipeLayout) null);
                ViewHistoryAdapter.ViewHistoryDataItem item = (ViewHistoryAdapter.ViewHistoryDataItem) mAdapter.getItem(position);
                deleteHistory(item);
                break;
            case R.id.item_view_history_date://日期
                // Selection changes apply only in edit mode; in complete mode, taps on the date
                // and goods areas do nothing.
                if (mMode != MODE_COMPLETE) {
                    checkGroupAll(position);
                }
                break;
            case R.id.item_view_history_goods://选中/取消
                if (mMode != MODE_COMPLETE) {
                    ViewHistoryAdapter.ViewHistoryDataItem selectedItem = (ViewHistoryAdapter.ViewHistoryDataItem) mAdapter.getItem(position);
                    // Toggles this row and redraws it, then recomputes its section row's flag from
                    // the section's members.
                    selectedItem.mIsSelected = !selectedItem.mIsSelected;
                    mAdapter.notifyItemChanged(position);
                    checkGroupSelectAll(position);
                }

                break;
            case R.id.tvSimilarity://找相似
                ViewHistoryAdapter.ViewHistoryDataItem dataItem = (ViewHistoryAdapter.ViewHistoryDataItem) mAdapter.getItem(position);
                // Opens the similar-goods screen with this row's goods object and the page model
                // from initData.
                ActivityRouter.openViewHistorySimilarity(mContext, dataItem.mUSAListPOJO, mViewPageDataModel);
                break;
        }
    }

    private void showDeleteDialog() {
        // Confirmation for clearing everything; only the positive button calls clearHistory, and
        // each button dismisses the dialog itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setMessage("确认清空全部足迹吗？");
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearHistory();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Flips mMode and the toolbar's right label, shows or hides the bottom delete bar, and has the
     * adapter redraw every row in the new mode; selection flags on items are not reset here.
     */
    private void changeMode() {
        if (mMode == MODE_COMPLETE) {
            mToolbarLogic.setRightTextRes(R.string.complet);
            mMode = MODE_EDIT;
            mFooterView.setVisibility(View.VISIBLE);

        } else {
            mToolbarLogic.setRightTextRes(R.string.edit);
            mMode = MODE_COMPLETE;
            mFooterView.setVisibility(View.GONE);
        }
        mAdapter.setMode(mMode);
        mAdapter.notifyDataSetChanged();
    }

    private void deleteHistory(ViewHistoryAdapter.ViewHistoryDataItem item) {
        // Wraps one row in a list so single-row and multi-row deletes share the same request path.
        List<ViewHistoryAdapter.ViewHistoryDataItem> needDeleteItems = new ArrayList<>();
        needDeleteItems.add(item);
        deleteHistory(needDeleteItems);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Clear-all asks for confirmation only when the list has rows; on an empty list
                // the tap does nothing.
                if (!CollectionUtil.isCollectionEmpty(mAdapter.getList())) {
                    showDeleteDialog();
                }
                break;
            case R.id.tvDelete:
                if (mAdapter.getDataSize() != 0) {
                    // Passes only rows whose mIsSelected is set; section rows may be among them,
                    // but deleteHistory takes ids only from type-0 rows.
                    List<ViewHistoryAdapter.ViewHistoryDataItem> needDeleteItems = getSelectedItems();
                    //删除选中的商品
                    if (!CollectionUtil.isCollectionEmpty(needDeleteItems)) {
                        deleteHistory(needDeleteItems);
                    }
                }
                break;
        }
    }

    /**
     * Collects selected rows in list order, including selected rows of any type, because only the
     * flag is checked.
     */
    private List<ViewHistoryAdapter.ViewHistoryDataItem> getSelectedItems() {
        List<ViewHistoryAdapter.ViewHistoryDataItem> needDeleteItems = new ArrayList<>();
        for (ViewHistoryAdapter.ViewHistoryDataItem item : mAdapter.getList()) {
            if (item.mIsSelected) {
                needDeleteItems.add(item);
            }
        }
        return needDeleteItems;
    }

    /**
     * 同一组全选/取消
     */
    private void checkGroupAll(int position) {
        //同一组的项目统一切换选中状态
        ViewHistoryAdapter.ViewHistoryDataItem selectedItem = (ViewHistoryAdapter.ViewHistoryDataItem) mAdapter.getItem(position);
        // The new state is the inverse of the tapped row's flag, applied to every row of the run,
        // so members in mixed states all take that one value.
        boolean isSelected = selectedItem.mIsSelected;
        // Walks forward from the tapped row until the next type-4 row, always including the tapped
        // row. Example: with rows [H0, g1, g2, H3, g4], H0 unselected and position 0, H0, g1 and
        // g2 become selected and the loop stops at index 3.
        for (int i = position; i < mAdapter.getDataSize(); i++) {
            ViewHistoryAdapter.ViewHistoryDataItem cateogryItem = (ViewHistoryAdapter.ViewHistoryDataItem) mAdapter.getItem(i);
            if (i == position || cateogryItem.mType != 4) {
                cateogryItem.mIsSelected = !isSelected;
            } else {
                break;
            }
        }

        // Whole-list redraw, since the changed run can span many rows.
        mAdapter.notifyDataSetChanged();
        updateDeleteCount();
    }

    /**
     * Counts only type-0 rows, so section rows never add to the label; two selected goods give
     * 删除(2).
     */
    private void updateDeleteCount() {
        int selectSize = 0;

        for (ViewHistoryAdapter.ViewHistoryDataItem item : mAdapter.getList()) {
            if (item.mType == 0 && item.mIsSelected) {
                selectSize++;
            }
        }
        mDeleteTextView.setText("删除(" + selectSize + ")");
    }

    /**
     * 同一组全选/取消的状态
     */
    private void checkGroupSelectAll(int position) {
        // The upward pass finds the nearest type-4 row above position and notes whether every row
        // from position up to it is selected; the downward pass checks the rest of the section.
        // Example: with rows [H0, g1, H2, g3, g4], a tap on g4 at 4 with g3 and g4 selected goes
        // up through 4 and 3, stops at 2, then checks 4 down to the list end, so H2 becomes
        // selected.
        List<ViewHistoryAdapter.ViewHistoryDataItem> items = mAdapter.getList();
        //向上遍历同一组的组选择状态
        boolean before = true;
        // Stays 0 if no type-4 row is met while i is above 0, and row 0 is then the one updated.
        int categoryItemPosition = 0;
        for (int i = position; i > 0; i--) {
            ViewHistoryAdapter.ViewHistoryDataItem item = items.get(i);
            if (item.mType == 4) {
                categoryItemPosition = i;
                break;
            }
            if (!item.mIsSelected) {
                before = false;
            }
        }

        //向下遍历同一组的组选择状态
        boolean after = true;
        // Skips the downward walk when a row above is already unselected, since the result is
        // false anyway.
        if (before) {
            for (int i = position; i < items.size(); i++) {
                ViewHistoryAdapter.ViewHistoryDataItem item = items.get(i);
                if (item.mType == 4) {
                    break;
                }
                if (!item.mIsSelected) {
                    after = false;
                }
            }
        }

        //改变组选中状态
        ViewHistoryAdapter.ViewHistoryDataItem categoryItem = (ViewHistoryAdapter.ViewHistoryDataItem) mAdapter.getItem(categoryItemPosition);
        // The section row's flag is true only when its members are all selected; only that one row
        // is redrawn.
        categoryItem.mIsSelected = before && after;
        mAdapter.notifyItemChanged(categoryItemPosition);
        updateDeleteCount();
    }

    private void deleteHistory(final List<ViewHistoryAdapter.ViewHistoryDataItem> needDeleteItems) {

        // Builds a comma-separated id string from type-0 rows only; for example, goods ids a and b
        // give "a,b". Rows of other types add no id.
        StringBuilder shareIdSBuilder = new StringBuilder();
        for (int i = 0; i < needDeleteItems.size(); i++) {
            ViewHistoryAdapter.ViewHistoryDataItem item = needDeleteItems.get(i);
            if (item.mType == 0) {
                shareIdSBuilder.append(item.mUSAListPOJO.getShareId());
                if (i != needDeleteItems.size() - 1) {
                    shareIdSBuilder.append(",");
                }
            }
        }

        // LinkedHashMap keeps insertion order for the parameters handed to signParams.
        Map<String, Object> bodyParams = new LinkedHashMap<>();
        bodyParams.put("shareIdList", shareIdSBuilder.toString());
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the callback touches the adapter.
        addSubscription(ApiClient.createHttpsApi().deleteTrack("user/track/delete_track.html", ApiClient.signParams(mContext, bodyParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Boolean>(mContext) {
                    @Override
                    public void success(GsonResult<Boolean> result) {
                        // A false model means the server refused the delete; the list is left
                        // unchanged.
                        if (!result.getModel()) {
                            ToastNetworkHelper.showShortToast(mContext, "删除失败");
                        } else {
                            // Removes the deleted rows from the adapter's list by equality, then
                            // recomputes each section's flag, since a section's remaining members
                            // may now be all selected.
                            mAdapter.getList().removeAll(needDeleteItems);
                            checkGroupAll();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }));


    }

    public void clearHistory() {
        // Clear-all sends no body parameters; the null map is cast so the Map overload of
        // signParams is chosen.
        addSubscription(ApiClient.createHttpsApi().clearMyTrack("user/track/clear_my_track.html", ApiClient.signParams(mContext, (Map<String, Object>) null))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Boolean>(mContext) {
                    @Override
                    public void success(GsonResult<Boolean> result) {
                        if (!result.getModel()) {
                            ToastNetworkHelper.showShortToast(mContext, "删除失败");
                        } else {
                            // The local list is emptied only after the server confirms.
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    /**
     * Walks the whole list once: each type-4 row opens a section, and when the next type-4 row is
     * reached, the previous section row is set true only if every row in between is selected. A
     * section with no members ends up selected, because before starts true. Example: [H0, g1
     * selected, H2, g3 unselected] gives H0 true and H2 false.
     */
    private void checkGroupAll() {
        List<ViewHistoryAdapter.ViewHistoryDataItem> items = mAdapter.getList();
        //逐组遍历，更新每组的组选择状态
        boolean before = true;
        int categoryItemPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            ViewHistoryAdapter.ViewHistoryDataItem item = items.get(i);
            if (item.mType == 4) {
                if (categoryItemPosition != -1) {
                    ViewHistoryAdapter.ViewHistoryDataItem categoryItem = (ViewHistoryAdapter.ViewHistoryDataItem) mAdapter.getItem(categoryItemPosition);
                    categoryItem.mIsSelected = before;
                }
                before = true;
                categoryItemPosition = i;
            } else {
                if (!item.mIsSelected) {
                    before = false;
                }
            }
        }
        //最后一组
        if (categoryItemPosition != -1) {
            // Closes the last section, which no later type-4 row ends.
            ViewHistoryAdapter.ViewHistoryDataItem categoryItem = (ViewHistoryAdapter.ViewHistoryDataItem) mAdapter.getItem(categoryItemPosition);
            categoryItem.mIsSelected = before;
        }

    }

    /**
     * Builds the paged query with a limit of 10; from page 2 on, the goods timestamp of the last
     * row in the list is added as well.
     */
    private void fetchGoodsListData() {
        Map<String, Object> bodyParams = new LinkedHashMap<>();
        bodyParams.put("page", mPage);
        bodyParams.put("limit", 10);

        // Requires a non-empty list, since getItem(getDataSize() - 1) would otherwise ask for
        // index -1.
        if (mPage > 1 && !CollectionUtil.isCollectionEmpty(mAdapter.getList())) {
            bodyParams.put("timestamp", ((ViewHistoryAdapter.ViewHistoryDataItem) mAdapter.getItem(mAdapter.getDataSize() - 1)).mUSAListPOJO.getTimestamp());
        }


        addSubscription(ApiClient.createHttpsApi().getMyTrackList("user/track/my_track_list.html", ApiClient.signParams(mContext, bodyParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<ViewHistoryPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<ViewHistoryPOJO>> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        List<ViewHistoryPOJO> list = result.getModel();
                        // Returns early if the list view or adapter is not set when the response
                        // arrives; this path skips stopRefresh.
                        if (mRecyclerView == null || mAdapter == null) {
                            return;
                        }
                        boolean isEmpty = CollectionUtil.isCollectionEmpty(list);
                        // Page 1, from the first load or a refresh, replaces the list; later pages
                        // append to it.
                        if (mPage == 1) {
                            mAdapter.closeAllExcept((SwipeLayout) null);
                            mAdapter.clear();
                            if (!isEmpty) {
                                mRecyclerView.hideEmptyView();

                                // Counts rows across the returned groups, stopping once 10 is
                                // reached; fewer than 10 means a short page, so paging ends.
                                // Example: groups of 4 and 3 rows give 7, and no more pages are
                                // requested.
                                int size = 0;
                                for (ViewHistoryPOJO viewHistoryPOJO : list) {
                                    size = size + viewHistoryPOJO.getList().size();
                                    if (size >= 10) break;
                                }

                                if (!mScrollListener.isCanLoadMore() || size < 10) {
                                    setNotMore();
                                } else {
                                    // Full page: shows the loading footer so scrolling can request
                                    // the next page.
                                    mAdapter.setLoadMoreView(mLoadingFooterView);
                                }


                            } else {
                                setNotMore();
                                // Empty first page: paging is turned off and the empty view is
                                // shown.
                                mRecyclerView.showEmptyView();
                            }
                            mAdapter.addHistoryData(result.getModel());
                        } else {
                            if (!isEmpty) {
                                int size = 0;
                                for (ViewHistoryPOJO viewHistoryPOJO : list) {
                                    size = size + viewHistoryPOJO.getList().size();
                                    if (size >= 10) break;
                                }

                                // A short later page marks the end and removes the loading footer.
                                if (size < 10) {
                                    setNotMore();
                                    mAdapter.hideLoadMoreView();
                                }
                            } else {
                                setNotMore();
                                mAdapter.hideLoadMoreView();

                            }
                            mAdapter.addHistoryData(list);
                        }

                        mAdapter.notifyDataSetChanged();
                        // Clears the refresh flag and finishes the pull animation so the next
                        // refresh can start.
                        stopRefresh();

                    }

                    @Override
                    public void tokenExpired() {
                        ProgressDialogUtil.hideProgress(mContext);
                        // Token expiry does not roll back mPage, unlike the three error callbacks
                        // below.
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        stopRefresh();
                        super.tokenExpired();

                    }

                    @Override
                    public void failure(GsonResult<List<ViewHistoryPOJO>> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        if (mPage != 1 && mAdapter != null) {
                            // A failed load-more steps mPage back, so the next request asks for
                            // the same page again; a failed page 1 leaves mPage at 1.
                            mPage--;
                            mAdapter.notifyDataSetChanged();
                        }
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        ProgressDialogUtil.hideProgress(mContext);
                        if (mPage != 1 && mAdapter != null) {
                            mPage--;
                            mAdapter.notifyDataSetChanged();
                        }
                        stopRefresh();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        ProgressDialogUtil.hideProgress(mContext);
                        if (mPage != 1 && mAdapter != null) {
                            mPage--;
                            mAdapter.notifyDataSetChanged();
                        }
                        stopRefresh();
                        super.connectFailed();
                    }

                }));
    }

    /**
     * Paging listener: the base class calls doRequestData with mLoadType set, and this subclass
     * maps that to mPage and a fetch.
     */
    private class GLRecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public GLRecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup, new ScrollCallback() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Any scroll state change closes all open swipe rows.
                    mAdapter.closeAllExcept((com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout) null);
                }
            });
        }

        @Override
        public void doRequestData() {
            // A refresh resets to page 1 and load-more increments mPage, which the error callbacks
            // undo; any other load type sends nothing.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {//Refresh
                mPage = 1;
                fetchGoodsListData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {//Loading more
                mPage++;
                fetchGoodsListData();
            }
        }
    }

    /**
     * Marks paging as finished in the listener and removes the load-more footer; the null checks
     * allow calls before initList has set these fields.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.hideLoadMoreView();
        }
    }

    /**
     * Called from the fetch callbacks: clears the listener's refresh flag, hides the progress
     * dialog and finishes the pull-to-refresh header.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (mPtrFrameLayout != null) {

            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onBackPressed() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
