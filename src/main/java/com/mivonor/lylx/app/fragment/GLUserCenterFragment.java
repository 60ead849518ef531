/*
 * Builds and drives the user-center tab: a header bar, a profile header, a row of shortcut icons,
 * four order-status shortcuts with count badges, and a configurable list of menu rows.
 * onCreateView inflates the layout, initView binds every view and builds the menu rows, and
 * setListener routes their clicks to onNoFastClick. Data loads first in onFirstShow and then again
 * on each later onResume: the header is redrawn from the saved session, and the user info, cart
 * count and order counts are fetched over the network. Shortcuts that need a login pass a request
 * code to ActivityRouter.ensureLoginWithCode, and onActivityResult uses the same codes to open the
 * intended page once a login succeeds.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.GLReviewImageActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.MembershipPrivilegesPOJO;
import com.mivonor.lylx.app.pojo.UserCenterPOJO;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.KefuChatManager;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.view.UserCenterItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Fragment for the user-center tab. Every view field stays null until initView runs, so
 * setListener and the fetch methods depend on initView having run first.
 */
public class GLUserCenterFragment extends GLParentFragment {

    /**
     * Root view inflated in onCreateView; initView and its helpers look up all child views inside
     * it.
     */
    private View mView = null;
    private RelativeLayout rlLeftLayout = null;
    private ImageView ivLeft = null;
    private TextView tvNavTitle = null;
    private RelativeLayout msgLayout = null;
    private ImageView msgIcon = null;
    private TextView tvMsgCount = null;
    private LinearLayout headerInfoLayout = null;
    private ImageView avatarView = null;
    private TextView nickNameView = null;
    private TextView signatureView = null;
    private LinearLayout headerLoginLayout = null;
    private LinearLayout userLabelLayout = null;

    private View cartView = null;
    private TextView cartCountView = null;
    private View profitView = null;
    private View couponView = null;
    private View collectView = null;
    private View historyView = null;
    private LinearLayout orderLayout = null;
    private View pendingPaymentView = null;
    private TextView pendingPaymentCountView = null;
    private View tobeShippedView = null;
    private TextView tobeShippedCountView = null;
    private View inboundView = null;
    private TextView inboundCountView = null;
    private View completedView = null;
    private TextView completedCountView = null;

    /**
     * Latest order counts from fetchOrderCounts, in the same order as the four order shortcuts.
     * They keep their old values when a response has no model or an empty model.
     */
    private int pendingPaymentCount = 0;
    private int tobeShippedCount = 0;
    private int inboundCount = 0;
    private int completedCount = 0;

    private GLMainActivity mainActivity;
    private SVProgressHUD svProgressHUD;

    /**
     * Read only by openMembershipPage, which does nothing while this is null.
     */
    private MembershipPrivilegesPOJO membershipPrivileges = null;
    /**
     * Page name passed to every GLViewPageDataModel and to the tracking call in openPage.
     */
    private String mPageName = "个人中心页";
    /**
     * True until onFirstShow has loaded data once. Until then onResume returns early, so the first
     * load happens in onFirstShow and not in onResume.
     */
    private boolean firstLoad = true;

    private LinearLayout llTitle;
    /**
     * Holds one vertical LinearLayout per menu group, filled by buildUserCenterItems.
     */
    private LinearLayout itemContainer;

    /**
     * Takes no arguments and sets no state; all setup happens in the lifecycle callbacks.
     */
    public static GLUserCenterFragment newInstance() {
        return new GLUserCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the layout is inflated with the container's layout params but
        // not added to it; the fragment system adds the returned view itself.
        mView = inflater.inflate(R.layout.fragment_user_center_layout, container, false);
        // The cast means this fragment can only be hosted by GLMainActivity; any other host
        // activity throws ClassCastException here.
        mainActivity = (GLMainActivity) getActivity();
        // The HUD is tied to the host activity. showLoginSuccess needs it, so it must be created
        // before any login result arrives.
        svProgressHUD = new SVProgressHUD(mainActivity);
        return mView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Binds the title bar views. initHeaderBar below relies on these lookups having been done.
        rlLeftLayout = (RelativeLayout) findView(mView, R.id.rlLeftLayout);
        ivLeft = (ImageView) findView(mView, R.id.ivLeft);
        llTitle = (LinearLayout) findView(mView, R.id.llTitle);
        tvNavTitle = (TextView) findView(mView, R.id.tvNavTitle);
        msgLayout = (RelativeLayout) findView(mView, R.id.rlMsgLayout);
        msgIcon = (ImageView) findView(mView, R.id.ivMsg);
        tvMsgCount = (TextView) findView(mView, R.id.tvMsgCount);
        // The title container is made visible here, and initHeaderBar then shows each view inside
        // it.
        llTitle.setVisibility(View.VISIBLE);


        headerInfoLayout = (LinearLayout) findView(mView, R.id.llHeaderInfo);
        avatarView = (ImageView) findView(mView, R.id.ivAvatar);
        nickNameView = (TextView) findView(mView, R.id.tvNickName);
        signatureView = (TextView) findView(mView, R.id.tvSignature);
        headerLoginLayout = (LinearLayout) findView(mView, R.id.llHeaderLogin);

        //用户标签
        userLabelLayout = (LinearLayout) findView(mView, R.id.user_label);

        // Order matters here: initHeaderBar, initIconMenus and initOrderMenus fill the fields that
        // setListener and refreshUserHeader use later.
        initHeaderBar();
        initIconMenus();
        initOrderMenus();
        // Must be looked up before buildUserCenterItems, which adds its group layouts to this
        // container.
        itemContainer = (LinearLayout) findView(mView, R.id.user_center_item_container);
        buildUserCenterItems();
    }

    /**
     * 构建具体的选项
     */
    public void buildUserCenterItems() {
        // Takes the menu groups from GLStaticResourceUtil, as a list of groups that each hold a
        // list of rows. If the source is null or has no groups, the built-in defaults from
        // createDefaultItems are used. Example: with the defaults there are two groups of four
        // rows, so the container gets two vertical layouts with four rows each.
        List<List<UserCenterPOJO>> data = GLStaticResourceUtil.getInstance().getUserCenterMenu();
        //data为空的时候需要给个默认数据
        if (null == data || 0 == data.size()) {
            data = createDefaultItems();
        }
        // Clears earlier rows so that calling this again rebuilds the list instead of appending a
        // second copy.
        itemContainer.removeAllViews();

        // Each group gets its own vertical LinearLayout. Because SHOW_DIVIDER_MIDDLE is used,
        // dividers appear only between rows: a group of four rows has three dividers, and a group
        // with one row has none.
        for (int i = 0; i < data.size(); i++) {
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setDividerDrawable(getResources().getDrawable(R.drawable.shape_divider_px2)); //设置分割线
            ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            List<UserCenterPOJO> children = data.get(i);
            // A null or empty group still adds an empty layout, so the position of every later
            // group in the container stays the same.
            if (null == children
                    || 0 == children.size()) {
                itemContainer.addView(ll);
                continue;
            }

            for (int k = 0; k < children.size(); k++) {
                final UserCenterPOJO item = children.get(k);
                // Each row is built in code from the item's icon URL and title. The listener
                // closes over the final item, so every row sends its own jump data to
                // AdvertClickActionUtil.handleAdvertClick.
                UserCenterItemView temp = new UserCenterItemView(mContext);
                temp.setClickable(true);
                temp.setImageUrl(item.getIcon());
                temp.setTitle(item.getTitle());
                temp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdvertClickActionUtil.handleAdvertClick(mContext, item.getJump());
                    }
                });

                ll.addView(temp);
            }


            // The group layout is added after all its rows are in it, whether the group had rows
            // or not.
            itemContainer.addView(ll);
        }

    }

    /**
     * Fallback menu used when the static resource gives no data. It returns a new two-group list
     * on each call: four rows in the first group and four in the second.
     */
    public List<List<UserCenterPOJO>> createDefaultItems() {
        List<List<UserCenterPOJO>> data = new ArrayList<List<UserCenterPOJO>>();
        List<UserCenterPOJO> list = new ArrayList<UserCenterPOJO>();
        BasePageJumpPOJO basePageJumpPOJO = null;

        // Each row gets its own BasePageJumpPOJO built from an integer argument. The same variable
        // is reused, so each item keeps the object that was current when it was added.
        basePageJumpPOJO = new BasePageJumpPOJO(94);
        list.add(new UserCenterPOJO("我的团购", "http://img.mall.example/c76fa2c660e998199591dc6fcd465285.png", basePageJumpPOJO));


        basePageJumpPOJO = new BasePageJumpPOJO(97);
        list.add(new UserCenterPOJO("我的VIP", "http://img.mall.example/3dba48f25d2dfdf65264fa9e1fb987a3.png", basePageJumpPOJO));


        basePageJumpPOJO = new BasePageJumpPOJO(92);
        list.add(new UserCenterPOJO("收货地址", "http://img.mall.example/ce656f70de417fbbfd837370b34bc907.png", basePageJumpPOJO));


        // Rows built with argument 3 also set an H5 URL and title on the jump object; the other
        // rows set only the constructor argument.
        basePageJumpPOJO = new BasePageJumpPOJO(3);
        basePageJumpPOJO.setH5Url("http://m.mall.example/#/user/inviteCode");
        basePageJumpPOJO.setH5Title("优惠减免机会");
        list.add(new UserCenterPOJO("邀请码", "http://img.mall.example/a37c6502d96f472762b3c6160f1dd1cf.png", basePageJumpPOJO));

        //第二组内容
        List<UserCenterPOJO> list2 = new ArrayList<UserCenterPOJO>();
        // The second group uses the same pattern: each row gets its own jump object, and rows
        // built with 3 also carry a web URL and title.
        basePageJumpPOJO = new BasePageJumpPOJO(3);
        basePageJumpPOJO.setH5Url("http://m.mall.example/#/user/member");
        basePageJumpPOJO.setH5Title("福利专区");
        list2.add(new UserCenterPOJO("福利专区", "http://img.mall.example/4f46b1d31786a9d3374976054bb93993.jpg", basePageJumpPOJO));


        basePageJumpPOJO = new BasePageJumpPOJO(91);
        list2.add(new UserCenterPOJO("联系客服", "http://img.mall.example/743e1342c99022d7c8de3eedbdb113e5.png", basePageJumpPOJO));


        basePageJumpPOJO = new BasePageJumpPOJO(3);
        basePageJumpPOJO.setH5Url("http://m.mall.example/#/help/list");
        basePageJumpPOJO.setH5Title("帮助中心");
        list2.add(new UserCenterPOJO("帮助中心", "http://img.mall.example/9ba58d4c2fd2140a0d5b9204fe6254da.png", basePageJumpPOJO));

        basePageJumpPOJO = new BasePageJumpPOJO(3);
        basePageJumpPOJO.setH5Url("http://m.mall.example/#/user/feedback");
        basePageJumpPOJO.setH5Title("我要反馈");
        list2.add(new UserCenterPOJO("建议反馈", "http://img.mall.example/5d963f85443b1e299966455b4f9db3df.png", basePageJumpPOJO));


        // The first list is added before the second, so it is shown as the upper group.
        data.add(list);
        data.add(list2);
        return data;
    }


    /**
     * Sends a tracking event through SensorsDataUtil that pairs this page's name with the given
     * type string.
     */
    public void openPage(Context ctx, String type) {
        SensorsDataUtil.trackPageFromRefer(ctx, mPageName, type);
    }

    /**
     * Sets the message badge in the title bar through ViewUtil.setBadgeCount. refreshUserHeader
     * hides the badge again when no user is logged in.
     */
    public void setMsgCount(int badge) {
        ViewUtil.setBadgeCount(tvMsgCount, badge);
    }

    /**
     * Opens the membership web page with the URL and name held in membershipPrivileges. When that
     * field is null, nothing happens.
     */
    private void openMembershipPage() {
        if (null != membershipPrivileges) {
            String url = membershipPrivileges.getUrl();
            String title = membershipPrivileges.getName();
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
            ActivityRouter.openWebPage(mContext, url, title, true, viewPageDataModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh until onFirstShow has run once. Example: if onResume runs before the
        // tab is first shown, firstLoad is still true and no requests are sent.
        if (firstLoad) {
            return;
        }
        // On every later resume the header is redrawn from the saved session first, and then the
        // three network refreshes start. Their results arrive later on the main thread.
        refreshUserHeader();
        fetchUserInfo();
        fetchCartNum();
        fetchOrderCounts();

    }

    @Override
    public void onFirstShow() {
        // The guard lets this load run only once. After firstLoad becomes false, further calls do
        // nothing, and refreshing moves to onResume.
        if (firstLoad) {
            refreshUserHeader();
            fetchUserInfo();
            fetchCartNum();
            fetchOrderCounts();
            // Cleared after the calls above, so the onResume that follows does not start the same
            // requests a second time during this first show.
            firstLoad = false;

        }
    }

    /**
     * Shows the settings icon on the left, the title text and the message icon. Their clicks are
     * wired in setListener.
     */
    private void initHeaderBar() {
        rlLeftLayout.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        tvNavTitle.setVisibility(View.VISIBLE);
        msgLayout.setVisibility(View.VISIBLE);
        msgIcon.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.icon_she_zhi);
        tvNavTitle.setText("我的");
        msgIcon.setImageResource(R.drawable.icon_message);
    }

    /**
     * Each shortcut reuses the same child layout with the ids ivIcon, tvIconTitle and tvCount, so
     * each lookup is made inside that shortcut's own root view. Only the cart count view is kept
     * in a field; the other count views are hidden and never updated.
     */
    private void initIconMenus() {
        cartView = findView(mView, R.id.viewGouWuChe);
        ImageView cartIcon = (ImageView) findView(cartView, R.id.ivIcon);
        TextView cartTitle = (TextView) findView(cartView, R.id.tvIconTitle);
        cartCountView = (TextView) findView(cartView, R.id.tvCount);
        cartIcon.setImageResource(R.drawable.icon_user_car);
        cartTitle.setText(UiHelper.getString(R.string.shop_cart));
        // Starts hidden. fetchCartNum shows it through ViewUtil.setBadgeCount, and
        // refreshUserHeader hides it again when logged out.
        cartCountView.setVisibility(View.GONE);

        profitView = findView(mView, R.id.viewShouYi);
        ImageView profitIcon = (ImageView) findView(profitView, R.id.ivIcon);
        TextView profitTitle = (TextView) findView(profitView, R.id.tvIconTitle);
        TextView profitCount = (TextView) findView(profitView, R.id.tvCount);
        profitIcon.setImageResource(R.drawable.icon_user_profit);
        profitTitle.setText(UiHelper.getString(R.string.shou_yi));
        profitCount.setVisibility(View.GONE);

        collectView = findView(mView, R.id.viewCollect);
        ImageView collectIcon = (ImageView) findView(collectView, R.id.ivIcon);
        TextView collectTitle = (TextView) findView(collectView, R.id.tvIconTitle);
        TextView collectCount = (TextView) findView(collectView, R.id.tvCount);
        collectIcon.setImageResource(R.drawable.icon_user_collect);
        collectTitle.setText(UiHelper.getString(R.string.tv_collect));
        collectCount.setVisibility(View.GONE);

        historyView = findView(mView, R.id.viewHistory);
        ImageView historyIcon = (ImageView) findView(historyView, R.id.ivIcon);
        TextView historyTitle = (TextView) findView(historyView, R.id.tvIconTitle);
        TextView historyCount = (TextView) findView(historyView, R.id.tvCount);
        historyIcon.setImageResource(R.drawable.ic_foot);
        historyTitle.setText(UiHelper.getString(R.string.view_history));
        historyCount.setVisibility(View.GONE);

        couponView = findView(mView, R.id.viewYouHuiJuan);
        ImageView couponIcon = (ImageView) findView(couponView, R.id.ivIcon);
        TextView couponTitle = (TextView) findView(couponView, R.id.tvIconTitle);
        TextView couponCount = (TextView) findView(couponView, R.id.tvCount);
        couponIcon.setImageResource(R.drawable.icon_user_youhuiquan);
        couponTitle.setText(UiHelper.getString(R.string.you_hui_juan));
        couponCount.setVisibility(View.GONE);
    }

    /**
     * Binds the whole-order row and the four status shortcuts. Their count views are kept in
     * fields and start hidden until fetchOrderCounts fills them.
     */
    private void initOrderMenus() {
        orderLayout = (LinearLayout) findView(mView, R.id.llOrder);
        pendingPaymentView = findView(mView, R.id.viewPendingPayment);
        ImageView paymentIcon = (ImageView) findView(pendingPaymentView, R.id.ivIcon);
        TextView paymentTitle = (TextView) findView(pendingPaymentView, R.id.tvIconTitle);
        pendingPaymentCountView = (TextView) findView(pendingPaymentView, R.id.tvCount);
        paymentIcon.setImageResource(R.drawable.dai_fu_kuan_dian_ji);
        paymentTitle.setText(UiHelper.getString(R.string.pending_payment));
        // Each order title gets the same text color; the other shortcuts in initIconMenus keep
        // their layout defaults.
        paymentTitle.setTextColor(UiHelper.getColor(R.color.standard_text_black2));
        pendingPaymentCountView.setVisibility(View.GONE);


        tobeShippedView = findView(mView, R.id.viewTobeShipped);
        ImageView shipIcon = (ImageView) findView(tobeShippedView, R.id.ivIcon);
        TextView shipTitle = (TextView) findView(tobeShippedView, R.id.tvIconTitle);
        tobeShippedCountView = (TextView) findView(tobeShippedView, R.id.tvCount);
        shipIcon.setImageResource(R.drawable.dai_fa_huo_dian_ji);
        shipTitle.setText(UiHelper.getString(R.string.to_be_shipped));
        shipTitle.setTextColor(UiHelper.getColor(R.color.standard_text_black2));
        tobeShippedCountView.setVisibility(View.GONE);

        inboundView = findView(mView, R.id.viewInbound);
        ImageView inboundIcon = (ImageView) findView(inboundView, R.id.ivIcon);
        TextView inboundTitle = (TextView) findView(inboundView, R.id.tvIconTitle);
        inboundCountView = (TextView) findView(inboundView, R.id.tvCount);
        inboundIcon.setImageResource(R.drawable.dai_shou_huo_dian_ji);
        inboundTitle.setText(UiHelper.getString(R.string.inbound));
        inboundTitle.setTextColor(UiHelper.getColor(R.color.standard_text_black2));
        inboundCountView.setVisibility(View.GONE);

        completedView = findView(mView, R.id.viewCompleted);
        ImageView completedIcon = (ImageView) findView(completedView, R.id.ivIcon);
        TextView completedTitle = (TextView) findView(completedView, R.id.tvIconTitle);
        completedCountView = (TextView) findView(completedView, R.id.tvCount);
        completedIcon.setImageResource(R.drawable.yi_wan_cheng_dian_ji);
        completedTitle.setText(UiHelper.getString(R.string.completed));
        completedTitle.setTextColor(UiHelper.getColor(R.color.standard_text_black2));
        completedCountView.setVisibility(View.GONE);
    }

    /**
     * Switches between the profile header and the login prompt using
     * UserSessionManager.ensureLoggedIn. The logged-in branch reads only locally saved session
     * data and makes no network call. The logged-out branch also hides every badge, so counts from
     * an earlier session are not left on screen.
     */
    private void refreshUserHeader() {
        // The same default avatar resource is passed for all three image-option slots, so that
        // drawable is what shows for each case those options cover.
        if (UserSessionManager.ensureLoggedIn()) {
            headerInfoLayout.setVisibility(View.VISIBLE);
            headerLoginLayout.setVisibility(View.GONE);

            String avatarUrl = UserSessionManager.getUserAvatar(mContext);
            int defaultAvatar = UserSessionManager.getDefaultAvatarResId();
            DisplayImageOptions buildImageOptions1 = ImageOptionsUtils.buildOptions(defaultAvatar, defaultAvatar, defaultAvatar, new MarginBitmapDisplayer());
            ImageUtil.displayImage(avatarUrl, avatarView, buildImageOptions1);

            String userName = UserSessionManager.getUserName(mContext);
            // The signature comes from CommonVariables under the key "summary". It defaults to an
            // empty string, so a missing value shows blank text instead of failing the cast.
            String summary = (String) CommonVariables.getInstance().getObjectOrDefault("summary", "");
            nickNameView.setText(userName);
            signatureView.setText(summary);

            //设置用户标签
            List<LabelPOJO> labelPOJOs = UserSessionManager.getUserLabels(mContext);
            // A new LabelImageRenderer is made on each refresh and draws the user's labels into
            // userLabelLayout.
            new LabelImageRenderer(mContext).showLabelImages(userLabelLayout, labelPOJOs);


        } else {
            // Only the visibility of these views changes. Their contents stay as they were until
            // the next logged-in refresh sets them again.
            headerInfoLayout.setVisibility(View.GONE);
            headerLoginLayout.setVisibility(View.VISIBLE);
            cartCountView.setVisibility(View.GONE);
            pendingPaymentCountView.setVisibility(View.GONE);
            tobeShippedCountView.setVisibility(View.GONE);
            inboundCountView.setVisibility(View.GONE);
            completedCountView.setVisibility(View.GONE);
            tvMsgCount.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the cart count and shows it on the cart badge. It runs only for a positive user id,
     * so a value of zero or below sends no request and leaves the badge as it was.
     */
    private void fetchCartNum() {
        long userId = UserSessionManager.getUserId(mContext);
        if (userId > 0) {
            // A LinkedHashMap keeps the keys in the order they are put, so signParams receives the
            // parameters in a fixed order.
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", userId);
            // The subscription is passed to addSubscription from the parent class. The request
            // runs on the RxJava io scheduler, and the callbacks come back on the Android main
            // thread, where the badge views can be changed.
            addSubscription(ApiClient.createHttpsApi()
                    .getCartNum("cart/cart_num.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Integer>(mContext) {
                        @Override
                        public void success(GsonResult<Integer> result) {
                            super.success(result);
                            Integer models = result.getModel();
                            // A null model leaves the badge as it was. Otherwise the unboxed count
                            // goes to ViewUtil.setBadgeCount.
                            if (null != models) {
                                int cartNum = models.intValue();
                                ViewUtil.setBadgeCount(cartCountView, cartNum);
                            }

                        }

                        // Failures are ignored here, and the last shown cart count stays on
                        // screen.
                        @Override
                        public void failure(GsonResult<Integer> result) {
                        }
                    }));
        }
    }

    /**
     * Fetches the four order counts with op 16, the user id and the session token, and shows them
     * on the order badges. As with the cart count, nothing is sent unless the user id is positive.
     */
    private void fetchOrderCounts() {
        long userId = UserSessionManager.getUserId(mContext);
        if (userId > 0) {
            String token = UserSessionManager.getToken(mContext);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("op", 16);
            params.put("userId", userId);
            params.put("token", token);
            addSubscription(ApiClient.createHttpsApi()
                    .getOrderCount("order.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Map<String, Integer>>(mContext) {
                        @Override
                        public void success(GsonResult<Map<String, Integer>> result) {
                            super.success(result);
                            Map<String, Integer> models = result.getModel();
                            // A null or empty map leaves the fields and badges as they were. A
                            // non-empty map is read by the keys c1 to c4, in the order pending
                            // payment, to be shipped, inbound and completed.
                            if (null != models && models.size() > 0) {
                                // Each value is unboxed directly, so this step expects all four
                                // keys to be present in a non-empty response.
                                pendingPaymentCount = models.get("c1").intValue();
                                tobeShippedCount = models.get("c2").intValue();
                                inboundCount = models.get("c3").intValue();
                                completedCount = models.get("c4").intValue();
                                ViewUtil.setBadgeCount(pendingPaymentCountView, pendingPaymentCount);
                                ViewUtil.setBadgeCount(tobeShippedCountView, tobeShippedCount);
                                ViewUtil.setBadgeCount(inboundCountView, inboundCount);
                                ViewUtil.setBadgeCount(completedCountView, completedCount);
                            }
                        }

                        // Unlike the cart request, this failure callback passes the result on to
                        // ResultSubscriber.failure.
                        @Override
                        public void failure(GsonResult<Map<String, Integer>> result) {
                            super.failure(result);
                        }
                    }));
        }
    }

    /**
     * Reloads the user's profile and saves it into the session. Only a positive user id sends a
     * request.
     */
    private void fetchUserInfo() {
        long userId = UserSessionManager.getUserId(mContext);
        if (userId > 0) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", userId);
            addSubscription(ApiClient.createHttpsApi()
                    .getUserInfo("user/info/get_user_info.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<UserInfoPOJO>(mContext) {
                        @Override
                        public void success(GsonResult<UserInfoPOJO> result) {
                            // This success callback does not call super.success, unlike the cart
                            // and order callbacks.
                            UserInfoPOJO userInfoPOJO = result.getModel();
                            // The two false flags are passed to UserSessionManager.saveUserInfo
                            // unchanged from this call site.
                            UserSessionManager.saveUserInfo(mContext, userInfoPOJO, false, false);
                            // Redraws the header after saving, so the name, avatar and labels
                            // shown come from the data just received.
                            refreshUserHeader();
                        }

                        @Override
                        public void failure(GsonResult<UserInfoPOJO> result) {
                        }
                    }));
        }
    }

    /**
     * Registers this fragment for clicks on the title bar, header, shortcut and order views. It
     * uses the fields set in initView, so it must run after initView.
     */
    @Override
    protected void setListener() {
        // The settings area and its icon are registered separately and both go to the same case in
        // onNoFastClick. The message icon, its layout and its badge work the same way.
        ClickUtil.setNoFastClickListener(rlLeftLayout, this);
        ClickUtil.setNoFastClickListener(ivLeft, this);
        ClickUtil.setNoFastClickListener(msgLayout, this);
        ClickUtil.setNoFastClickListener(msgIcon, this);
        ClickUtil.setNoFastClickListener(tvMsgCount, this);
        ClickUtil.setNoFastClickListener(headerInfoLayout, this);
        ClickUtil.setNoFastClickListener(avatarView, this);
        ClickUtil.setNoFastClickListener(headerLoginLayout, this);
        ClickUtil.setNoFastClickListener(cartView, this);
        ClickUtil.setNoFastClickListener(profitView, this);
        ClickUtil.setNoFastClickListener(couponView, this);
        ClickUtil.setNoFastClickListener(collectView, this);
        ClickUtil.setNoFastClickListener(historyView, this);
        ClickUtil.setNoFastClickListener(orderLayout, this);
        ClickUtil.setNoFastClickListener(pendingPaymentView, this);
        ClickUtil.setNoFastClickListener(tobeShippedView, this);
        ClickUtil.setNoFastClickListener(inboundView, this);
        ClickUtil.setNoFastClickListener(completedView, this);
    }

    /**
     * Overridden with an empty body, so no state is saved here when the fragment is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    /**
     * Opens the invite-code page only when ensureLoginWithCode with 1004 returns true. Case 1004
     * in onActivityResult calls this method again after a successful login.
     */
    private void openInviteCode() {
        boolean isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1004);
        if (isLogin) {
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
            ActivityRouter.openFavoCode(mContext, "邀请码", true, viewPageDataModel);
        }
    }

    /**
     * Uses the same pattern with request code 1020, which is also handled in onActivityResult by
     * calling this method again.
     */
    private void openCollect() {
        boolean isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1020);
        if (isLogin) {
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
            ActivityRouter.openMyCollect(mContext, true, viewPageDataModel);
        }
    }

    /**
     * Handles clicks for the views registered in setListener, by view id. Most cases call
     * ensureLoginWithCode with a request code and open the target page only when it returns true.
     * That same code has a case in onActivityResult that opens the page after a successful login.
     */
    @Override
    public void onNoFastClick(View v) {
        // One page-data model is built per click and passed to whichever page gets opened.
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        boolean isLogin = false;
        switch (v.getId()) {
            // Settings uses request code 1014, which is matched by case 1014 in onActivityResult.
            case R.id.rlLeftLayout:
            case R.id.ivLeft:
                // isLogin is reused by each case and always set before it is read.
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1014);
                if (isLogin) {
                    ActivityRouter.openUserSettings(mContext, viewPageDataModel);
                }
                break;
            case R.id.rlMsgLayout:
            case R.id.ivMsg:
            case R.id.tvMsgCount:
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1015);
                if (isLogin) {
                    ActivityRouter.openMessagePage(mContext, viewPageDataModel);
                }
                break;
            case R.id.llHeaderInfo:
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1013);
                if (isLogin) {
                    long userId = UserSessionManager.getUserId(mContext);
                    ActivityRouter.openHomePage(mContext, userId, viewPageDataModel);
                }
                break;
            // The avatar preview checks the session directly and uses no request code, so when
            // logged out this click does nothing and there is no follow-up after a login.
            case R.id.ivAvatar:
                boolean isLogin1 = UserSessionManager.ensureLoggedIn();
                if (isLogin1) {
                    String avatar = UserSessionManager.getUserAvatar(mContext);
                    // An empty avatar URL also does nothing. Otherwise a one-item URL list opens
                    // at position 0 in GLReviewImageActivity with the zoom_enter animation.
                    if (!TextUtils.isEmpty(avatar)) {
                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(avatar);
                        Intent intent = new Intent(mContext, GLReviewImageActivity.class);
                        intent.putExtra("key-pic-urls", urls);
                        intent.putExtra("key-pic-position", 0);
                        intent.putExtra("key-pic-type", 10001);
                        intent.putExtra("key-current-is-num", true);
                        ActivityNavigator.getInstance().startActivity(mContext, intent, false, R.anim.zoom_enter, 0);

                    }
                }
                break;
            // Starts login with request code 0, which onActivityResult has no case for. After
            // login the header is updated only by the next onResume or a later refresh.
            case R.id.llHeaderLogin:
                ActivityRouter.startLoginForResult(mContext, 0);
                break;
            case R.id.viewGouWuChe:
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1001);
                if (isLogin) {
                    ActivityRouter.openShopCart(mContext, viewPageDataModel);
                }
                break;
            case R.id.viewShouYi:
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1002);
                if (isLogin) {
                    ActivityRouter.openIncome(mContext, viewPageDataModel);
                }
                break;
            case R.id.viewCollect:
                openCollect();
                break;
            case R.id.viewYouHuiJuan:
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1003);
                if (isLogin) {
                    ActivityRouter.openCoupon(mContext, viewPageDataModel);
                }
                break;
            // Browsing history is the only shortcut here that opens without a login check.
            case R.id.viewHistory:
                ActivityRouter.openViewHistory(mContext, viewPageDataModel);
                break;
            // The whole-order row opens the list with ORDER_ALL. The four status shortcuts below
            // use codes 1006 to 1009 and a matching GLOrderStatusEnum value, so each one opens the
            // list already filtered.
            case R.id.llOrder:
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1005);
                if (isLogin) {
                    ActivityRouter.openOrderList(mContext, GLOrderStatusEnum.ORDER_ALL.value, viewPageDataModel);
                }
                break;
            case R.id.viewPendingPayment:
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1006);
                if (isLogin) {
                    ActivityRouter.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_CREATE.value, viewPageDataModel);

                }
                break;
            case R.id.viewTobeShipped:
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1007);
                if (isLogin) {
                    ActivityRouter.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_WAIT_SEND.value, viewPageDataModel);
                }
                break;
            case R.id.viewInbound:
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1008);
                if (isLogin) {
                    ActivityRouter.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_WAIT_CONFIRM.value, viewPageDataModel);
                }
                break;
            case R.id.viewCompleted:
                isLogin = ActivityRouter.ensureLoginWithCode(mContext, 1009);
                if (isLogin) {
                    ActivityRouter.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_FINISH.value, viewPageDataModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finishes the navigation that waited for a login, using the request code given to
     * ensureLoginWithCode. Each case acts only when the result equals
     * UserLoginOrRegisterAct.RESULT_CODE_SUCCESS: it shows the success HUD and then opens the
     * target. Any other result, or a code with no case, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mContext can be null at this point, so it falls back to the host activity before any
        // navigation uses it.
        if (null == mContext) {
            mContext = getActivity();
        }
        // Built once, before the switch, and shared by whichever case opens a page.
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
        // 登录成功后返回 12，继续打开原来要进入的页面
        switch (requestCode) {
            // Cases 1013, 1014 and 1015 mirror the header and title-bar clicks in onNoFastClick.
            // Case 1013 reads the user id after login, so the profile opened is the user who just
            // logged in.
            case 1015:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openMessagePage(mContext, viewPageDataModel);
                }
                break;
            case 1014:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openUserSettings(mContext, viewPageDataModel);
                }
                break;
            case 1013:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    long userId = UserSessionManager.getUserId(mContext);
                    ActivityRouter.openHomePage(mContext, userId, viewPageDataModel);
                }
                break;
            // Case 1017 goes through openMembershipPage, so after a successful login nothing opens
            // while membershipPrivileges is null.
            case 1017:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    openMembershipPage();
                }
                break;
            case 1011:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    KefuChatManager.getInstance().openKefuChat(mContext, null, viewPageDataModel);
                }
                break;
            case 1012:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    String title = UiHelper.getString(R.string.i_want_feedback);
                    ActivityRouter.openWebPage(mContext, "http://m.mall.example/#/user/feedback", title, false, false, true, viewPageDataModel);
                }
                break;
            // Cases 1004 and 1020 call openInviteCode and openCollect, which check the login again
            // with the same code before opening the page.
            case 1004:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    openInviteCode();
                }
                break;
            case 1019:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openVip(mContext, viewPageDataModel);
                }
                break;
            // Every case from here down pairs with a click case or helper above, except 1018 and
            // 1010, which open group buy and after-sale pages directly.
            case 1020:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    openCollect();
                }
                break;
            case 1003:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openCoupon(mContext, viewPageDataModel);
                }
                break;
            case 1018:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openGroupBuy(mContext, viewPageDataModel);

                }
                break;
            case 1010:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openAfterSalePage(mContext, viewPageDataModel);
                }
                break;
            case 1002:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openIncome(mContext, viewPageDataModel);
                }
                break;
            case 1001:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openShopCart(mContext, viewPageDataModel);
                }
                break;
            case 1005:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openOrderList(mContext, GLOrderStatusEnum.ORDER_ALL.value, viewPageDataModel);
                }
                break;
            case 1006:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_CREATE.value, viewPageDataModel);

                }
                break;
            case 1007:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_WAIT_SEND.value, viewPageDataModel);
                }
                break;
            case 1008:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_WAIT_CONFIRM.value, viewPageDataModel);
                }
                break;
            case 1009:
                if (resultCode == UserLoginOrRegisterAct.RESULT_CODE_SUCCESS) {
                    showLoginSuccess();
                    ActivityRouter.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_FINISH.value, viewPageDataModel);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Shows the login-success message in the HUD created in onCreateView. Each successful login
     * case calls it before navigating.
     */
    private void showLoginSuccess() {
        svProgressHUD.showSuccessWithStatus(UiHelper.getString(R.string.login_success));
    }
}
