/*
 * A search screen: the user types a keyword and presses the keyboard's search key, and the
 * activity requests matching results through ApiClient and shows them in a recycler list. Later
 * pages are appended when the scroll listener asks for more. mPage, together with the adapter's
 * last-update timestamp and last information id, acts as the paging cursor. Each new search or
 * refresh resets the cursor, and a failed later page moves mPage back one step. Taps on list rows
 * open detail screens through ActivityRouter. The follow icon toggles a topic's follow state
 * through FollowZanManager, which reports back to update the model and animate the icon.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLZuiInSearchAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.FollowZanManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.model.GLZuiinSearchDataItem;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInSearchResultPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.ViewUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLZuiInSearchActivity extends GLParentActivity implements TextWatcher, TextView.OnEditorActionListener, SubItemClickCallback {
    /**
     * Passed to mViewPageDataModel.copy on every item click, so the opened screen receives this
     * screen's name.
     */
    private String mPageName = "最iN搜索页";
    /**
     * Read from the intent extras in initData; it stays null when the intent carries no extras.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    private UltimateRecyclerView urvList = null;
    private EditText etKeyword = null;
    private RelativeLayout rlCancel = null;
    private ImageView ivCancel = null;
    private TextView tvCancel = null;
    private GLZuiInSearchAdapter mAdapter = null;
    private RecyclerViewScrollListener mScrollListener = null;
    private View mFooterView = null;

    /**
     * One-based page index: set to 1 for a new search or refresh, raised by one before loading
     * more, and lowered by one when a later page fails.
     */
    private int mPage = 1;
    /**
     * One manager is shared by all follow taps; each doFollow call replaces its single listener
     * before sending the request.
     */
    private FollowZanManager mZuiInLogic = null;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        mZuiInLogic = new FollowZanManager(mContext);
    }

    @Override
    protected void initView() {
        // The layout must be set before the findView calls below can resolve these ids.
        setContentView(R.layout.activity_zuiin_search_layout);

        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        etKeyword = (EditText) findView(R.id.etKeyword);
        rlCancel = (RelativeLayout) findView(R.id.rlCancel);
        ivCancel = (ImageView) findView(R.id.ivCancel);
        tvCancel = (TextView) findView(R.id.tvCancel);

        initList();
    }

    private void initList() {
        // The list scrolls linearly, and the footer holding a progress bar is attached once at
        // setup. fetchData re-adds the footer when a first page has more than four items.
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        mAdapter = new GLZuiInSearchAdapter(mContext, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        // The listener has no head view. Loading more is enabled from the start, and the
        // listener's doRequestData drives paging.
        mScrollListener = new RecyclerViewScrollListener(null);
        mScrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(mScrollListener);

        // Passing false inflates the footer with urvList's layout params without attaching it; the
        // adapter adds it as a footer instead.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.addFooterView(mFooterView);
    }

    private void search() {
        Editable keyword = etKeyword.getText();
        // An empty keyword sends no request and only hides the progress dialog, so a refresh or
        // load-more triggered by scrolling still ends cleanly.
        if (TextUtils.isEmpty(keyword)) {
            ProgressDialogUtil.hideProgress(mContext);
        } else {
            fetchData(keyword.toString());
        }
    }

    private void fetchData(String keyword) {
        // These cursors come from the adapter. Callers reset them before page 1, so the first
        // request sends their reset values.
        long lastUpdateTimeStamp = mAdapter.getLastUpdateTimeStamp();
        long informationId = mAdapter.getInformationId();

        // A LinkedHashMap keeps the parameters in insertion order when they are handed to
        // ApiClient.signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", mPage);
        params.put("text", keyword);
        params.put("limit", 20);
        params.put("lastUpdateTimeStamp", lastUpdateTimeStamp);
        params.put("lastId", informationId);

        // The subscription is registered with addSubscription. The request runs on the io
        // scheduler and the callbacks run on the main thread, so the adapter updates happen on the
        // UI thread.
        addSubscription(ApiClient.createHttpsApi().getZuiInSearchResult("bestin/search_result.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ZuiInSearchResultPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ZuiInSearchResultPOJO> result) {
                        ZuiInSearchResultPOJO model = result.getModel();
                        List<ZuiInInformationListPOJO> informationList = model.getInformationList();
                        boolean isEmpty = CollectionUtil.isCollectionEmpty(informationList);
                        // Page 1 replaces the list. For example, 3 results lead to setNotMore,
                        // while 5 results re-add the footer so scrolling can fetch page 2.
                        if (mPage == 1) {
                            mAdapter.clear();
                            if (isEmpty) {
                                setNotMore();
                            } else if (informationList.size() > 4) {
                                mAdapter.addFooterView(mFooterView);
                            } else {
                                setNotMore();
                            }
                            // The whole result model goes to the adapter even when its information
                            // list is empty.
                            mAdapter.addSearchResult(model);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (isEmpty) {
                                setNotMore();
                            } else {
                                // A later page is inserted after the existing rows. For example,
                                // 20 existing items plus 20 new ones gives
                                // notifyItemRangeInserted(20, 20).
                                int itemCount = mAdapter.getDataSize();
                                mAdapter.addInformationList(informationList);
                                mAdapter.notifyItemRangeInserted(itemCount, informationList.size());
                            }
                        }

                        // Stops the refresh indicator and hides the progress dialog once either
                        // branch has finished.
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<ZuiInSearchResultPOJO> result) {
                        // Each of the four failure callbacks rolls back paging state through
                        // fetchFailure first, then lets ResultSubscriber run its own handling.
                        fetchFailure();
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        fetchFailure();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        fetchFailure();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        fetchFailure();
                        super.requestTimeout();
                    }
                }));
    }

    /**
     * Installs a fresh listener, then sends unfollow if the topic is currently followed and follow
     * otherwise. The callback changes the model and the icon only when isFollow is true: followed
     * true marks the topic followed, and followed false marks it unfollowed.
     */
    private void doFollow(final ZuiInTopicListPOJO topicListPOJO, final ImageView ivFollow) {
        mZuiInLogic.setFollowListener(new FollowZanManager.FollowListener() {
            @Override
            public void onFollow(boolean followed, boolean isFollow) {
                if (followed) {
                    if (isFollow) {
                        topicListPOJO.setFollowed(true);
                        mZuiInLogic.playFollowIconAnimation(true, ivFollow);
                    }
                } else {
                    if (isFollow) {
                        topicListPOJO.setFollowed(false);
                        mZuiInLogic.playFollowIconAnimation(false, ivFollow);
                    }
                }
            }
        });

        long topicId = topicListPOJO.getTopicId();
        if (topicListPOJO.isFollowed()) {
            mZuiInLogic.unfollowTopic(topicId);
        } else {
            mZuiInLogic.followTopic(topicId);
        }
    }

    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup headView) {
            super(headView);
        }

        /**
         * mLoadType comes from GLBaseRecyclerViewScrollListener and tells this method whether to
         * start over or load the next page.
         */
        @Override
        public void doRequestData() {
            // 1: refresh from the first page, 2: load the next page
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // A refresh resets the page and both cursors so the request starts from the first
                // result.
                mPage = 1;
                mAdapter.resetLastUpdateTimeStamp();
                mAdapter.resetInformationId();
                search();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                // The page is raised before the request; fetchFailure undoes this step if the
                // request fails.
                mPage++;
                search();
            }
        }
    }

    /**
     * A failed first page has nothing to roll back. If page 3 fails, mPage returns to 2, so the
     * next load-more asks for page 3 again.
     */
    private void fetchFailure() {
        stopRefresh();
        if (mPage != 1) {
            mPage--;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
    }

    /**
     * Marks the listener as having nothing more to load and has the adapter show its no-more
     * state.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }

        if (mAdapter != null) {
            mAdapter.showNoMore();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        // ClickUtil routes these views' clicks to onNoFastClick.
        ClickUtil.setNoFastClickListener(etKeyword, this);
        ClickUtil.setNoFastClickListener(rlCancel, this);
        ClickUtil.setNoFastClickListener(ivCancel, this);
        ClickUtil.setNoFastClickListener(tvCancel, this);

        etKeyword.addTextChangedListener(this);
        etKeyword.setOnEditorActionListener(this);
    }

    @Override
    public void onNoFastClick(View v) {
        // Clearing the text on a cancel tap triggers afterTextChanged, which hides the cancel
        // control and empties the list.
        switch (v.getId()) {
            case R.id.etKeyword:
                ViewUtil.setEditTextFocus(etKeyword, false);
                break;
            case R.id.rlCancel:
            case R.id.ivCancel:
                etKeyword.setText("");
                break;
            case R.id.tvCancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the field hides the cancel control and clears the results. Typing shows the
        // control and resets the page and timestamp, but sends no request and leaves the
        // information id as it is. Only the search key starts a search.
        if (s.toString().length() == 0) {
            rlCancel.setVisibility(View.GONE);
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            rlCancel.setVisibility(View.VISIBLE);
            mPage = 1;
            mAdapter.resetLastUpdateTimeStamp();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key hides the keyboard and restarts from page 1 with both cursors reset.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideInput(etKeyword);
            mPage = 1;
            mAdapter.resetLastUpdateTimeStamp();
            mAdapter.resetInformationId();
            search();
        }
        // Returning false leaves the editor action to the default handling as well.
        return false;
    }

    @Override
    public void onClickItem(int position, View view) {
        // The row's information object can be null, and the switch below checks it before opening
        // the information screen.
        ZuiInInformationListPOJO mInformationListPOJO = mAdapter.getItem(position).mInformationListPOJO;
        GLViewPageDataModel dataModel = mViewPageDataModel.copy(mPageName);

        switch (view.getId()) {
            case R.id.llTopicItem:
            case R.id.ivInformationImg:
            case R.id.tvInformationTitle:
                if (mInformationListPOJO != null) {
                    ActivityRouter.openZuiInInformation(mContext, mInformationListPOJO.getInformationId(), dataModel);
                }
                break;
        }
    }

    @Override
    public void onClickItem(int groupPosition, int childPosition, View view) {
        // Topic rows are grouped: groupPosition picks the adapter item, and childPosition indexes
        // its topic list.
        List<ZuiInTopicListPOJO> mTopicListPOJOs = mAdapter.getItem(groupPosition).mTopicListPOJOs;
        GLViewPageDataModel dataModel = mViewPageDataModel.copy(mPageName);

        switch (view.getId()) {
            case R.id.rlTopicItem:
            case R.id.ivTopicImg:
            case R.id.tvTopicName:
                if (!CollectionUtil.isCollectionEmpty(mTopicListPOJOs)) {
                    ZuiInTopicListPOJO topicListPOJO = mTopicListPOJOs.get(childPosition);
                    ActivityRouter.openZuiInSubject(mContext, topicListPOJO.getTopicId(), dataModel);
                }
                break;
            // The tapped view is cast to ImageView so doFollow can animate it once the follow
            // result arrives.
            case R.id.ivRecommentFollow:
                if (!CollectionUtil.isCollectionEmpty(mTopicListPOJOs)) {
                    ZuiInTopicListPOJO topicPOJO = mTopicListPOJOs.get(childPosition);
                    if (topicPOJO != null) {
                        doFollow(topicPOJO, (ImageView) view);
                    }
                }
                break;
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    /**
     * Closes with no enter animation for the screen underneath and a slide out to the right for
     * this one.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }
}
