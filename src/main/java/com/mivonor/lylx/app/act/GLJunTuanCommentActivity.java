/*
 * Shows a paged list of comments for one record named by intent extras, lets the signed-in user
 * post a comment or reply, and deletes the user's own comments. initData reads the extras, and
 * initView builds the list, the pull-to-refresh header and the scroll listener, then requests the
 * first page. fetchCommentList walks the server's pages through mPage, with isLoadMore holding
 * back overlapping load-more requests. Text is typed on a separate input screen opened with
 * request code 10001; its result either sends the text or keeps it in the input box. Every
 * successful post or delete adjusts mTotalNum and puts it in the result intent for the caller.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLCommentListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.ActionSheetHelper;
import com.mivonor.lylx.app.logic.AtUserSpanLogic;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CommentListPOJO;
import com.mivonor.lylx.app.pojo.ShowDetailReplyPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.ActionSheet;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.rockerhieu.emojicon.EmojiconTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLJunTuanCommentActivity extends GLParentActivity implements ItemClickCallback {
    public static final String INTENT_SP_RECORD_ID = "SPRecordId";
    public static final String INTENT_SP_USER_ID = "SPUserId";
    public static final String INTENT_COMMENT_NUM = "CommentNum";
    public static com.mic.bottomsheetlib.sheet.BottomSheet bottomSheet;
    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    public EmojiconTextView tvInputComment = null;
    private TextView tvSendMsg = null;
    private GLCommentListAdapter mAdapter = null;
    private View mFooterView = null;
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Next page to request; starts at 1, advances only after a successful response and is set back
     * to 1 by a pull refresh.
     */
    private int mPage = 1;
    private long mSPRecordId = -1;
    private long mSPUserId = -1;
    /**
     * Id of the newest known comment, taken from the first row of page 1 or from a freshly posted
     * comment, and sent as historyRecordId with every later page.
     */
    private long mFristCommentId = -1;
    /**
     * Set true when the input screen is opened; while it is true, the next tap on a comment only
     * clears the reply state instead of starting a reply or delete.
     */
    private boolean isShowInput = false;
    /**
     * Bottom of the list captured on its first layout; later layouts whose visible bottom is
     * higher than this trigger a scroll to the reply target.
     */
    private int mRootBottom = 0;
    private int mSelectedPosition = 0;
    /**
     * Comment being replied to; its user id is sent as replyUserId, and it is cleared after a
     * successful send or a cancelling tap.
     */
    private CommentListPOJO mReplayCommentList = null;
    private ActionSheetHelper mActionSheetLogic = null;
    /**
     * Starts from the caller's extra, is replaced by the server total on each page, and moves by
     * one on each post or delete.
     */
    private long mTotalNum;
    private boolean isLoadMore = false;
    private SVProgressHUD svProgressHUD;
    private Window window;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_SP_RECORD_ID)) {
            // Only read when the record id extra is present; otherwise the ids stay -1 and the
            // count stays 0.
            mSPRecordId = intent.getLongExtra(INTENT_SP_RECORD_ID, -1);
            mSPUserId = intent.getLongExtra(INTENT_SP_USER_ID, -1);
            mTotalNum = intent.getLongExtra(INTENT_COMMENT_NUM, 0);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_comment_list_layout);
        window = getWindow();
        svProgressHUD = new SVProgressHUD(mContext);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        initHeader();
        tvInputComment = (EmojiconTextView) findView(R.id.tvInputComment);
        tvSendMsg = (TextView) findView(R.id.tvSendMsg);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            TextView textView = (TextView) findView(emptyView, R.id.tvEmptyText);
            textView.setText(UiHelper.getString(R.string.comment_is_empty));
        }
        mAdapter = new GLCommentListAdapter(mContext, "菌团评论页", null, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        // Hidden until the first page comes back empty, so it does not flash during the initial
        // load.
        urvList.hideEmptyView();
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        // Inflated against the list for its layout params but not attached; the adapter adds it as
        // the loading footer.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.addFooterView(mFooterView);
        initRefresh();
        // The loading dialog is hidden by stopRefresh, which runs on every outcome of the fetch.
        ProgressDialogUtil.showLoading(mContext);
        fetchCommentList();
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.comment_list));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int id) {
                // Toolbar id 10001 closes this activity and 10002 scrolls the list back to the
                // top.
                switch (id) {
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(GLJunTuanCommentActivity.this);
                        break;
                    case 10002:
                        backTop();
                        break;
                }
            }
        });
    }

    /**
     * Prefixes the count to the title, e.g. 5 gives "5条" plus the title; zero or a negative count
     * leaves the plain title.
     */
    private void setNavbarTitle(long num) {
        String title = UiHelper.getString(R.string.comment_list);
        if (num > 0) {
            title = num + "条" + title;
        }
        mToolbarLogic.setNavTitle(title);
    }

    private void initRefresh() {
        PullRefreshHeader pullRefresh = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(pullRefresh);
        pflRefresh.addPtrUIHandler(pullRefresh);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed at any scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignores a pull while a refresh is already running; otherwise marks it as a
                // refresh, so doRequestData resets mPage to 1 before fetching.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * 拉取评论列表
     */
    private void fetchCommentList() {
        // Makes load-more requests in doRequestData wait while this one is in flight. Any
        // response clears it; a pull refresh (load type 1) never checks it.
        isLoadMore = true;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("spRecordId", mSPRecordId);
        params.put("page", mPage);
        // The page size of 20 matches the total < 20 check in the success handler.
        params.put("limit", 20);
        params.put("apiv", 3);
        // historyRecordId is sent only from page 2 on, and only once a newest id is known.
        if (mPage != 1) {
            if (mFristCommentId != -1) {
                params.put("historyRecordId", mFristCommentId);
            }
        }
        // Params are signed before sending; the request runs on the IO scheduler and the callbacks
        // run on the main thread, where the view updates below must happen.
        addSubscription(ApiClient.createHttpsApi().getShowProductCommentList("meiquan/show_product_comment_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ShowDetailReplyPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ShowDetailReplyPOJO> result) {
                        super.success(result);
                        ShowDetailReplyPOJO model = result.getModel();
                        boolean isEmpty = CollectionUtil.isCollectionEmpty(model.getList());
                        // The server total replaces the local count, so later setTotalNum offsets
                        // start from it.
                        mTotalNum = model.getTotal();
                        // Page 1, from the first load or a refresh, replaces the list instead of
                        // appending to it.
                        if (mPage == 1) {
                            if (isEmpty) {
                                setNotMores();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                List<CommentListPOJO> data = model.getList();
                                if (data != null) {
                                    mFristCommentId = data.get(0).getId();
                                }
                                // Cleared first because setData appends, as the later-page branch
                                // relies on; without this a refresh would duplicate rows.
                                mAdapter.clear();
                                mAdapter.setData(data);
                                // Inside the page-1 branch mPage != 1 is false, so only the total
                                // decides: 15 comments gives setNotMore, 6 gives the no-more row
                                // without a redraw from setNotMore, and 20 or more keeps the
                                // footer.
                                if (model.getTotal() < 20) {
                                    if (mPage != 1 || model.getTotal() >= 10) {
                                        setNotMore();
                                    } else {
                                        mAdapter.addNoMoreItem();
                                        mAdapter.removeFooterView();
                                    }
                                } else {
                                    // Re-adds the loading footer, which setNotMore may have
                                    // removed on an earlier pass.
                                    mAdapter.addFooterView(mFooterView);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isEmpty) {
                                setNotMore();
                            }
                            // The insert position, the row count without the footer, is taken
                            // before the new page's rows are added.
                            int index = mAdapter.getDataSize();
                            if (isEmpty) {
                                index--;
                            }
                            if (!isEmpty) {
                                mAdapter.setData(model.getList());
                                // Announces only the appended rows, e.g. with 20 rows shown and 20
                                // received, rows 20 to 39 are inserted.
                                mAdapter.notifyItemRangeInserted(index, model.getList().size());
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Reached only on success, so a failed page keeps mPage and the next
                        // load-more asks for the same page again.
                        isLoadMore = false;
                        mPage++;
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<ShowDetailReplyPOJO> result) {
                        // Each error callback does the same cleanup: stopRefresh clears the busy
                        // flags so another request can start, and a later page redraws the list so
                        // the footer state is refreshed.
                        stopRefresh();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        // Same cleanup as in failure, before the shared handling in
                        // ResultSubscriber.
                        stopRefresh();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.connectFailed();
                    }
                }));
    }

    /**
     * Also resets the listener's scrolled distance so its scroll tracking restarts at the top.
     */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * True when the first visible row is not row 0, that is, when the list is scrolled away from
     * the top.
     */
    public boolean isBackTop() {
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * Ends every fetch, successful or not: clears isLoadMore and the listener's refresh flag,
     * hides the dialog and closes the pull header.
     */
    private void stopRefresh() {
        isLoadMore = false;
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Stops further load-more calls and swaps the loading footer for the adapter's no-more row.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.removeFooterView();
            mAdapter.addNoMoreItem();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stops further load-more calls; the footer and no-more row are left alone because an
     * empty first page shows the empty view instead.
     */
    private void setNotMores() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void doSend(String comment) {
        // checkCommentVal returns null when the user is not signed in or the text is invalid, so
        // those cases send nothing.
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        isShowInput = false;
        ProgressDialogUtil.showLoading(mContext);
        long userId = UserSessionManager.getUserId(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("spRecordId", mSPRecordId);
        params.put("spUserId", mSPUserId);
        params.put("content", comment);
        params.put("userId", userId);
        // Only a reply carries replyUserId; a plain comment omits it.
        if (mReplayCommentList != null) {
            params.put("replyUserId", mReplayCommentList.getUserId());
        }
        addSubscription(ApiClient.createHttpsApi().insertShowProductComment("meiquan/insert_show_product_comment.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CommentListPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CommentListPOJO> result) {
                        super.success(result);
                        // A sent reply clears the reply target and hint so the next message is a
                        // plain comment again.
                        mSelectedPosition = 0;
                        mReplayCommentList = null;
                        resetInputComment();
                        ProgressDialogUtil.hideProgress(GLJunTuanCommentActivity.this.mContext);
                        String approved = UiHelper.getString(R.string.comment_success);
                        ToastNetworkHelper.showShortToast(GLJunTuanCommentActivity.this.mContext, approved);
                        CommentListPOJO model = result.getModel();
                        if (model != null) {
                            // The new comment becomes the newest id, so later pages are requested
                            // relative to it.
                            mFristCommentId = model.getId();
                            mAdapter.addCommentAtHead(model);
                            mAdapter.notifyDataSetChanged();
                        }
                        urvList.smoothScrollToPosition(0);
                        // Adds one to the count and refreshes the result intent for the caller.
                        setTotalNum(1);
                    }
                }));
    }

    /**
     * 检查评论内容
     */
    private String checkCommentVal() {
        String comment = null;
        // 判断是否登录
        if (ActivityRouter.ensureLogin(mContext)) {
            // Length is checked on the trimmed text but the untrimmed text is returned, e.g. "  hi
            // " has length 2 and is sent as typed.
            String iComment = GLJunTuanCommentActivity.this.tvInputComment.getText().toString();
            int len = iComment.trim().length();
            // Valid range is 1 to 255 trimmed characters; outside it an error HUD is shown and
            // null is returned.
            if (len <= 0) {
                String error = UiHelper.getString(R.string.please_entry_comment);
                svProgressHUD.showErrorWithStatus(error);
            } else if (len > 255) {
                String error = UiHelper.getString(R.string.max_entry_comment);
                svProgressHUD.showErrorWithStatus(error);
            } else {
                comment = iComment;
            }
        }
        return comment;
    }

    /**
     * 设置评论内容
     */
    private void setCommentContent(String comment) {
        // Empty text also restores the default hint, dropping any "reply to" hint.
        if (!TextUtils.isEmpty(comment)) {
            tvInputComment.setText(comment);
        } else {
            resetInputComment();
        }
    }

    private void delActionDialog(final long commentId, final int delPosition) {
        // The helper is created on first use and reused for later prompts.
        if (mActionSheetLogic == null) {
            mActionSheetLogic = new ActionSheetHelper(this, getSupportFragmentManager());
        }
        String msg = UiHelper.getString(R.string.delete_comment_tips);
        mActionSheetLogic.show(msg, new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet sheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet sheet, int index) {
                // Only the first button deletes; dismissing or cancelling does nothing.
                switch (index) {
                    case 0:
                        doDel(commentId, delPosition);
                        break;
                }
            }
        });
    }

    /**
     * 删除单条评论
     */
    private void doDel(long commentId, final int delPosition) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "delete");
        params.put("spRecordId", mSPRecordId);
        params.put("spUserId", mSPUserId);
        params.put("commentId", commentId);
        addSubscription(ApiClient.createHttpsApi().deleteShowProductComment("meiquan/delete_comment_show_product.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Boolean>(mContext) {
                    @Override
                    public void success(GsonResult<Boolean> result) {
                        ProgressDialogUtil.hideProgress(GLJunTuanCommentActivity.this.mContext);
                        super.success(result);
                        String approved = UiHelper.getString(R.string.delete_comment_success);
                        svProgressHUD.showSuccessWithStatus(approved);
                        // Removes the row at the position captured when the comment was tapped,
                        // then lowers the count by one.
                        mAdapter.remove(delPosition);
                        setTotalNum(-1);
                    }

                    @Override
                    public void failure(GsonResult<Boolean> result) {
                        ProgressDialogUtil.hideProgress(GLJunTuanCommentActivity.this.mContext);
                        super.failure(result);
                    }
                }));
    }

    @Override
    protected void setListener() {
        // Taps pass through ClickUtil's throttle and arrive in onNoFastClick.
        ClickUtil.setOnNoFastClickListener(tvInputComment, this);
        ClickUtil.setOnNoFastClickListener(tvSendMsg, this);
        urvList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                urvList.getGlobalVisibleRect(rect);
                // The first layout only records the full-height bottom; later, a smaller visible
                // area such as an open keyboard scrolls to the reply row.
                if (mRootBottom == 0) {
                    mRootBottom = urvList.getBottom();
                } else if (rect.bottom < mRootBottom) {// 可见区域变小时，滚动到正在回复的评论
                    if (mReplayCommentList != null) {
                        urvList.smoothScrollToPosition(mSelectedPosition);
                    }
                }
            }
        });
        urvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Any drag resets the reply row to 0, so a later shrink of the list scrolls to
                    // the top rather than back to the old row.
                    mSelectedPosition = 0;
                }
                // Returns false so the list still handles the touch and scrolls.
                return false;
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvSendMsg: {
                // Validates the box's text first; an invalid or signed-out case reaches doSend as
                // null and is dropped.
                this.doSend(checkCommentVal());
            }
            break;
            case R.id.tvInputComment: {
                this.setInputCommentFoucus();
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes the current text and hint to the input screen under request code 10001, which
     * onActivityResult answers.
     */
    private void setInputCommentFoucus() {
        CharSequence inputVal = tvInputComment.getText();
        CharSequence inputHint = tvInputComment.getHint();
        ActivityRouter.openCommentInput(mContext, inputVal, inputHint, 10001);
        isShowInput = true;
    }

    private void resetInputComment() {
        tvInputComment.setHint(UiHelper.getString(R.string.write_comments));
        tvInputComment.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001:
                switch (resultCode) {
                    // Both result codes are handled alike: the flag decides whether to send the
                    // text now or just keep it in the input box.
                    case 20001:
                    case 20002:
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String comment = bundle.getString("intent-Comment-Content");
                            boolean flag = bundle.getBoolean("flag");
                            if (flag) {
                                doSend(comment);
                            } else {
                                setCommentContent(comment);
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        GLCommentListAdapter.DataItem dataItem = (GLCommentListAdapter.DataItem) mAdapter.getItem(position);
        final CommentListPOJO item = dataItem.commentListPOJO;
        final long userId = item.getUserId();
        switch (view.getId()) {
            // Opens the author's home page and drops the input-shown state.
            case R.id.ivUserAvatar: {
                isShowInput = false;
                GLViewPageDataModel model = new GLViewPageDataModel("最In评论页");
                ActivityRouter.openHomePage(mContext, userId, model);
            }
            break;
            case R.id.tvUserComment:
            case R.id.llCommentItemParent:
            case R.id.rlCommentItem: {
                // 判断是否登录
                if (ActivityRouter.ensureLogin(mContext)) {
                    // When the input screen was opened, this tap only cancels the pending reply
                    // and restores the default hint.
                    if (isShowInput) {
                        isShowInput = false;
                        resetInputComment();
                        mReplayCommentList = null;
                        mSelectedPosition = 0;
                    } else {
                        // 删除评论
                        if (userId == UserSessionManager.getUserId(mContext)) {
                            delActionDialog(item.getId(), position);
                        } else { // 回复评论
                            mSelectedPosition = position;
                            mReplayCommentList = item;
                            String replyHint = UiHelper.getString(R.string.replay) + item.getUserName();
                            tvInputComment.setHint(replyHint);
                            setInputCommentFoucus();
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * e.g. a count of 12 and a delete give 11, sent back under CommentNum; each call replaces the
     * previous result.
     */
    private void setTotalNum(int offset) {
        mTotalNum += offset;
        Intent intent = new Intent();
        intent.putExtra(INTENT_COMMENT_NUM, mTotalNum);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        // Clears AtUserSpanLogic's shared state before the parent teardown.
        AtUserSpanLogic.clear();
        super.onDestroy();
    }

    /**
     * The base listener sets mLoadType and calls doRequestData; this subclass maps that onto the
     * activity's paging.
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // A refresh restarts at page 1 and fetches even while a load-more is in flight.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                GLJunTuanCommentActivity.this.mPage = 1;
                fetchCommentList();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // A load-more is dropped while another request is in flight, which avoids fetching
                // the same page twice.
                if (GLJunTuanCommentActivity.this.isLoadMore) {
                    return;
                }
                fetchCommentList();
            }
        }
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        // Returns false to the parent activity's swipe-back hook.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
