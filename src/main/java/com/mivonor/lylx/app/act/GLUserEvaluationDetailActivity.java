/*
 * Shows a paged list of comments for one share id, fetched 20 at a time and filtered by a tag
 * value, with pull-to-refresh, load-more and like toggling. initData reads the share id and
 * page-view tracking model from the intent extras, and initView builds the list, scroll listener
 * and refresh header before the first fetch. fetchData always asks for page mPage + 1, so setting
 * mPage to 0 (on refresh or a tag click) requests page 1, while load-more keeps the last page the
 * server returned. setData replaces the adapter contents when the server reports page 1 and
 * appends otherwise. A like flips one comment and copies the change onto a second row that shows
 * the same comment, if there is one.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLGoodsCommentAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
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

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户评价详情页面
 */
public class GLUserEvaluationDetailActivity extends GLParentActivity implements ItemClickCallback {

    /**
     * Extra key for the share id, which is read as a long in initData and sent as the shareId
     * request parameter.
     */
    public static final String INTENT_SHARE_ID = "shareId";

    private PtrFrameLayout mPtrFrameLayout;
    private UltimateRecyclerView mRecyclerView;
    private GLGoodsCommentAdapter mAdapter;
    private RecyclerViewScrollListener mScrollListener;
    /**
     * Last page number reported by the server, with 0 meaning none loaded yet, so the next request
     * asks for mPage + 1.
     */
    private int mPage;
    private View mFooterView;
    private long mShareId;
    /**
     * Tag filter sent with every list request; it starts at 0 and is replaced by the tag value of
     * a clicked tag view.
     */
    private int mTags;
    private GoodsCommentListPOJO commentListPOJO;
    private String mPageName = "用户评价页";
    /**
     * Row position of a second copy of the comment being liked, or -1 if there is none; setZan
     * sets it and its success callback reads it, so a second like sent before the first reply
     * overwrites it.
     */
    int num = -1;

    // 神策需要统计的属性
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            // The (long) cast on an Object unboxes a Long, so the caller must store the extra as a
            // Long.
            mShareId = (long) bundle.get(INTENT_SHARE_ID);
        }
        // Starting at 0 makes the first fetch request page 1.
        mPage = 0;
        mTags = 0;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_eval_detail_layout);

        mPtrFrameLayout = findView(R.id.pflRefresh);
        mRecyclerView = findView(R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mAdapter = new GLGoodsCommentAdapter(mContext, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.hideEmptyView();

        // doRequestData is overridden in the inner class below; for any load type other than
        // refresh it keeps mPage, so the next page is fetched.
        mScrollListener = new RecyclerViewScrollListener(mPtrFrameLayout);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // The footer is inflated with the list as parent only for layout params; setNotMore
        // removes it on the last page and setData adds it back when more pages exist.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false);
        mAdapter.setFooterView(mFooterView);

        initRefresh();
        initHeaderBar();

        setSenDataProperties();

        // mPage is 0 here, so this loads page 1.
        fetchData();
    }

    /**
     * 初始化刷新组件
     */
    private void initRefresh() {
        final PullRefreshHeader refreshHeader = new PullRefreshHeader(mContext);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(refreshHeader);
        mPtrFrameLayout.addPtrUIHandler(refreshHeader);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skips starting a second request while one is running; the flag is cleared by
                // stopRefresh in each handled callback.
                if (!mScrollListener.isRefresh()) {
                    // The refresh load type makes doRequestData reset mPage to 0, so page 1 is
                    // requested and setData replaces the list.
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView.mRecyclerView, header);
            }
        });
    }

    /**
     * 神策的属性
     */
    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("同品牌评价");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {

            @Override
            public void onViewClick(int id) {
                // Only this id finishes the activity; other toolbar clicks are ignored.
                switch (id) {
                    // 左侧返回按钮
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(GLUserEvaluationDetailActivity.this);
                        break;
                }
            }
        });
    }

    private void fetchData() {
        String url = "comment/item_group_comment_list.html";
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", mShareId);
        params.put("tags", mTags);
        // The page is one past the last page received, e.g. after the server returns page 3 the
        // next load-more asks for page 4.
        params.put("page", mPage + 1);
        params.put("limit", 20);
        ProgressDialogUtil.showLoading(mContext);
        // The request runs on the io scheduler and delivers on the main thread, so the adapter can
        // be changed in the callbacks; addSubscription registers it with the activity.
        addSubscription(ApiClient.createHttpsApi().getGoodsCommentList(url, ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GoodsCommentListPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<GoodsCommentListPOJO> result) {
                        super.success(result);
                        commentListPOJO = null;
                        commentListPOJO = result.getModel();
                        setData(commentListPOJO);
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error paths only end the loading state; mPage and the list stay as
                        // they were, so the same page is requested again on the next load.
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

    private void setData(GoodsCommentListPOJO commentListPOJO) {
        // mPage takes the page number reported by the server rather than a local counter.
        mPage = commentListPOJO.getPage();
        // On the last page, e.g. page 2 of 2, load-more is turned off and the footer removed;
        // otherwise load-more is turned back on and the footer restored after a tag switch removed
        // it.
        if (mPage == commentListPOJO.getTotalPage()) {
            setNotMore();
        } else {
            mScrollListener.setNotMore(false);
            mAdapter.setFooterView(mFooterView);
        }

        // Page 1 means a refresh or a new tag, so old rows are cleared before the new data is set.
        if (mPage == 1) {
            if (mAdapter != null) {
                mAdapter.clear();
                mAdapter.setData(commentListPOJO);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // This is the row count before appending, without the footer, so the notification
            // starts at the first new row.
            int start = mAdapter.getDataSize();
            mAdapter.appendNewestComments(commentListPOJO);
            // The inserted count is the new size minus the old, e.g. 20 rows growing to 40
            // notifies 20 rows inserted at position 20.
            mAdapter.notifyItemRangeInserted(start, mAdapter.getDataSize() - start);
        }

        // Each successful load ends by clearing the refresh flag, the dialog and the header.
        stopRefresh();
    }

    /**
     * Shared by every request outcome: clears the in-progress flag, hides the loading dialog and
     * closes the pull header.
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

    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.removeFooterView();
            // A full refresh is used because removing the footer changes the row count.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        // A like image toggles the like; any other clicked view is treated as a tag chip, and a
        // non-null tag switches the filter, resets mPage and fetches page 1.
        switch (view.getId()) {
            case R.id.zan_image:
                setZan(position);
                break;
            default:
                GoodsCommentStatisticPOJO.CommentTagPOJO tagInfo = (GoodsCommentStatisticPOJO.CommentTagPOJO) view.getTag();
                if (tagInfo != null) {
                    mTags = tagInfo.getTagValue();
                    mPage = 0;
                    fetchData();
                }
                break;
        }
    }

    /**
     * 点击评论点赞
     */
    private void setZan(final int position) {
        num = -1;
        final GoodsCommentPOJO commentInfo = mAdapter
                .getItem(position).comment;
        // These maps give the row position for each comment id; a position other than the clicked
        // one is a second row that shows the same comment.
        HashMap<Long, Integer> chosenIndexMap = mAdapter.chosenIndexMap;
        HashMap<Long, Integer> newestIndexMap = mAdapter.newestIndexMap;

        // The chosen map is checked first, and if it points at the clicked row itself the newest
        // map is checked; e.g. clicked row 7 with chosen id→7 and newest id→15 gives num 15.
        if (num == -1 && chosenIndexMap.get(commentInfo.getCommentId()) != null) {
            // The Integer is unboxed here, so positions are compared by value.
            if (chosenIndexMap.get(commentInfo.getCommentId()) == position) {
                num = -1;
            } else {
                num = chosenIndexMap.get(commentInfo.getCommentId());
            }
        }
        if (num == -1 && newestIndexMap.get(commentInfo.getCommentId()) != null) {
            if (newestIndexMap.get(commentInfo.getCommentId()) == position) {
                num = -1;
            } else {
                num = newestIndexMap.get(commentInfo.getCommentId());
            }
        }
        if (commentInfo == null) {
            return;
        }
        // A like status of 0 becomes 1 (like) and any other value becomes 0 (unlike).
        final int isUseful = commentInfo.getIsUseful() == 0 ? 1 : 0;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("commentId", commentInfo.getCommentId());
        params.put("commentGroupId", commentInfo.getCommentGroupId());
        params.put("zanStatus", isUseful);

        ProgressDialogUtil.showLoading(mContext);
        addSubscription(ApiClient.createHttpsApi().requestStringResult("comment/zan_comment.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        commentInfo.setIsUseful(isUseful);
                        int usefulCount = commentInfo.getUsefulNum();
                        // The count changes only after the server accepts, +1 for a like and -1
                        // for an unlike, e.g. 5 becomes 6.
                        commentInfo.setUsefulNum(usefulCount + (isUseful == 0 ? -1 : 1));

                        // The second copy of the comment gets the same status and count change and
                        // is redrawn.
                        if (num != -1) {
                            GoodsCommentPOJO commentPOJO = mAdapter.getItem(num).comment;
                            commentPOJO.setIsUseful(isUseful);
                            int zanCount = commentPOJO.getUsefulNum();
                            commentPOJO.setUsefulNum(zanCount + (isUseful == 0 ? -1 : 1));
                            mAdapter.notifyItemChanged(num);
                        }

                        mAdapter.notifyItemChanged(position);
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                }));
    }

    /**
     * Both pull-to-refresh and load-more fetch through this listener's doRequestData.
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // A refresh restarts at page 1; any other load asks for the page after mPage.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 0;
            }
            fetchData();
        }
    }


}
