/*
 * Shows the logged-in user's center page: a collapsing header with avatar, name, summary and label
 * images, four counters, and a two-column staggered list whose adapter holds the user-center data
 * followed by recommended goods. lazyLoad can first bind a model built from locally stored session
 * values and fixed resource JSON, then fetchData requests the server model; its first success
 * starts loadRecommendList, and later pages load when the list comes to rest away from the top.
 * bindUserCenter compares incoming data with what the adapter holds, so only changed parts are
 * redrawn and the adapter is rebuilt only when needed. The scroll-state and AppBar offset
 * listeners share offsetDirection, mScrollState and scrollToTopPending to snap the header fully
 * open or closed when scrolling stops.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.UserCenterAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.IndexAuthorRecComplexPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.UserCenterNewPOJO;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.view.TextTextVerticalView;
import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration2;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心fragment
 */

public class UserCenterFragment extends GLParentFragment {
    /**
     * Root view inflated in onCreateView; initView looks up every child from it, so initView must
     * run after onCreateView has returned.
     */
    private View mContentView;
    private UltimateRecyclerView mRecyclerView;
    /**
     * Header container whose alpha the AppBar offset listener fades out as the bar collapses.
     */
    private FrameLayout headerLayout;

    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView avatarView;
    /**
     * Small avatar that setCollapsedState shows only while the AppBar is fully collapsed.
     */
    private ImageView avatarSmallView;
    private TextView mNameTextView;
    private LinearLayout labelLayout;
    private TextView introduceView;

    /**
     * Counter views for cart, collection, history and coupon; bindUserCenter writes their numbers,
     * showing "99+" above 99.
     */
    private TextTextVerticalView shopCartView;
    private TextTextVerticalView collectionView;
    private TextTextVerticalView viewHistoryView;
    private TextTextVerticalView couponView;

    private ImageView settingView;
    private TextView messageNumView;
    private ImageView messageView;

    /**
     * Name and labels shown in the collapsed bar; they are hidden and shown together by
     * setCollapsedState.
     */
    private TextView topNameView;
    private LinearLayout topLabelLayout;

    /**
     * Holds the user-center data followed by the recommended goods; getUserCenterData stays null
     * until a bind passes its update check.
     */
    private UserCenterAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Loading footer, inflated once in initList and added to the adapter on the first non-empty
     * recommend page.
     */
    private View mFooterView;

    /**
     * Set when fetchData or loadRecommendList starts a request and cleared in their callbacks; the
     * scroll listener will not request another page while it is true.
     */
    private boolean isLoading;
    /**
     * Page name passed into each GLViewPageDataModel and into the analytics call in recordEvent.
     */
    private String  mPageName                = "个人中心页";
    /**
     * The first onResume only clears this flag without fetching; every later resume calls
     * fetchData, so returning to the page refreshes the data.
     */
    private boolean skipNextResumeFetch      = true;
    /** 是否需要先从本地读取用户信息 */
    private boolean needsLocalData           = true;
    /**
     * Page number sent to the recommend request; starts at 1 and goes up by one after every
     * successful response, empty ones included.
     */
    private int     mPage                    = 1;
    /**
     * Accumulates every recommend page received, so bindUserCenter can put all of them back after
     * it clears the adapter.
     */
    private List<IndexAuthorRecComplexPOJO> recommendList
                                             = new ArrayList<>();
    /** 滚动停止时 AppBar 的处理方向：-1 展开，1 折叠，0 不处理 */
    private int     offsetDirection;
    /** 是否已加载过推荐商品列表（首次 fetchData 回调触发一次） */
    private boolean hasLoadedRecommend;
    /** 当前 RecyclerView 滚动状态 */
    private int     mScrollState;
    /** 待执行的"列表回顶 + AppBar 展开"标记：由 backTop 设置，滚动停止时执行 */
    private boolean scrollToTopPending;

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here (attachToRoot false); the fragment framework attaches the
        // returned view.
        mContentView = inflater.inflate(R.layout.fragment_user_center, container, false);
        return mContentView;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: first resume, flag true, so it becomes false and nothing is fetched; second
        // resume, flag false, so fetchData runs.
        if (skipNextResumeFetch) {
            skipNextResumeFetch = false;
        } else {
            fetchData();
        }
    }


    /**
     * 懒加载：首次需要时先显示本地用户信息，再请求用户中心数据
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Local data is shown only until a fetch ends, because every fetchData callback, success
        // or failure, sets needsLocalData to false.
        if (needsLocalData) {
            loadLocalUserInfo();
        }
        fetchData();
    }

    @Override
    protected void initView() {
        // All views are found from the inflated content view, so these fields are null until
        // initView has run.
        mRecyclerView = UiHelper.findView(mContentView, R.id.user_center_list);
        headerLayout = UiHelper.findView(mContentView, R.id.user_center_header_layout);
        mAppBarLayout = UiHelper.findView(mContentView, R.id.user_center_appBar);
        avatarView = UiHelper.findView(mContentView, R.id.user_center_avatar);
        avatarSmallView = UiHelper.findView(mContentView, R.id.user_center_avatar_small);
        mCollapsingToolbarLayout = UiHelper.findView(mContentView, R.id.user_center_collapsing);
        mNameTextView = UiHelper.findView(mContentView, R.id.user_center_name);
        labelLayout = UiHelper.findView(mContentView, R.id.user_center_label);
        introduceView = UiHelper.findView(mContentView, R.id.user_center_introduce);
        shopCartView = UiHelper.findView(mContentView, R.id.user_center_shop_cart);
        collectionView = UiHelper.findView(mContentView, R.id.user_center_collection);
        viewHistoryView = UiHelper.findView(mContentView, R.id.user_center_view_history);
        couponView = UiHelper.findView(mContentView, R.id.user_center_coupon);
        settingView = UiHelper.findView(mContentView, R.id.user_center_setting);
        messageNumView = UiHelper.findView(mContentView, R.id.user_center_message_num);
        messageView = UiHelper.findView(mContentView, R.id.user_center_message);
        topNameView = UiHelper.findView(mContentView, R.id.user_center_top_name);
        topLabelLayout = UiHelper.findView(mContentView, R.id.user_center_top_label);

        // AppBar宽度为屏幕宽度，高度按 375:187 比例设置
        ViewGroup.LayoutParams lp = mAppBarLayout.getLayoutParams();
        // Example: a screen width of 1080 px gives a height of 1080 * 187 / 375 = 538 px after
        // integer division.
        lp.width = DeviceUtil.getScreenWidth();
        lp.height = lp.width * 187 / 375;
        mAppBarLayout.setLayoutParams(lp);

        initList();
    }

    private void initList() {
        // 设置瀑布流固定2列
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置item之间的间距
        int padding = DeviceUtil.dp2px(9);
        int top = 0;
        int bottom = 0;
        mRecyclerView.addItemDecoration(new GLStaggeredSpacesItemDecoration2(
                padding,
                top,
                padding,
                bottom
        ));

        // Created with no data; the user-center data reaches it later through setUserCenterData in
        // bindUserCenter.
        adapter = new UserCenterAdapter(getActivity(), null);
        mRecyclerView.setAdapter(adapter);

        // Change animations are turned off so the full notifyDataSetChanged rebinds used below do
        // not cross-fade the items.
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // Inflated against the list for its layout params but not attached; loadRecommendList adds
        // it as the adapter footer on page 1.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, mRecyclerView, false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // This fragment is the listener for each view; onNoFastClick has cases only for message,
        // settings and the four counters, so avatar, name and summary clicks fall to its default.
        ClickUtil.setClickListener(settingView, this);
        ClickUtil.setClickListener(messageView, this);
        ClickUtil.setClickListener(messageNumView, this);

        ClickUtil.setClickListener(avatarView, this);
        ClickUtil.setClickListener(avatarSmallView, this);
        ClickUtil.setClickListener(topNameView, this);
        ClickUtil.setClickListener(mNameTextView, this);
        ClickUtil.setClickListener(introduceView, this);

        ClickUtil.setClickListener(shopCartView, this);
        ClickUtil.setClickListener(collectionView, this);
        ClickUtil.setClickListener(viewHistoryView, this);
        ClickUtil.setClickListener(couponView, this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Kept so backTop can tell whether the list is idle or still moving.
                mScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // backTop 设置的回顶标记在滚动停止时执行
                    if (scrollToTopPending) {
                        // A back-top request made during scrolling is finished here: the scroll is
                        // repeated now that motion has stopped, then the AppBar opens with
                        // animation.
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        mAppBarLayout.setExpanded(true, true);
                        scrollToTopPending = false;
                    } else if (offsetDirection < 0) {
                        // 折叠未过半：展开 AppBar
                        mAppBarLayout.setExpanded(true);
                    } else if (offsetDirection > 0) {
                        // 折叠已过半：收起 AppBar
                        mAppBarLayout.setExpanded(false);
                    }

                    // 未在加载且列表不在顶部时，加载下一页推荐商品数据
                    if (!isLoading && mRecyclerView.canScrollVertically(-1)) {
                        // canScrollVertically(-1) is true whenever the list is not at its top, so
                        // a new page is requested on every stop away from the top, not only at the
                        // end of the list.
                        loadRecommendList();
                    }
                }
            }
        });

        // verticalOffset is 0 when the AppBar is fully expanded and goes down to minus the total
        // scroll range when fully collapsed.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            int absoluteOffset = Math.abs(verticalOffset);
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // progress runs from 0 (expanded) to 1 (collapsed); for example an offset of -150 with
            // a range of 300 gives 0.5.
            float progress = absoluteOffset * 1.0f / totalScrollRange;

            // 从1缩放到0.5
            float ratio = (float) (1 - progress * 0.5);
            // Pivot at the left edge, mid-height, so the avatar shrinks toward its left side and
            // stays vertically centred.
            avatarView.setPivotX(0);// 缩放基点(左侧中点)
            avatarView.setPivotY(avatarView.getHeight() / 2);
            avatarView.setScaleX(ratio);
            avatarView.setScaleY(ratio);

            // The header fades faster than it scrolls: progress 0.5 gives alpha 0.1, and from
            // about 0.56 onward the value is negative and clamped to 0.
            float alpha = 1 - progress * 1.8f;
            if (alpha < 0) {
                headerLayout.setAlpha(0);
            } else {
                headerLayout.setAlpha(alpha);
            }

            // 更新偏移决策方向（0 表示暂不处理）
            if (verticalOffset == 0) {
                offsetDirection = 0;
                setCollapsedState(false);
            } else if (absoluteOffset >= totalScrollRange) {
                offsetDirection = 0;
                setCollapsedState(true);
            } else {
                // Example with a range of 300: an offset of -100 gives 100 < 150, so -1 (expand on
                // stop); -200 gives 1 (collapse on stop).
                offsetDirection = absoluteOffset >= totalScrollRange / 2 ? 1 : -1;
                setCollapsedState(false);
            }

        });
    }

    /**
     * AppBar完全折叠时显示顶部小头像、昵称和标签，否则隐藏
     */
    public void setCollapsedState(boolean isVisibility) {
        // Called on every offset change, so the shown branch runs each time the bar sits fully
        // collapsed.
        if (isVisibility) {
            // 设置折叠背景并显示顶部信息
            mCollapsingToolbarLayout.setContentScrimResource(R.drawable.img_user_center_header);
            avatarSmallView.setVisibility(View.VISIBLE);
            topNameView.setVisibility(View.VISIBLE);
            topLabelLayout.setVisibility(View.VISIBLE);
        } else {
            // 恢复透明
            mCollapsingToolbarLayout.setContentScrim(null);
            // The checks skip setVisibility calls when the views are already gone, since this
            // branch runs for every offset that is not fully collapsed.
            if (avatarSmallView.getVisibility() != View.GONE) {
                avatarSmallView.setVisibility(View.GONE);
            }
            // topLabelLayout is hidden under the topNameView check, so it relies on both being
            // shown together in the other branch.
            if (topNameView.getVisibility() != View.GONE) {
                topNameView.setVisibility(View.GONE);
                topLabelLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        // A fresh model carrying this page's name is built per click and passed to whichever
        // screen is opened.
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);

        switch (v.getId()) {
            case R.id.user_center_message:
            case R.id.user_center_message_num:
                // The message icon and its badge open the same customer chat.
                KefuChatManager.getInstance().openKefuChat(mContext, null, viewPageDataModel);
                break;
            case R.id.user_center_setting:
                ActivityRouter.openUserSettings(mContext, viewPageDataModel);
                break;
            case R.id.user_center_shop_cart:
                ActivityRouter.openShopCart(mContext, viewPageDataModel);
                break;
            case R.id.user_center_collection:
                ActivityRouter.openMyCollect(mContext, true, viewPageDataModel);
                break;
            case R.id.user_center_view_history:
                ActivityRouter.openViewHistory(mContext, viewPageDataModel);
                break;
            case R.id.user_center_coupon:
                ActivityRouter.openCoupon(mContext, viewPageDataModel);
                break;
            default:
                break;
        }
    }

    /**
     * Sends this page's name with the given event ID to the analytics helper.
     */
    public void recordEvent(Context context, String eventId) {
        SensorsDataUtil.trackPageFromRefer(context, mPageName, eventId);
    }

    public void setMsgCount(int count) {
        // Writes the unread count into the badge view through ViewUtil.
        ViewUtil.setBadgeCount(messageNumView, count);
    }

    // 读取本地保存的用户信息并显示
    public void loadLocalUserInfo() {
        // Nothing local is shown when ensureLoggedIn reports false.
        if (!UserSessionManager.ensureLoggedIn()) {
            return;
        }
        // 此处 mock userCenterData，只用于绑定本地数据
        UserCenterNewPOJO userCenterData = new UserCenterNewPOJO();
        // Values come from the session store, which fetchData updates through saveUserInfo after
        // each successful response.
        UserInfoPOJO userInfo = new UserInfoPOJO();
        userInfo.setUserAvatar(UserSessionManager.getUserAvatar(mContext));
        userInfo.setUserName(UserSessionManager.getUserName(mContext));
        userInfo.setSummary(UserSessionManager.getSummary(mContext));
        userInfo.setUserLabelList(UserSessionManager.getUserLabels(mContext));
        userCenterData.setUserInfo(userInfo);


        // The order and service entries are fixed JSON parsed into resource objects, so the grid
        // has these rows before the server answers.
        Gson gson = new Gson();
        final String orderResource = "{\"staticResources\":[{\"count\":0,\"icon\":\"http://img.shop.example/2f2c1110d07819bb39bc7f07b643bbe4.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":1,\"relateType\":25},\"title\":\"待付款\"},{\"count\":0,\"icon\":\"http://img.shop.example/3c7781dbdaef8338ae130c17fd32d7fb.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":2,\"relateType\":25},\"title\":\"待发货\"},{\"count\":0,\"icon\":\"http://img.shop.example/60d06b17f9b9855dda5fca88d6f17b81.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":3,\"relateType\":25},\"title\":\"待收货\"},{\"icon\":\"http://img.shop.example/51d767723f7fdbafa36de96ffaad0378.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":4,\"relateType\":25},\"title\":\"已完成\"}]}";
        final String serviceResource = "{\"staticResources\":[{\"icon\":\"http://img.shop.example/827f5db7163b8cb6b8481742b64cf893.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"relateType\":94},\"title\":\"我的团购\"},{\"icon\":\"http://img.shop.example/f204341f6c52487ac9eca9eb29988bbe.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"h5Title\":\"福利专区\",\"h5Url\":\"http://m.shop.example/#/user/member\",\"index\":0,\"relateType\":3},\"title\":\"福利专区\"},{\"icon\":\"http://img.shop.example/76b02b3e684efdec128199ede32a2d0d.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"relateType\":15},\"title\":\"邀请码\"},{\"icon\":\"http://img.shop.example/834d29089fd350e8411df674044c7e0c.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"relateType\":92},\"title\":\"收货地址\"},{\"icon\":\"http://img.shop.example/4bda7f3cbbf242bcfe7487a858a6fabd.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"relateType\":91},\"title\":\"联系客服\"},{\"icon\":\"http://img.shop.example/deee905c5f5396eb21883bc01833279d.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"h5Title\":\"帮助中心\",\"h5Url\":\"http://h5.shop.example/#/help\",\"index\":0,\"relateType\":3},\"title\":\"帮助中心\"},{\"icon\":\"http://img.shop.example/02db360e9592a452fc44485cf3c6927a.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"h5Title\":\"我要反馈\",\"h5Url\":\"http://h5.shop.example/#/feedback\",\"index\":0,\"relateType\":3},\"title\":\"建议反馈\"}]}";
        userCenterData.setOrderResource(gson.fromJson(orderResource, UserCenterNewPOJO.ResourcePOJO.class));
        userCenterData.setServiceResource(gson.fromJson(serviceResource, UserCenterNewPOJO.ResourcePOJO.class));

        // When the adapter has no data yet this fills everything; a later server response then
        // redraws only the parts that differ.
        bindUserCenter(userCenterData);
    }

    private void fetchData() {
        if (!UserSessionManager.ensureLoggedIn()) {
            return;
        }
        // fetchData does not check isLoading itself, so a resume during a recommend request still
        // starts a new user-info request.
        isLoading = true;
        Map<String, Object> params = new LinkedHashMap<>();
        // The user ID and a fixed apiv of 5 are signed together by ApiClient before the GET is
        // sent.
        params.put("userId", UserSessionManager.getUserId(mContext));
        params.put("apiv", 5);
        // The request runs on the IO scheduler and results are observed on the main thread, so the
        // callbacks can update views directly.
        addSubscription(ApiClient.createHttpsApi().requestGet("user/info/get_user_info_and_resource.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserCenterNewPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UserCenterNewPOJO> gsonResult) {
                        super.success(gsonResult);
                        // Any response ends the local-data phase; later lazyLoad calls go straight
                        // to the server.
                        needsLocalData = false;

                        UserCenterNewPOJO userCenterData = gsonResult.getModel();
                        if (userCenterData != null) {
                            // Saving here is what keeps the locally shown data current for the
                            // next loadLocalUserInfo.
                            UserSessionManager.saveUserInfo(mContext, userCenterData.getUserInfo(), false, false);
                            bindUserCenter(userCenterData);
                        }
                        // After the first success isLoading is cleared here; on the first one it
                        // stays true and loadRecommendList clears it when its own request ends.
                        if (hasLoadedRecommend) {
                            isLoading = false;
                        } else {
                            // 请求推荐商品列表
                            hasLoadedRecommend = true;
                            loadRecommendList();
                        }
                    }

                    @Override
                    public void failure(GsonResult<UserCenterNewPOJO> gsonResult) {
                        super.failure(gsonResult);
                        isLoading = false;
                        needsLocalData = false;
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        isLoading = false;
                        needsLocalData = false;
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        isLoading = false;
                        needsLocalData = false;
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        isLoading = false;
                        needsLocalData = false;
                    }
                }));
    }

    private void loadRecommendList() {
        // No isLoading check here; the scroll listener checks it before calling, and fetchData
        // calls this only once.
        isLoading = true;
        Map<String, Object> params = new LinkedHashMap<>();
        // Example: after two successful pages mPage is 3, so the third page is requested.
        params.put("page", mPage);
        addSubscription(ApiClient.createHttpsApi().requestGetList("user/recommend/recommend_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<IndexAuthorRecComplexPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<IndexAuthorRecComplexPOJO>> gsonResult) {
                        super.success(gsonResult);
                        isLoading = false;

                        List<IndexAuthorRecComplexPOJO> data = gsonResult.getModel();
                        // Treats a null model the same as an empty list.
                        boolean empty = CollectionUtil.isCollectionEmpty(data);
                        if (empty) {
                            // An empty page means no more goods, so the adapter's load-more state
                            // is hidden; on page 1 with data the footer is added instead.
                            adapter.hideLoadMore();
                        } else if (mPage == 1) {
                            adapter.addFooterView(mFooterView);
                        }
                        if (!empty) {
                            // Only non-empty pages are kept for bindUserCenter to re-add after a
                            // rebuild.
                            recommendList.addAll(data);
                        }
                        // 插入位置为当前 item 数，无更多数据时减 1
                        int insertPosition = adapter.getItemCount();
                        if (empty) {
                            insertPosition -= 1;
                        }
                        adapter.addRecommendGoods(data);
                        if (!empty) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Incremented even for an empty page, so a later request asks for the next
                        // page number.
                        mPage++;
                    }

                    @Override
                    public void failure(GsonResult<List<IndexAuthorRecComplexPOJO>> gsonResult) {
                        super.failure(gsonResult);
                        // On any failure mPage is not advanced, so the next idle stop asks for the
                        // same page again.
                        isLoading = false;
                        adapter.hideLoadMore();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        isLoading = false;
                        adapter.hideLoadMore();
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        isLoading = false;
                        adapter.hideLoadMore();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        isLoading = false;
                        adapter.hideLoadMore();
                    }
                })
        );
    }

    // 绑定页面基本信息
    private void bindUserCenter(UserCenterNewPOJO userCenterData) {
        // aData is what the adapter currently shows; hasAdapterData is true when that is null,
        // meaning nothing has been bound yet.
        final UserCenterNewPOJO aData = adapter.getUserCenterData();
        final boolean hasAdapterData = adapter.getUserCenterData() == null;
        // Relies on the POJO equals; when nothing changed neither branch below runs and no view is
        // touched.
        final boolean notChangeData = !hasAdapterData && userCenterData.equals(aData);
        if (hasAdapterData || !notChangeData) {
            // The header views are redrawn only on the first bind or when the user info differs
            // from the bound one.
            if (hasAdapterData || !userCenterData.getUserInfo().equals(aData.getUserInfo())) {
                UserInfoPOJO userInfo = userCenterData.getUserInfo();
                Glide.with(mContext).load(userInfo.getUserAvatar()).into(avatarView);
                Glide.with(mContext).load(userInfo.getUserAvatar()).into(avatarSmallView);
                mNameTextView.setText(userInfo.getUserName());
                topNameView.setText(userInfo.getUserName());
                introduceView.setText(userInfo.getSummary());
                // 标签
                List<LabelPOJO> labelPOJOList = userInfo.getUserLabelList();
                // A null label list keeps the label views already shown; an empty one clears them.
                if (labelPOJOList != null) {
                    labelLayout.removeAllViews();
                    for (LabelPOJO label : labelPOJOList) {
                        int height = DeviceUtil.dp2px(18);
                        // Example: a proportion of 2.5 at an 18 dp height of 54 px (density 3)
                        // gives a width of 135 px.
                        int width = (int) (height * label.getProportion());
                        ImageView imageView = new ImageView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        layoutParams.rightMargin = DeviceUtil.dp2px(5);
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ScaleType.CENTER_INSIDE);
                        Glide.with(mContext).load(label.getLabelImageUrl()).into(imageView);
                        labelLayout.addView(imageView);
                    }
                }
                // 标签
                if (labelPOJOList != null) {
                    topLabelLayout.removeAllViews();
                    for (LabelPOJO label : labelPOJOList) {
                        int height = DeviceUtil.dp2px(14);
                        int width = (int) (height * label.getProportion());
                        ImageView imageView = new ImageView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        layoutParams.rightMargin = DeviceUtil.dp2px(5);
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ScaleType.CENTER_INSIDE);
                        Glide.with(mContext).load(label.getLabelImageUrl()).into(imageView);
                        topLabelLayout.addView(imageView);
                    }
                }
            }
            // Each counter is rewritten only on the first bind or when its number changed; for
            // example 150 shows "99+" and 99 shows "99".
            int shopCart = userCenterData.getCartNum();
            if (hasAdapterData || shopCart != aData.getCartNum()) {
                shopCartView.setDataText(shopCart > 99 ? "99+" : String.valueOf(shopCart));
            }
            int collection = userCenterData.getCollectionNum();
            if (hasAdapterData || collection != aData.getCollectionNum()) {
                collectionView.setDataText(collection > 99 ? "99+" : String.valueOf(collection));
            }
            int viewHistory = userCenterData.getPugNum();
            if (hasAdapterData || viewHistory != aData.getPugNum()) {
                viewHistoryView.setDataText(viewHistory > 99 ? "99+" : String.valueOf(viewHistory));
            }

            int coupon = userCenterData.getCouponNum();
            if (hasAdapterData || coupon != aData.getCouponNum()) {
                couponView.setDataText(coupon > 99 ? "99+" : String.valueOf(coupon));
            }
            // On the first bind the resources are not compared, since hasAdapterData already
            // forces the rebuild.
            UserCenterNewPOJO.ResourcePOJO orderResource = hasAdapterData ? null : userCenterData.getOrderResource();
            UserCenterNewPOJO.ResourcePOJO serviceResource = hasAdapterData ? null : userCenterData.getServiceResource();
            UserCenterNewPOJO.ResourcePOJO detail1 = hasAdapterData ? null : aData.getOrderResource();
            UserCenterNewPOJO.ResourcePOJO detail2 = hasAdapterData ? null : aData.getServiceResource();
            // A null incoming resource never triggers a rebuild by itself, so an older bound
            // resource stays in place.
            boolean needUpdate = hasAdapterData
                    || (orderResource != null && !orderResource.equals(detail1))
                    || (serviceResource != null && !serviceResource.equals(detail2));

            if (needUpdate) {
                // Rebuild order matters: clear, set the new header data, then re-add every
                // accumulated recommend page so loaded goods are not lost.
                adapter.clear();
                adapter.setUserCenterData(userCenterData);
                adapter.addRecommendGoods(recommendList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** 回到顶部：列表滚回首项；未在滚动时立即展开 AppBar，滚动中则标记在滚动停止时再执行一次 */
    public void backTop() {
        // layoutManager is null until initList has run, so an early call only tries the AppBar
        // part.
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        // The AppBar is expanded here only when the list is idle. While the list scrolls, the
        // pending flag repeats the scroll and the expansion at the next idle transition.
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            mAppBarLayout.setExpanded(true, true);
        } else {
            scrollToTopPending = true;
        }
    }
}
