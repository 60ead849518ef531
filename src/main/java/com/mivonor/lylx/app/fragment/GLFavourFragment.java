/*
 * Shows the user's favourite goods in a paged, pull-to-refresh list and lets them select items and
 * cancel them as favourites in one batch. fetchData requests the page held in mPage, 20 items at a
 * time. Its success handler either rebuilds the list (page 1) or appends to it, then advances
 * mPage. FavourScrollListener's doRequestData turns a pull or a scroll into a fetch and uses
 * isLoadMore to block overlapping load-more calls. The host activity's toolbar toggles edit mode
 * and the bottom delete bar; the adapter reports selections through onSelectionChanged, and
 * deleteSelected sends the chosen ids and then reloads page 1.
 */
package com.mivonor.lylx.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMyCollectActivity;
import com.mivonor.lylx.app.adapter.GLCollectGoodsAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.SelectListener;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.pojo.CollectDetailGoodsPOJO;
import com.mivonor.lylx.app.pojo.CollectGoodsPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLFavourFragment extends GLParentFragment implements SelectListener{

    private View mView;
    private GLCollectGoodsAdapter adapter;
    private UltimateRecyclerView urvList = null;
    /**
     * Next page to request. It starts at 1 and is reset to 1 for a refresh or after a delete. It
     * is incremented only in the success handler, so a failed load-more asks for the same page
     * again.
     */
    private int mPage = 1;
    private View mFooterView;
    private GLFavourFragment.FavourScrollListener scrollListener;
    private CollectGoodsPOJO collectData;
    /**
     * Lets lazyLoad fetch only on its first call.
     */
    private boolean isFirstLoading = true;
    private PtrFrameLayout pflRefresh;
    private LinearLayout ll_bottom;//"删除"父布局
    private TextView deleteNumText;//选中数量
    /**
     * Host activity, cast in initView; its toolbar logic carries the back and edit buttons handled
     * in initList.
     */
    private GLMyCollectActivity collectActivity;
    /**
     * Starts as the adapter's empty map and is replaced by onSelectionChanged; its values are the
     * ids sent as favoriteIds.
     */
    private HashMap<Long ,Long> selectedGoods;
    /**
     * Toggled by the toolbar's edit button. It is passed to the adapter as its select mode and
     * gates the delete bar's colour and count updates in onSelectionChanged.
     */
    private boolean isEditMode=false;
    /**
     * Set when a batch delete succeeds and cleared by the next successful list load, which shows
     * the success toast once.
     */
    private boolean isDeleteSuccess=false;
    private int pageSize = 10;
    /**
     * True from the start of fetchData until its request ends. While it is set, load-more
     * requests (mLoadType 2) are dropped, so the same page is not requested twice.
     */
    private boolean isLoadMore = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_favour, container, false);

        return mView;

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The cast requires the host to be GLMyCollectActivity; initList reads its toolbar logic.
        collectActivity = (GLMyCollectActivity) getActivity();
        urvList = findView(mView, R.id.urvList);
        ll_bottom = findView(mView, R.id.ll_bottom);
        deleteNumText = findView(mView, R.id.tv_delete_num);
        // The delete bar stays hidden until edit mode is switched on.
        ll_bottom.setVisibility(View.GONE);
        pflRefresh = findView(mView, R.id.pflRefresh);
        // initList runs first because it creates scrollListener, which the pull handler installed
        // by initRefresh calls into.
        initList();
        initRefresh();
        // Taps on the delete bar are routed through ClickUtil to onNoFastClick.
        ClickUtil.setNoFastClickListener(ll_bottom, this);
    }
    @Override
    public void lazyLoad() {
        // Only the first call loads, so page 1 is fetched once when the fragment is first shown;
        // later loads come from a refresh or from scrolling.
        if (isFirstLoading) {
            isFirstLoading = false;
            fetchData();
        }
    }
    private void initRefresh() {
        // 拦截事件传递
        pflRefresh.disableWhenHorizontalMove(true);
        final PullRefreshHeader header = new PullRefreshHeader(mContext);

        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may always start a refresh; horizontal moves were already excluded above.
                return true;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignored while the listener already reports a refresh in progress. Otherwise the
                // load is marked as a refresh, so doRequestData resets mPage to 1 before fetching.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }
    private void initList() {
        urvList.setHasFixedSize(false);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // On empty values in collection view to set the content
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            ImageView emptyImage = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView emptyText = (TextView) findView(emptyView, R.id.tvEmptyText);

            emptyImage.setImageResource(R.drawable.empty_collect_goods);
            emptyText.setText(UiHelper.getString(R.string.collect_goods_is_empty));
        }

        adapter = new GLCollectGoodsAdapter(mContext);
        // Read from a static field of the adapter, so this map is the same object the adapter
        // fills and deleteSelected later clears.
        selectedGoods = GLCollectGoodsAdapter.selectedFavoriteMap;
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(adapter);
        adapter.setSelectListener(this);

        // The empty view is shown again only after a page-1 response with no items.
        urvList.hideEmptyView();
        collectActivity.mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    // Id 10001 closes the host activity through the navigator. Id 10005 flips edit
                    // mode, updating the toolbar text, the adapter's select mode and the delete
                    // bar's visibility.
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(collectActivity);
                        break;
                    case 10005:
                        if (isEditMode) {
                            collectActivity.mToolbarLogic.setRightText("编辑");
                            isEditMode=false;
                            adapter.setSelectMode(isEditMode);
                            // A full rebind is used because every row's selection display depends
                            // on the mode.
                            adapter.notifyDataSetChanged();
                            ll_bottom.setVisibility(View.GONE);
                        } else {

                            collectActivity.mToolbarLogic.setRightText("完成");
                            isEditMode=true;
                            adapter.setSelectMode(isEditMode);
                            adapter.notifyDataSetChanged();
                            ll_bottom.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                }
            }
        });

        // The pull handler and this listener both route their requests through its doRequestData
        // override below.
        scrollListener = new FavourScrollListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(scrollListener);

        // Loading footer, attached only when page 1 returns a full 20 items.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
    }
    /**
     * 数据获取
     */
    private void fetchData() {
        // Set before the request, so a scroll-triggered load-more during it is dropped; each
        // callback below clears it again.
        isLoadMore=true;
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> paramMap=new LinkedHashMap<>();
        paramMap.put("type",1);
        // The limit of 20 matches the full-page check in success: fewer than 20 items means the
        // last page.
        paramMap.put("limit", 20);
        paramMap.put("page", mPage);

        addSubscription(ApiClient.createHttpsApi().getFavoriteGoods("favorite/favorite_list.html", ApiClient.signParams(mContext,paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CollectGoodsPOJO>(mContext) {
                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        isLoadMore=false;
                        // Only later pages trigger a rebind here; a failed page 1 leaves the list
                        // as it was.
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void success(GsonResult<CollectGoodsPOJO> result) {
                        super.success(result);
                        if (isDeleteSuccess) {
                            isDeleteSuccess = false;
                            Toast.makeText(mContext,"删除成功",Toast.LENGTH_LONG).show();
                        }
                        collectData = result.getModel();
                        List<CollectDetailGoodsPOJO> dataList = collectData.getDataList();
                        boolean isEmpty = CollectionUtil.isCollectionEmpty(dataList);

                        // 刷新
                        if (mPage == 1) {
                            // Scrolls back only when the first visible row is not already position
                            // 0.
                            if (isBackTop()) {
                                backTop();
                            }
                            // A page-1 result replaces the whole list, so old rows are cleared
                            // before the new ones are added.
                            adapter.clear();

                            if (isEmpty) {
                                setNotMores();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                adapter.addGoods(result.getModel());

                                // For example, 20 items attach the load-more footer and 10 items
                                // go through setNotMore. With 3 items (under 4), the no-more row
                                // is added directly, without setNotMore's call to the listener.
                                if (dataList.size() < 20) {
                                    if (mPage == 1 && dataList.size() < 4) {
                                        adapter.addNoMoreItem();
                                        adapter.removeLoadMoreView();
                                    } else {
                                        setNotMore();
                                    }
                                } else {
                                    adapter.setLoadMoreView(mFooterView);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // 加载更多
                        else {
                            if (isEmpty) {
                                setNotMore();
                            } else {
                                // Counted before adding, so the inserted range starts right after
                                // the old rows. For example, if the count was 20 and 5 items
                                // arrive, positions 20 to 24 are notified.
                                int insertPosition = adapter.getItemCount();
                                adapter.addGoods(result.getModel());
                                adapter.notifyItemRangeInserted(insertPosition, dataList.size());
                            }
                        }
                        ProgressDialogUtil.hideProgress(mContext);
                        // mPage advances only here, after a success, so the next load-more asks
                        // for the following page.
                        mPage++;
                        isLoadMore=false;
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<CollectGoodsPOJO> result) {
                        super.failure(result);
                        // A failed request clears the flag, so scrolling can retry the same page.
                        isLoadMore=false;
                        stopRefresh();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        isLoadMore=false;
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        isLoadMore=false;
                        if (mPage != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                }));
    }
    /**
     * Maps the listener's load type to a request. A refresh resets mPage to 1 and always fetches;
     * a load-more fetches the current mPage only when no fetch is running.
     */
    private class FavourScrollListener extends GLBaseRecyclerViewScrollListener {

        public FavourScrollListener(ViewGroup container) {
            super(container);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                // 刷新
                mPage = 1;
                fetchData();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE&&!isLoadMore) {
                // 加载更多
                fetchData();
            }
        }
    }
    /**
     * Also resets the listener's scroll total, so its tracked offset matches the list sitting at
     * the top.
     */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }
    /**
     * Ends the visible loading state: the listener's refresh flag, the progress dialog and the
     * pull header. isLoadMore is left for the callers to clear.
     */
    private void stopRefresh() {

        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }

        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }
    /**
     * Stops further load-more and swaps the loading footer for the no-more row.
     */
    private void setNotMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
            adapter.addNoMoreItem();
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Used for an empty page 1: it stops load-more but adds no footer row, so the empty view
     * stands alone.
     */
    private void setNotMores() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
            adapter.notifyDataSetChanged();
        }
    }
    public boolean isBackTop() {
        // True when the list is scrolled so that its first visible row is not position 0.
        if (urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0) {
            return true;
        }

        return false;
    }
    @Override
    public void onSelectionChanged(HashMap<Long, Long> selectedMap,  Integer count) {
        // The map is stored in every mode, but the bar's colour and count change only in edit
        // mode. For example, count 3 gives a red bar showing (3), and count 0 gives a gray bar
        // showing (0).
        selectedGoods = selectedMap;
        int red = Color.parseColor("#e61128");
        int gray = Color.parseColor("#999999");
        if (isEditMode) {
            if (count>0) {
                ll_bottom.setBackgroundColor(red);
                deleteNumText.setText("("+count+")");
            } else {
                ll_bottom.setBackgroundColor(gray);
                deleteNumText.setText("("+count+")");
            }
        }

    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom:
                deleteSelected();
                break;
        }
    }

    public void deleteSelected() {
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> paramMap=new LinkedHashMap<>();
        StringBuilder sb=new StringBuilder();
        paramMap.put("type",1);
        // The map's values, not its keys, are joined with commas. Values 7 and 9 give 7,9, in the
        // HashMap's iteration order.
        for (Map.Entry<Long, Long> entry : selectedGoods.entrySet()) {
            Long detailId = entry.getValue();

            if(sb.length()!=0){
                sb.append(","+detailId);
            }else{
                sb.append(detailId);
            }
        }
        paramMap.put("favoriteIds",sb.toString());
        addSubscription(ApiClient.createHttpsApi().batchCancelFavorite("favorite/batch_cancel_favorite.html",ApiClient.signParams(mContext,paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> result) {
                        // This flag makes the reload's success handler show the deletion toast.
                        isDeleteSuccess=true;
                        int gray = Color.parseColor("#999999");
                        ll_bottom.setBackgroundColor(gray);
                        deleteNumText.setText("(0)");
                        // Clears the adapter's static selection state and resets the bar. It then
                        // reloads from page 1, so the removed rows leave the list.
                        GLCollectGoodsAdapter.selectedFavoriteMap.clear();
                        GLCollectGoodsAdapter.selectedCount = 0;
                        mPage = 1;
                        fetchData();
                    }
                }));

    }
}
