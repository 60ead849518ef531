/*
 * Shows one user's personal home page and lets the viewer follow, unfollow, blacklist, report or
 * chat with that user. The intent extras give the target user id and token, and isSelf is derived
 * from them. initView hosts a list fragment whose init callback calls fetchHomePage, and the
 * fetched HomePageInfoPOJO is kept in mHomeInfo and pushed back into the fragment. mHomeInfo is
 * the state shared by the footer button, the action sheets and the chat action, and most of them
 * do nothing until it is loaded. Follow and blacklist requests flip the local flag only after a
 * success callback, then redraw the footer through setBlackAndFollow.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.fragment.GLJunTuanListFragment;
import com.mivonor.lylx.app.helper.ChatDataCache;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.ActionSheetHelper;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.StatusBarManager;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.HomePageInfoPOJO;
import com.mivonor.lylx.app.pojo.MyPayApptionToPOJO;
import com.mivonor.lylx.app.pojo.UserBasePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.RongCloudUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.ActionSheet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 个人主页
 */
public class HomePageAct extends GLParentActivity {
    /**
     * Extras keys read in initData. The id is read as a long, and a missing id becomes -1.
     */
    public static final String DATA_USER_ID = "DATA_USER_ID";
    public static final String DATA_USER_TOKEN = "DATA_USER_TOKEN";
    /**
     * Request code matched in onActivityResult, where the returned Summary extra replaces the user
     * summary.
     */
    public static final int REQUEST_SUMMARY_CODE = 1001;
    /**
     * Boolean extra. When it is true, opening a chat also finishes this page.
     */
    public static final String INTENT_FROM_CONVERSAION = "From_Conversation";

    /**
     * Used as the page name for tracking, for the list fragment and for the chat page model.
     */
    private String mPageName = "个人主页";

    /**
     * True when the viewed id equals the logged-in user's id. It hides the footer and makes login
     * required.
     */
    private boolean isSelf;//是否自己

    //ui
    private View mHeaderLayout;
    private View mChatView;
    private View mFollowLayout;
    private View mFollowImage;
    private TextView mFollowText;
    private ImageView icon_back;
    private TextView mTitleTextView;
    /**
     * Created on first use in initBlackPop and reused for the confirmation sheet.
     */
    private ActionSheetHelper mActionSheetLogic;

    //data
    private long mUserId;
    private String mUserToken;
    /**
     * Null until fetchHomePage succeeds. Most actions check it for null before reading it.
     */
    private HomePageInfoPOJO mHomeInfo;
    private GLViewPageDataModel mViewPageDataModel;
    private GLJunTuanListFragment mJunTuanListFragment = null;
    private boolean isFromConverAct;

    /**
     * Running sum of the scroll deltas reported by the fragment, used to fade the header in.
     */
    private int overallXScroll = 0;
    private SVProgressHUD svProgressHUD;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, mUserId keeps its field default of 0 and the token stays null. With
        // extras but no id, mUserId is -1.
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            mUserId = bundle.getLong(DATA_USER_ID, -1);
            mUserToken = bundle.getString(DATA_USER_TOKEN);
            isFromConverAct = bundle.getBoolean(INTENT_FROM_CONVERSAION, false);
        }
        long curUserId = UserSessionManager.getUserId(mContext);
        // initView reads this value to hide the footer, so it relies on initData having run first.
        isSelf = mUserId == curUserId;
    }

    @Override
    protected boolean hasToolbar() {
        // Returns false. The page draws its own header_layout, with its own back icon and title.
        return false;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_personal_home);
        svProgressHUD = new SVProgressHUD(mContext);

        View mFooterView = findView(R.id.homepage_footer);

        mFollowText = findView(R.id.follow_text);
        mFollowImage = findView(R.id.follow_image);
        mFollowLayout = findView(R.id.follow_layout);
        mChatView = findView(R.id.chat_button);
        icon_back = findView(R.id.icon_back);
        mHeaderLayout = findView(R.id.header_layout);
        mTitleTextView = findView(R.id.home_page_title);

        // The chat button is shown only when the global chat switch is 1. onNoFastClick checks the
        // switch again before opening a chat.
        if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
            mChatView.setVisibility(View.VISIBLE);
        } else {
            mChatView.setVisibility(View.GONE);
        }

        // 自己不能关注自己和发消息
        mFooterView.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        setSenDataProperties();

        // The fragment gets the viewed user's id, token and page name. Its init callback starts
        // the profile request, so the data is fetched only once the fragment can receive it.
        mJunTuanListFragment = GLJunTuanListFragment.newInstance(1004, -1, mUserId, mUserToken, mPageName);
        mJunTuanListFragment.setInitViewListener(new GLJunTuanListFragment.InitViewListener() {
            @Override
            public void onInitViewSuccess() {
                fetchHomePage();
            }
        });
        // The init listener is attached before this commit, so it is already set when the fragment
        // builds its view.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, mJunTuanListFragment)
                .show(mJunTuanListFragment).commit();

        mJunTuanListFragment.setScrollListener(new GLJunTuanListFragment.ScrollListener() {
            @Override public void onScrolled(int xScrolled) {
                // The header height is the fade distance. Example: a height of 200 and a running
                // total of 50 give scale 0.25 and alpha 63, a mostly clear white. Past 200 the
                // header is opaque, the back icon switches, and the title shows the user name.
                int mDistance = mHeaderLayout.getHeight();
                overallXScroll = overallXScroll + xScrolled;
                // At or above the top, the header is fully transparent and the title is cleared.
                if (overallXScroll <= 0) {
                    mHeaderLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    mTitleTextView.setText("");
                } else if (overallXScroll > 0 && overallXScroll <= mDistance) {
                    float scale = (float) overallXScroll / mDistance;
                    float alpha = 255 * scale;
                    mHeaderLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    icon_back.setImageResource(R.drawable.ic_back);
                } else {
                    mHeaderLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    icon_back.setImageResource(R.drawable.icon_back);
                    // The name appears only once the profile has loaded. A null name is shown as
                    // empty.
                    if (mHomeInfo != null) {
                        String userName = mHomeInfo.getUserName();
                        if(userName == null) userName = "";
                        mTitleTextView.setText(userName);
                    }
                }
            }
        });
    }



    @Override
    protected void setListener() {
        // All three views go to onNoFastClick, which switches on the view id.
        ClickUtil.setOnNoFastClickListener(mFollowLayout, this);
        ClickUtil.setOnNoFastClickListener(mChatView, this);
        ClickUtil.setOnNoFastClickListener(icon_back, this);
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.icon_back_white);
        mToolbarLogic.setNavTitle("");
        if (!isSelf) mToolbarLogic.setRightIcon(R.drawable.geng_duo);
        mToolbarLogic.setToolbarColorRes(R.color.red2);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(HomePageAct.this);
                        break;
                    case 10003:
                        HomePageAct.this.onToolBarRight();
                        break;
                }
            }
        });
    }

    /**
     * 沉浸式状态栏
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarManager statusBarManager = new StatusBarManager(this);
            statusBarManager.setStatusBarTintEnabled(true);
            statusBarManager.setStatusBarTintColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * 设置数据统计
     */
    private void setSenDataProperties() {
        // Reports the page view with the page name and the view-page model from the extras. The
        // model is null when no extras carried it.
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * 获取用户的基础信息
     */
    private void fetchHomePage() {
        // A LinkedHashMap keeps the parameters in insertion order when they are signed.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 3);
        params.put("apiv", 3);
        params.put("targetUserId", mUserId);
        params.put("userId", UserSessionManager.getUserId(mContext));
        params.put("targetUserToken", mUserToken);

        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the success callback can update views.
        addSubscription(ApiClient.createHttpsApi()
                .getHomePage("meiquan/home_page.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<HomePageInfoPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<HomePageInfoPOJO> result) {
                        super.success(result);
                        // The model is stored before setHomeInfo so later actions can see it. A
                        // null model leaves the page without profile data.
                        mHomeInfo = result.getModel();
                        setHomeInfo();
                    }
                }));
    }

    /**
     * 初始化信息
     */
    private void setHomeInfo() {
        // Hands the profile to the fragment before asking it to show the user list, then updates
        // the footer button.
        if (mHomeInfo != null) {
            mJunTuanListFragment.setHomeInfo(mHomeInfo);
            mJunTuanListFragment.showUserHomeList();
            setBlackAndFollow();
        }
    }

    /**
     * 设置黑名单或者关注
     */
    private void setBlackAndFollow() {
        // Needs a loaded mHomeInfo. Blacklisted takes precedence over followed: the button offers
        // unblocking and hides the follow icon. Otherwise it offers unfollow when already
        // followed, or follow with the icon shown.
        if (mHomeInfo.isBlacked()) {
            mFollowText.setText("解除黑名单");
            mFollowImage.setVisibility(View.GONE);
        } else {
            if (mHomeInfo.isFollowed()) {
                mFollowText.setText("取消关注");
                mFollowImage.setVisibility(View.GONE);
            } else {
                mFollowText.setText(UiHelper.getString(R.string.focus_on));
                mFollowImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 加入黑名单和举报 */
    private void onToolBarRight() {
        // Does nothing until the profile is loaded, and opens the sheet only after the login check
        // passes.
        if (mHomeInfo == null) return;
        if (ActivityRouter.ensureLogin(mContext)) {
            initBlackPop();
        }
    }

    private void initBlackPop() {
        // One helper is created and then reused for every sheet on this page.
        if (mActionSheetLogic == null) {
            mActionSheetLogic = new ActionSheetHelper(this, getSupportFragmentManager());
        }
        final String report = UiHelper.getString(R.string.report);
        String[] otherItems;
        // The first item toggles blacklist state, and its label matches the current state. The
        // second item always reports the user.
        if (mHomeInfo.isBlacked()) {
            otherItems = new String[]{UiHelper.getString(R.string.remove_to_black), report};
        } else {
            otherItems = new String[]{UiHelper.getString(R.string.add_to_black), report};
        }
        mActionSheetLogic.show(otherItems, new ActionSheet.ActionSheetListener() {
            @Override public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Login is checked again when an item is picked.
                if (ActivityRouter.ensureLogin(mContext)) {
                    switch (index) {
                        // Adding to the blacklist goes through a confirmation sheet first, while
                        // removing calls toggleBlack at once.
                        case 0:
                            if (!mHomeInfo.isBlacked()) {//加入黑名单之前，弹出确认框
                                setAddToBlackDialog();
                            } else {
                                toggleBlack();
                            }
                            break;
                        case 1:
                            doReport();
                            break;
                    }
                }
            }
        });
    }



    private void setAddToBlackDialog() {
            // Shows a second sheet through the same helper. Only index 0 calls toggleBlack; any
            // other choice or a dismiss leaves the blacklist unchanged.
            mActionSheetLogic.show(new ActionSheet.ActionSheetListener() {

                @Override public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                }

                @Override public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    switch (index) {
                        case 0:
                            toggleBlack();
                            break;
                    }
                }
            });
    }

    /**
     * 拉黑解除拉
     */
    private void toggleBlack() {
        if (mHomeInfo != null) {
            // The loading dialog is hidden in both the success and the failure callback.
            ProgressDialogUtil.showLoading(mContext);
            final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("userId", UserSessionManager.getUserId(mContext));
            // op is chosen from the current state: 4 when already blacklisted, 3 when not.
            params.put("op", mHomeInfo.isBlacked() ? 4 : 3);
            params.put("targetUserId", mUserId);
            params.put("token", UserSessionManager.getToken(mContext));
            addSubscription(ApiClient.createHttpsApi()
                    .postBlackList("meiquan/user_rel.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<MyPayApptionToPOJO>(mContext) {
                        @Override public void success(GsonResult<MyPayApptionToPOJO> result) {
                            super.success(result);
                            ProgressDialogUtil.hideProgress(mContext);
                            String successStr;
                            // The message is chosen from the state before the flag flips, so true
                            // here means the removal succeeded.
                            if (mHomeInfo.isBlacked()) {//解除成功
                                successStr = UiHelper.getString(R.string.cancel_black_success);
                            } else {
                                successStr = UiHelper.getString(R.string.black_success);
                            }
                            ToastNetworkHelper.showShortToast(mContext, successStr);
                            // The local flag flips only on success, then the footer label is
                            // redrawn to match.
                            mHomeInfo.setIsBlacked(!mHomeInfo.isBlacked());
                            setBlackAndFollow();
                        }

                        @Override public void failure(GsonResult<MyPayApptionToPOJO> result) {
                            ProgressDialogUtil.hideProgress(mContext);
                            String errorStr;
                            // On failure the flag stays as it was, so the same state picks the
                            // matching failure message.
                            if (mHomeInfo.isBlacked()) {
                                errorStr = UiHelper.getString(R.string.cancel_black_fail);
                            } else {
                                errorStr = UiHelper.getString(R.string.black_fail);
                            }
                            ToastNetworkHelper.showShortToast(mContext, errorStr);
                        }
                    }));
        }
    }

    /** 添加关注*/
    private void followUsers() {
        if (mHomeInfo == null) return;
        if (ActivityRouter.ensureLogin(mContext)) {
            // The follow state is captured before the request, so both callbacks report on the
            // action actually sent even if mHomeInfo changes meanwhile.
            final boolean isFollowd = mHomeInfo.isFollowed();
            final Map<String, Object> entityMap = new LinkedHashMap<>();
            // op is 2 when already followed and 1 when not. The target id comes from the loaded
            // profile, not from mUserId.
            entityMap.put("op", isFollowd ? 2 : 1);
            entityMap.put("userId", UserSessionManager.getUserId(mContext));
            entityMap.put("targetUserId", mHomeInfo.getUserId());
            addSubscription(ApiClient.createHttpsApi()
                    .postFollow("meiquan/user_rel.html", ApiClient.signParams(mContext, entityMap))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<UserBasePOJO>(mContext) {
                        @Override public void success(GsonResult<UserBasePOJO> result) {
                            super.success(result);
                            String successHint;

                            UserBasePOJO userBasePOJO = result.getModel();

                            // Only a new follow with chat enabled saves the returned user's name,
                            // avatar and id to the chat cache.
                            if (!isFollowd) {
                                GLStaticResourceUtil glStaticResourceUtil = GLStaticResourceUtil.getInstance();
                                if (glStaticResourceUtil.getChatSwitch() == 1) {
                                    //关注后添加到缓存数据库
                                    ChatDataCache.getInstance(mContext).saveUser(userBasePOJO.getUserName(), userBasePOJO.getUserAvatar(), String.valueOf(userBasePOJO.getUserId()));
                                }
                                successHint = "添加关注成功";
                            } else {
                                successHint = "取消关注成功";
                            }
                            svProgressHUD.showSuccessWithStatus(successHint);
                            // Flip the flag, then redraw so the button matches the new state.
                            mHomeInfo.setIsFollowed(!isFollowd);
                            setBlackAndFollow();
                        }

                        @Override public void failure(GsonResult<UserBasePOJO> result) {
                            super.failure(result);
                            String errorHint;
                            if (isFollowd == false) {
                                errorHint = "添加关注失败";
                            } else {
                                errorHint = "取消关注失败";
                            }
                            svProgressHUD.showErrorWithStatus(errorHint);
                        }
                    }));
        }
    }

    /** 举报 */
    private void doReport() {
        // Reports the viewed user with type 3 and mUserId as recordId. The loading dialog is
        // closed on both outcomes.
        ProgressDialogUtil.showLoading(mContext);
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSessionManager.getUserId(mContext));
        params.put("type", 3);
        params.put("recordId", mUserId);
        params.put("token", UserSessionManager.getToken(mContext));
        addSubscription(ApiClient.createHttpsApi()
                .postReport("meiquan/report.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override public void success(GsonResult<String> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.report_success));
                    }

                    @Override public void failure(GsonResult<String> result) {
                        super.failure(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        svProgressHUD.showErrorWithStatus(UiHelper.getString(R.string.report_fail));
                    }
                }));
    }


    private void toConversation() {
        if (mHomeInfo == null) return;
        if (ActivityRouter.ensureLogin(mContext)) {
            GLViewPageDataModel mPageDataModel = new GLViewPageDataModel(mPageName);
            // Any open conversation is closed before the private chat with the viewed user starts.
            // The chat gets a page model named after this page.
            RongCloudUtil.closeConversation();
            RongCloudUtil.getInstance(mContext).startPrivateChat(mContext, String.valueOf(mHomeInfo.getUserId()), mHomeInfo.getUserName(), mPageDataModel);// 去聊天
        }

        // This runs whether or not the login check passed, so a page opened from a conversation
        // closes after any chat tap that reaches here.
        if (isFromConverAct) finish();
    }

    @Override public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:

                ActivityNavigator.getInstance()
                        .finishActivity(this);
                break;
            // 关注跟取消关注
            case R.id.follow_layout:
                // Nothing happens before the profile loads. When the user is blacklisted, the
                // footer button acts as unblock, matching the label set by setBlackAndFollow;
                // otherwise it follows or unfollows.
                if (mHomeInfo != null) {
                    if (mHomeInfo.isBlacked()) {
                        toggleBlack();
                    } else {
                        followUsers();
                    }
                }
                break;
            // 去聊天
            case R.id.chat_button:
                GLStaticResourceUtil glStaticResourceUtil = GLStaticResourceUtil.getInstance();
                // Chat is allowed only when the switch is 1 at the time of the tap.
                if (glStaticResourceUtil.getChatSwitch() == 1) {
                    toConversation();
                }

                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SUMMARY_CODE:
                    // Expects the returned intent to carry Summary. The profile is updated locally
                    // and handed back to the fragment without fetching it again.
                    String summary = data.getStringExtra("Summary");
                    mHomeInfo.setUserSummary(summary);
                    mJunTuanListFragment.setHomeInfo(mHomeInfo);
                    break;
            }
        }
    }

    @Override public boolean needUserLogin() {
        // Only the user's own page requires login; other users' pages can be viewed without
        // logging in.
        return isSelf;//自身需要登录
    }

    @Override
    protected boolean hasNavigationUnderLine() {
        return false;
    }
}
