/*
 * Shows the logged-in user's message list with pull-to-refresh and paging as the list scrolls near
 * its end. The adapter holds the paging state — current page, loading and no-more flags — and
 * initMoreMessage reads and advances it around each request. On opening, readUserMessage marks the
 * messages as read on the server and announces it with a broadcast, while initMoreMessage loads
 * the first page. The adapter is also given a Handler whose message 1 redraws the list.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.MessageAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.pojo.MessagePOJO;
import com.mivonor.lylx.app.pojo.UserMessagePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.view.ZFLPtrFrameLayout;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 魅券 ——> 我的消息
 */

public class GLMessageListActivity extends GLParentActivity {
    private ListView swipeListView;
    private ZFLPtrFrameLayout pullFrame;
    private MessageAdapter mMessageListAdapter;
    /**
     * Read once in initView; -1 stops every list request in initMoreMessage.
     */
    private long userId;
    /**
     * Holds the last page received; each success replaces it.
     */
    private  List<UserMessagePOJO> userMessagePOJOs;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.mei_quan_message_act);
        userId = UserSessionManager.getUserId(this);
        swipeListView = (ListView) findViewById(R.id.swipeList_meiquan);
        pullFrame = (ZFLPtrFrameLayout) findViewById(R.id.pull_frame);
        pullFrame.setDurationToCloseHeader(500);
        PullRefreshHeader header = new PullRefreshHeader(this);
        pullFrame.setHeaderView(header);
        pullFrame.addPtrUIHandler(header);

        initHeaderBar();

        // The adapter starts empty and receives the handler, so it can ask for a redraw by sending
        // message 1.
        mMessageListAdapter = new MessageAdapter(mContext, new ArrayList<UserMessagePOJO>(),handler);
        swipeListView.setAdapter(mMessageListAdapter);
        setEventListener();
        readUserMessage();
        initMoreMessage();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.my_message);
        // 点击监听事件
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int id) {
                final int viewId = id;
                switch (viewId) {
                    case 10001: {
                        ActivityNavigator.getInstance().goBack(GLMessageListActivity.this);
                        break;
                    }
                }
            }
        });
    }

    private void setEventListener() {
        pullFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A pull is allowed when the list has no rows, or when the first row is visible
                // and its top is not above the list's top padding.
                return (swipeListView.getChildCount() <= 0 || (swipeListView
                        .getFirstVisiblePosition() <= 0 && swipeListView
                        .getChildAt(0).getTop() >= swipeListView.getPaddingTop()));
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets the adapter's page before loading, so the request uses the reset page,
                // and a page-1 response replaces the items rather than appending them.
                mMessageListAdapter.resetPage();
                initMoreMessage();
            }
        });
        swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // getPage() != 1 keeps scrolling from loading before a first page has arrived;
                // otherwise loads once the last visible row is within 6 of the end, e.g. 10 + 5 >=
                // 20 - 6.
                if (!mMessageListAdapter.isNoMore()
                        && !mMessageListAdapter.isLoading()
                        && mMessageListAdapter.getPage() != 1
                        && (firstVisibleItem + visibleItemCount) >= (totalItemCount - 6)) {
                    initMoreMessage();
                }
            }
        });
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initMoreMessage() {
        // Without a user id nothing is requested, and the loading flag and refresh header are left
        // as they are.
        if (userId != -1) {
            // Set before the request so onScroll cannot start a second one while this one is
            // pending.
            mMessageListAdapter.setLoading(true);
            // Captured for the callback so replace-or-append follows the page that was requested,
            // even if the adapter's page changes meanwhile.
            final int page = mMessageListAdapter.getPage();
            Map<String,Object> params = new LinkedHashMap<>();
            params.put("op",1);
            params.put("userId",userId);
            params.put("page",page);
            params.put("token", UserSessionManager.getToken(this));

            addSubscription(ApiClient.createHttpsApi()
                    .postMessageList("meiquan/user_message_list.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<MessagePOJO>(mContext) {

                        @Override
                        public void success(GsonResult<MessagePOJO> result) {
                            super.success(result);
                            mMessageListAdapter.setLoading(false);
                            userMessagePOJOs = result.getModel().getUserMessageList();
                            if(userMessagePOJOs != null){
                                // A non-empty page advances the adapter's page and clears no-more;
                                // an empty page leaves the page as it is and stops further scroll
                                // loading.
                                if(userMessagePOJOs.size() >0){
                                    if (page == 1) {
                                        mMessageListAdapter.setItems(userMessagePOJOs);
                                    } else {
                                        mMessageListAdapter.appendItems(userMessagePOJOs);
                                    }
                                    mMessageListAdapter.nextPage();
                                    mMessageListAdapter.setNoMore(false);
                                }else{
                                    mMessageListAdapter.setNoMore(true);
                                }
                                pullFrame.refreshComplete();
                            }
                        }

                        @Override
                        public void failure(GsonResult<MessagePOJO> result) {
                            super.failure(result);
                            mMessageListAdapter.setLoading(false);
                            // After a failure, scroll loading stays off until a later successful
                            // non-empty load clears no-more.
                            mMessageListAdapter.setNoMore(true);
                            pullFrame.refreshComplete();
                        }
                    })
            );
        }
    }


    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Redraws the whole list when the adapter posts message 1; other message codes
                    // are ignored.
                    mMessageListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 设置消息已读
     */
    private void readUserMessage() {
        final long currentUserId = UserSessionManager.getUserId(mContext);
        // Uses a fresh user id and only values above zero, unlike the -1 check in initMoreMessage.
        if (currentUserId > 0) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("op", 2);
            params.put("userId", currentUserId);
            addSubscription(ApiClient.createHttpsApi()
                    .get("meiquan/user_message.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>(mContext) {

                        @Override
                        public void success(GsonResult<String> result) {
                            super.success(result);
                            // The broadcast is sent only after the server reports success,
                            // carrying clear=true for receivers of that action.
                            Intent intent = new Intent("module.zhefengle.on_meiQuanMessage_action");
                            intent.putExtra("clear", true);
                            sendBroadcast(intent);
                        }
                    })
            );
        }
    }


    @Override
    public boolean needUserLogin() {
        return true;
    }

}
