/*
 * Shows a paged comment list for one information item, whose id comes from the launching intent,
 * and lets a signed-in user post, reply to or delete comments. initView builds the list, the
 * pull-to-refresh header and the footer, then loads page 1. Later pages are requested through the
 * scroll listener, and a refresh resets the page and the adapter's timestamp before
 * fetchCommentList runs again. mPage, isLoadMore, mTotalNum and the reply target are shared by the
 * loading, sending and deleting callbacks, which run on the main thread. Text is edited in a
 * separate input screen opened for result, and each successful send or delete updates the title
 * count and the result intent.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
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
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.ActionSheet;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.rockerhieu.emojicon.EmojiconTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ItemClickCallback so the adapter reports taps on avatars and comment rows to
 * onClickItem, while onNoFastClick handles the two bottom-bar views.
 */
public class GLZuiInCommentActivity extends GLParentActivity implements ItemClickCallback {
    /**
     * Extra keys read by initData; setTotalNum writes the updated count back under the same key
     * string, spelled there as a literal.
     */
    public static final String INTENT_COMMENT_NUM = "CommentNum";
    public static final String INTENT_SHOW_KEYBOARD = "showKeyboard";
    public static final String INTENT_CHOICE_ID = "choiceId";
    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private EmojiconTextView tvInputComment = null;
  private TextView tvSendMsg = null;
  private GLCommentListAdapter mAdapter = null;
  private View mFooterView = null;
  private SVProgressHUD svProgressHUD;
  private RecyclerViewScrollListener mScrollListener = null;
  /**
   * Next page to request. It is reset to 1 on refresh and incremented after every successful
   * response, whether or not the response is empty.
   */
  private int mPage = 1;
  /**
   * Stays -1 when the intent has no choice id, and requests are then sent with -1.
   */
  private long mInformationId = -1;
    /**
     * True from the moment the input screen is opened until a send, a close or a row tap clears
     * it. While it is true, the next row tap only cancels the pending reply.
     */
    private boolean isShowInput = false;
    /**
     * Count shown in the title. It starts from the intent value and moves by +1 or -1 as comments
     * are sent or deleted.
     */
    private long mTotalNum;
    /**
     * Bottom of the list recorded on the first global layout pass; 0 means it has not been
     * measured yet.
     */
    private int mRootBottom = 0;
    /**
     * Adapter position of the comment being replied to, scrolled into view when the keyboard
     * shrinks the list. It is reset to 0 on send, on cancel and on any drag.
     */
    private int mSelectedPosition = 0;
    /**
     * Comment being replied to. When it is non-null, doSend adds its user id as replyUserId.
     */
    private CommentListPOJO mReplayCommentList = null;
    /**
     * 动作表助手
     */
    private ActionSheetHelper mActionSheetHelper = null;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The values are read only when the choice id extra is present; otherwise the field
        // defaults stay: id -1, input hidden, count 0.
        if (intent.hasExtra(INTENT_CHOICE_ID)) {
            this.mInformationId = intent.getLongExtra(INTENT_CHOICE_ID, -1);
            this.isShowInput = intent.getBooleanExtra(INTENT_SHOW_KEYBOARD, false);
            this.mTotalNum = intent.getLongExtra(INTENT_COMMENT_NUM, 0);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_worthbuy_commentlist);
        svProgressHUD = new SVProgressHUD(mContext);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        // initHeader builds the title from mTotalNum as it stands at this point.
        initHeader();
        tvInputComment = (EmojiconTextView) findView(R.id.tvInputComment);
        tvSendMsg = (TextView) findView(R.id.tvSendMsg);
        // 列表子项大小固定
        urvList.setHasFixedSize(true);
        // 设置RecyclerView跟随保存状态。
        urvList.setSaveEnabled(true);
        // Lets rows draw into the list's padding area instead of being clipped at it.
        urvList.setClipToPadding(false);
        // 获取空视图
        View emptyView = urvList.getEmptyView();
        // The list may have no empty view, so it is configured only when one exists.
        if (emptyView != null) {
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            ImageView ivEmptyImg = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            ivEmptyImg.setBackgroundResource(R.drawable.ic_empty_view);
            tvEmptyText.setText(UiHelper.getString(R.string.comments_is_empty));
        }
        // The adapter receives this activity as its ItemClickCallback, which is how row taps reach
        // onClickItem.
        mAdapter = new GLCommentListAdapter(mContext, "最iN评论页", null , this);
        // 设置RecyclerView的布局
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        // 设置适配器到RecyclerView
        urvList.setAdapter(mAdapter);
      // Kept hidden until a first page comes back empty, so the empty state does not show during
      // the initial load.
      urvList.hideEmptyView();
      // The listener takes the refresh frame as its parent. Load-more stays enabled and loading is
      // not paused while scrolling, and the doRequestData override below decides what to fetch.
      mScrollListener = new RecyclerViewScrollListener(pflRefresh);
      mScrollListener.setCanLoadMore(true);
      mScrollListener.setPauseOnScrollLoading(false);
      urvList.addOnScrollListener(mScrollListener);
      // Inflated with the list as parent for layout params but not attached; the adapter shows it
      // below the rows.
      mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
      mAdapter.setFooterView(mFooterView);

      initRefresh();
      // The loading dialog is hidden by stopRefresh, which each overridden callback of
      // fetchCommentList calls.
      ProgressDialogUtil.showLoading(mContext);
      // 获取评论列表
      fetchCommentList();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        // 设置标题标签
        mToolbarLogic.setNavTitleRes(R.string.comment_list);
        // 设置导航条 标题文本样式
        setNavbarTitle(this.mTotalNum);
        // 添加监听者 标题点击事件
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int id) {
                // Branches on the title bar's view ids. 10001 hides the keyboard if input was open
                // and closes the page, 10002 scrolls back to the top, and other ids are ignored.
                switch (id) {
                    case 10001:
                        if (isShowInput) {
                            // 隐藏输入键盘
                            hideInput(tvInputComment);
                            isShowInput = false;
                        }
                        // 关闭当前页面
                        ActivityNavigator.getInstance().finishActivity(GLZuiInCommentActivity.this);
                        break;
                    case 10002: {
                        backTop();
                        break;
                    }
                    default:
                }
            }
        });
    }

    /**
     * 设置标题的文本样式
     * 
     * @param totalNum 评论总数
     */
    private void setNavbarTitle( long totalNum) {
        String commentListTxt = UiHelper.getString(R.string.comment_list);
        String navTitle = commentListTxt;
        // For example, with totalNum 12 the title becomes "12", then the character 条, then the
        // list label. A count of 0 or below shows the label alone.
        if (totalNum > 0) {
            navTitle = totalNum + "条" + commentListTxt;
        }
        mToolbarLogic.setNavTitle(navTitle);
    }

    /**
     * 刷新
     */
    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            // Returning true allows a pull whatever the list's scroll position.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 此处返回true
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 如果不 刷新
                if (!mScrollListener.isRefresh()) {
                    // A pull is ignored while a refresh is already running. Otherwise the load
                    // type is switched to refresh, so doRequestData restarts from page 1.
                    mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * 是否正在加载
     */
    private boolean isLoadMore = false;

    /**
     * 获取评论列表
     */
    private void fetchCommentList() {
        // Set before the request so the scroll listener skips load-more calls until the success
        // path or stopRefresh clears it.
        isLoadMore = true;
        // The adapter's last timestamp is sent with the page number. A refresh resets it first, so
        // page 1 goes out with the reset value.
        long lastTimeStamp = mAdapter.getLastTimeStamp();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("informationId", mInformationId);
        params.put("page", mPage);
        params.put("lastUpdateTimeStamp", lastTimeStamp);
        params.put("apiv", 1);
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // adapter and views below are touched only on the UI thread.
        addSubscription(ApiClient.createHttpsApi().getCommentList("bestin/comment_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<CommentListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<CommentListPOJO>> response) {
                        super.success(response);
                        List<CommentListPOJO> commentListPOJOs = response.getModel();
                        // 集合是空的
                        boolean isEmpty = CollectionUtil.isCollectionEmpty(commentListPOJOs);
                        // 如果页面为1
                        if (mPage == 1) {
                            // 如果为空
                            if (isEmpty) {
                                // 设置没有更多
                                setNotMores();
                                // An empty first page marks paging finished without adding a
                                // no-more row, and shows the empty view instead.
                                urvList.showEmptyView();
                            } else {
                                // A non-empty first page replaces what was shown, which is what
                                // makes pull-to-refresh start over.
                                urvList.hideEmptyView();
                                mAdapter.clear();
                                mAdapter.setData(commentListPOJOs);
                                // 如果评论总数小于20
                                if (mTotalNum < 20L) {
                                    // With fewer than 20 comments the first page is treated as the
                                    // whole list, so the load-more row is swapped for the no-more
                                    // row. With 20 or more, for example, the footer is set so
                                    // loading can continue.
                                    if (mPage == 1 && commentListPOJOs
                                            .size() > 0) {
                                        // 增加无更多item
                                        mAdapter.addNoMoreItem();
                                        mAdapter.removeLoadMoreItem();
                                    } else {
                                        // 设置没有更多
                                        setNotMore();
                                    }
                                } else {// 添加页脚
                                    mAdapter.setFooterView(mFooterView);
                                }
                                // 通知更新 数据集
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On later pages an empty result ends paging: setNotMore swaps the
                            // load-more row for the no-more row.
                            if (isEmpty) {
                                setNotMore();
                            }
                            // The data size before appending is where the new rows start. For
                            // example, 20 existing rows plus 20 new ones notify an insert of 20
                            // rows at position 20.
                            int headerCount = mAdapter.getDataSize();
                            if (isEmpty) {
                                headerCount -= 1;
                            }
                            // 通知条目插入
                            if (!isEmpty) {
                                // No clear comes before setData here, and the range notification
                                // relies on the new rows following the existing ones.
                                mAdapter.setData(commentListPOJOs);
                                mAdapter.notifyItemRangeInserted(headerCount, commentListPOJOs.size());
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        isLoadMore = false;
                        // mPage advances after every successful response, empty or not.
                        mPage++;
                        // 停止刷新
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<List<CommentListPOJO>> response) {
                        // 停止刷新
                        stopRefresh();
                        // Failure stops the refresh and leaves mPage unchanged, so the same page
                        // is requested next time. Past the first page the list is redrawn.
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                //通知更新 数据集
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.failure(response);
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        // Same handling as failure: the page stays the same and the list is
                        // redrawn after page 1.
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
                        // Same handling as failure for a timeout.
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
                        // Same handling as failure for a connection error.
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
     * 将列表滚动回到顶端
     */
    public void backTop() {
        if (urvList != null) {
            // 滚动到第一项
            urvList.scrollVerticallyToPosition(0);
        }
        // The listener's accumulated scroll distance is reset along with the position, so its
        // scroll-based state starts again from the top.
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    public boolean isBackTop() {
        // True when the list exists and its first visible row is not row 0, meaning the user has
        // scrolled away from the top.
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Clears the activity's and the listener's loading flags, hides the loading dialog and
        // closes the pull header. Every response path of fetchCommentList ends here.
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
     * 设置没有更多数据
     */
    private void setNotMore() {
        // Marks the listener finished, swaps the adapter's load-more row for the no-more row, then
        // redraws.
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.removeLoadMoreItem();
            mAdapter.addNoMoreItem();
            mAdapter.notifyDataSetChanged();
        }
    }

  /**
   * 设置没有更多数据（不改变列表项）
   */
    private void setNotMores() {
        // Changes only the listener flag and leaves the rows alone. It is used for an empty first
        // page, where the empty view stands in for a no-more row.
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送评论
     */
    private void doSend(String content) {
        // 如果内容字符串不为空
        if (!TextUtils.isEmpty(content)) {
            // Null or empty content, which checkCommentVal returns for invalid text or a missing
            // login, does nothing. isShowInput is cleared only when something is actually sent.
            isShowInput = false;
            ProgressDialogUtil.showLoading(mContext);

            Map<String, Object> params = new LinkedHashMap<>();
            params.put("informationId", mInformationId);
            params.put("content", content);
            // A reply sends the target's user id; a plain comment leaves the key out.
            if (mReplayCommentList != null) {
                params.put("replyUserId", mReplayCommentList.getUserId());
            }
            addSubscription(ApiClient.createHttpsApi().addComment("bestin/add_information_comment.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<CommentListPOJO>(mContext) {
                        @Override
                        public void success(GsonResult<CommentListPOJO> response) {
                            super.success(response);
                            // 重置 被选中的位置
                            mSelectedPosition = 0;
                            mReplayCommentList = null;
                            resetInputComment();
                            ProgressDialogUtil.hideProgress(GLZuiInCommentActivity.this.mContext);
                            String commentSuccess = UiHelper.getString(R.string.comment_success);
                            svProgressHUD.showSuccessWithStatus(commentSuccess);
                            CommentListPOJO pojo = response.getModel();
                            if (pojo != null) {
                                // The new comment is added at the head, which matches the scroll
                                // to position 0 below.
                                mAdapter.addCommentAtHead(pojo);
                                mAdapter.notifyDataSetChanged();
                            }
                            urvList.smoothScrollToPosition(0);
                            // 设置总数
                            setTotalNum(1);
                        }
                    }));
        }
    }

    /**
     * 检查评论内容
     * 
     * @return 内容有效时返回内容，否则返回null
     */
    private String checkCommentVal() {
        // Returns null without checking the text when ensureLogin returns false.
        if (ActivityRouter.ensureLogin(mContext)) {
            // 获取输入内容
            String com = tvInputComment.getText().toString();
            String cmt = com;
            // Length is measured on the trimmed text, but the untrimmed text is returned. For
            // example, "  hi " measures 2 and is sent with its spaces. From 1 to 255 trimmed
            // characters passes; 0, or more than 255, shows an error and returns null.
            int length = cmt.trim().length();
            String err = null;
            if (length <= 0) {
                String commentTips = UiHelper.getString(R.string.please_entry_comment);
                svProgressHUD.showErrorWithStatus(commentTips);
            } else if (length > 255) {
                String comment255 = UiHelper.getString(R.string.max_entry_comment);
                svProgressHUD.showErrorWithStatus(comment255);
            } else {
                err = cmt;
            }
            return err;
        }
        return null;
    }

    /**
     * 设置评论内容
     * 
     * @param content 内容
     */
    private void setCommentContent(String content) {
        // Null or empty content clears the field and restores the default hint, which replaces any
        // reply hint.
        if (!TextUtils.isEmpty(content)) {
            tvInputComment.setText(content);
        } else {
            resetInputComment();
        }
    }

    /**
     * 删除操作sheet
     */
    private void delActionDialog(final long commentId, int delPosition) {
        // The helper is created on the first delete and reused afterwards.
        if (mActionSheetHelper == null) {
            mActionSheetHelper = new ActionSheetHelper(this, getSupportFragmentManager());
        }
        // 删除提示字符串
        final String delTips = UiHelper.getString(R.string.delete_comment_tips);
        mActionSheetHelper.show(delTips, new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // index 选择的索引位置
                switch (index) {
                    // Only the first button deletes; other indexes and dismissal do nothing.
                    case 0:
                        doDel(commentId, delPosition);
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Deletes by comment id. On success it removes the row at the position captured when the sheet
     * was opened and lowers the count by one.
     */
    private void doDel(long commentId, final int delPosition) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("informationId", mInformationId);
        params.put("commentId", commentId);
        addSubscription(ApiClient.createHttpsApi().deleteComment("bestin/delete_information_comment.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Boolean>(mContext) {
                    @Override
                    public void success(GsonResult<Boolean> response) {
                        // The progress dialog is hidden in both the success and the failure
                        // callback.
                        ProgressDialogUtil.hideProgress(GLZuiInCommentActivity.this.mContext);
                        super.success(response);
                        String delSuccess = UiHelper.getString(R.string.delete_comment_success);
                        svProgressHUD.showSuccessWithStatus(delSuccess);
                        // 删除指定的项
                        mAdapter.remove(delPosition);
                        // 设置总数
                        setTotalNum(-1);
                    }

                    @Override
                    public void failure(GsonResult<Boolean> response) {
                        ProgressDialogUtil.hideProgress(GLZuiInCommentActivity.this.mContext);
                        super.failure(response);
                    }
                }));
    }

    @Override
    protected void setListener() {
        // 添加点击监听事件
        ClickUtil.setOnClickListener(tvInputComment, this);
        ClickUtil.setOnClickListener(tvSendMsg, this);
        // 将监听者添加到OnGlobalLayoutListener
        urvList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 可见区域
                Rect localVisibleRect = new Rect();
                // 获取全局可见区域
                urvList.getGlobalVisibleRect(localVisibleRect);
                // 如果 root底部 等于0
                if (mRootBottom == 0) {
                    // 记录列表初始的底部位置
                    mRootBottom = urvList.getBottom();
                } else {
                    // 如果 可见区域底部 小于 初始底部
                    if (localVisibleRect.bottom < mRootBottom) { // 软键盘弹出
                        if (mReplayCommentList != null) {
                            // 滚动平滑到位置
                            urvList.smoothScrollToPosition(mSelectedPosition);
                        }
                    }
                }
            }
        });
        //TouchEvent 触摸事件
        // SetOnTouchListener 设置触摸事件监听器
        urvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 滑动时重置选中位置，不消费事件
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Any drag clears the remembered reply position, so a later keyboard layout
                    // change scrolls to row 0 instead.
                    mSelectedPosition = 0;
                }
                // Returning false leaves the event to the list, so scrolling still works.
                return false;
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvSendMsg: {
                // 检查评论内容
                String content = checkCommentVal();
                // 发送评论
                doSend(content);
                break;
            }
            case R.id.tvInputComment: {
                // 设置评论焦点
                setInputCommentFocus();
                break;
            }
            default:
        }
    }

    /**
     * 设置 输入评论的焦点
     */
    private void setInputCommentFocus() {
        CharSequence content = tvInputComment.getText();
        CharSequence hint = tvInputComment.getHint();
        // The current text and hint go to the input screen, which opens with request code 10001 so
        // that onActivityResult handles its result. isShowInput is set as it opens.
        ActivityRouter.openCommentInput(mContext, content, hint, 10001);
        isShowInput = true;
    }

    /**
     * 重置 输入评论
     */
    private void resetInputComment() {
        // setHint() 设置提示文本
        // UiHelper.getString 获取字符串
        tvInputComment.setHint(UiHelper.getString(R.string.write_comments));
        // setText()设置文本内容
        tvInputComment.setText("");
    }

    /**
     * 处理评论输入页返回的结果
     * 
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10001 with result 20001 or 20002 is handled. The extras carry the text
        // and a flag that chooses between sending at once and copying the text back into the
        // field.
        switch (requestCode) {
            case 10001: {
                switch (resultCode) {
                    case 20001:
                    case 20002: {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            final String content = bundle.getString("intent-Comment-Content");
                            boolean flag = bundle.getBoolean("flag");
                            if (flag) {// 如果为真 直接发送
                                doSend(content);
                            } else {
                                setCommentContent(content);
                            }
                        }
                        break;
                    }
                    default:
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 点击某项
     * 
     * @param position 位置
     * @param v 被点击的视图
     */
    @Override
    public void onClickItem(final int position, View v) {
        // getItem(int location) 获取指定索引的Item数据。
        GLCommentListAdapter.DataItem dataItem = (GLCommentListAdapter.DataItem) mAdapter.getItem(position);
        // The tapped item is cast to the adapter's DataItem and its comment is read. Taps on views
        // not listed below do nothing.
        CommentListPOJO commentListPOJO = dataItem.commentListPOJO;
        long logUserId = commentListPOJO.getUserId();
        int viewID = v.getId();
        switch (viewID) {
            // An avatar tap opens the author's home page, with a page data model built from a
            // fixed label; it needs no login.
            case R.id.ivUserAvatar: {// 用户头像view
                String pageDes = "最In评论页";
                GLViewPageDataModel pageData = new GLViewPageDataModel(pageDes);
                //为用户主页打开活动
                ActivityRouter.openHomePage(mContext, logUserId, pageData);
                break;
            }
            case R.id.tvUserComment:
            case R.id.rlCommentItem:
            case R.id.llCommentItemParent: {
                // Row taps require login. If input was open, the tap only cancels the pending
                // reply. Otherwise a tap on one's own comment offers deletion, and a tap on
                // someone else's starts a reply.
                if (ActivityRouter.ensureLogin(mContext)) {// 确保已登录
                    if (isShowInput) {
                        isShowInput = false;
                        resetInputComment();
                        mReplayCommentList = null;
                        mSelectedPosition = 0;
                    } else {
                        long userId = UserSessionManager.getUserId(mContext);
                        if (logUserId == userId) {
                            long commentId = commentListPOJO.getCommentId();
                            delActionDialog(commentId, position);
                        } else {
                            // Stores the reply target and its position, then sets a hint of the
                            // reply prefix followed by the author's name before opening the input
                            // screen.
                            mSelectedPosition = position;
                            mReplayCommentList = commentListPOJO;
                            String replay = UiHelper.getString(R.string.replay);
                            String userName = commentListPOJO.getUserName();
                            String hint = replay + userName;
                            tvInputComment.setHint(hint);
                            setInputCommentFocus();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * 设置总数
     * 
     * @param addValue 添加值
     */
    private void setTotalNum(int addValue) {
        // For example, a count of 5 with addValue -1 gives 4. Both the title and the RESULT_OK
        // intent then carry 4, so a caller that started this screen for a result receives the new
        // count.
        mTotalNum = mTotalNum + addValue;
        setNavbarTitle(mTotalNum);
        // 将最新的评论数返回给调用方
        Intent intent = new Intent();
        intent.putExtra("CommentNum", mTotalNum);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        // AtUserSpanLogic 清除
        AtUserSpanLogic.clear();
        super.onDestroy();
    }

    /**
     * Maps the base listener's load type to fetches. A refresh restarts from page 1 with a reset
     * timestamp, and load-more fetches the next page.
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup mParent) {
            super(mParent);
        }

        @Override
        public void doRequestData() {
            // 加载类型
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // Resetting the page and the timestamp together sends fetchCommentList into its
                // first-page branch, which clears and repopulates the adapter.
                GLZuiInCommentActivity.this.mPage = 1;
                GLZuiInCommentActivity.this.mAdapter.resetTimeStamp();
                fetchCommentList();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // 如果 加载更多
                if (!GLZuiInCommentActivity.this.isLoadMore) {
                    fetchCommentList();
                }
            }
        }
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return true;
    }

}
