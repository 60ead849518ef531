/*
 * Lists the current user's new-friend relations, fetched page by page from "meiquan/user_rel.html"
 * with op 9, and supports pull-to-refresh. initView binds the search click and title bar, installs
 * the refresh handler, sends a user-message request with op 3, and then calls initDatas. initDatas
 * installs a fresh adapter and scroll listener; the adapter holds the page number, the loading
 * flag and the hasMore flag. The scroll listener reads these flags and loadingMore updates them. A
 * pull calls initDatas again, which throws the old rows away and starts from a reset page.
 */
package com.mivonor.lylx.app.act;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.NewFriendAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.SearchHistory;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.pojo.UserPOJO;
import com.mivonor.lylx.app.pojo.UserRelPOJO;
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

/**
 * 我的新好友
 */
public class MyNewFriendAct extends GLParentActivity implements View.OnClickListener {

    private NewFriendAdapter adapter;
    private ZFLPtrFrameLayout pullFrame;
    private ListView lvFriend;
    /**
     * Holds the list from the latest successful response; null means the server sent no list.
     */
    private List<UserRelPOJO> userRelPOJOs;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.my_new_friend);
        View view = findViewById(R.id.search);
        initHeaderBar();
        SearchHistory.bindSearchClick(view, this);
        pullFrame = (ZFLPtrFrameLayout) findViewById(R.id.my_new_friend_frame);
        lvFriend = (ListView) findViewById(R.id.lv_my_new_friend);
        initPullView();
        readUserMessage();
        initDatas();
    }

    /**
     * 初始化标题
     */
    private void initHeaderBar() {
        // 设置标题
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector); //左面标题按钮
        mToolbarLogic.setNavTitleRes(R.string.new_friend);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        // 左侧返回按钮
                        ActivityNavigator.getInstance().finishActivity(MyNewFriendAct.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initPullView(){
        pullFrame.setDurationToCloseHeader(500); // 设置收回刷新头动画所需的时间
        PullRefreshHeader pullRefreshHeader = new PullRefreshHeader(this);
        pullFrame.setHeaderView(pullRefreshHeader); // 主要用来设置头部View
        pullFrame.addPtrUIHandler(pullRefreshHeader); // 添加刷新头状态改变的回调，更新刷新头部的View，获取刷新的状态
        setPullFrame();
    }

    public void setPullFrame() {
        pullFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull when the list is empty, or when the first row is visible and its
                // top is not above the padding. If one row is scrolled off,
                // getFirstVisiblePosition is 1 and the pull is refused. The short-circuit means
                // getChildAt(0) is only read when a child exists.
                if (lvFriend.getChildCount() <= 0 || (lvFriend.getFirstVisiblePosition() <= 0 && lvFriend.getChildAt(0).getTop() >= lvFriend.getPaddingTop())) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Refreshing rebuilds the adapter instead of re-requesting pages. The header
                // closes in loadingMore's callbacks once the new first page answers.
                initDatas();
            }
        });
    }

    /**
     * The adapter is replaced, so the old rows go. Once onScroll is called on the empty list, 0 +
     * 0 >= 0 - 6 holds, and the first page is requested from there.
     */
    private void initDatas() {
        adapter = new NewFriendAdapter(this, new ArrayList<UserRelPOJO>());
        adapter.resetPage();
        lvFriend.setAdapter(adapter);
        lvFriend.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads when getHasMore() is false, no request is pending, and the view is within
                // six rows of the end. With 20 rows, first 10 and 5 visible, 15 >= 14 triggers.
                // setLoading(true) comes first so repeated scroll events send no second request.
                if (!adapter.getHasMore() && !adapter.getLoading() && firstVisibleItem + visibleItemCount >= totalItemCount - 6) {
                    // 加载更多
                    adapter.setLoading(true);
                    loadingMore();
                }
            }
        });
    }

    private void loadingMore() {
        long userId = UserSessionManager.getUserId(this);
        Map<String, Object> objectMap = new LinkedHashMap<>();
        objectMap.put("op", 9);
        objectMap.put("userId", userId);
        // The page comes from the adapter and advances only after a non-empty success, so a failed
        // page is never skipped.
        objectMap.put("page", adapter.getPage());
        objectMap.put("token", UserSessionManager.getToken(this));
        addSubscription(ApiClient.createHttpsApi()
                .getUserRel("meiquan/user_rel.html", ApiClient.signParams(mContext, objectMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<UserPOJO> driverFlowResultPOJOGsonResult) {
                        super.success(driverFlowResultPOJOGsonResult);
                        adapter.setLoading(false);
                        pullFrame.refreshComplete();
                        // If the list is null, only the loading flag and the header change;
                        // hasMore keeps its old value, so scrolling can request the same page
                        // again.
                        userRelPOJOs = driverFlowResultPOJOGsonResult.getModel().getList();
                        if (userRelPOJOs != null) {
                            if (userRelPOJOs.size() > 0) {
                                adapter.appendItems(userRelPOJOs);
                                adapter.nextPage();
                                // After a non-empty page, hasMore goes back to false so the next
                                // scroll near the end loads the next page. An empty page sets it
                                // true, which stops further requests until a refresh.
                                adapter.setHasMore(false);
                            } else {
                                adapter.setHasMore(true);
                            }
                        }
                    }

                    @Override
                    public void failure(GsonResult<UserPOJO> driverFlowResultPOJOGsonResult) {
                        super.failure(driverFlowResultPOJOGsonResult);
                        adapter.setLoading(false);
                        pullFrame.refreshComplete();
                        // A failure also sets hasMore true, so no more pages load until a pull
                        // rebuilds the adapter.
                        adapter.setHasMore(true);
                    }
                }));
    }

    /**
     * Sent only for a logged-in user id above zero; the response is left to the base success
     * handling.
     */
    private void readUserMessage() {
        long userId = UserSessionManager.getUserId(mContext);
        if(userId > 0){
            Map<String, Object> objectMap = new LinkedHashMap<>();
            objectMap.put("op", 3);
            objectMap.put("userId", userId);
            addSubscription(ApiClient.createHttpsApi()
                    .getUserMessage("meiquan/user_message.html", ApiClient.signParams(mContext,objectMap))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>(mContext) {
                        @Override
                        public void success(GsonResult<String> stringGsonResult) {
                            super.success(stringGsonResult);

                        }
                    }));
        }
    }

    @Override
    public void onClick(View view) {
        // Both search ids open SearchUserActivity. This activity was passed as the listener to
        // bindSearchClick.
        switch (view.getId()) {
            case R.id.search:
            case R.id.searvh_user_tv:
                ActivityNavigator.getInstance().startActivity(mContext, SearchUserActivity.class, false);
                break;
        }
    }
}
