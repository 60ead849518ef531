/*
 * Provides a login-bound screen that searches the current user's follow relations as they type,
 * showing matches in a list under a "我的关注" title. Each text change clears the shown results and,
 * for non-empty text, calls searchUsers, which posts the keyword with the session's user id and
 * token and hands the response to initListViewContent. Responses are dropped when the text has
 * changed since the request, so only the latest query fills the list. allUserRelPOJOs is the
 * single list the adapter reads, so every update clears and refills it in place before notifying.
 * Scrolling to the end of the list also triggers a search, guarded by onLoad.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.SearchNewFriendAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.pojo.SearchNewFriendListPOJO;
import com.mivonor.lylx.app.pojo.SearchNewFriendPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.view.XEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchMyFocusAct extends GLParentActivity {
    private XEditText etSearchUser;
    private TextView tvNoUser;
    /**
     * Latest query text; searchUsers captures it per request and success compares against it to
     * drop stale responses.
     */
    private String tvContent;
    private ListView lvSearchResult;
    /**
     * Created once in initView and never reassigned, because the adapter built in
     * initListViewContent keeps a reference to this exact list.
     */
    private List<SearchNewFriendListPOJO> allUserRelPOJOs;
    // 检索用户的适配器
    private SearchNewFriendAdapter searchResultAdapter;
    // 是否执行加载
    private boolean onLoad = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.search_user_act);
        allUserRelPOJOs = new ArrayList<SearchNewFriendListPOJO>();
        etSearchUser = (XEditText) findView(R.id.et_search_user);
        tvNoUser = (TextView) findView(R.id.tv_no_user);
        lvSearchResult = (ListView) findView(R.id.lv_search_result);

        // 初始化操作
        initHeaderBar();
        initEvent();

        // 自动弹出输入键盘
        Timer timer = new Timer();
        // Opens the soft keyboard after a 200 ms delay; TimerTask.run executes on the Timer's own
        // thread, not the UI thread.
        timer.schedule(new TimerTask()
        {

            @Override
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }

        }, 200);
    }

    /**
     * 设置顶部标题栏信息
     */
    private void initHeaderBar() {

        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("我的关注");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {

            @Override
            public void onViewClick(int viewType) {
                switch (viewType) {
                    // Only view type 10001 is acted on; the keyboard is hidden before navigating
                    // back so it does not remain open over the previous screen.
                    case 10001: {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSearchUser.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        ActivityNavigator.getInstance().goBack(SearchMyFocusAct.this);
                    }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化搜索用户的信息
     */
    private void initSearchUser() {
        tvContent = etSearchUser.getText().toString();
        if (allUserRelPOJOs != null) {
            allUserRelPOJOs.clear();
        }
        if (tvContent.length() > 0 && !"".equals(tvContent)) {
            searchUsers();
        }
    }

    private void initEvent() {

        etSearchUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing and notifying first empties the visible list immediately, even for
                // empty text, which starts no new search.
                tvContent = s.toString();
                if (allUserRelPOJOs != null) {
                    allUserRelPOJOs.clear();
                    if (searchResultAdapter != null) {
                        searchResultAdapter.notifyDataSetChanged();
                    }
                }
                if (tvContent.length() > 0 && !"".equals(tvContent)) {
                    searchUsers();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 设置listview加载数据的监听
        lvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // last is how many rows lie beyond one screenful: with 20 rows and 8 visible, last is
            // 12, so the search fires once the first visible row reaches 12. last > 0 skips lists
            // that fit on screen (5 rows, 5 visible gives 0), and onLoad limits this to a single
            // extra request since it is only ever set to true.
            public void onScroll(AbsListView view, int firstVisibleItems, int visibleItemCount, int totalItemCount) {
                int last = totalItemCount - visibleItemCount;
                if (last <= firstVisibleItems && !onLoad && last > 0) {
                    onLoad = true;
                    searchUsers();
                }
            }
        });
    }

    /**
     * 搜索用户信息
     */
    private void searchUsers() {
        long userId = UserSessionManager.getUserId(this);

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // LinkedHashMap keeps these parameters in insertion order when they are passed to
        // ApiClient.signParams.
        params.put("op", 5);
        params.put("userId", userId);
        params.put("token", UserSessionManager.getToken(this));
        // The keyword is frozen here so the callback can tell whether the user typed something
        // else while the request was in flight.
        final String keyword = tvContent;
        params.put("keyword", keyword);

        addSubscription(ApiClient.createHttpsApi()
                .loadSearchNewFriend("meiquan/user_rel.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())// 耗时的异步操作工作在后台线程中
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())// 回调在ui线程中
                .subscribe(new ResultSubscriber<SearchNewFriendPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<SearchNewFriendPOJO> result) {
                        super.success(result);
                        // A response for an outdated keyword is ignored, leaving the list as the
                        // newer query set it.
                        if (!keyword.equals(tvContent)) {
                            return;
                        }
                        initListViewContent(result.getModel().getList());
                    }

                    @Override
                    public void failure(GsonResult<SearchNewFriendPOJO> result) {
                        super.failure(result);
                    }
                }));
    }

    /**
     * 初始化ListView中的信息
     */
    private void initListViewContent(List<SearchNewFriendListPOJO> list) {

        // Results replace the list; an empty or null result clears it and shows the
        // no-user text instead.
        if (list != null && list.size() > 0) {
            tvNoUser.setVisibility(View.GONE);
            allUserRelPOJOs.clear();
            allUserRelPOJOs.addAll(list);
        } else {
            tvNoUser.setVisibility(View.VISIBLE);
            allUserRelPOJOs.clear();
        }

        // The adapter is built on the first response only; later responses just notify it because
        // they refill the same allUserRelPOJOs list.
        if (searchResultAdapter == null) {
            searchResultAdapter = new SearchNewFriendAdapter(this, allUserRelPOJOs, true);
            lvSearchResult.setAdapter(searchResultAdapter);
        } else {
            searchResultAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

}
