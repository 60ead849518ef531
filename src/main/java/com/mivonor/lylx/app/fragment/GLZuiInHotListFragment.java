/*
 * Shows a paged list of hot information items, with a horizontal menu of recommendation types
 * above it and an optional ad banner merged into the list's banners. A full load starts three
 * requests: recommendation types, the ad-switch check with its ad request, and the first list
 * page. The recommendLoading and listLoading flags let finishLoading hide the progress dialog and
 * set mIsLoaded once both requests are done. refreshContent renders only when adsReady is set, no
 * list load is pending and hotData exists, so both the list and the ad callbacks call it.
 * Pull-to-refresh and scroll load-more both go through ScrollLoadListener.doRequestData.
 */
package com.mivonor.lylx.app.fragment;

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
import com.mivonor.lylx.app.adapter.GLZuiInHotListAdapter;
import com.mivonor.lylx.app.adapter.GLZuiInTopHotMenuAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.AdRequestBuilder;
import com.mivonor.lylx.app.pojo.AdSwitcherPOJO;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.SellerRequestPOJO;
import com.mivonor.lylx.app.pojo.SellerResponsePOJO;
import com.mivonor.lylx.app.pojo.ZuiInHotBannerPOJO;
import com.mivonor.lylx.app.pojo.ZuiInHotListPOJOS;
import com.mivonor.lylx.app.pojo.ZuiInHotPOJO;
import com.mivonor.lylx.app.pojo.ZuiInRecommendTypeListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 最in列表
 *
 */

public class GLZuiInHotListFragment extends GLParentFragment implements ItemClickCallback{

    /**每天最in推荐 id*/
    public static final int LIST_TYPE_RECOMMEND_ID = 1002;
    /**每天最in*/
    public static final int LIST_TYPE_HOT = 1001;
    /**
     * Passed to llReloadView.setViewByStatus while data is loading; the code also passes 1001 once
     * content is shown and 1002 when the first list request fails.
     */
    public static final int STATUS_LOADING = 1000;

    /**
     * Passed to AdRequestBuilder when loadAds first creates the helper.
     */
    private static final String  ADPO_ID = "30";
    /**
     * True from the start of each list request until its response or failure; load-more scroll
     * events are ignored while it is set.
     */
    private  boolean isLoadMore = false;
    /**上拉加载，下拉刷新*/
    private ScrollLoadListener scrollListener;
    private View mView = null ;
    private PtrFrameLayout pflRefresh = null ;
    private GLReloadView llReloadView = null ;//展示列表数据，没有数据，进度条。。
    private UltimateRecyclerView urvList;//每天最in，垂直列表
    /**
     * While 1, the next list request asks for the first page and replaces the adapter's items.
     * Each successful list response increments it, and refreshPage and pull-to-refresh reset it to
     * 1.
     */
    private int mPage = 1 ;
    private UltimateRecyclerView horizontalList;//水平列表
    private GLZuiInHotListAdapter hotAdapter;
    private GLZuiInTopHotMenuAdapter topMenuAdapter;
    /**
     * Model of the latest successful list response; refreshContent renders nothing while it is
     * null, that is, until the first list success.
     */
    private ZuiInHotPOJO hotData;
    private View mFooterView;
    /**
     * Publish time of the last item in the latest non-empty response, sent as lastPublishTimeStamp
     * on requests after the first page to continue from that item.
     */
    private long lastUpdateTime;

    /**0－－－全部；other－－－－－推荐的id*/
    private long recommendTypeId;
    /**
     * Built from the first ad in an ad response when that ad has an image, and inserted among the
     * hot banners by refreshContent; a later ad response without an image does not clear it.
     */
    private ZuiInHotBannerPOJO adBanner;
    /**
     * Created once in loadAds and shared with the adapter.
     */
    private AdRequestBuilder mAdsHelper;
    /**没有广告或广告请求结束－－－－true*/
    private boolean adsReady;
    private int adPosition;//广告插入的位置

    /**
     * Set once by finishLoading, after which loadIfNeeded does nothing.
     */
    private boolean mIsLoaded = false;

    /**
     * Pending flags for the two requests that finishLoading waits on; loadIfNeeded sets both, and
     * each request's callbacks clear its own.
     */
    private boolean recommendLoading = false;
    private boolean listLoading = false;
    /**
     * Stays true until the first content is displayed; while it is set, a list failure switches
     * the reload view to its 1002 state.
     */
    private boolean isFirstLoading;

    /**每天最in，，每日推新  1001－－每天最in。1002－－每日推新*/
    private int mListType = LIST_TYPE_HOT ;
    /**最in Page title*/
    private String mPageName = "最in页";


    /**
     * 区别  --最in的tab id    --每天or每日
     * 每日的  id       0－－全部其他都是指定的id
     param-value   1002
     param-value1-- 每日
     param-value2 - Id
     每天的 ：
     param-value   1001
     param-value1-- 每天*/

    public static GLZuiInHotListFragment newInstance(int listType, String title) {
        // Uses -1 as the recommend id; initData reads that id only for LIST_TYPE_RECOMMEND_ID.
        return newInstanceWithId(listType, -1, title);
    }

    /**
     * The argument keys match those read by initData and written by onSaveInstanceState.
     */
    public static GLZuiInHotListFragment newInstanceWithId(int listType, long recommendId, String title) {
        GLZuiInHotListFragment fragment = new GLZuiInHotListFragment();
        Bundle args = new Bundle();
        args.putInt("param-value", listType);
        args.putString("param-value1", title);
        args.putLong("param-value2", recommendId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClickItem(int position, View view) {
        // Each adapter item carries either a short or a long information entry, and the short one
        // is checked first. The browse count is bumped locally and the row redrawn before the jump
        // is handled; if both entries are null the tap does nothing.
        GLZuiInHotListAdapter.HotListItem item = (GLZuiInHotListAdapter.HotListItem) hotAdapter.getItem(position);
        ZuiInHotListPOJOS info1 = item.shortInformation;
        ZuiInHotListPOJOS info2 = item.longInformation;
        if (info1 != null) {
            info1.setBrowseNum(info1.getBrowseNum() + 1);
            hotAdapter.notifyItemChanged(position);
            //跳转相应页面
            AdvertClickActionUtil.handleAdvertClick(mContext, info1.getTransitionInfo());
        } else if(info2 != null) {
            info2.setBrowseNum(info2.getBrowseNum() + 1);
            hotAdapter.notifyItemChanged(position);
            AdvertClickActionUtil.handleAdvertClick(mContext, info2.getTransitionInfo());
        }
    }

    interface ListCallback {
        void onRecommendTypes(List<ZuiInRecommendTypeListPOJO> types);
    }

    private ListCallback callback = null;

    public void setListCallback(ListCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mView because initView looks up its child views through it.
        mView = inflater.inflate(R.layout.fragment_zuiin_list_layout_hot, container, false);
        return mView;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if(args != null) {
            // A missing type falls back to LIST_TYPE_HOT and a missing title keeps "最in页".
            // recommendTypeId is read only for the recommend type, so for hot lists it keeps its
            // default of 0.
            mListType = args.getInt("param-value", LIST_TYPE_HOT);
            mPageName = args.getString("param-value1", mPageName);
            if (mListType == LIST_TYPE_RECOMMEND_ID) {
                recommendTypeId = args.getLong("param-value2", -1);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys as the arguments so onActivityCreated can restore them after
        // recreation.
        outState.putInt("param-value", mListType);
        outState.putString("param-value1",mPageName);
        outState.putLong("param-value2",recommendTypeId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only on recreation: it restores the saved type, title and id, then calls
        // loadIfNeeded. On first creation this method starts no load.
        if (savedInstanceState != null) {
            //重新初始化数据
            mListType = savedInstanceState.getInt("param-value", LIST_TYPE_HOT);
            mPageName = savedInstanceState.getString("param-value1", mPageName);
            if (mListType == LIST_TYPE_RECOMMEND_ID) {
                recommendTypeId = savedInstanceState.getLong("param-value2", -1);
            }
            loadIfNeeded();
        }
    }

    @Override
    protected void initView() {
        llReloadView = (GLReloadView) findView(mView, R.id.llReloadView);
        urvList = (UltimateRecyclerView) findView(mView, R.id.urvList);
        // Stays in the loading state until refreshContent, the ad callback or a first-load failure
        // sets another status.
        llReloadView.setViewByStatus(STATUS_LOADING);
        horizontalList = (UltimateRecyclerView) findView(mView, R.id.urvList_horizon);
        pflRefresh = (PtrFrameLayout) findView(mView,R.id.pflRefresh);

        isFirstLoading = true;

        initList();
        initTopMenu();
        initRefresh();

        // Recommend-type pages fetch their list at once through refreshPage, which requests only
        // the list and not the types or ads. Hot pages wait for loadIfNeeded or a pull-to-refresh.
        if (mListType == LIST_TYPE_RECOMMEND_ID) {
            refreshPage();
        }
    }

    /**
     * 尚未加载且没有请求进行中时，加载全部数据
     */
    public void loadIfNeeded() {
        // Skips the call when data is already loaded or when either request is still pending, so
        // repeated calls do not stack requests. Both flags are set before any request is sent, so
        // the first callback to finish cannot let finishLoading end the load early.
        if (!mIsLoaded) {
            if (!(recommendLoading || listLoading)) {
                ProgressDialogUtil.showLoading(mContext);
                recommendLoading = true;
                listLoading = true;
                loadRecommendTypes();
                checkAdsSwitch();
                fetchData();
            }
        }
    }

    @Override
    protected void setListener() {
        //加载失败   点击 刷新
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Retry after a failed first load: it resets the reload view and isFirstLoading,
                // so a second failure shows the reload state again. Only the list is requested
                // again.
                llReloadView.setViewByStatus(STATUS_LOADING);
                isFirstLoading = true;
                refreshPage();
            }
        });
    }


    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // Customises the empty view only when the layout provides one.
        View emptyView = urvList.getEmptyView() ;
        if (emptyView != null ) {
            ImageView ivEmptyImg = (ImageView) findView(emptyView,R.id.ivEmptyImg) ;
            TextView tvEmptyText = (TextView) findView(emptyView,R.id.tvEmptyText) ;
            ivEmptyImg.setImageResource(R.drawable.icon_empty_box);
            tvEmptyText.setText("还没有最iN热门哦");
        }

        //初始化垂直的ptrlist
        hotAdapter = new GLZuiInHotListAdapter(mContext, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(hotAdapter);
        // Hidden at start; refreshContent shows it only when both the items and the banners are
        // empty.
        urvList.hideEmptyView();

        // The listener receives pflRefresh and carries the load type and the refresh and no-more
        // flags used below.
        scrollListener = new ScrollLoadListener(pflRefresh);
        scrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(scrollListener);

        // Kept in a field so refreshContent can reattach the progress footer after setNotMore has
        // removed it.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList , false);
        hotAdapter.setFooterView(mFooterView);
    }

    private void initTopMenu() {
        //水平列表    每天最in 推荐  topMenu
        horizontalList.setHasFixedSize(false);
        horizontalList.setSaveEnabled(true);
        horizontalList.setClipToPadding(false);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置layoutManager
        horizontalList.setLayoutManager(llm);
        // Taps go to TopMenuClickListener, which switches the list between all and a single
        // recommendation type.
        topMenuAdapter = new GLZuiInTopHotMenuAdapter(mContext,
                new TopMenuClickListener());
        horizontalList.setAdapter(topMenuAdapter);
    }

    private void initRefresh() {
        // Stops the pull gesture from starting while the user swipes horizontally, for example
        // across the top menu.
        pflRefresh.disableWhenHorizontalMove( true );
        final PullRefreshHeader vPtrHeader = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500); // 关闭header的时长
        pflRefresh.setHeaderView(vPtrHeader);
        pflRefresh.addPtrUIHandler(vPtrHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true ;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull that arrives while the refresh flag is still set is ignored; stopRefresh
                // clears the flag when a list request ends.
                if (scrollListener.isRefresh()) {
                    return ;
                }
                // The refresh load type makes doRequestData reset to page 1 and reload the types,
                // the ad state and the list.
                scrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                scrollListener.setRefresh(true);
                scrollListener.doRequestData();
            }
        });
    }

    /**
     * 请求上面的 topMenu数据
     */
    private void loadRecommendTypes() {

        Map<String, Object> params = new LinkedHashMap<String,Object>();
        // The parameters are signed by ApiClient.signParams before the request is sent.
        params.put("apiv",1);

        addSubscription(ApiClient.createHttpsApi().getRecommendTypeList("bestin/recommend_type_list.html", ApiClient.signParams(mContext, params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<List<ZuiInRecommendTypeListPOJO>>(mContext) {
            @Override
            public void success(GsonResult<List<ZuiInRecommendTypeListPOJO>> result) {
                // A non-null result shows the menu and replaces its items, and a null result hides
                // it; a failure leaves the menu as it was.
                if (result != null) {
                    horizontalList.setVisibility(View.VISIBLE);
                    topMenuAdapter.clear();
                    topMenuAdapter.addItems(result.getModel());
                } else {
                    horizontalList.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(GsonResult<List<ZuiInRecommendTypeListPOJO>> result) {
                super.failure(result);
            }

            @Override
            public void onCompleted() {
                // Clears the pending flag on completion so finishLoading can dismiss the progress
                // dialog once the list is also done.
                super.onCompleted();
                recommendLoading = false;
                finishLoading();
            }
        }));
    }

    private void checkAdsSwitch() {
        //获取广告服务开启状态
        AdSwitcherPOJO adSwitch = GLStaticResourceUtil.getInstance().getAdSwitch();
        //广告开启
        if (adSwitch != null && adSwitch.isInformation_banner()) {
            // Holds back refreshContent until the ad request ends, so the banner can be merged
            // before the first render.
            adsReady = false;
            loadAds();
        } else {
            // When the switch is missing or off, ads count as ready and the list can render
            // immediately.
            adsReady = true;
        }
    }


    /**
     * 有广告，显示广告
     */
    private void loadAds() {
        // The helper is created once and handed to the adapter.
        if (null == mAdsHelper) {
            mAdsHelper = new AdRequestBuilder(mContext, ADPO_ID);
            hotAdapter.setAdsHelper(mAdsHelper);
        }
        Map<String,Object> headers = mAdsHelper.buildHeaders();
        SellerRequestPOJO subscriber = mAdsHelper.buildRequest();
        //请求广告数据
        addSubscription(ApiClient.createAdsApi(false).requestAds(headers,subscriber)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<SellerResponsePOJO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed ad request still marks ads as ready, so the list renders
                        // without an ad banner.
                        adsReady = true;
                        refreshContent();
                    }

                    @Override
                    public void onNext(SellerResponsePOJO subscriber) {
                        // Any response marks ads as ready, even an unsuccessful one.
                        adsReady = true;
                        if (subscriber.isSuccess()) {
                            List<SellerResponsePOJO.AdsPOJO> ads = subscriber.getAds();
                            if (!CollectionUtil.isCollectionEmpty(ads)) {
                                // Only the first ad is used, and a banner is built only when that
                                // ad has a non-empty image.
                                SellerResponsePOJO.AdsPOJO adsPOJO = ads.get(0);
                                SellerResponsePOJO.AdsPOJO.CreativeElements creativeElements = adsPOJO.getCreative_elements();
                                if (creativeElements != null) {
                                    String banner = creativeElements.getImage();
                                    //有广告图片时生成广告banner
                                    if (!TextUtils.isEmpty(banner)) {
                                        adBanner = new ZuiInHotBannerPOJO();
                                        adBanner.setAds(true);
                                        adBanner.setInformationImg(banner);
                                        //上报点击数据
                                        adBanner.setClick_tracking_urls(adsPOJO.getClick_tracking_urls());
                                        //上报展示数据
                                        adBanner.setImp_tracking_urls(adsPOJO.getImp_tracking_urls());

                                        // The click-through URL is preferred over the site URL;
                                        // the chosen URL is set both on the jump info and as the
                                        // helper's extra info.
                                        BasePageJumpPOJO jumpInfo = new BasePageJumpPOJO(3);
                                        String siteUrl = adsPOJO.getSite_url();
                                        String clickUrl = adsPOJO.getClick_through_url();
                                        if (!TextUtils.isEmpty(clickUrl)) {
                                            jumpInfo.setH5Url(clickUrl);
                                            mAdsHelper.setExtraInfo(clickUrl);
                                        } else {
                                            jumpInfo.setH5Url(siteUrl);
                                            mAdsHelper.setExtraInfo(siteUrl);
                                        }
                                        jumpInfo.setH5Title(creativeElements.getTitle());
                                        adBanner.setTransitionInfo(jumpInfo);
                                    }
                                }
                            }
                            // Called for every successful ad response, even when no banner was
                            // built.
                            mAdsHelper.reportLaunch();
                        }
                        //通知数据更新，更新view
                        refreshContent();
                        // Covers the case where refreshContent did not clear isFirstLoading, for
                        // example because hotData is still null, even though the list request is
                        // no longer pending; the reload view then still leaves its loading state.
                        if(isFirstLoading && !listLoading) {
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(1001);
                        }
                    }
                }));
    }


    /**
     * Hides the dialog and marks the page loaded only after both pending flags are clear;
     * mIsLoaded makes this happen once.
     */
    private void finishLoading() {
        // 展示页面   是否已经获取到数据了
        if (!mIsLoaded && !recommendLoading && !listLoading) {
            //获取到数据  取消掉progressDialog
            ProgressDialogUtil.hideProgress(mContext);
            mIsLoaded = true;
        }
    }

    /**
     * 数据请求
     */
    private void fetchData() {

        Map<String, Object> params = new LinkedHashMap<String, Object>();

        // Page 1 sends page=1 and limit=20. Later pages send neither and rely on the
        // lastPublishTimeStamp that requestHotList adds.
        if (mPage == 1) {
            // header中时间戳没有的话，则要填写“page”和“limit” 以page==1为判断标准
            params.put("page", mPage);
            params.put("limit", 20);
        }
        requestHotList(params);
    }
    /**
     * 数据加载以及数据处理
     * @param params
     */
    private void requestHotList(Map<String, Object> params) {

        // Blocks scroll-triggered load-more until the response or a failure clears it.
        isLoadMore = true;
        // Hot lists send no type filter; recommend lists add recommendTypeId.
        switch (mListType) {

            default:
                break;
            case LIST_TYPE_RECOMMEND_ID:
                // 最in topMenu   推荐
                params.put("recommendTypeId", recommendTypeId);
                break;


        }
        // Continues from the publish time of the last item already received.
        if(mPage > 1){
            params.put("lastPublishTimeStamp", lastUpdateTime);
        }

        addSubscription(ApiClient
                .createHttpsApi().getHotInformationList("bestin/hot_information_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ZuiInHotPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ZuiInHotPOJO> result) {
                        // Clears the pending flag before finishLoading so the progress dialog can
                        // close. The response model is assumed non-null.
                        listLoading = false;

                        finishLoading();
                        hotData = result.getModel();
                        List<ZuiInHotListPOJOS> tempData = hotData.getHotInformations();//List内容
                        //判断实体类是否为空
                        boolean nodata = CollectionUtil.isCollectionEmpty(tempData);

                        if(!nodata && tempData.size()>0) {
                            lastUpdateTime = tempData.get(tempData.size()-1).getInformationPublishTime();
                        }

                        // For page 1: scroll back to the top if needed, clear the adapter, store
                        // the ad position and render. If ads are not ready yet, refreshContent
                        // skips the render and the ad callback renders later.
                        if (mPage == 1) {

                            if(isBackTop()){
                                backTop();
                            }
                            //重置adapter数据
                            hotAdapter.clear();

                            adPosition = hotData.getAdPosition();//图片广告的位置
                            //刷新数据
                            refreshContent();
                        } else {
                            // For later pages, an empty response ends load-more; otherwise the new
                            // items are appended.
                            if (nodata) {
                                setNotMore();
                            } else {
                                int size = hotAdapter.getItemCount();
                                hotAdapter.addInformations(hotData.getHotInformations());
                                hotAdapter.notifyDataSetChanged();
                            }
                        }
                        //控制正在加载更多的数据。把这刷新的圈圈去掉
                        isLoadMore = false;
                        stopRefresh();
                        // Incremented after every success, including an empty later page.
                        // refreshContent in the page-1 branch runs before this, so it still sees
                        // mPage == 1.
                        mPage++;//翻页
                    }

                    @Override
                    public void failure(final GsonResult<ZuiInHotPOJO> result) {
                        // Each failure path clears the pending list flag, lets finishLoading close
                        // the dialog and then runs the shared failed() handling before the base
                        // behaviour.
                        listLoading = false;
                        finishLoading();
                        failed();
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        listLoading = false;
                        finishLoading();
                        failed();
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        listLoading = false;
                        finishLoading();
                        failed();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        listLoading = false;
                        finishLoading();
                        failed();
                        super.requestTimeout();
                    }

                    // Also clears isLoadMore so a later scroll can retry the load. The reload view
                    // shows its retry state only while isFirstLoading is true.
                    public void failed(){
                        listLoading = false;
                        isLoadMore = false;
                        finishLoading();
                        //首次加载失败时显示重新加载
                        if(isFirstLoading){
                            llReloadView.setViewByStatus(1002);
                        }

                        stopRefresh();
                        // Pages after the first are redrawn so the footer shows its current state.
                        if(mPage != 1 && hotAdapter != null) {
                            hotAdapter.notifyDataSetChanged();
                        }
                    }
                }));

    }

    /**
     * 刷新内容
     */
    private void refreshContent() {
        //有广告，并且有listData
        if (adsReady && !listLoading && hotData != null) {
            //第一次请求数据，请求完成以后
            if (isFirstLoading) {
                // Switches the reload view to content once, on the first successful render.
                isFirstLoading = false;
                llReloadView.setViewByStatus(1001);
            }
            // Null lists from the model are treated as empty.
            List<ZuiInHotListPOJOS> hotInformations = hotData.getHotInformations();
            if (hotInformations == null) {
                hotInformations = new ArrayList<>();
            }

            List<ZuiInHotBannerPOJO> hotBanners = hotData.getHotBanners();
            if (hotBanners == null) {
                hotBanners = new ArrayList<>();
            }
            // The ad goes in at adPosition, clamped to the banner count. For example, with 3
            // banners an adPosition of 5 inserts at index 3 (the end), while an adPosition of 1
            // inserts it as the second banner.
            if (adBanner != null) {
                hotBanners.add(adPosition > hotBanners.size() ? hotBanners.size() : adPosition, adBanner);
            }

            // With no items and no banners, load-more is stopped and the empty view is shown.
            if(CollectionUtil.isCollectionEmpty(hotInformations) && CollectionUtil.isCollectionEmpty(hotBanners)) {
                setNotMores();
                urvList.showEmptyView();
            }else{
                urvList.hideEmptyView();
                // The thresholds follow the 20-item page size. Fewer than 20 items means there are
                // no more pages: on page 1 with fewer than 4 items (say 3), the load-more item
                // replaces the footer; otherwise (say 10) setNotMore runs. Twenty or more items
                // reattach the progress footer. A render from the ad callback may run after mPage
                // has already advanced past 1.
                hotAdapter.addHotData(hotData);
                //当数据小于20的时候。。。。  显示不了进度条了，直接设置没有数据
                if(hotInformations.size() < 20){
                    //数据太少，可是第一次请求的时候，则不显示bottom fragment
                    if(mPage == 1 && hotInformations.size() < 4){
                        hotAdapter.addLoadMoreItem();
                        hotAdapter.removeFooter();
                    }else {//可以显示bottom fragment
                        setNotMore();
                    }
                }else{
                    //大于20  默认情况下是 有更多
                    hotAdapter.setFooterView(mFooterView);
                }
                hotAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 没有更多
     */
    private void setNotMore(){
        // Stops scroll load-more and replaces the progress footer with the load-more item.
        if(scrollListener != null){
            scrollListener.setNotMore(true);
        }
        if(hotAdapter != null) {
            hotAdapter.removeFooter();
            hotAdapter.addLoadMoreItem();
            hotAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 没有更多情况下  没有数据
     */
    private void setNotMores(){
        // Sets only the no-more flag and redraws; the footer is left unchanged.
        if(scrollListener != null){
            scrollListener.setNotMore(true);
            hotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Also resets the listener's scroll distance so its tracking restarts from the top.
     */
    public void backTop(){
        if(urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if(scrollListener != null){
            scrollListener.resetTotalYScrolled();
        }
    }

    public boolean isBackTop(){
        if(urvList != null) {
            // True when the first visible row is not row 0, meaning the list is scrolled.
            return RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
        }
        return false;
    }

    /**
     * Switches to recommend mode and reloads page 1 of the list for the given type.
     */
    public void selectRecommendType(long recommendTypeId) {
        mListType = LIST_TYPE_RECOMMEND_ID;
        this.recommendTypeId = recommendTypeId;
        refreshPage();
    }

    /**
     * 刷新页面
     */
    private void refreshPage() {
        // Ends any pull refresh and hides any dialog before showing a new one; only the list is
        // requested again.
        stopRefresh();
        mPage = 1;

        ProgressDialogUtil.showLoading(mContext);

        fetchData();
    }

    /**
     * 停止刷新
     */
    private void stopRefresh(){
        // Clears the refresh flag so the next pull is accepted, then hides the dialog and
        // completes the pull header.
        if(scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if(pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Back in hot mode, requestHotList does not send recommendTypeId at all.
     */
    public void selectAllRecommend() {
        mListType = LIST_TYPE_HOT;
        recommendTypeId = 0L ;
        refreshPage();
    }

    private class TopMenuClickListener implements ItemClickCallback {
        @Override
        public void onClickItem(int position, View view) {
            // A tap on the already selected position is ignored. An item marked as recommend
            // selects all items; any other item filters by its id.
            ZuiInRecommendTypeListPOJO item = (ZuiInRecommendTypeListPOJO) topMenuAdapter.getItem(position);
            if(position != topMenuAdapter.getCurrentPosition()) {
                showRecommendTitle(item);
                topMenuAdapter.setCurrentPosition(position);
                if(item != null) {
                    if(item.isRecommend()) {
                        selectAllRecommend();
                    } else {
                        selectRecommendType(item.getId());
                    }
                }
            }
        }
    }

    private void showRecommendTitle(ZuiInRecommendTypeListPOJO item) {
        if(item != null && !TextUtils.isEmpty(item.getTitle())) {

        }else if(item != null && item.isRecommend()){
            UiHelper.getString(R.string.recommend);
        }
    }

    private void updateTitle(int index, String title){

        // Sets the tab title at the given index through GLZuiInFragment's static tabLayout.
        GLZuiInFragment.tabLayout.updateTitleView(index, title);
    }



    private class ScrollLoadListener extends GLBaseRecyclerViewScrollListener {

        public ScrollLoadListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // A refresh resets the page and the adapter's timestamp, then reloads the types, the
            // ad state and the list. These requests do not set the pending flags that loadIfNeeded
            // uses.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {
                mPage = 1;
                hotAdapter.resetTimeStamp();
                loadRecommendTypes();
                checkAdsSwitch();
                fetchData();
            }else if(mLoadType == AppConstants.LOAD_TYPE_MORE){
                //当前没有在加载更多的时候   才能去加载更多数据
                if(!isLoadMore){
                    fetchData();
                }
            }
        }
    }
}
