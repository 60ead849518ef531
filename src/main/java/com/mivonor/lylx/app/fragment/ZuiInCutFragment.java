/*
 * Shows a paged, pull-to-refresh list of bargain activities under a header with an item count and
 * a countdown to the activity's end. The pull handler and the scroll listener first set mPage,
 * resetting it to 1 or advancing it, and then call fetchData. Each successful response binds the
 * header and then either fills or extends the adapter. Every response path ends in stopRefresh,
 * which clears the listener's in-flight flag so another pull or load-more is accepted. The
 * countdown restarts on each response; when it runs out it reloads page 1 at once if the fragment
 * is in the foreground, or else on the next onResume through pendingRefresh.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.ZuiInCutAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.ZuiInCutListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInCutPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.DividerItemDecoration;
import com.mivonor.lylx.app.view.header.ZuiInRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZuiInCutFragment extends GLParentFragment {

    private View mContentView;
    private View mFooterView = null;
    private LinearLayoutManager mLayoutManager;
    private UltimateRecyclerView mRecyclerView;
    private ZuiInCutAdapter adapter;
    private ZuiInCutScrollListener scrollListener;
    private PtrFrameLayout pflRefresh;

    private TextView countdownTextView;
    private TextView countTextView;

    /**
     * One-based page number sent to the server. doRequestData sets it before each request, and the
     * failure handlers undo a load-more increment.
     */
    private int mPage = 1;

    /**
     * True from onResume until onStop. The countdown's onFinish reads it to decide whether to
     * reload now or defer the reload.
     */
    private boolean isForeground;
    /**
     * Set when the countdown ends while the fragment is stopped. The next onResume consumes it and
     * reloads from page 1.
     */
    private boolean pendingRefresh;

    /**
     * At most one timer runs at a time: startCountDown cancels the previous one, and onDestroyView
     * cancels it and drops the reference.
     */
    private CountDownTimer countDownTimer;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_zui_in_cut, container, false);
        return mContentView;
    }

    @Override public void lazyLoad() {
        super.lazyLoad();
        // Fetches only while the adapter holds no data, so coming back to a page that is already
        // loaded does not reload it. It relies on initView having created the adapter.
        if (isEmpty()) {
            fetchData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so one expired countdown causes one reload.
        // isForeground is only set afterwards.
        if (pendingRefresh) {
            pendingRefresh = false;
            mPage = 1;
            fetchData();
        }
        isForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        isForeground = false;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onTick from writing to countdownTextView, and onFinish from
        // fetching, once the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override protected void initData() {

    }

    @Override protected void initView() {
        mRecyclerView = (UltimateRecyclerView) findView(mContentView, R.id.urvList);
        countTextView = (TextView) findView(mContentView, R.id.zui_in_cut_count);
        countdownTextView = (TextView) findView(mContentView, R.id.zui_in_cut_time);
        pflRefresh = (PtrFrameLayout) findView(mContentView, R.id.pflRefresh);

        // bindHeader overwrites this text with the count from each successful response.
        countTextView.setText(String.format(getString(R.string.count_goods_in_cut), 20));
        adapter = new ZuiInCutAdapter(mContext);

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL,
            R.drawable.line_divider));
        // The empty view stays hidden until page 1 comes back with no items.
        mRecyclerView.hideEmptyView();
        // The listener wraps the refresh frame and calls doRequestData for load-more.
        // setCanLoadMore keeps that path open until setNotMore closes it.
        scrollListener = new ZuiInCutScrollListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        mRecyclerView.addOnScrollListener(scrollListener);
        initRefresh();

        // Inflated against the list so it gets layout params, but not attached. fetchData adds it
        // as a footer only when page 1 has more than four items.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, mRecyclerView, false);
    }

    private void initRefresh() {
        // The pull gesture ignores horizontal drags, so a sideways swipe does not start a refresh.
        pflRefresh.disableWhenHorizontalMove(true);
        ZuiInRefreshHeader refreshHeader = new ZuiInRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(refreshHeader);
        // The header is both the visible view and a UI handler, so it receives the pull and
        // refresh state changes. It closes over 500 ms once refreshComplete is called.
        pflRefresh.addPtrUIHandler(refreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Every downward pull is accepted; no condition on the list's state is checked
                // here.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 如果scrollListener的加载状态是不在加载中，则进入加载状态
                if (!scrollListener.isRefresh()) {
                    // Marking the load as a refresh makes doRequestData reset mPage to 1 before
                    // fetching.
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    // 防止重复刷新
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    public void fetchData() {
        Map<String, Object> params = new LinkedHashMap<>();
        // Only the page number is signed and sent. Results are observed on the main thread because
        // the callbacks update the adapter and the views.
        params.put("page", mPage);

        addSubscription(ApiClient.createHttpsApi().getBargainActivityList("bargaingroup/bargain_activity_list.html",
            ApiClient.signParams(mContext, params))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ResultSubscriber<ZuiInCutPOJO>(mContext) {

                @Override
                public void success(GsonResult<ZuiInCutPOJO> result) {
                    // The header, and with it the countdown, is rebound on every successful page,
                    // not only on the first.
                    super.success(result);
                    // 绑定页头View
                    bindHeader(result.getModel());
                    List<ZuiInCutListPOJO> bargainActivityPOJOList = result.getModel().getBargainActivityPOJOList();

                    // Page 1 replaces the whole list. If it is empty, the empty view shows and
                    // paging stops. With more than four items a footer is added for load-more, so
                    // 5 items show the footer. With 1 to 4 items paging ends at once.
                    if (mPage == 1) {
                        if (CollectionUtil.isCollectionEmpty(bargainActivityPOJOList)) {
                            mRecyclerView.showEmptyView();
                            setNotMore();
                        } else {
                            mRecyclerView.hideEmptyView();
                            if (bargainActivityPOJOList.size() > 4) {
                                adapter.addFooterView(mFooterView);
                            } else {
                                setNotMore();
                            }
                        }
                        // clear runs after the footer decision, so the new page fills an emptied
                        // adapter instead of adding to old rows.
                        adapter.clear();
                        adapter.setData(bargainActivityPOJOList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page means the server has nothing more, so load-more is
                        // turned off and the footer removed.
                        if (CollectionUtil.isCollectionEmpty(bargainActivityPOJOList)) {
                            setNotMore();
                        } else {
                            // pos is the item count before this page is added. The whole list is
                            // refreshed after the page is appended.
                            int pos = adapter.getItemCount();
                            adapter.setData(bargainActivityPOJOList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs after both branches so the pull header closes and the in-flight flag
                    // clears even when the list is empty.
                    stopRefresh();
                }

                @Override
                public void connectFailed() {
                    super.connectFailed();
                    // Undoes the increment from doRequestData so the next load-more asks for the
                    // same page again. For example, a failed request for page 3 leaves mPage at 2;
                    // page 1 never drops below 1.
                    if (mPage > 1) mPage--;
                    stopRefresh();
                }

                @Override
                public void tokenExpired() {
                    super.tokenExpired();
                    // Ends the refresh state so the list does not stay locked in loading.
                    stopRefresh();
                }

                @Override
                public void requestTimeout() {
                    super.requestTimeout();
                    // Same rollback as a failed connection: a timed-out page is requested again on
                    // the next load-more.
                    if (mPage > 1) mPage--;
                    stopRefresh();
                }

                @Override
                public void failure(GsonResult<ZuiInCutPOJO> result) {
                    super.failure(result);
                    // A server-reported failure also rolls back a load-more page before the
                    // refresh state is cleared.
                    if (mPage > 1) mPage--;
                    stopRefresh();
                }
            }));

    }

    /**
     * 开始倒计时
     */
    public void startCountDown(final long endTime) {
        // Milliseconds left until endTime. bindHeader only calls this when endTime is later than
        // now, so the duration is positive there.
        long duration = endTime - System.currentTimeMillis();
        if (countDownTimer != null) {
            // Cancelling the running timer stops two countdowns from writing the same TextView or
            // both firing onFinish.
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes and seconds. For example,
                // 3,725,000 ms gives 1 h, then 125,000 ms left gives 2 min, then 5,000 ms gives 5
                // s. Hours are not capped at 24, so 100 or more hours show three digits.
                int hours = (int) (millisUntilFinished / DateUtils.HOUR_IN_MILLIS);
                int minute = (int) ((millisUntilFinished - hours * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);
                int seconds = (int) ((millisUntilFinished - hours * DateUtils.HOUR_IN_MILLIS
                    - minute * DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS);

                StringBuilder sb = new StringBuilder();
                // Each part below 10 gets a leading zero, so the example shows "01 : 02 : 05".
                String h = (hours < 10) ? "0" + hours : hours + "";
                sb.append(h);
                sb.append(" : ");

                String m;
                m = (minute < 10) ? "0" + minute : minute + "";
                sb.append(m);
                sb.append(" : ");

                String s;
                s = (seconds < 10) ? "0" + seconds : seconds + "";
                sb.append(s);

                countdownTextView.setText(sb.toString());
            }

            @Override
            public void onFinish() {
                // Reloads right away only while in the foreground; otherwise pendingRefresh defers
                // the reload to onResume.
                if (isForeground) {
                    mPage = 1;
                    fetchData();
                    pendingRefresh = false;
                } else {
                    pendingRefresh = true;
                }
            }
        };
        countDownTimer.start();
    }

    public boolean isEmpty() {
        // Called from lazyLoad, so the adapter must already exist from initView.
        return adapter.getDataSize() == 0;
    }

    private void stopRefresh() {
        // Clears the listener's in-flight flag, hides any progress dialog and closes the pull
        // header. The null checks let it run even if the views are not set up.
        if (scrollListener != null)
            scrollListener.setRefresh(false);
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    private void setNotMore() {
        // Stops further load-more requests, removes the footer spinner and redraws the list.
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.removeFooterView();
            adapter.notifyDataSetChanged();
        }
    }

    private void bindHeader(ZuiInCutPOJO pojo) {
        long endTime = pojo.getActivityEndTime();
        // Three cases: an end time in the future starts the countdown, while one in the past or
        // exactly now only logs, leaving the countdown text unchanged.
        if (endTime > System.currentTimeMillis()) {
            startCountDown(endTime);
        } else if (endTime < System.currentTimeMillis()) {
            Log.e("tag", "已结束");
        } else {
            Log.e("tag", "长期有效");
        }

        // The count and the adapter's button label are taken from every response, not only from
        // page 1.
        countTextView.setText(String.format(getString(R.string.count_goods_in_cut), pojo.getAddCutPriceNum()));
        adapter.setButtonText(pojo.getLabelText());
    }

    @Override
    protected void setListener() {
        super.setListener();
        adapter.setOnItemActionListener(new ZuiInCutAdapter.OnItemActionListener() {
            @Override public void onItemClicked(View itemView, int position) {
                // A click on an item requires login. Without it the login screen opens instead of
                // following the item's jump info.
                if (UserSessionManager.ensureLoggedIn()) {
                    ZuiInCutAdapter.ZuiInCutItem zuiInCutItem = (ZuiInCutAdapter.ZuiInCutItem) adapter.getItem(position);
                    AdvertClickActionUtil.handleAdvertClick(mContext, zuiInCutItem.mPojo.getJumpInfo());
                } else {
                    ActivityRouter.startLogin(mContext);
                }
            }

            @Override public void onButtonClicked(View button, int position) {

                // Same rule as an item click: a logged-in user follows the item's jump info,
                // anyone else is sent to login.
                if (UserSessionManager.ensureLoggedIn()) {
                    ZuiInCutAdapter.ZuiInCutItem zuiInCutItem = (ZuiInCutAdapter.ZuiInCutItem) adapter.getItem(position);
                    AdvertClickActionUtil.handleAdvertClick(mContext, zuiInCutItem.mPojo.getJumpInfo());
                } else {
                    ActivityRouter.startLogin(mContext);
                }
            }
        });
    }

    /**
     * Both load-more from scrolling and pull-to-refresh end in doRequestData, which picks the page
     * from mLoadType.
     */
    private class ZuiInCutScrollListener extends GLBaseRecyclerViewScrollListener {
        /**
         * 实例化对象
         *
         * @param ptrFrameLayout 下拉刷新控件
         */
        public ZuiInCutScrollListener(ViewGroup ptrFrameLayout) {
            super(ptrFrameLayout);
        }

        @Override public void doRequestData() {
            // A refresh restarts at page 1 and a load-more advances one page. Any other load type
            // makes no request.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                ZuiInCutFragment.this.fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {
                mPage++;
                ZuiInCutFragment.this.fetchData();
            }
        }
    }

    public void backTop() {
        // Jumps to the first item with zero offset, without animation.
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

}
