/*
 * Shows a paged list of users related to a target user, either the users it follows or its fans,
 * loaded from meiquan/user_rel.html. initData reads the target id and two flags from the intent
 * extras; initView sets up the title bar and scroll listener and requests page 1. Each further
 * page is requested when the list is scrolled to its bottom. The page, onLoad and end fields are
 * shared by the scroll listener, searchData and the response handlers to avoid overlapping
 * scroll-triggered requests and to stop paging once an empty page arrives.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.SearchNewFriendAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.SearchNewFriendListPOJO;
import com.mivonor.lylx.app.pojo.SearchNewFriendPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FansAct extends GLParentActivity {
    // 用户id
    public static final String INTENT_PID = "pid";
    // 是否是用户本人进入
    public static final String INTENT_SELF_HOME_PAGE = "selfHomePage";
    // 跳转到的粉丝或者关注列表
    public static final String INTENT_IS_FOCUS = "isFocus";
    // 目标用户id
    private long targetUserId;
    // 是否是本人进入
    private boolean selfHomePage;
    // 是否是关注
    private boolean isFocus;
    // 当前页数
    private int page = 1;
    // 搜索listView列表
    private ListView lvSearchResult;
    // 搜索接口的参数Map
    private Map<String, Object> params;
    // 搜索结果listAdapter
    private SearchNewFriendAdapter searchResultAdapter;
    // 用于添加所有用户关系好友信息
    private List<SearchNewFriendListPOJO> allUserRelPOJOs;
    // 是否正在加载中
    private boolean onLoad = false;
    // 是否加载完毕
    private boolean end = false;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, so the starting intent must carry extras; a
        // missing pid reads as 0.
        targetUserId = bundle.getLong(INTENT_PID);
        selfHomePage = bundle.getBoolean(INTENT_SELF_HOME_PAGE);
        isFocus = bundle.getBoolean(INTENT_IS_FOCUS);

        // Created once and handed to the adapter on page 1, so later pages only append to it.
        allUserRelPOJOs = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fans);
        lvSearchResult = (ListView) findViewById(R.id.lv_search_result);

        initHeaderBar();
        initEvent();

        // First load; onLoad is not set for it, but the scroll listener cannot fire a load while
        // the list is still empty.
        searchData();
    }

    private void initHeaderBar() {
        // 标题显示当前是关注还是粉丝
        int tempTitle = R.string.user_focus;
        if (!isFocus) {
            tempTitle = R.string.user_fans;
        }
        // 如果是自己则标题显示的是自己的
        if (selfHomePage) {
            tempTitle = R.string.my_fans;
        }

        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(tempTitle);

        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    // Only click id 10001 closes the screen; any other id is ignored.
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(FansAct.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initEvent() {
        lvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Despite the name, this is the first-visible index at which the last row is on
                // screen: with 20 rows and 8 visible it is 12, so loading starts when
                // firstVisibleItem reaches 12.
                int lastVisibleItem = totalItemCount - visibleItemCount;
                // lastVisibleItem > 0 requires more rows than fit on screen, so a list that fits
                // entirely never pages; onLoad blocks further calls until a response handler
                // clears it.
                if (!onLoad && lastVisibleItem <= firstVisibleItem && lastVisibleItem > 0) {
                    onLoad = true;
                    searchData();
                }
            }
        });
    }

    private void searchData() {
        // A page-1 request always clears end; for later pages, end stops requests once an empty
        // page has come back.
        if (page == 1) {
            end = false;
        } else if (end) {
            return;
        }

        // Uses op 10 when showing follows and 11 otherwise; params are rebuilt on every call so
        // they carry the current page.
        if (isFocus) {
            initSearch(10);
        } else {
            initSearch(11);
        }

        addSubscription(ApiClient.createHttpsApi().getUserRel("meiquan/user_rel.html", ApiClient.signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SearchNewFriendPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<SearchNewFriendPOJO> searchNewFriendPOJOGsonResult) {
                        super.success(searchNewFriendPOJOGsonResult);
                        // Rows are added before page++, so initListViewContent still sees the
                        // number of the page that just loaded.
                        initListViewContent(searchNewFriendPOJOGsonResult.getModel().getList());

                        page++;
                        onLoad = false;
                    }
                    @Override
                    public void failure(GsonResult<SearchNewFriendPOJO> result) {
                        super.failure(result);
                        // page is left unchanged, so the next bottom scroll retries the same page.
                        onLoad = false;
                    }
                }));
    }

    /**
     * 整理搜索参数
     *
     * @param requestOp 搜索请求操作
     */
    private void initSearch(int requestOp) {

        long userId = UserSessionManager.getUserId(this);
        params = new LinkedHashMap<>();
        // Sent with the current page and both ids, the logged-in user's and the target's.
        params.put("op", requestOp);
        params.put("page", page);
        params.put("userId", userId);
        params.put("targetUserId", targetUserId);
    }

    /*
     * 为好友搜索listView初始化内容
     * @param list 搜索结果列表
     */
    private void initListViewContent(List<SearchNewFriendListPOJO> list) {
        // A null or empty page marks the end and shows a no-result toast; rows already shown stay
        // in the list.
        if (list != null && list.size() > 0) {
            allUserRelPOJOs.addAll(list);
        } else {

            ToastNetworkHelper.showShortToast(this, "没有结果");
            end = true;
        }
        // The adapter is built on page 1 even when no rows came back; it shares allUserRelPOJOs,
        // so later pages only need notifyDataSetChanged.
        if (page == 1) {
            // 第一次初始化搜索适配器,后续只要刷新listView即可
            searchResultAdapter = new SearchNewFriendAdapter(mContext, allUserRelPOJOs);
            lvSearchResult.setAdapter(searchResultAdapter);
        } else {
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean needUserLogin() {
        // Login is demanded only when the screen is opened as the user's own page.
        return selfHomePage;
    }

}
