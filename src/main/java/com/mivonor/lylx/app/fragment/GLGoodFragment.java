/*
 * Shows a product's user comments as a paged list that can be filtered by tag, refreshed by
 * pulling down, extended by scrolling, and lets the user like or unlike a comment. initView reads
 * the share id and tracking model from the host activity, wires the list, pull header and paging
 * listener, then calls fetchData for page 1. Every request goes through fetchData, which asks for
 * the page after mPage; setData stores the page returned and either replaces or appends rows. A
 * like is sent first and the local counts change only after the server accepts it, and then also
 * on the second row that shows the same comment.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLUserGoodsEvaluationDetailActivity;
import com.mivonor.lylx.app.adapter.GLGoodsCommentAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.GoodsCommentListPOJO;
import com.mivonor.lylx.app.pojo.GoodsCommentPOJO;
import com.mivonor.lylx.app.pojo.GoodsCommentStatisticPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GLGoodFragment extends GLParentFragment implements ItemClickCallback {

    /**
     * Page name reported by setSenDataProperties through SensorsDataUtil.trackPage.
     */
    private String mPageName = "用户评价页";

    private View mView;
    private UltimateRecyclerView mRecyclerView;
    private LayoutInflater mInflater;
    private GLUserGoodsEvaluationDetailActivity hostActivity;

    private long mShareId;

    private PagingScrollListener scrollListener;
    /**
     * Last page number the server returned; 0 means nothing is loaded yet, so the next fetchData
     * asks for page 1.
     */
    private int mPage;
    /**
     * Tag filter sent as "tags"; starts at 0 and is replaced by the value of a tapped tag in
     * onClickItem.
     */
    private int mTags;

    private PtrFrameLayout mPtrFrameLayout;

    private View mFooterView;
    private GLGoodsCommentAdapter mAdapter;
    private GoodsCommentListPOJO commentListPOJO;

    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_comment, container, false);
        return mView;
    }

    @Override
    protected void initView() {
        // The cast means this fragment only works inside GLUserGoodsEvaluationDetailActivity, and
        // that activity's mShareId and mViewPageDataModel must already be set when initView runs.
        hostActivity = (GLUserGoodsEvaluationDetailActivity) getActivity();

        mPage = 0;
        mTags = 0;

        mShareId = hostActivity.mShareId;
        mViewPageDataModel = hostActivity.mViewPageDataModel;
        mInflater = LayoutInflater.from(mContext);

        mPtrFrameLayout = (PtrFrameLayout) findView(mView, R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(mView, R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mAdapter = new GLGoodsCommentAdapter(mContext, this);
        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(llManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.hideEmptyView();
        scrollListener = new PagingScrollListener(mPtrFrameLayout);
        scrollListener.setCanLoadMore(true);
        scrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(scrollListener);
        // One footer view is inflated and reused: setData attaches it again while more pages
        // remain, and setNotMore removes it on the last page.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false);
        mAdapter.setFooterView(mFooterView);

        initRefresh();
        setSenDataProperties();
        // With mPage and mTags both 0 here, the first request asks for page 1 with no tag filter.
        fetchData();
    }

    private void initRefresh() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 检查是否可以刷新
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skips the pull if a load is already running, so two requests never overlap;
                // stopRefresh clears the flag when any request ends.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * Sends a signed request for page mPage + 1 with 20 rows, using the current tag. It shows the
     * loading dialog first. Success goes through setData, which ends in stopRefresh. Errors,
     * failures and token expiry call stopRefresh directly, so the dialog and the pull animation
     * always close.
     */
    private void fetchData() {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("shareId", mShareId);
        param.put("tags", mTags);
        param.put("page", mPage + 1);
        param.put("limit", 20);

        ProgressDialogUtil.showLoading(mContext);
        addSubscription(ApiClient.createHttpsApi()
                .loadCommentList("comment/item_group_comment_list.html", ApiClient.signParams(mContext, param))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GoodsCommentListPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<GoodsCommentListPOJO> result) {
                        super.success(result);
                        commentListPOJO = null;
                        commentListPOJO = result.getModel();
                        setData(commentListPOJO);
                        ProgressDialogUtil.hideProgress(GLGoodFragment.this.mContext);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<GoodsCommentListPOJO> result) {
                        super.failure(result);
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        stopRefresh();
                    }
                }));
    }

    /**
     * The server's page number becomes mPage. On the last page the footer is dropped and load-more
     * is stopped; on any other page, load-more is enabled again.
     */
    private void setData(GoodsCommentListPOJO result) {

        mPage = result.getPage();
        int dataSize = result.getTotalPage();
        // For example, page 3 of 3 calls setNotMore, while page 2 of 3 keeps the footer so
        // scrolling can ask for page 3.
        if (mPage == dataSize)
            setNotMore();
        else {
            if (scrollListener != null)
                scrollListener.setNotMore(false);
            mAdapter.setFooterView(mFooterView);
        }

        // Page 1 comes from the first load, a pull refresh or a tag change, so it replaces
        // everything shown.
        if (mPage == 1) {//下拉刷新或者第一次数据
            if (mAdapter != null) {
                mAdapter.clear();
                mAdapter.setData(result);
                mAdapter.notifyDataSetChanged();
            }
        } else {//上拉加载更多
            // Inserted range example: 20 rows shown and 20 more appended gives
            // notifyItemRangeInserted(20, 20).
            int beginIndex = mAdapter.getDataSize();
            mAdapter.appendNewestComments(result);
            mAdapter.notifyItemRangeInserted(beginIndex, mAdapter.getDataSize() - beginIndex);
        }

        stopRefresh();
    }

    /**
     * 数据加载完毕或无数据时调用
     */
    private void stopRefresh() {
        if (scrollListener != null)
            scrollListener.setRefresh(false);

        ProgressDialogUtil.hideProgress(mContext);
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();//重置刷新布局
        }
    }

    /**
     * 设置没有更多数据
     */
    private void setNotMore() {
        // Stops the paging listener from asking for more, then removes the footer and redraws the
        // whole list.
        if (scrollListener != null)
            scrollListener.setNotMore(true);

        if (mAdapter != null) {
            mAdapter.removeFooterView();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickItem(final int position, View view) {
        // Taps come from GLGoodsCommentAdapter. The like icon and its text toggle the like; any
        // other view counts as a tag only if it carries a CommentTagPOJO as its view tag.
        switch (view.getId()) {
            case R.id.zan_image:
            case R.id.zan_text:
                setZan(position);
                break;
            default:
                GoodsCommentStatisticPOJO.CommentTagPOJO tag = (GoodsCommentStatisticPOJO.CommentTagPOJO) view.getTag();
                if (tag != null) {
                    mTags = tag.getTagValue();
                    // Resetting the page makes fetchData ask for page 1, so setData clears the
                    // old, unfiltered rows.
                    mPage = 0;
                    fetchData();
                }
                break;
        }
    }

    /**
     * Adapter position of a second row that shows the tapped comment, or -1 if there is none. It
     * is a field because the like callback reads it after the request returns.
     */
    int num = -1;

    /**
     * 点赞
     *
     * @param position
     */
    private void setZan(final int position) {

        num = -1;

        GLGoodsCommentAdapter.CommentItem item = mAdapter.getItem(position);
        final GoodsCommentPOJO commentInfo = item.comment;

        // These maps, held by the adapter, go from comment id to adapter position, one map per
        // list section, so one comment id can appear in both.
        HashMap<Long, Integer> chosenIndexMap = mAdapter.chosenIndexMap;
        HashMap<Long, Integer> newestIndexMap = mAdapter.newestIndexMap;

        // 查找同一条评论在列表中的另一个位置
        if (num == -1) {
            // If the map points at the tapped row itself, that is no second copy and num stays -1;
            // otherwise num takes that other position.
            if (chosenIndexMap.get(commentInfo.getCommentId()) != null)
                num = chosenIndexMap.get(commentInfo.getCommentId()) == position ? -1 : chosenIndexMap.get(commentInfo.getCommentId());
        }
        if (num == -1) {
            if (newestIndexMap.get(commentInfo.getCommentId()) != null)
                num = newestIndexMap.get(commentInfo.getCommentId()) == position ? -1 : newestIndexMap.get(commentInfo.getCommentId());
        }

        if (commentInfo != null) {
            //是否有用 0:没用 1:有用
            final int isUseful = commentInfo.getIsUseful() == 0 ? 1 : 0;

            Map<String, Object> param = new LinkedHashMap<>();
            param.put("commentId", commentInfo.getCommentId());
            param.put("commentGroupId", commentInfo.getCommentGroupId());
            param.put("zanStatus", isUseful);//0:取消赞 1:赞

            ProgressDialogUtil.showLoading(mContext);
            addSubscription(ApiClient.createHttpsApi()
                    .zanComment("comment/zan_comment.html", ApiClient.signParams(mContext, param))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>(mContext) {
                        @Override
                        public void success(GsonResult<String> result) {
                            super.success(result);

                            // Local state changes only after the server accepts the change, so a
                            // failed request leaves the row as it was.
                            commentInfo.setIsUseful(isUseful);

                            int usefulNum = commentInfo.getUsefulNum();
                            // For example, liking a comment with 5 likes sets it to 6, and
                            // withdrawing the like later sets it back to 5.
                            commentInfo.setUsefulNum((isUseful == 0) ? usefulNum - 1 : usefulNum + 1);

                            // Gives the second copy of the comment the same flag and count, so
                            // both sections agree.
                            if (num != -1) {
                                GLGoodsCommentAdapter.CommentItem item1 = mAdapter.getItem(num);
                                GoodsCommentPOJO comment = item1.comment;
                                comment.setIsUseful(isUseful);
                                int usefulNum1 = comment.getUsefulNum();
                                comment.setUsefulNum((isUseful == 0) ? usefulNum1 - 1 : usefulNum1 + 1);
                            }

                            mAdapter.notifyItemChanged(position);
                            ProgressDialogUtil.hideProgress(GLGoodFragment.this.mContext);
                        }
                    }));
        }
    }

    private void setSenDataProperties() {
        // Reports the page view with the tracking model taken from the host activity in initView.
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * The paging listener's base class decides when to call doRequestData; this subclass only
     * routes that call into fetchData.
     */
    private class PagingScrollListener extends GLBaseRecyclerViewScrollListener {

        public PagingScrollListener(ViewGroup vg) {
            super(vg);
        }

        @Override
        public void doRequestData() {
            // A refresh load resets the page so fetchData asks for page 1. Any other load asks for
            // the page after the last one received.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                GLGoodFragment.this.mPage = 0;
            }
            GLGoodFragment.this.fetchData();
        }
    }
}
