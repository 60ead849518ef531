/*
 * Shows a paged list of topics loaded from the topic-list endpoint. A horizontal menu of recommend
 * types sits above it and switches between the unfiltered choice list and a list filtered by one
 * type id. The first page replaces the adapter's rows, and later pages append rows using the last
 * topic's timestamp as a cursor. recordTopicIndexes keeps maps from topic id to a row position, so
 * a follow change made from one copy of a topic (main list, recommend row or broadcast) can flip
 * the other copy. Loads start from the first visible hint, pull-to-refresh, the scroll listener,
 * the reload view and menu taps.
 */
package com.mivonor.lylx.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLZuiInListAdapter;
import com.mivonor.lylx.app.adapter.GLZuiInTopMenuAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.FollowZanManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.model.GLZuiInListDataItem;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInRecommendTypeListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态列表Fragment
 */
public class GLZuiInListFragment extends GLParentFragment implements SubItemClickCallback {

    /**
     * Only TYPE_RECOMMEND makes requestTopicList send recommendTypeId and makes initView load at
     * once; any other value behaves like TYPE_CHOICE.
     */
    public static final int TYPE_CHOICE = 1001;//内容精选的类型
    public static final int TYPE_RECOMMEND = 1002;//按推荐分类筛选的类型

    private View mView = null;
    private PtrFrameLayout pflRefresh = null;

    private UltimateRecyclerView urvList = null;
    /**
     * The adapter row layout assumed elsewhere: the recommend row sits at adapter position 1 and
     * main-list topics start at position 2, matching the offsets used in recordTopicIndexes.
     */
    public GLZuiInListAdapter zuiInListAdapter = null;

    /**
     * Holds the refresh-in-progress flag and the load type that doRequestData dispatches on;
     * pull-to-refresh is ignored while its refresh flag is set.
     */
    private LoadMoreScrollListener scrollListener = null;
    private View mFooterView = null;
    private GLReloadView llReloadView = null;
    /**
     * While true, the next successful topic response switches the reload view to status 1001 and a
     * failure switches it to 1002; initView and the reload click set it again.
     */
    private boolean isFirstLoading = false;
    private int mListType = TYPE_CHOICE;

    private String mPageName = "最in页";

    private OnRecommendTypeLoadListener onDataListener = null;

    /**
     * The values are indexes into the recommend list held by adapter item 1, not adapter
     * positions, so they are used together with getItem(1).
     */
    private HashMap<Long, Integer> recommendTopicIndexes;  //推荐话题id -> 在推荐列表中的位置
    /**
     * The values are adapter positions of main-list rows, so they can be passed straight to
     * getItem and notifyItemChanged.
     */
    private HashMap<Long, Integer> topicIndexes; //话题id -> 在列表中的位置

    /**
     * This map and the next one are the inverse of the two maps above; all four are cleared
     * together when page 1 arrives.
     */
    private HashMap<Integer, Long> recommendTopicIdByPosition;  //推荐列表位置 -> 推荐话题id
    private HashMap<Integer, Long> topicIdByPosition; //列表位置 -> 话题id

    long mTopicId;
    private String topicIdText, keyWord;
    private FollowZanManager mZuiInLogic = null;
    /**
     * The receiver registered in onResume listens for this action and for informationAction, and
     * handles both the same way.
     */
    private String followAction = "com.vanwell.module.zhefengle.follow";
    private String informationAction = "com.vanwell.module.zhefengle.information";

    private FollowBroadcastReceiver followReceiver;
    private int time;

    /**
     * The model from the most recent successful topic response; recordTopicIndexes and the adapter
     * both read it.
     */
    private ZuiInListPOJO listData;
    /**
     * Set in initData and cleared by the first visible hint, so recommend types and the first page
     * are requested there only once per instance.
     */
    private boolean needInitLoad;
    /**
     * The cursor from before the latest response; a later page is appended only when its cursor
     * differs from this, so a page that repeats the last timestamp adds no rows.
     */
    private long lastUpdateTimeBefore;    //之前的lastUpdateTime
    /**
     * newInstance passes -1 when no type is given, and showRecommendList sets 0; the value is only
     * sent when mListType is TYPE_RECOMMEND.
     */
    private long recommendTypeId;

    private UltimateRecyclerView urvListHorizon;
    private GLZuiInTopMenuAdapter topMenuAdapter;

    /**
     * The timestamp of the last topic in the latest non-empty response, sent as
     * lastUpdateTimeStamp for every page after the first.
     */
    private long lastUpdateTime;
    /**
     * Reset to 1 by every refresh and raised by one after each successful response, empty ones
     * included. A failure leaves it unchanged, so the next load asks for the same page again.
     */
    private int mPage;

    /**
     * Captured in onCreateView and used to register and unregister the broadcast receiver.
     */
    private Activity mActivity;

    public static GLZuiInListFragment newInstance(int listType, String pageName) {
        // -1 marks "no recommend type"; initData only reads it back for TYPE_RECOMMEND.
        return newInstance(listType, -1,pageName);
    }

    /**
     * The three argument keys are the same ones onSaveInstanceState writes, so initData and
     * onActivityCreated read both sources the same way.
     */
    public static GLZuiInListFragment newInstance(int listType, long recommendTypeId, String pageName) {
        GLZuiInListFragment fragment = new GLZuiInListFragment();
        Bundle args = new Bundle();
        args.putInt("param-value", listType);
        args.putString("param-value1", pageName);
        args.putLong("param-value2", recommendTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDataListener(OnRecommendTypeLoadListener onDataListener) {
        this.onDataListener = onDataListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_zuiin_list_layout, container, false);
        mActivity=getActivity();
        return mView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the current list type, page name and type id, which menu taps may have changed
        // since the arguments were set, under the argument keys.
        super.onSaveInstanceState(outState);
        outState.putInt("param-value", mListType);
        outState.putString("param-value1", mPageName);
        outState.putLong("param-value2", recommendTypeId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On restore, the saved state overrides the arguments and the list reloads.
        // recommendTypeId is only taken for TYPE_RECOMMEND. refreshPage needs zuiInListAdapter, so
        // initView must already have run.
        if (savedInstanceState != null) {
            mListType = savedInstanceState.getInt("param-value", TYPE_CHOICE);
            mPageName = savedInstanceState.getString("param-value1", mPageName);
            if (mListType == TYPE_RECOMMEND) {
                recommendTypeId = savedInstanceState.getLong("param-value2", -1);
            }
            refreshPage();
        }
    }

    @Override
    protected void initData() {
        // The maps are created before any response can reach recordTopicIndexes, which fills them
        // without null checks.
        recommendTopicIndexes = new HashMap<>();
        topicIndexes = new HashMap<>();
        recommendTopicIdByPosition = new HashMap<>();
        topicIdByPosition = new HashMap<>();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mListType = mBundle.getInt("param-value", TYPE_CHOICE);
            mPageName = mBundle.getString("param-value1", mPageName);
            if (mListType == TYPE_RECOMMEND) {
                recommendTypeId = mBundle.getLong("param-value2", -1);
            }
        }
        needInitLoad = true;
        // One FollowZanManager serves all follow clicks; doFollow sets its listener before each
        // request.
        mZuiInLogic = new FollowZanManager(mContext);
    }

    @Override
    protected void initView() {
        // The views are found before the init helpers run, because initList passes pflRefresh to
        // the scroll listener and initRefresh needs that listener.
        llReloadView = findView(mView, R.id.llReloadView);
        llReloadView.setViewByStatus(1000);
        urvListHorizon = findView(mView, R.id.urvList_horizon);
        urvList = findView(mView, R.id.urvList);
        pflRefresh = findView(mView, R.id.pflRefresh);
        initTopMenu();
        initList();
        initRefresh();
        isFirstLoading = true;
        // A filtered list loads as soon as its views exist, while the choice list waits for
        // setUserVisibleHint.
        if (mListType == TYPE_RECOMMEND) {
            refreshPage();
        }
    }

    private void initTopMenu() {
        // Items come from requestRecommendTypes, and taps go to RecommendTypeClickListener, which
        // switches the main list.
        urvListHorizon.setHasFixedSize(false);
        urvListHorizon.setSaveEnabled(true);
        urvListHorizon.setClipToPadding(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvListHorizon.setLayoutManager(linearLayoutManager);

        topMenuAdapter = new GLZuiInTopMenuAdapter(mContext, new RecommendTypeClickListener());
        urvListHorizon.setAdapter(topMenuAdapter);
    }

    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        //设置自定义空布局
        View mEmptyView = urvList.getEmptyView();
        if (mEmptyView != null) {
            ImageView emptyImage = findView(mEmptyView, R.id.ivEmptyImg);
            TextView emptyText = findView(mEmptyView, R.id.tvEmptyText);
            emptyImage.setImageResource(R.drawable.icon_empty_box);
            emptyText.setText(UiHelper.getString(R.string.zuiin_is_empty));
        }

        zuiInListAdapter = new GLZuiInListAdapter(mContext, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(zuiInListAdapter);
        urvList.hideEmptyView();

        // The listener is given the refresh layout, and load-more is enabled from the start;
        // setNotMore and setNotMores turn it off once the last page is reached.
        scrollListener = new LoadMoreScrollListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(scrollListener);
        // The footer is inflated with urvList as parent but not attached, so the adapter can
        // remove it and set it again as pages come in.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        zuiInListAdapter.setLoadMoreView(mFooterView);
    }

    private void initRefresh() {
        // checkCanDoRefresh returns true, so a pull is accepted at any scroll position.
        // onRefreshBegin does nothing if a refresh is already running. Otherwise it marks a
        // refresh and lets doRequestData reset the page and reload both the menu and the first
        // page.
        pflRefresh.disableWhenHorizontalMove(true);
        PullRefreshHeader refreshHeader = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(refreshHeader);
        pflRefresh.addPtrUIHandler(refreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    public void showRecommendList() {
        // recommendTypeId is set to 0, but requestTopicList ignores it for TYPE_CHOICE.
        mListType = TYPE_CHOICE;
        recommendTypeId = 0;
        refreshPage();
    }

    public void showRecommendType(long recommendTypeId) {
        mListType = TYPE_RECOMMEND;
        this.recommendTypeId = recommendTypeId;
        refreshPage();
    }

    public void backTop() {
        // The scroll listener's accumulated Y offset is reset as well, so its offset matches the
        // list being back at position 0.
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    public boolean isBackTop() {
        // True only when urvList exists and its first visible position is not 0, which means the
        // list is scrolled down; the success handler uses this to decide whether to call backTop.
        return !(urvList == null || RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) == 0);
    }

    private void refreshPage() {
        // Clears any running refresh, restarts at page 1 with a fresh adapter timestamp and shows
        // the loading dialog, which stopRefresh hides on success or failure. Unlike
        // pull-to-refresh, it does not reload the recommend types.
        stopRefresh();
        mPage = 1;
        zuiInListAdapter.resetLastUpdateTimeStamp();
        ProgressDialogUtil.showLoading(mContext);
        fetchData();
    }

    private void requestRecommendTypes() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("apiv", 1);

        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // menu views can be touched in success.
        addSubscription(ApiClient.createHttpsApi()
                .getRecommendTypeList("bestin/recommend_type_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<ZuiInRecommendTypeListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<ZuiInRecommendTypeListPOJO>> gsonResult) {
                        // A non-null result replaces the menu items with the model list and shows
                        // the menu; a null result hides the whole menu.
                        if (gsonResult != null) {
                            urvListHorizon.setVisibility(View.VISIBLE);
                            topMenuAdapter.clear();
                            topMenuAdapter.addItems(gsonResult.getModel());
                        } else {
                            urvListHorizon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(GsonResult<List<ZuiInRecommendTypeListPOJO>> gsonResult) {
                        super.failure(gsonResult);
                    }

                }));

    }

    private void fetchData() {
        Map<String, Object> params = new LinkedHashMap<>();
        // Page 1 carries no cursor. Later pages send lastUpdateTime from the previous response.
        // Both ask for 20 rows, the size the success handler compares against to detect the last
        // page.
        if (mPage == 1) {
            params.put("page", mPage);
            params.put("limit", 20);
            params.put("apiv", 1);
            requestTopicList(params);
        } else {
            params.put("page", mPage);
            params.put("lastUpdateTimeStamp", lastUpdateTime);
            params.put("limit", 20);
            params.put("apiv", 1);
            requestTopicList(params);
        }
    }

    private void requestTopicList(Map<String, Object> params) {
        // The caller's map is changed in place; the filter id is added only for TYPE_RECOMMEND.
        switch (mListType) {
            case TYPE_RECOMMEND:
                params.put("recommendTypeId", recommendTypeId);
                break;
            default:
                break;
        }
        addSubscription(ApiClient.createHttpsApi()
                .getTopicList("bestin/topic_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ZuiInListPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ZuiInListPOJO> gsonResult) {
                        // The old cursor is saved before this response replaces it, for the
                        // duplicate check on appended pages.
                        lastUpdateTimeBefore = lastUpdateTime;
                        listData = gsonResult.getModel();
                        List<ZuiInTopicListPOJO> topicList = listData.getTopicList();
                        // This runs while mPage still holds the requested page, so a page-1
                        // response clears the maps before filling them.
                        recordTopicIndexes(listData);
                        boolean isTopList = CollectionUtil.isCollectionEmpty(topicList);

                        // The cursor is taken from the last topic; for a full page of 20, that is
                        // the timestamp of the topic at index 19.
                        if (isTopList == false && topicList.size() > 0) {
                            lastUpdateTime = topicList.get(topicList.size() - 1).getLastUpdateTimeStamp();
                        }
                        // For page 1, the list scrolls back to the top if needed and the adapter
                        // is cleared, so refreshed rows never mix with old ones.
                        if (mPage == 1) {
                            if (isBackTop()) {
                                backTop();
                            }
                            zuiInListAdapter.clear();
                            List<ZuiInTopicListPOJO> recommendTopicList = listData.getRecommendTopicList();
                            // The empty view is shown only when both the topic list and the
                            // recommend list are empty. setNotMores then stops load-more without
                            // adding a no-more row.
                            if (isTopList && CollectionUtil.isCollectionEmpty(recommendTopicList)) { // 在没有时
                                setNotMores();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                zuiInListAdapter.addPojoData(listData);
                                // Fewer than 20 topics marks the last page. With 3 topics, the
                                // no-more row replaces the footer. With 10, setNotMore also tells
                                // the scroll listener to stop. With exactly 20, the footer is set
                                // again so loading can continue.
                                if (topicList.size() < 20) {
                                    if (mPage == 1 && topicList.size() < 4) {//如果列表少于4个，显示“已经到底了”
                                        zuiInListAdapter.addNoMoreItem();
                                        zuiInListAdapter.removeLoadMoreView();
                                    } else {
                                        setNotMore();
                                    }
                                } else {
                                    zuiInListAdapter.setLoadMoreView(mFooterView);
                                }
                                zuiInListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // For a later page, an empty list ends paging. Otherwise the new
                            // topics are inserted after the existing rows; with 40 rows and 20 new
                            // topics, this notifies an insert of 20 rows from position 40.
                            if (isTopList) {
                                setNotMore();
                            } else {
                                time++;
                                if (lastUpdateTimeBefore != lastUpdateTime) {
                                    int startPosition = zuiInListAdapter.getDataSize();
                                    zuiInListAdapter.addTopicList(listData.getTopicList());
                                    zuiInListAdapter.notifyItemRangeInserted(startPosition, zuiInListAdapter.getDataSize() - startPosition);
                                }
                            }
                        }
                        // Ends the pull animation and hides the dialog before mPage moves on,
                        // whichever branch ran above.
                        stopRefresh();
                        if (isFirstLoading) {
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(1001);
                        }
                        mPage++;
                    }

                    @Override
                    public void failure(GsonResult<ZuiInListPOJO> gsonResult) {
                        failed();
                        super.failure(gsonResult);
                    }

                    @Override
                    public void connectFailed() {
                        failed();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        failed();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        failed();
                        super.requestTimeout();
                    }

                    // Shared by every error callback. The reload view is switched to its failure
                    // status only while the first load is pending. For pages after the first, the
                    // rows are redrawn so the load-more footer is refreshed; mPage is unchanged,
                    // so a retry repeats the same page.
                    public void failed() {
                        if (isFirstLoading) {
                            llReloadView.post(new Runnable() {
                                @Override
                                public void run() {
                                    llReloadView.setViewByStatus(1002);
                                }
                            });
                        }
                        stopRefresh();
                        if (mPage != 1 && zuiInListAdapter != null) {
                            zuiInListAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    private void recordTopicIndexes(ZuiInListPOJO listData) {
        // Only page 1 clears the maps. Later pages add to them, and an id that appears again
        // overwrites its earlier entry.
        if (mPage == 1) {
            recommendTopicIndexes.clear();
            topicIndexes.clear();
            recommendTopicIdByPosition.clear();
            topicIdByPosition.clear();
        }
        if (listData.getRecommendTopicList() != null) {
            // Recommend topics are stored by their raw list index, because their rows live inside
            // adapter item 1. If two entries share a topic id, the later index wins.
            for (int i = 0; i < listData.getRecommendTopicList().size(); i++) {
                ZuiInTopicListPOJO recommendTopicPojo = listData.getRecommendTopicList().get(i);
                recommendTopicIndexes.put(recommendTopicPojo.getTopicId(), i);
            }
            for (int i = 0; i < listData.getRecommendTopicList().size(); i++) {
                ZuiInTopicListPOJO recommendTopicPojo = listData.getRecommendTopicList().get(i);
                recommendTopicIdByPosition.put(i, recommendTopicPojo.getTopicId());
            }
        }
        if (listData.getTopicList() != null) {
            // After a first page of 20 topics, topicIdByPosition holds 20 entries, so the second
            // page starts at 2 + 20 = 22.
            int offset = mPage == 1 ? 2 : 2 + topicIdByPosition.size();
            for (int i = 0; i < listData.getTopicList().size(); i++) {
                ZuiInTopicListPOJO topicPojo = listData.getTopicList().get(i);
                // A topic at index i of the first page's topicList is stored as adapter position
                // i + 2, so the third topic (i = 2) maps to position 4. A later page continues
                // after the positions already recorded.
                topicIndexes.put(topicPojo.getTopicId(), i + offset);
            }
            for (int i = 0; i < listData.getTopicList().size(); i++) {
                ZuiInTopicListPOJO recommendTopicPojo = listData.getTopicList().get(i);
                topicIdByPosition.put(i + offset, recommendTopicPojo.getTopicId());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Does not call super. Only the first visible hint loads data, and later visibility
        // changes do nothing. For TYPE_RECOMMEND, initView has already loaded once, so this first
        // hint loads the list again.
        if (isVisibleToUser && needInitLoad) {
            needInitLoad = false;
            requestRecommendTypes();
            refreshPage();
        }
    }

    /**
     * 一级列表Item的点击
     *
     * @param position
     * @param view
     */
    @Override
    public void onClickItem(int position, View view) {
        // Handles clicks on main-list rows. The row at adapter position holds the topic, and the
        // page name travels with any screen opened from here.
        GLZuiInListDataItem item = zuiInListAdapter.getItem(position);
        ZuiInTopicListPOJO topicListPOJO = item.mTopicList;
        GLViewPageDataModel viewPageMode = new GLViewPageDataModel(mPageName);
        switch (view.getId()) {
            case R.id.llTopicItem:
            case R.id.tvTopicName:
            case R.id.tvInformationNum:
                ActivityRouter.openZuiInSubject(mContext, topicListPOJO.getTopicId(), viewPageMode);
                break;
            case R.id.ivTopicFollow://点击了关注
                doFollow(topicListPOJO, (ImageView) view);
                // After the follow request starts, the same topic's copy in the recommend row at
                // adapter item 1 is set to the opposite of topicListPOJO.isFollowed() as read at
                // this point, and only that row is redrawn.
                if (recommendTopicIndexes.get(topicListPOJO.getTopicId()) != null) {
                    Integer position1 = recommendTopicIndexes.get(topicListPOJO.getTopicId());  //获取推荐话题布局的position值
                    ZuiInTopicListPOJO para = zuiInListAdapter.getItem(1).mRecommendTopicLists.get(position1);
                    para.setFollowed(!topicListPOJO.isFollowed());
                    zuiInListAdapter.notifyItemChanged(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 二级
     *
     * @param position
     * @param view
     */

    @Override
    public void onClickItem(int position, int visiblePosition, View view) {
        // Handles clicks inside a row's nested list. visiblePosition indexes that nested list,
        // either the topic's information list or the recommend topic list.
        GLZuiInListDataItem item = zuiInListAdapter.getItem(position);
        List<ZuiInTopicListPOJO> recommendTopicLists = item.mRecommendTopicLists;
        ZuiInTopicListPOJO topicListPOJO = item.mTopicList;
        GLViewPageDataModel viewPageMode = new GLViewPageDataModel(mPageName);
        switch (view.getId()) {
            case R.id.ivInformationImg:
            case R.id.tvInformationTitle:
            case R.id.llInformationItem:
                if (topicListPOJO != null) {
                    List<ZuiInInformationListPOJO> informationListPOJO = topicListPOJO.getInformationList();
                    if (!CollectionUtil.isCollectionEmpty(informationListPOJO)) {
                        // visiblePosition picks the information entry inside the topic's
                        // informationList.
                        ZuiInInformationListPOJO model = informationListPOJO.get(visiblePosition);
                        ActivityRouter.openZuiInInformation(mContext, model.getInformationId(), viewPageMode);//打开最in详情
                    }
                }
                break;

            case R.id.llClosetMore: //点击了话题横线下面的"更多>"

                if (topicListPOJO != null) {
                    ActivityRouter.openZuiInSubject(mContext, topicListPOJO.getTopicId(), viewPageMode);
                }
                break;
            case R.id.rlTopicItem: //全部话题（包括图片和标题文字）
            case R.id.ivTopicImg: //点开当前的话题
            case R.id.tvTopicName:
                if (!CollectionUtil.isCollectionEmpty(recommendTopicLists)) {
                    ZuiInTopicListPOJO item2 = recommendTopicLists.get(visiblePosition);
                    ActivityRouter.openZuiInSubject(mContext, item2.getTopicId(), viewPageMode);
                }
                break;
            // After the follow request starts, the same topic's main-list row, found through
            // topicIndexes by adapter position, has its own followed flag flipped and is redrawn.
            case R.id.ivRecommentFollow:
                if (!CollectionUtil.isCollectionEmpty(recommendTopicLists)) {
                    ZuiInTopicListPOJO topicPOJO = recommendTopicLists.get(visiblePosition); //此列表值为了记录当前点中的是哪个Item
                    if (topicPOJO != null) {
                        doFollow(topicPOJO, (ImageView) view);
                        if (topicIndexes.get(topicPOJO.getTopicId()) != null) {
                            Integer index=topicIndexes.get(topicPOJO.getTopicId());
                            ZuiInTopicListPOJO para = zuiInListAdapter.getItem(index).mTopicList;
                            para.setFollowed(!para.isFollowed());
                            zuiInListAdapter.notifyItemChanged(index);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void doFollow(final ZuiInTopicListPOJO topicListPOJO, final ImageView ivFollow) {
        // The listener is set on the shared manager before the request is sent. It updates the
        // topic and animates the icon only when success is true, so a failed request leaves the
        // state and the icon unchanged.
        mZuiInLogic.setFollowListener(new FollowZanManager.FollowListener() {
            @Override
            public void onFollow(boolean follow, boolean success) {
                if (follow) {
                    if (success) {
                        topicListPOJO.setFollowed(true);
                        mZuiInLogic.playFollowIconAnimation(true, ivFollow);
                    }
                } else {
                    if (success) {
                        topicListPOJO.setFollowed(false);
                        mZuiInLogic.playFollowIconAnimation(false, ivFollow);
                    }
                }
            }
        });
        long topicId = topicListPOJO.getTopicId();
        // The direction depends on the state at click time: a followed topic is unfollowed, and
        // any other topic is followed.
        if (topicListPOJO.isFollowed()) {
            // 取消关注
            mZuiInLogic.unfollowTopic(topicId);
        } else {
            // 关注
            mZuiInLogic.followTopic(topicId);
        }
    }

    private void stopRefresh() {
        // Each part is null-checked because refreshPage and the error callbacks call this whatever
        // has been built. It also hides the loading dialog opened by refreshPage.
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    private void setNotMore() {
        // Stops load-more in the listener and swaps the footer for the no-more row. The redraw
        // shows that change at once.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (zuiInListAdapter != null) {
            zuiInListAdapter.removeLoadMoreView();
            zuiInListAdapter.addNoMoreItem();
            zuiInListAdapter.notifyDataSetChanged();
        }
    }

    private void setNotMores() {
        // Only stops load-more and redraws the rows. No no-more row is added, so an empty page
        // shows just the empty view.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
            zuiInListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        // Tapping the reload view puts it back into loading status 1000 and arms isFirstLoading
        // again, so the next result decides between success and failure status once more.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                isFirstLoading = true;
                refreshPage();
            }
        });
    }

    private void updateRecommendTitle(ZuiInRecommendTypeListPOJO page) {
        if (page != null && TextUtils.isEmpty(page.getTitle()) && page.isRecommend()) {
            UiHelper.getString(R.string.recommend);
        }
    }

    private void updateParentTitle(int position, String pageTitle) {
        // Writes the title into the static tabLayout of GLZuiInFragment at the given tab position.
        GLZuiInFragment.tabLayout.updateTitleView(position, pageTitle);
    }

    /**
     * Bridges scroll and pull gestures to the fragment's loaders. A refresh mirrors refreshPage
     * but also reloads the recommend types and shows no dialog; load-more fetches the page in
     * mPage with the current cursor.
     */
    private class LoadMoreScrollListener extends GLBaseRecyclerViewScrollListener {

        public LoadMoreScrollListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                zuiInListAdapter.resetLastUpdateTimeStamp();
                requestRecommendTypes();
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                fetchData();
            }
        }
    }

    private class RecommendTypeClickListener implements ItemClickCallback {
        @Override
        public void onClickItem(int position, View view) {

            // A tap on the selected entry is ignored. Otherwise the selection moves. The recommend
            // entry switches to the unfiltered choice list, and any other entry filters by its id.
            // A null page only moves the selection.
            ZuiInRecommendTypeListPOJO page = topMenuAdapter.getItem(position);
            if (position == topMenuAdapter.getCurrentPosition()) {
            } else {
                updateRecommendTitle(page);
                topMenuAdapter.setCurrentPosition(position);
                if (page != null) {
                    if (page.isRecommend()) {
                        showRecommendList();
                    } else {
                        showRecommendType(page.getId());
                    }
                }
            }
        }
    }

    interface OnRecommendTypeLoadListener {
        void onRecommendTypes(List<ZuiInRecommendTypeListPOJO> recommendTypes);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps repeated resumes from registering twice. The receiver stays
        // registered through pauses and is only removed in onDestroy.
        if (followReceiver == null) {
            //动态注册BroadcastReceiver
            followReceiver = new FollowBroadcastReceiver();
            //注册Broadcast
            IntentFilter fileter = new IntentFilter();
            fileter.addAction(followAction);//只有持有相同的action的接受者才能接收此广播
            fileter.addAction(informationAction);//只有持有相同的action的接受者才能接收此广播
            mActivity.registerReceiver(followReceiver, fileter);
        }
    }

    @Override
    public void onDestroy() {
        if (followReceiver != null) {
            // Clearing the field after unregistering means a later onResume would register a fresh
            // receiver instead of skipping it.
            mActivity.unregisterReceiver(followReceiver);
            followReceiver = null;
        }
        super.onDestroy();
    }

    class FollowBroadcastReceiver extends BroadcastReceiver {
        /**
         * The topic id arrives as a string extra; blank or non-numeric values end handling before
         * any row changes. A known id flips the followed flag of its recommend-row copy and of its
         * main-list copy, and redraws each affected row.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            mTopicId = 964646841;
            String action = intent.getAction();
            if (followAction.equals(action) || informationAction.equals(action)) {
                topicIdText = intent.getStringExtra("mTopicId");
                if (TextUtils.isEmpty(topicIdText)) {
                    return;
                }
                try {
                    mTopicId = Long.parseLong(topicIdText.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                if (recommendTopicIndexes.size() != 0) {
                    for (Map.Entry<Long, Integer> entry : recommendTopicIndexes.entrySet()) {
                        // The Long key is unboxed and compared by value with mTopicId. Map keys
                        // are unique, so at most one entry matches and the flag flips once per
                        // broadcast.
                        if (entry.getKey() == mTopicId) {
                            Integer position1 = recommendTopicIndexes.get(mTopicId);
                            ZuiInTopicListPOJO para = zuiInListAdapter.getItem(1).mRecommendTopicLists.get(position1);
                            para.setFollowed(!para.isFollowed());
                            zuiInListAdapter.notifyItemChanged(1);
                        }
                    }
                }

                // A null index means the topic is not in the loaded main list, so only the
                // recommend row, if any, was changed.
                Integer index = topicIndexes.get(mTopicId);
                if (index != null && index != 0) {
                    for (Map.Entry<Long, Integer> entry : topicIndexes.entrySet()) {
                        if (entry.getKey() == mTopicId) {
                            ZuiInTopicListPOJO para = zuiInListAdapter.getItem(index).mTopicList;
                            para.setFollowed(!para.isFollowed());
                            zuiInListAdapter.notifyItemChanged(index);
                        }
                    }
                }
            }
        }
    }
}
