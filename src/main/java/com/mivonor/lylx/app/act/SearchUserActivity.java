/*
 * Runs a find-users-to-follow screen: with empty input it lists suggested users fetched with op 6,
 * and with text it pages through results fetched with op 7 and the keyword. Both requests go to
 * the same endpoint and refill one shared list, allUserRelPOJOs, which the adapter displays. Each
 * keystroke unsubscribes the in-flight search, resets page to 1 and clears the list before
 * searching again. Scrolling to the last item requests the next page, with onLoad preventing
 * overlapping loads. Suggestions are kept in maybelPOJOs after their first load, so later empty
 * inputs reuse them without a request.
 */
package com.mivonor.lylx.app.act;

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
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.view.XEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchUserActivity extends GLParentActivity {
    private XEditText etSearchUser;
    private ListView lvSearchResult;
    /**
     * The current keyword, sent by searchUsers and checked by the scroll listener before paging.
     */
    private String tvContent;
    private TextView tvNoUser;
    private TextView tvContentTitle;

    /**
     * The adapter is given this same list, which is cleared and refilled in place, so
     * notifyDataSetChanged is enough to show new contents.
     */
    private List<SearchNewFriendListPOJO> allUserRelPOJOs;
    /**
     * Null until getMaybe succeeds, then used as the cached suggestion list.
     */
    private List<SearchNewFriendListPOJO> maybelPOJOs;

    private SearchNewFriendAdapter searchResultAdapter;

    /**
     * The page the next search will request; incremented after each successful search response.
     */
    private int page = 1;
    //是否加载
    private boolean onLoad = false;
    /**
     * Kept so a new keystroke can unsubscribe a search still in flight.
     */
    private Subscription searchSubscription;

    @Override
    protected void initView() {

        setContentView(R.layout.search_user_act);

        // Created before any request so the callbacks can always clear and add to it.
        allUserRelPOJOs = new ArrayList<>();

        etSearchUser = (XEditText) findView(R.id.et_search_user);
        tvNoUser = (TextView) findView(R.id.tv_no_user);
        tvContentTitle = (TextView) findView(R.id.tv_search_content_title);
        lvSearchResult = (ListView) findView(R.id.lv_search_result);
        initHeaderBar();
        initEvent();
        //延迟弹出软键盘
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMgr = (InputMethodManager) SearchUserActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200L);
    }

    @Override
    protected void initData() {
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("添加关注");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int resId) {
                switch (resId) {
                    // On this click id, hides the keyboard for the search field and finishes this
                    // activity through ActivityNavigator.
                    case 10001:
                        //键盘隐藏
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSearchUser.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        ActivityNavigator.getInstance().finishActivity(SearchUserActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initSearch() {
        // Reads the field, resets paging and the list, then searches or shows suggestions, the
        // same steps as the text watcher.
        tvContent = etSearchUser.getText().toString();
        page = 1;
        if (allUserRelPOJOs != null) {
            allUserRelPOJOs.clear();
        }

        if(tvContent.length()>0&&!"".equals(tvContent)){
            searchUsers();
        }else {
            initMaybe();
        }

        //搜索前，要先重置相关变量
    }


    private void initEvent() {


        //搜索
        etSearchUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling stops a late response for the old keyword from being added to the
                // freshly cleared list.
                if (searchSubscription != null) {
                    searchSubscription.unsubscribe();
                }
                // Cleared so paging works for the new keyword even if an earlier load was cut off
                // by the unsubscribe.
                onLoad = false;
                tvContent = s.toString();
                page = 1;
                if (allUserRelPOJOs != null) {
                    allUserRelPOJOs.clear();
                }

                if(tvContent.length()>0&&!"".equals(tvContent)){
                    searchUsers();
                }else {
                    initMaybe();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // c is the count of rows not on screen. With 25 rows and 10 visible, c is 15, and
                // loading starts once firstVisibleItem reaches 15, meaning the last row is
                // visible.
                int c = totalItemCount - visibleItemCount;
                //当滑动到底部时判断是否loading
                if (!onLoad && tvContent != null && tvContent.length() > 0) {
                    //判断是否是最后一条记录,visibleItemCount等于0时，c也等于0，所以c>0
                    if (c <= firstVisibleItem && c > 0) {
                        //此处标识正在加载
                        onLoad = true;
                        searchUsers();
                    }
                }
            }
        });

        // Suggestions are shown first, before anything is typed.
        initMaybe();
    }


    /**
     * 描述:搜索用户
     */
    public void searchUsers() {
        long userId = UserSessionManager.getUserId(SearchUserActivity.this);
        //访问需要的参数
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // op 7 with page and keyword gives search results; getMaybe sends op 6 with only userId.
        params.put("op", 7);
        params.put("userId", userId);
        params.put("page", page);
        params.put("keyword", tvContent);
        searchSubscription = ApiClient.createHttpsApi().getUserRelations("meiquan/user_rel.html", ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SearchNewFriendPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<SearchNewFriendPOJO> result) {
                        super.success(result);
                        initListViewContent(result.getModel().getList());
                        // page is incremented only after initListViewContent runs, so that method
                        // still sees this response's page number: 1 on the first response.
                        page++;
                        onLoad = false;
                    }

                    @Override
                    public void failure(GsonResult<SearchNewFriendPOJO> result) {
                        super.failure(result);
                        onLoad = false;
                    }
                });
        addSubscription(searchSubscription);
    }

    /**
     * 描述:初始化目标数据
     */
    private void initListViewContent(List<SearchNewFriendListPOJO> newFriendPOJOs) {

        // A non-empty page is appended to the list, and the suggestion title and no-user text are
        // hidden.
        if (newFriendPOJOs != null && newFriendPOJOs.size() > 0) {
            tvContentTitle.setVisibility(View.GONE);
            tvNoUser.setVisibility(View.GONE);
            allUserRelPOJOs.addAll(newFriendPOJOs);
        } else {
            //那我们就给出提示
            if(page==1){
                tvContentTitle.setVisibility(View.VISIBLE);
                tvNoUser.setVisibility(View.VISIBLE);
                allUserRelPOJOs.clear();
                initMaybe();
            }
        }

        //我们需要去判断是第一页？还是不是第一页
        if (page == 1) {
            searchResultAdapter = new SearchNewFriendAdapter(SearchUserActivity.this,allUserRelPOJOs);
            lvSearchResult.setAdapter(searchResultAdapter);
        } else {
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    private void initMaybe() {
        // The first call fetches; later calls copy the cached suggestions into the list and
        // refresh the adapter.
        if (maybelPOJOs == null) {
            getMaybe();
        } else {
            tvContentTitle.setVisibility(View.VISIBLE);
            allUserRelPOJOs.clear();
            allUserRelPOJOs.addAll(maybelPOJOs);
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    public void getMaybe() {
        long userId = UserSessionManager.getUserId(SearchUserActivity.this);
        //访问需要的参数
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("op", 6);
        params.put("userId", userId);
        addSubscription(ApiClient.createHttpsApi().getUserRelations("meiquan/user_rel.html", ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SearchNewFriendPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<SearchNewFriendPOJO> result) {
                        super.success(result);
                        // Caches the suggestions, replaces the list contents with them, and
                        // creates the adapter if none is bound yet.
                        maybelPOJOs = result.getModel().getList();
                        allUserRelPOJOs.clear();
                        allUserRelPOJOs.addAll(maybelPOJOs);
                        tvContentTitle.setVisibility(View.VISIBLE);
                        if (searchResultAdapter == null) {
                            searchResultAdapter = new SearchNewFriendAdapter(SearchUserActivity.this,allUserRelPOJOs);
                            lvSearchResult.setAdapter(searchResultAdapter);
                        } else {
                            searchResultAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(GsonResult<SearchNewFriendPOJO> result) {
                        super.failure(result);
                    }
                }));
    }
}
