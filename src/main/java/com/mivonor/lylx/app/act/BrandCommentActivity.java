/*
 * Shows the comments on goods from the same brand as a pull-to-refresh list, and lets the user
 * toggle a like on any comment. initData reads the share id and page model from the intent.
 * initView builds the list and starts the first fetchData, and every later reload comes from a
 * pull that goes through the scroll listener back to fetchData. Each response replaces the adapter
 * content, and stopRefresh clears the refresh flag, the dialog and the header on success and on
 * each failure callback. A like is sent to the server first and changes the local counts only when
 * it succeeds, also updating a second row that shows the same comment.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLBrandGoodsCommentAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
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

public class BrandCommentActivity extends GLParentActivity implements ItemClickCallback {
    private PtrFrameLayout mPtrFrameLayout;
    private UltimateRecyclerView mRecyclerView;
    private GLBrandGoodsCommentAdapter mAdapter;
    private RecyclerViewScrollListener mScrollListener;
    private GLViewPageDataModel mViewPageDataModel;
    /**
     * Page name sent with the page-view tracking event in setSenDataProperties.
     */
    private String mPageName = "同品牌评价页";
    public static final String INTENT_SHARE_ID = "shareId";
    private long mShareId;
    /**
     * Model from the latest successful response; it is replaced on each success and passed to the
     * adapter.
     */
    private GoodsBrandCommentPOJO commentListPOJO;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras are read only when the intent carries a bundle; without one, mShareId
            // stays 0, the page model stays null, and the request is sent with shareId 0.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            mShareId = (Long) bundle.get(INTENT_SHARE_ID);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_goods_comment);
        mInflater = LayoutInflater.from(mContext);
        mPtrFrameLayout = (PtrFrameLayout) findView(R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mAdapter = new GLBrandGoodsCommentAdapter(mContext, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.hideEmptyView();
        mScrollListener = new RecyclerViewScrollListener(mPtrFrameLayout);
        // Load-more is turned off because the request carries no page parameter; only a pull
        // starts another request.
        mScrollListener.setCanLoadMore(false);
        mScrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(mScrollListener);
        initRefresh();
        setSenDataProperties();
        // The first load calls fetchData directly instead of through onRefreshBegin, so the
        // refresh flag stays false and the loading dialog is the only indicator.
        fetchData();
        initHeaderBar();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("同品牌评论");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    // back button
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(BrandCommentActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete is called.
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh whatever the list's scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skips a new request while one refresh is still running. The flag is cleared in
                // stopRefresh once data arrives or the request errors.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    private void fetchData() {
        // LinkedHashMap keeps the parameters in insertion order when they are handed to
        // ApiClient.signParams; the only key is the share id.
        Map<String, Object> map = new LinkedHashMap();
        map.put("shareId", mShareId);
        ProgressDialogUtil.showLoading(mContext);
        // The request runs on the io scheduler and its callbacks run on the main thread, so
        // success and the error paths can update the adapter and views directly.
        addSubscription(ApiClient.createHttpsApi().get("comment/brand_comment_list.html", ApiClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GoodsBrandCommentPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<GoodsBrandCommentPOJO> bean) {
                        super.success(bean);
                        commentListPOJO = null;
                        commentListPOJO = bean.getModel();
                        // setData ends in stopRefresh, so the first load and a pull refresh finish
                        // the same way.
                        setData(commentListPOJO);
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Each failing path still calls stopRefresh so the refresh flag is
                        // cleared; otherwise onRefreshBegin would ignore every later pull.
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

    private void setData(GoodsBrandCommentPOJO pojo) {
        // Called with each response: clear runs before setData, and a full notifyDataSetChanged
        // follows because the whole list may differ from the previous response.
        mAdapter.clear();
        mAdapter.setData(pojo);
        mAdapter.notifyDataSetChanged();
        // 结束刷新
        stopRefresh();
    }

    private void stopRefresh() {
        // The null checks let this run from any callback, even if the listener or the layout is
        // not set.
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }


    /**
     * Links the base scroll listener to this activity: when a refresh is triggered, doRequestData
     * reloads the list through fetchData.
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup header) {
            super(header);
        }

        @Override
        public void doRequestData() {
            fetchData();
        }
    }


    @Override
    public void onClickItem(int position, View v) {
        // Only the like icon is handled; clicks on any other view of a row are ignored.
        switch (v.getId()) {
            case R.id.zan_image:
                setZan(position);
                break;
            default:
                break;
        }
    }

    /**
     * Adapter position of another row that shows the same comment as the clicked one, or -1 if
     * there is none; it is a field so the like callback in setZan can read it.
     */
    int num = -1;

    private void setZan(final int position) {
        // Reset on each click so a twin found for an earlier click is not reused.
        num = -1;
        final GoodsCommentPOJO pojo = ((GLBrandGoodsCommentAdapter.AdapterItem) mAdapter.getItem(position)).mBean;
        HashMap<Long, Integer> commentPositions = mAdapter.commentPositions;
        HashMap<Long, Integer> secondaryPositions = mAdapter.secondaryPositions;
        // The adapter's two maps give a row position for each comment id. A mapped position equal
        // to the clicked one means that map points at this row, so the other map is tried.
        // Example: comment 42 is mapped to 3 in commentPositions and to 7 in secondaryPositions; a
        // click at 7 sets num to 3, and a click at 3 skips the first map and sets num to 7.
        if (num == -1 && commentPositions.get(pojo.getCommentId()) != null) {
            if (commentPositions.get(pojo.getCommentId()) == position) {
                num = -1;
            } else {
                num = commentPositions.get(pojo.getCommentId());
            }
        }
        if (num == -1 && secondaryPositions.get(pojo.getCommentId()) != null) {
            if (secondaryPositions.get(pojo.getCommentId()) == position) {
                num = -1;
            } else {
                num = secondaryPositions.get(pojo.getCommentId());
            }
        }
        if (pojo != null) {
            final int isUseful;
            // The new like state is the opposite of the current one: 0 becomes 1 and any other
            // value becomes 0.
            if (pojo.getIsUseful() == 0) {
                isUseful = 1;
            } else {
                isUseful = 0;
            }
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("commentId", pojo.getCommentId());
            params.put("commentGroupId", pojo.getCommentGroupId());
            params.put("zanStatus", isUseful);
            ProgressDialogUtil.showLoading(mContext);
            // Local state changes only after the server accepts the like, so the row keeps its old
            // state while the request runs.
            addSubscription(ApiClient.createHttpsApi().post("comment/zan_comment.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>(mContext) {

                        @Override
                        public void success(GsonResult<String> bean) {
                            super.success(bean);
                            pojo.setIsUseful(isUseful);
                            int usefulNum = pojo.getUsefulNum();
                            // The count moves by one in the new direction: 5 becomes 6 with a new
                            // like, and 5 becomes 4 with a like removed.
                            int zan = isUseful == 0 ? -1 : 1;
                            usefulNum = usefulNum + zan;
                            pojo.setUsefulNum(usefulNum);
                            if (num != -1) {
                                // The twin row gets the same state and its own count moved by one,
                                // then both rows are redrawn.
                                GoodsCommentPOJO pojo1 = ((GLBrandGoodsCommentAdapter.AdapterItem) mAdapter.getItem(num)).mBean;
                                pojo1.setIsUseful(isUseful);
                                int usefulNum1 = pojo1.getUsefulNum();
                                int zan1 = isUseful == 0 ? -1 : 1;
                                pojo1.setUsefulNum(usefulNum1 + zan1);
                                mAdapter.notifyItemChanged(num);
                            }
                            mAdapter.notifyItemChanged(position);
                            ProgressDialogUtil.hideProgress(mContext);
                        }
                    }));
        }
    }
}
