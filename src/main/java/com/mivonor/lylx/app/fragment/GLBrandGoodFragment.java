/*
 * Shows the comment list for one shared item in a pull-to-refresh list, and lets the user toggle a
 * "useful" vote on a comment. initView reads the share id and tracking model from the host
 * activity, builds the recycler and refresh header, records a page view and starts the first load.
 * fetchData requests the whole list each time. On success, setData replaces the adapter contents,
 * and every outcome ends in stopRefresh, which clears the listener's refresh flag, hides the
 * loading dialog and closes the header. setZan sends the toggled vote and, on success, updates the
 * tapped row and any second row holding the same comment.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLUserGoodsEvaluationDetailActivity;
import com.mivonor.lylx.app.adapter.GLBrandGoodsCommentAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.GoodsBrandCommentPOJO;
import com.mivonor.lylx.app.pojo.GoodsCommentPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Passes itself to the adapter as the click callback, so taps on item views arrive in onClickItem.
 */
public class GLBrandGoodFragment extends GLParentFragment implements ItemClickCallback {

    private LayoutInflater mInflater;
    private UltimateRecyclerView mRecyclerView;
    private PtrFrameLayout mPtrFrameLayout;
    private View mView;
    private GLBrandGoodsCommentAdapter mAdapter;
    private LoadMoreScrollListener scrollListener;
    /**
     * Copied from the host activity in initView and sent as the shareId parameter of every list
     * request.
     */
    private long mShareId;
    private GLUserGoodsEvaluationDetailActivity activity;
    /**
     * Page name passed to the page-view tracking call.
     */
    private String mPageName = "用户评价页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private GoodsBrandCommentPOJO commentListPOJO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_comment, container, false);
        return mView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The cast requires the host to be GLUserGoodsEvaluationDetailActivity; any other host
        // throws ClassCastException here.
        activity = (GLUserGoodsEvaluationDetailActivity) getActivity();
        mShareId = activity.mShareId;
        mViewPageDataModel = activity.mViewPageDataModel;
        mInflater = LayoutInflater.from(mContext);
        mPtrFrameLayout = (PtrFrameLayout) findView(mView, R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(mView, R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mAdapter = new GLBrandGoodsCommentAdapter(mContext,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.hideEmptyView();
        // The listener wraps the refresh layout and holds the refresh flag and load type used by
        // the pull handler. Load-more is turned off, so only pull-to-refresh reaches
        // doRequestData.
        scrollListener = new LoadMoreScrollListener(mPtrFrameLayout);
        scrollListener.setCanLoadMore(false);
        scrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(scrollListener);
        initRefresh();
        setSenDataProperties();
        // The first load starts from view setup; later loads come only from pull-to-refresh.
        fetchData();
    }

    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete.
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning true lets a pull start a refresh at any scroll position of the list.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skips starting a second request while a refresh flag is still set. stopRefresh
                // clears the flag after a successful load or an error.
                if (!scrollListener.isRefresh()) {
                    // Marks the request as a refresh before doRequestData, which calls fetchData
                    // and reloads the full list.
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    private void fetchData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId",mShareId);
        ProgressDialogUtil.showLoading(mContext);
        // The call runs on the io scheduler and its callbacks run on the main thread, so setData
        // and the adapter updates happen on the UI thread. The subscription is registered through
        // the base fragment's addSubscription.
        addSubscription(ApiClient.createHttpsApi().getBrandCommentList("comment/brand_comment_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GoodsBrandCommentPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<GoodsBrandCommentPOJO> result) {
                        super.success(result);
                        commentListPOJO = null;
                        commentListPOJO = result.getModel();
                        setData(commentListPOJO);
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error, failure and token-expiry paths each call the base handler
                        // first and then stopRefresh, so neither the dialog nor the header stays
                        // open after a failed request.
                        super.onError(e);
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<GoodsBrandCommentPOJO> result) {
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

    private void setData(GoodsBrandCommentPOJO commentListPOJO) {
        // Clears before setting, so a refresh replaces the list instead of appending to it.
        mAdapter.clear();
        mAdapter.setData(commentListPOJO);
        mAdapter.notifyDataSetChanged();
        stopRefresh();
    }

    private void stopRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private class LoadMoreScrollListener extends GLBaseRecyclerViewScrollListener {

        public LoadMoreScrollListener(ViewGroup contentView) {
            super(contentView);
        }

        @Override
        public void doRequestData() {
            // Reloads the full list; no page parameter is sent, so every request fetches all
            // comments.
            fetchData();
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()){
            case R.id.zan_image:
                setZan(position);
                break;
        }
    }

    /**
     * Adapter index of a second row showing the same comment as the tapped one, or -1 when there
     * is none. It is held in a field and read later by the success callback.
     */
    int num = -1;
    private void setZan(final int position) {
        // Reset on each tap so a match from an earlier tap is not reused.
        num = -1;
        final GoodsCommentPOJO commentInfo = ((GLBrandGoodsCommentAdapter.AdapterItem) mAdapter.getItem(position)).mBean;
        HashMap<Long,Integer> commentPositions = mAdapter.commentPositions;
        HashMap<Long,Integer> secondaryPositions = mAdapter.secondaryPositions;
        // Find another row showing the same comment so both rows stay in sync
        if(num == -1){
            if(commentPositions.get(commentInfo.getCommentId()) == null){
                num = -1;
            }else{
                if(commentPositions.get(commentInfo.getCommentId())==position){
                    num = -1;
                }else{
                    num = commentPositions.get(commentInfo.getCommentId());
                }
            }
        }
        if(num == -1){
            if(secondaryPositions.get(commentInfo.getCommentId()) == null){
                num = -1;
            }else{
                if(secondaryPositions.get(commentInfo.getCommentId())==position){
                    num = -1;
                }else{
                    num = secondaryPositions.get(commentInfo.getCommentId());
                }
            }
        }
        if(commentInfo == null){
            return;
        }
        final int isUseful;
        // Toggles the vote: 0 becomes 1 and any other value becomes 0. That value is sent as
        // zanStatus.
        if(commentInfo.getIsUseful()==0){
            isUseful = 1;
        }else{
            isUseful = 0;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("commentId", commentInfo.getCommentId());
        params.put("commentGroupId",commentInfo.getCommentGroupId());
        params.put("zanStatus",isUseful);
        ProgressDialogUtil.showLoading(mContext);
        addSubscription(ApiClient.createHttpsApi().zanComment("comment/zan_comment.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        // Local state changes only after the server confirms. For example,
                        // isUseful 0 and usefulNum 5 before the tap become 1 and 6.
                        commentInfo.setIsUseful(isUseful);
                        int usefulNum = commentInfo.getUsefulNum();
                        if(isUseful == 0){
                            usefulNum--;
                        }else{
                            usefulNum++;
                        }
                        commentInfo.setUsefulNum(usefulNum);
                        // Applies the same flip and count change to the matching row so both
                        // copies show the same vote, then redraws both rows.
                        if(num!=-1){
                            GoodsCommentPOJO com = ((GLBrandGoodsCommentAdapter.AdapterItem) mAdapter.getItem(num)).mBean;
                            com.setIsUseful(isUseful);
                            int usefulNum2 = com.getUsefulNum();
                            if(isUseful == 0){
                                usefulNum2--;
                            }else{
                                usefulNum2++;
                            }
                            com.setUsefulNum(usefulNum2);
                            mAdapter.notifyItemChanged(num);
                        }
                        mAdapter.notifyItemChanged(position);
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                }));
    }

}
