/*
 * Hosts a chat screen that embeds the RongIM ConversationFragment for the conversation named by
 * the launching Intent's data URI. The targetId query parameter picks the peer, and the last path
 * segment picks the conversation type. initData reads the extras and the URI. initView then builds
 * the title bar, an optional goods header and a robot menu, and adds the fragment either at once
 * or after reconnecting the client. Customer-service chats send canned or typed text through a
 * menu and input row. Group chats fetch notices, show them in the header, and record which ones
 * were seen in the shared CommonVariables map under "RongCloudNotice". Goods passed in can be sent
 * into the chat, or bought through GLDetailSkuPopupActivity, which ends in a cart request or a
 * direct settlement; the blacklist state is fetched once and toggled from an action sheet.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.helper.FirstRunPrefs;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.ActionSheetHelper;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLCartSettlementDirectModel;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AddDataBasePOJO;
import com.mivonor.lylx.app.pojo.CartAddPOJO;
import com.mivonor.lylx.app.pojo.CustomerServiceChatMenuPOJO;
import com.mivonor.lylx.app.pojo.CustomerServiceChatSubMenuPOJO;
import com.mivonor.lylx.app.pojo.GoodsDetailPOJO;
import com.mivonor.lylx.app.pojo.GroupChatNoticePOJO;
import com.mivonor.lylx.app.pojo.MyPayApptionToPOJO;
import com.mivonor.lylx.app.pojo.StaticResCustomerServiceChatPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.rongcloud.GoodsMessage;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RongCloudUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.ActionSheet;
import com.mivonor.lylx.app.view.GLFontTextView;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plugs into the GLParentActivity hooks initData, initView and setListener, and receives every
 * registered click in onNoFastClick. Group and customer-service behaviour hangs off
 * mConversationType, and goods behaviour only runs when a GoodsPojo came in with the Intent.
 */
public class ConversationAct extends GLParentActivity {

    /**
     * Extra key holding a Parcelable GoodsPojo. When it is present, initGoods builds the header
     * with send, cart and buy buttons, and onStickyNotify can animate that header.
     */
    public static final String INTENT_GOODS = "goods";
    /**
     * Request codes used by toHaitaoDetailSkuAct and matched in onActivityResult. 10002 leads to
     * addToShopCart and 10003 leads to toOrderPayAct.
     */
    private static final int REQUEST_ADD_TO_SHOP_CART = 10002;
    private static final int REQUEST_BUY = 10003;

    private static final String TAG = "ConversationAct";
    private View caiDanView;
    private EditText robotInputText;
    private Button sendToRobot;
    /**
     * Clicking this view asks RongIMClient to switch the current target to human mode. The UI
     * change that follows arrives later as a sticky broadcast handled in onStickyNotify.
     */
    private View humanSwitch;
    //是否已经拉入黑名单
    private boolean blacked = false;

    /**
     * Read by initTalkPop at the moment the sheet opens, to choose the first button's label and
     * whether it adds or removes. It is set from checkBlack's response and after a successful
     * addToBlack or cancelBack.
     */
    public boolean isBlacked() {
        return blacked;
    }

    public void setBlacked(boolean blacked) {
        this.blacked = blacked;
    }

    // 目标id
    private String mTargetId;
    // 聊天界面Fragment
    private ConversationFragment fragment;

    // 标题
    private String mTitle;

    // 会话类型
    private Conversation.ConversationType mConversationType;

    // 商品数据
    private GoodsPojo mGoods;

    /**
     * Created on the first initTalkPop call and reused afterwards. setAddToBlackDialog depends on
     * initTalkPop having created it.
     */
    private ActionSheetHelper mActionSheetLogic = null;

    // 商品链接
    private String fromUrl;
    // 来源ID
    private String maskKey;
    // 商品标题
    private String fromUrlTitle;
    // 发表者
    private String fromAuthorId;
    // 关键字
    private String fromKeyword;
    // 展示类的记录ID
    private String spRecordId;
    // 展示类用户标识id
    private String spUserId;
    // 活动日期 1是日期
    private String dateType;
    // 活动ID
    private String fromActId;

    // 小提示
    private View viewTipsTwo;
    /**
     * Tapping tip one hides it and writes false to the first-run preference. Nothing in this class
     * makes it visible.
     */
    private View viewTipsOne;

    /**
     * Holds the customer-service menu row built by setMenuView. It and robotInputView are swapped
     * so only one shows at a time, and both are hidden once the chat switches to a human.
     */
    private LinearLayout robotMenuView;
    private View robotInputView;
    /**
     * Loaded from FirstRunPrefs in initData. It decides whether tip two appears when the robot
     * input is opened, and it is cleared, together with the preference, when that tip is tapped.
     */
    private boolean showTipTwo;

    /**
     * Page name for analytics in setSenDataProperties. It also names the previous-page models
     * handed to direct settlement and to the delayed customer-service start.
     */
    private String mPageName = "聊天页";
    /**
     * Taken from the "param-value-viewpage" extra, or created in initData for the message page
     * when that extra is absent. setSenDataProperties sets its refer just before tracking.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Customer-service menu configuration. setMenuView builds one label per entry, and showSubMenu
     * divides the screen width by the number of entries.
     */
    private StaticResCustomerServiceChatPOJO menuContent;

    /**
     * Stack shown above the chat. The goods header is appended to it, notice items are inserted at
     * index 0, and the title-bar notice toggle walks its children and picks out the notices by
     * their tag.
     */
    private LinearLayout mHeaderContainer;
    /**
     * Used only by doReport, to show the outcome of a report.
     */
    private SVProgressHUD svProgressHUD;

    @Override
    protected void initData() {
        // Registers this instance with RongCloudUtil before any other setup runs.
        RongCloudUtil.setConversationAct(this);
        // The Intent's data URI is required, because targetId, title and the conversation type are
        // all read from it below.
        Intent intent = getIntent();

        // 商品数据
        if (intent.hasExtra(INTENT_GOODS)) {
            mGoods = intent.getParcelableExtra(INTENT_GOODS);
        }

        if (intent.hasExtra("param-value-viewpage")) {
            Bundle bundle = intent.getExtras();
            Object objectExtras = bundle.get("param-value-viewpage");
            // The extra is cast directly, so whatever is stored under that key must be a
            // GLViewPageDataModel.
            mViewPageDataModel = (GLViewPageDataModel) objectExtras;
        }

        // Source-tracking extras. Each one may be null. addToShopCart sends only the non-null ones
        // and parses the id-like ones as longs.
        maskKey = intent.getStringExtra("maskKey");
        fromKeyword = intent.getStringExtra("fromKeyword");
        spRecordId = intent.getStringExtra("spRecordId");
        spUserId = intent.getStringExtra("spUserId");
        fromActId = intent.getStringExtra("fromActId");
        dateType = intent.getStringExtra("dateType");
        fromUrl = intent.getStringExtra("fromUrl");
        fromUrlTitle = intent.getStringExtra("fromUrlTitle");
        fromAuthorId = intent.getStringExtra("fromAuthorId");


        Uri uri = intent.getData();
        mTargetId = uri.getQueryParameter("targetId");
        mTitle = uri.getQueryParameter("title");

        // RongIM setup runs here, before initView queries the connection status in isPushMessage
        // and setActionBarTitle.
        RongCloudUtil.getInstance(mContext).setupRongIM();
        // Fallback so that setSenDataProperties always has a model to set the refer on.
        if (mViewPageDataModel == null) {
            mViewPageDataModel = new GLViewPageDataModel("消息页");
        }
        showTipTwo = FirstRunPrefs.isCustomServiceFirstPartTwo(this);
        // Example: a URI whose path ends in "private" gives "PRIVATE", which maps to
        // ConversationType.PRIVATE. Enum.valueOf throws IllegalArgumentException for a segment
        // that names no constant.
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.getDefault()));

        // Fetched once here. setMenuView and showSubMenu read it later, and only for
        // customer-service chats.
        menuContent = GLStaticResourceUtil.getInstance().getCustomerServiceChat();
    }

    @Override
    protected void initView() {
        // The steps below run in a fixed order: title, goods header, blacklist query, nav bar,
        // fragment entry, tracking, and for groups the notice fetch. initTitle and
        // setActionBarTitle rely on the mConversationType and mTitle values set in initData.
        setContentView(R.layout.conversation_act);
        svProgressHUD = new SVProgressHUD(mContext);
        viewTipsOne = findView(R.id.view_tips_1);
        viewTipsTwo = findView(R.id.view_tips_2);
        robotMenuView = findView(R.id.robot_menu);
        robotInputView = findView(R.id.robot_input);
        caiDanView = findView(R.id.cai_dan);
        humanSwitch = findView(R.id.human_switch);
        robotInputText = findView(R.id.robot_inputtext);
        sendToRobot = findView(R.id.sendToRobot);
        mHeaderContainer = findView(R.id.header_container);
        // Has RongIM attach the sender's user info to outgoing messages in this chat.
        RongIM.getInstance().setMessageAttachedUserInfo(true);

        // 标题
        initTitle();
        // initGoods runs before any notices arrive, so the goods header is already in
        // mHeaderContainer when addNotice inserts notices above it.
        initGoods();

        checkBlack();
        setActionBarTitle(mConversationType);
        isPushMessage(getIntent());

        // 神策设置android_source
        setSenDataProperties();
        // Only group chats fetch notices. addNotice later switches the title bar's right images to
        // the notice toggle.
        if (mConversationType == Conversation.ConversationType.GROUP) {
            fetchGroupChatNotice();
        }
    }

    /**
     * Customer-service chats, as defined by isCustomerService, are tracked under the
     * customer-service page name with the matching refer. Every other type is tracked under
     * mPageName with the chat refer.
     */
    private void setSenDataProperties() {

        String pageName;
        if (isCustomerService()) {
            pageName = "客服页";
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CUSTOMER_SERVICE.value);
        } else {
            pageName = mPageName;
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CHAT.value);
        }
        SensorsDataUtil.trackPage(mContext, pageName, mViewPageDataModel);
    }


    /**
     * Decides whether the fragment can be added now or the client must connect first. A
     * rong-scheme URI whose isFromPush is "true" always goes through enterActivity, and any other
     * isFromPush value does so only when the client is disconnected. Intents without that
     * parameter wait 300 ms and then call enterActivity when disconnected. Connected cases add the
     * fragment immediately.
     */
    private void isPushMessage(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        // The scheme is compared with equals on getScheme(), so a data URI must carry a scheme to
        // get this far.
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {

            // 通过 isFromPush 参数为 true 判断是否是推送消息
            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                enterActivity();
            } else {
                if (RongIM.getInstance().getCurrentConnectionStatus()
                        .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    enterActivity();
                } else {
                    enterFragment(mConversationType, mTargetId);
                }
            }
        } else {
            if (RongIM.getInstance().getCurrentConnectionStatus()
                    .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                // The Handler binds to the looper of the calling thread, so when initView calls
                // this, enterActivity runs on the UI thread 300 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterActivity();
                    }
                }, 300);
            } else {
                enterFragment(mConversationType, mTargetId);
            }
        }
    }

    /**
     * Does nothing when UserSessionManager.ensureLoggedIn returns false. With no stored RongIM
     * token it opens GLMainActivity instead of the chat. Otherwise reconnect adds the fragment
     * once the connection succeeds.
     */
    private void enterActivity() {
        if (!UserSessionManager.ensureLoggedIn()) {
            return;
        }
        String token = UserSessionManager.getRongToken(mContext);
        if (token == null) {
            startActivity(new Intent(mContext, GLMainActivity.class));
        } else {
            reconnect(token);
        }
    }

    /**
     * Only onSuccess continues: it initialises RongCloudUtil and then adds the fragment. A wrong
     * token or a connection error is only logged, and the chat container stays empty.
     */
    private void reconnect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * Token 错误
             */
            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "---onTokenIncorrect--");
            }

            /**
             * 连接融云成功
             *
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                RongCloudUtil.init(mContext);
                enterFragment(mConversationType, mTargetId);
            }

            /**
             * 连接融云失败
             *
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "---onError--" + errorCode);
            }
        });
    }

    @Override
    protected void setListener() {
        // Tips, the menu switch, the human switch and the send button all route to onNoFastClick
        // through ClickUtil's no-fast-click wrapper. The goods buttons are registered in
        // initGoods.
        ClickUtil.setNoFastClickListener(viewTipsOne, this);
        ClickUtil.setNoFastClickListener(viewTipsTwo, this);
        ClickUtil.setNoFastClickListener(caiDanView, this);
        ClickUtil.setNoFastClickListener(humanSwitch, this);
        ClickUtil.setNoFastClickListener(sendToRobot, this);
    }

    private void initGoods() {
        // Builds the goods header only when a GoodsPojo arrived. "Express" goods only relabel the
        // send button, leaving cart and buy as the layout defines them. Other types also hide cart
        // and buy according to the detail flags. Example: a sold-out item hides both buttons, and
        // an item that is new-own but not sold out hides only the cart.
        if (this.mGoods != null) {
            View parent = mInflater.inflate(R.layout.item_conversation_header_goods, mHeaderContainer, false);
            ImageView image = findView(parent, R.id.conversation_goods_image);
            TextView title = findView(parent, R.id.conversation_goods_title);
            TextView price = findView(parent, R.id.conversation_goods_price);
            Button cart = findView(parent, R.id.conversation_goods_cart);
            Button buy = findView(parent, R.id.conversation_goods_buy);
            Button send = findView(parent, R.id.conversation_goods_send);
            ClickUtil.setNoFastClickListener(cart, this);
            ClickUtil.setNoFastClickListener(buy, this);
            ClickUtil.setNoFastClickListener(send, this);
            // When the goods carry their own page model, its refer is updated in place. Otherwise
            // a new model is made here to receive the refer.
            GLViewPageDataModel pageDataModel = mGoods.getViewPageDataModel();
            if (pageDataModel == null) {
                pageDataModel = new GLViewPageDataModel();
            }
            if (isCustomerService()) {
                pageDataModel.setPageRefer(GLPageReferEnum.REFER_CUSTOMER_SERVICE.value);
            } else {
                pageDataModel.setPageRefer(GLPageReferEnum.REFER_CHAT.value);
            }

            DisplayImageOptions options = ImageOptionsUtils.buildOptions(Bitmap.Config.RGB_565);
            ImageUtil.displayImage(mGoods.getImgUrl(), image, options);
            title.setText(mGoods.getItemTitle());
            price.setText(mGoods.getPrice());
            if ("Express".equals(mGoods.getType())) {
                send.setText(UiHelper.getString(R.string.send_express));
            } else {
                send.setText(UiHelper.getString(R.string.goods_url));
                // Goods whose type is not "Express" must carry a GoodsDetailPOJO at this point,
                // because its flags are read directly.
                GoodsDetailPOJO detailPOJO = mGoods.getGoodsDetail();
                // These two flag combinations match the ones toHaitaoDetailSkuAct passes to the
                // sku popup, so the buttons shown here agree with what the popup allows.
                boolean isDisableDirectBuy = detailPOJO.isSoldOut()
                        || detailPOJO.isDisableDirectBuy();
                boolean isDisableCartBuy = detailPOJO.isNewOwn() || detailPOJO.isSoldOut()
                        || detailPOJO.isDisableCartBuy();
                cart.setVisibility(
                        isDisableCartBuy ? View.GONE : View.VISIBLE);
                buy.setVisibility(isDisableDirectBuy ? View.GONE : View.VISIBLE);
            }
            // Appended at the end of the stack. Notices are inserted at index 0 later, so the
            // goods header stays below them.
            mHeaderContainer.addView(parent, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sends the group id as a signed request on the io scheduler and hands the list to addNotice
     * on the main thread. Errors fall to ResultSubscriber's default failure handling.
     */
    private void fetchGroupChatNotice() {
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("groupId", mTargetId);

        addSubscription(ApiClient.createHttpsApi()
                .getGroupChatNotice("/groupchat/get_group_chat_notice.html", ApiClient.signParams(mContext, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<GroupChatNoticePOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<GroupChatNoticePOJO>> result) {
                        super.success(result);
                        List<GroupChatNoticePOJO> noticePOJOs = result.getModel();
                        addNotice(noticePOJOs);
                    }
                }));
    }

    /**
     * Stays false while at least one notice is unread and its id has not been stored. The notice
     * toggle saves ids only while this is false, then sets it to true, so ids are saved once per
     * screen.
     */
    private boolean isNoticeRead;//默认没有读
    /**
     * Whether notice items are visible. addNotice sets it to true when any notice is unread, and
     * the title-bar notice button flips it.
     */
    private boolean isShowNotice;//默认不显示

    /**
     * 添加通知
     */
    private void addNotice(List<GroupChatNoticePOJO> noticePOJOs) {
        // An empty or null list adds nothing and leaves the title-bar icons unchanged. Read state
        // comes from the shared map: key -1 holds ids of notices shown in all groups, and the
        // group id holds ids for this group. Example: with map {42: [7], -1: [3]} and target 42,
        // group notice 7 and all-show notice 3 are marked read, while notice 9 keeps the read flag
        // it arrived with.
        if (!CollectionUtil.isCollectionEmpty(noticePOJOs)) {
            Map<Long, List<Long>> noticeMap = (Map<Long, List<Long>>) CommonVariables.getInstance()
                    .getObject("RongCloudNotice");
            List<Long> allNoticeIds = null;
            List<Long> onceNoticeIds = null;
            if (noticeMap != null) {
                // The group target id must be numeric, because Long.valueOf throws
                // NumberFormatException otherwise.
                onceNoticeIds = noticeMap.get(Long.valueOf(mTargetId));
                allNoticeIds = noticeMap.get(-1L);
                for (GroupChatNoticePOJO item : noticePOJOs) {
                    if (item.isAllShow()) {
                        // setRead is only called when the matching id list is non-empty, so a
                        // missing or empty list leaves each notice's incoming read flag untouched.
                        if (!CollectionUtil.isCollectionEmpty(allNoticeIds)) {
                            item.setRead(allNoticeIds.contains(item.getId()));
                        }
                    } else {
                        if (!CollectionUtil.isCollectionEmpty(onceNoticeIds)) {
                            item.setRead(onceNoticeIds.contains(item.getId()));
                        }
                    }
                }
            }
            DisplayImageOptions headDisplayImageOptions = ImageOptionsUtils.buildOptions(R.drawable.icon_xiaozhejun,
                    R.drawable.icon_xiaozhejun, R.drawable.icon_xiaozhejun, new MarginBitmapDisplayer());
            DisplayImageOptions bagDisplayImageOptions = ImageOptionsUtils.buildOptions(R.drawable.icon_notice, R.drawable.icon_notice, R.drawable.icon_notice,
                    Bitmap.Config.RGB_565);
            // Starts as true, and any unread notice below clears it, so it ends true only when
            // every notice is already read.
            isNoticeRead = true;
            ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (final GroupChatNoticePOJO noticePOJO : noticePOJOs) {
                View itemView = mInflater.inflate(R.layout.item_conversation_header_notice, mHeaderContainer, false);
                ImageView noticeImage = findView(itemView, R.id.notice_image);
                TextView noticeTitle = findView(itemView, R.id.notice_title);
                ImageView noticeAvatar = findView(itemView, R.id.notice_avatar);
                TextView noticeAuthor = findView(itemView, R.id.notice_user);
                Button forward = findView(itemView, R.id.notice_forward);

                ImageUtil.displayImage(noticePOJO.getNoticeIcon(), noticeImage, bagDisplayImageOptions);
                ImageUtil.displayImage(noticePOJO.getAuthorIcon(), noticeAvatar, headDisplayImageOptions);
                noticeTitle.setText(noticePOJO.getContent());
                noticeAuthor.setText(noticePOJO.getAuthorName());


                ClickUtil.setNoFastClickListener(forward, new ClickUtil.NoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        AdvertClickActionUtil.handleAdvertClick(mContext, noticePOJO.getTransitionInfo());
                    }
                });
                // isShowNotice is only ever raised here. A single unread notice is enough to show
                // the items and mark the toggle as selected.
                if (!noticePOJO.isRead()) {
                    isNoticeRead = false;
                    isShowNotice = true;
                }
                // Read notices are still inflated, tagged and added, just hidden, so the toggle
                // can reveal them later and their ids are collected too.
                itemView.setVisibility(noticePOJO.isRead() ? View.GONE : View.VISIBLE);
                itemView.setTag(noticePOJO);
                // Inserting each item at index 0 reverses the order. Notices [A, B] end up
                // displayed as B, A, and then the goods header.
                mHeaderContainer.addView(itemView, 0, itemParams);
            }
            // Switches the title-bar right images to the notice toggle, selected when at least one
            // notice was unread.
            setNoticeIcon(isShowNotice);
        }
    }

    /**
     * Sets the back icon and, unless resId is 0, a right icon. It then installs one click listener
     * for the title bar, whose view ids 10001, 10003 and 10004 are matched below.
     */
    private void setNavBar(int resId) {

        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        if (resId != 0) {
            mToolbarLogic.setRightIcon(resId);
        }

        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    // 左侧返回按钮
                    case 10001:
                        // The title-bar back button opens home through ActivityNavigator rather
                        // than going through onBackPressed.
                        ActivityNavigator.getInstance().openHome(ConversationAct.this);
                        break;
                    // 右侧图标
                    case 10003:
                        if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
                            Intent intent = new Intent(mContext, GLGroupDetailActivity.class);
                            intent.putExtra("param-value", mTargetId);
                            intent.putExtra("param-value1", mTitle);
                            ActivityNavigator.getInstance().startActivity(mContext, intent, false);
                        } else {
                            // For chats that are not groups, the right icon hides the keyboard
                            // first and then opens the blacklist and report sheet.
                            hintKbTwo();
                            initTalkPop();
                        }
                        break;
                    // 右侧第二个图标：群公告
                    case 10004:
                        if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
                            // Every child tagged with a notice gets its visibility flipped, and
                            // its id goes into one of two lists according to isAllShow, whether it
                            // was read or not. Untagged children, such as the goods header, are
                            // left alone.
                            List<Long> onceNoticeIds = new ArrayList<>();
                            List<Long> allNoticeIds = new ArrayList<>();
                            isShowNotice = !isShowNotice;
                            int childCount = mHeaderContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = mHeaderContainer.getChildAt(i);
                                GroupChatNoticePOJO tag = (GroupChatNoticePOJO) childAt.getTag();
                                if (tag != null) {
                                    childAt.setVisibility(isShowNotice ? View.VISIBLE : View.GONE);
                                    if (tag.isAllShow()) {
                                        allNoticeIds.add(tag.getId());
                                    } else {
                                        onceNoticeIds.add(tag.getId());
                                    }
                                }
                            }
                            setNoticeIcon(isShowNotice);
                            // Ids are saved only on the first toggle while some notice was unread.
                            // Each non-empty list replaces the stored list for its key instead of
                            // merging with it. Example: toggling in group 42 with group notice 7
                            // and all-show notice 3 stores {42: [7], -1: [3]}.
                            if (!isNoticeRead) {
                                Map<Long, List<Long>> noticeMap = (Map<Long, List<Long>>) CommonVariables.getInstance()
                                        .getObjectOrDefault("RongCloudNotice", new HashMap<Long, List<Long>>());
                                if (!CollectionUtil.isCollectionEmpty(onceNoticeIds)) {
                                    noticeMap.put(Long.valueOf(mTargetId), onceNoticeIds);
                                }
                                if (!CollectionUtil.isCollectionEmpty(allNoticeIds)) {
                                    noticeMap.put(-1L, allNoticeIds);
                                }
                                CommonVariables.getInstance().putObject("RongCloudNotice", noticeMap);
                                isNoticeRead = true;
                            }
                        }
                        break;
                }
            }
        });
    }

    private void setNoticeIcon(boolean show) {
        // The right image reflects the notice visibility, and the right icon is reset to the group
        // chat icon on every call.
        mToolbarLogic.setRightImage(show ? R.drawable.icon_broadcast_selected : R.drawable.icon_broadcast);
        mToolbarLogic.setRightIcon(R.drawable.icon_qun_liao);
    }

    private void setHeadAnimation(View tips, boolean show) {
        if (show) {
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(1000);
            tips.setVisibility(View.VISIBLE);
            tips.startAnimation(animation);
        } else {
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f);
            animation.setDuration(1000);
            tips.setVisibility(View.GONE);
            tips.startAnimation(animation);
        }
    }

    /**
     * 根据会话类型设置导航栏图标
     */
    private void setActionBarTitle(Conversation.ConversationType conversationType) {

        // A null type leaves the title bar without the back and right icons and without the click
        // listener.
        if (conversationType == null) {
            return;
        }

        // Buttons and the listener are configured only while RongIM reports CONNECTED. In any
        // other state this method changes nothing and the title stays as initTitle set it.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                setNavBar(R.drawable.icon_yuan);
            } else if (conversationType.equals(Conversation.ConversationType.DISCUSSION)) {
                setNavBar(R.drawable.icon_yuan);
            } else if (conversationType.equals(Conversation.ConversationType.GROUP)) {
                setNavBar(R.drawable.icon_qun_liao);
            } else if (conversationType.equals(Conversation.ConversationType.CHATROOM)) {
                setNavBar(R.drawable.icon_yuan);
            } else if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {
                setNavBar(R.drawable.icon_yuan);
            } else if (conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
                setNavBar(R.drawable.icon_yuan);
            } else if (conversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
                // Customer service gets no right icon and reveals the robot menu. App public
                // service and any type not listed also get no right icon.
                setNavBar(0);
                robotMenuView.setVisibility(View.VISIBLE);
            } else if (conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
                setNavBar(0);
            } else {
                setNavBar(0);
            }
        }
    }

    /**
     * Asks the profile endpoint, with op 1, whether the current user has blacklisted the target.
     * On success blacked takes the answer. A failure is ignored, so blacked keeps its previous
     * value, false at start.
     */
    public void checkBlack() {
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("op", 1);
        paramMap.put("userId", UserSessionManager.getUserId(this));
        paramMap.put("targetUserId", mTargetId);

        addSubscription(ApiClient.createHttpsApi()
                .getHomePage("meiquan/home_page.html", ApiClient.signParams(mContext, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AddDataBasePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<AddDataBasePOJO> result) {
                        super.success(result);
                        AddDataBasePOJO addDataBasePOJO = result.getModel();
                        blacked = addDataBasePOJO.isIsBlacked();
                    }

                    @Override
                    public void failure(GsonResult<AddDataBasePOJO> result) {
                    }
                }));
    }

    private void initTitle() {
        // Customer-service chats build and show the robot menu before the title from the URI is
        // applied.
        if (isCustomerService()) {
            setMenuView();
            robotMenuView.setVisibility(View.VISIBLE);
        }
        mToolbarLogic.setNavTitle(mTitle);
    }

    private void setMenuView() {
        // Clears the row so it can be rebuilt from scratch. It then adds a padded human-input icon
        // and, for each menu entry, a 1 dp divider followed by a label.
        robotMenuView.removeAllViews();

        ImageView humanView = new ImageView(this);
        humanView.setImageResource(R.drawable.shu_ru_zhuang_tai);
        int dp10 = DeviceUtil.dp2px(10);
        humanView.setPadding(dp10, dp10, dp10, dp10);
        robotMenuView.addView(humanView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ClickUtil.setNoFastClickListener(humanView, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Opening the robot input hides the menu. Tip two appears only when the first-run
                // flag loaded in initData is still set.
                robotInputView.setVisibility(View.VISIBLE);
                robotMenuView.setVisibility(View.GONE);
                setTipShow(viewTipsTwo, showTipTwo);
            }
        });

        // menuContent and its menu list must be non-null here, since both are dereferenced without
        // a check.
        int menuCount = menuContent.getMenu().size();
        for (int i = 0; i < menuCount; i++) {
            final CustomerServiceChatMenuPOJO menu = menuContent.getMenu().get(i);
            View line = new View(this);
            line.setBackgroundColor(UiHelper.getColor(R.color.zfl_dividing_line));
            LinearLayout.LayoutParams layoutLine = new LinearLayout.LayoutParams(DeviceUtil.dp2px(1), ViewGroup.LayoutParams.MATCH_PARENT);
            robotMenuView.addView(line, layoutLine);

            TextView menuView = new GLFontTextView(this);
            menuView.setText(menu.getTitle());
            menuView.setTextColor(UiHelper.getColor(R.color.zfl_black));
            menuView.setGravity(Gravity.CENTER);
            // A zero width with weight 1 gives every label an equal share of the width left after
            // the icon and the dividers.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtil.dp2px(0), ViewGroup.LayoutParams.MATCH_PARENT, 1);
            robotMenuView.addView(menuView, layoutParams);

            // Copies the loop index for the listener. showSubMenu uses it to place the popup over
            // the tapped label.
            final int pos = i;
            ClickUtil.setNoFastClickListener(menuView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    // A depth of 1 means the entry acts directly through AdvertClickActionUtil.
                    // Any other depth opens its sub-menu.
                    if (menu.getDepth() == 1) {
                        AdvertClickActionUtil.handleAdvertClick(mContext, menu);
                    } else {
                        showSubMenu(menu, pos);
                    }
                }
            });
        }
    }

    private void showSubMenu(CustomerServiceChatMenuPOJO menu, int pos) {
        // Builds a vertical list of sub-entries, with 1 dp grey dividers between them but none
        // before the first.
        int padding = DeviceUtil.dp2px(10);
        int margin = DeviceUtil.dp2px(5);
        LinearLayout root = new LinearLayout(ConversationAct.this);
        root.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < menu.getSubMenu().size(); i++) {
            if (i != 0) {
                View dim = new View(ConversationAct.this);
                dim.setBackgroundColor(UiHelper.getColor(R.color.standard_bg_grey3));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(1));
                layoutParams.setMargins(margin, 0, margin, 0);
                root.addView(dim, layoutParams);
            }

            final CustomerServiceChatSubMenuPOJO subMenu = menu.getSubMenu().get(i);
            TextView text = new TextView(ConversationAct.this);
            text.setText(subMenu.getTitle());
            text.setTextColor(UiHelper.getColor(R.color.zfl_black));
            text.setPadding(padding, padding, padding, padding);
            root.addView(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            ClickUtil.setNoFastClickListener(text, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    // The popup is dismissed first. The entry then follows its link when one is
                    // set, or sends its content as text to the current conversation.
                    popupWindow.dismiss();
                    if (subMenu.getLink() != null) {
                        AdvertClickActionUtil.handleAdvertClick(mContext, subMenu.getLink());
                    } else {
                        sendToRobot(subMenu.getContent());
                    }
                }
            });
        }

        popupWindow.setBackgroundDrawable(UiHelper.getDrawable(R.drawable.shape_round_border4));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Example with dp2px returning 3 px per dp, a 1080 px screen and three menu entries:
        // itemWidth = (1080 − 120) / 3 = 320 and popHeight = 240, so gapHalf = 40. For pos 1,
        // popLeft = 120 + 320 + 40 = 480 px. popBottom is 150 px plus the navigation bar height.
        // gapHalf is clamped to 0 when an item is narrower than 80 dp.
        int popHeight = DeviceUtil.dp2px(40 * 2);
        int screenWidth = DeviceUtil.getScreenWidth();
        int totalPadding = DeviceUtil.dp2px(20 * 2);
        // Dividing by the menu size assumes at least one entry, which holds here because a
        // sub-menu is only opened from an existing label.
        int itemWidth = (screenWidth - totalPadding) / menuContent.getMenu().size();
        int navBarHeight = DeviceUtil.getNavigationBarHeight(this);
        int popBottom = DeviceUtil.dp2px(50) + navBarHeight;
        int gapHalf = (itemWidth - popHeight) / 2;
        if (gapHalf < 0) {
            gapHalf = 0;
        }
        int popLeft = DeviceUtil.dp2px(20 * 2) + itemWidth * pos + gapHalf;
        // Measured from the bottom-start corner, so popBottom lifts the popup above the menu row
        // and the navigation bar.
        popupWindow.showAtLocation(robotMenuView, Gravity.BOTTOM | Gravity.START,
                popLeft, popBottom);
    }

    private void setTipShow(View forward, boolean showItFirst) {
        // The view is shown when the flag is true and removed from the layout when it is false.
        forward.setVisibility(showItFirst ? View.VISIBLE : View.GONE);
    }

    private void getIntentDate(Intent intent) {
        mTargetId = intent.getData().getQueryParameter("targetId");
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));

        enterFragment(mConversationType, mTargetId);
    }

    /**
     * 加载会话页面 ConversationFragment
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_conversation, fragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * 软键盘隐藏
     */
    private void hintKbTwo() {
        // Returns early when the input method is not active. The keyboard is hidden only when a
        // focused view with a window token exists.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive()) {
            return;
        }
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化对话框
     */
    private void initTalkPop() {
        // The listener relies on the option order: index 0 is the blacklist toggle, whose text and
        // action follow blacked when the sheet opens, and index 1 is report.
        if (mActionSheetLogic == null) {
            mActionSheetLogic = new ActionSheetHelper(this, getSupportFragmentManager());
        }

        String reportStr = UiHelper.getString(R.string.report);
        String[] strings = {};

        if (isBlacked()) {
            String cancelBack = UiHelper.getString(R.string.remove_to_black);
            strings = new String[]{
                    cancelBack,
                    reportStr};
        } else {
            String addToStr = UiHelper.getString(R.string.add_to_black);

            strings = new String[]{
                    addToStr,
                    reportStr};
        }
        mActionSheetLogic.show(strings, new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0:
                        if (!isBlacked()) {
                            setAddToBlackDialog();
                        } else {
                            // 取消黑名单
                            cancelBack();
                        }
                        break;
                    case 1:
                        doReport();
                        break;

                    default:
                        break;

                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        });

    }

    /**
     * 黑名单 对话框
     */
    private void setAddToBlackDialog() {
        // 设置点击事件
        mActionSheetLogic.show(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Only index 0 is handled, and it sends the add request. This sheet uses the
                // helper created in initTalkPop.
                switch (index) {
                    case 0:
                        addToBlack();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        });
    }

    /**
     * 取消黑名单
     */
    private void cancelBack() {
        // Sends op "4" to the relation endpoint. The loading dialog is hidden on both outcomes,
        // and blacked is cleared only on success.
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserSessionManager.getUserId(mContext));
        paramMap.put("op", "4");
        paramMap.put("targetUserId", mTargetId);
        paramMap.put("token", UserSessionManager.getToken(mContext));

        addSubscription(ApiClient.createHttpsApi()
                .updateUserRelation("meiquan/user_rel.html", ApiClient.signParams(mContext, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<MyPayApptionToPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<MyPayApptionToPOJO> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        String cancelBack = UiHelper.getString(R.string.cancel_black_success);
                        ToastNetworkHelper.showShortToast(mContext, cancelBack);
                        setBlacked(false);
                    }

                    @Override
                    public void failure(GsonResult<MyPayApptionToPOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        String cancelBackFail = UiHelper.getString(R.string.cancel_black_fail);
                        ToastNetworkHelper.showShortToast(mContext, cancelBackFail);
                    }
                }));
    }


    private void addToBlack() {
        // Mirrors cancelBack with op "3", setting blacked to true only after a successful
        // response.
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserSessionManager.getUserId(mContext));
        paramMap.put("op", "3");
        paramMap.put("targetUserId", mTargetId);
        paramMap.put("token", UserSessionManager.getToken(mContext));

        addSubscription(ApiClient.createHttpsApi()
                .updateUserRelation("meiquan/user_rel.html", ApiClient.signParams(mContext, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<MyPayApptionToPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<MyPayApptionToPOJO> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        String cancelBack = UiHelper.getString(R.string.black_success);
                        ToastNetworkHelper.showShortToast(mContext, cancelBack);
                        setBlacked(true);
                    }

                    @Override
                    public void failure(GsonResult<MyPayApptionToPOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        String cancelBackFail = UiHelper.getString(R.string.black_fail);
                        ToastNetworkHelper.showShortToast(mContext, cancelBackFail);
                    }
                }));
    }


    /**
     * 举报
     */
    private void doReport() {
        // Reports the target with type "3", passing the target id as the record id. The outcome is
        // shown in the HUD.
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserSessionManager.getUserId(mContext));
        paramMap.put("type", "3");
        paramMap.put("recordId", mTargetId);
        paramMap.put("token", UserSessionManager.getToken(mContext));

        addSubscription(ApiClient.createHttpsApi()
                .report("meiquan/report.html", ApiClient.signParams(mContext, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        ProgressDialogUtil.hideProgress(mContext);
                        String reportSuccess = UiHelper.getString(R.string.report_success);
                        svProgressHUD.showSuccessWithStatus(reportSuccess);
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        ProgressDialogUtil.hideProgress(mContext);

                        String reportFail = UiHelper.getString(R.string.report_fail);
                        svProgressHUD.showErrorWithStatus(reportFail);
                    }
                }));
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        // Central click handler for views registered with this activity. The goods buttons exist
        // only when a GoodsPojo was passed in, and the robot views only matter in customer-service
        // chats.
        switch (v.getId()) {
            case R.id.cai_dan:
                // Goes back from the typed input to the menu row.
                switchToRobotInput();
                break;
            case R.id.human_switch:
                RongIMClient.getInstance().switchToHumanMode(mTargetId);
                break;
            case R.id.sendToRobot:
                sendToRobot(robotInputText.getText().toString());
                break;
            case R.id.view_tips_1:
                setTipShow(viewTipsOne, false);
                // Saving false to the preference keeps tip one hidden on later visits.
                FirstRunPrefs.setCustomServiceFirstPartOne(this, false);
                break;
            case R.id.view_tips_2:
                showTipTwo = false;
                setTipShow(viewTipsTwo, showTipTwo);
                FirstRunPrefs.setCustomServiceFirstPartTwo(this, showTipTwo);
                break;
            case R.id.conversation_goods_send:
                sendGoods();
                break;
            case R.id.conversation_goods_cart:
                // showType 1 opens the popup for the cart and showType 2 for buying. The analytics
                // event fires on the click, whatever the popup later returns.
                toHaitaoDetailSkuAct(1, REQUEST_ADD_TO_SHOP_CART);
                // 添加到购物车
                AnalyticsReporter.onEventWithParam(mContext, "GoodsDetail", "Function", "加入购物车");
                break;
            case R.id.conversation_goods_buy:
                toHaitaoDetailSkuAct(2, REQUEST_BUY);
                // 立即购买
                AnalyticsReporter.onEventWithParam(mContext, "GoodsDetail", "Function", "立即购买");
                break;
        }
    }

    private void toHaitaoDetailSkuAct(int showType, int requestCode) {
        // Does nothing when the goods carry no detail. Otherwise it passes the detail fields and
        // the same disable flags that initGoods uses to the sku popup, which slides in from the
        // bottom. intentActiveStatus is always -1 from this screen.
        GoodsDetailPOJO detailPOJO = mGoods.getGoodsDetail();
        if (detailPOJO != null) {
            Intent intent = new Intent(mContext, GLDetailSkuPopupActivity.class);
            intent.putExtra("itemSku", mGoods.getItemSku());
            intent.putExtra("shareId", detailPOJO.getShareId());
            intent.putExtra("hasSizeChart", detailPOJO.isHasSizeChart());
            intent.putExtra("sizeChart", detailPOJO.getSizeChart());
            intent.putExtra("strPromptText", detailPOJO.getPromptText());
            intent.putExtra("type", showType);
            intent.putExtra("isNewOwn", detailPOJO.isNewOwn());
            intent.putExtra("intentLimitNum", detailPOJO.getLimitNum());
            intent.putExtra("intentLimitNumText", detailPOJO.getLimitNumText());
            intent.putExtra("intentActiveStatus", -1);
            intent.putExtra("itemMainThumbImgUrl", detailPOJO.getItemMainThumbImgUrl());

            // 是否不可加入购物车
            boolean isDisableCart = detailPOJO.isNewOwn()
                    || detailPOJO.isSoldOut()
                    || detailPOJO.isDisableCartBuy();

            // 是否不可直接购买
            boolean isDisableDirectBuy = detailPOJO.isSoldOut()
                    || detailPOJO.isDisableDirectBuy();
            intent.putExtra("intentIsDisableCart", isDisableCart);
            intent.putExtra("intentIsDisableDirectBuy",
                    isDisableDirectBuy);
            intent.putExtra("mGoodsDetailPOJO", detailPOJO);

            ActivityNavigator.getInstance().startActivityForResult(mContext, intent, requestCode, R.anim.slide_in_from_bottom, 0);
        }
    }


    private void switchToRobotInput() {
        // Only the visibility of the two views changes. Any text already typed stays in
        // robotInputText.
        robotMenuView.setVisibility(View.VISIBLE);
        robotInputView.setVisibility(View.GONE);
    }

    private void sendGoods() {
        // Sends according to the goods type. "worth" sends a link as text with the share id
        // appended. "Express" sends the pojo's toString as text. "goods" sends a GoodsMessage
        // whose extra holds the whole GoodsPojo as pretty-printed JSON without HTML escaping. Any
        // other type sends nothing.
        switch (mGoods.getType()) {
            case "worth":
                sendMsg("https://m.shop.example/#/worth/detail&" + mGoods.getShareId());
                break;
            case "Express":
                sendMsg(mGoods.toString());
                break;
            case "goods":
                String jsonStr = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(mGoods);
                GoodsMessage goodsMessage = new GoodsMessage();
                goodsMessage.setExtra(jsonStr);
                // Both callbacks are empty, so a failed goods message gives no feedback here and
                // does not clear the robot input.
                RongIM.getInstance().sendMessage(mConversationType, mTargetId, goodsMessage, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {

                    }
                });
                break;
        }
    }

    private void sendToRobot(String msgStr) {
        // Null or empty text is dropped, so tapping send on an empty input does nothing.
        if (!TextUtils.isEmpty(msgStr)) {
            sendMsg(msgStr);
        }
    }

    private void sendMsg(String msgStr) {
        TextMessage msg = new TextMessage(msgStr);
        // Sent with empty push content and push data. On success the robot input is cleared, even
        // when the text came from a sub-menu, a goods send or a broadcast.
        RongIM.getInstance().sendMessage(mConversationType, mTargetId, msg, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onSuccess(Integer messageId) {
                robotInputText.setText("");
            }
        });
    }

    private boolean isCustomerService() {
        // Both app public service and customer service count as customer-service chats. This
        // choice drives the menu, the analytics page and the refer, and the handling of chat
        // broadcasts.
        return Conversation.ConversationType.APP_PUBLIC_SERVICE.equals(mConversationType)
                || Conversation.ConversationType.CUSTOMER_SERVICE.equals(mConversationType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_CODE_SELECTED acts. -1 is passed as the group-buy id to mean none, and
        // addToShopCart then leaves it out of the request.
        switch (requestCode) {
            case REQUEST_ADD_TO_SHOP_CART: //加入购物车操作
                if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                    addToShopCart(data, -1);
                    // 统计事件
                    AnalyticsReporter.onEvent(mContext, "AddShoppingCart");
                }
                break;
            case REQUEST_BUY: //立即购买操作
                if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                    toOrderPayAct(data, -1);
                }
                break;
        }
    }

    /**
     * 添加到购物车请求
     */
    private void addToShopCart(Intent data, long groupBuyId) {
        // These are the sku choices returned by the popup. The b pair may be null for goods with a
        // single option, and it is sent as it is.
        String aName = data.getStringExtra("aName");
        String aVal = data.getStringExtra("aVal");
        String bName = data.getStringExtra("bName");
        String bVal = data.getStringExtra("bVal");
        long skuId = data.getLongExtra("skuId", 0);
        int buyNumber = data.getIntExtra("buyNum", 0);
        // A zero or negative quantity shows a toast and stops before both the request and the
        // analytics events.
        if (buyNumber <= 0) {
            String buyCount = UiHelper.getString(R.string.buy_count_error);
            ToastNetworkHelper.showShortToast(mContext, buyCount);
            return;
        }
        // The detail is non-null here because the popup was only opened when the detail existed.
        long mShareId = mGoods.getGoodsDetail().getShareId();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", UserSessionManager.getUserId(mContext));
        paramMap.put("aName", aName);
        paramMap.put("aVal", aVal);
        paramMap.put("bName", bName);
        paramMap.put("bVal", bVal);
        paramMap.put("buyNum", buyNumber);
        paramMap.put("shareId", mShareId);
        paramMap.put("skuId", skuId);

        // Source extras are added only when present, so the request carries just the ones the
        // screen was opened with.
        if (fromUrl != null) {
            paramMap.put("fromUrl", fromUrl);
        }
        if (fromUrlTitle != null) {
            paramMap.put("fromUrlTitle", fromUrlTitle);
        }
        if (maskKey != null) {
            paramMap.put("maskKey", maskKey);
        }
        if (fromKeyword != null) {
            paramMap.put("fromKeyword", fromKeyword);
        }
        // Id-like extras are sent as longs. Long.parseLong throws NumberFormatException for text
        // that is not numeric.
        if (spRecordId != null) {
            paramMap.put("fromShowId", Long.parseLong(spRecordId));
        }
        if (spUserId != null) {
            paramMap.put("fromShowUserId", Long.parseLong(spUserId));
        }

        if (fromActId != null) {
            // Example: fromActId "55" with dateType "1" puts fromAuthorId=55. If fromAuthorId "77"
            // is also present, the later put replaces the value, so 77 is sent.
            if ("1".equals(dateType)) {
                paramMap.put("fromAuthorId", Long.parseLong(fromActId));
            } else {
                paramMap.put("fromActId", Long.parseLong(fromActId));
            }
        }
        if (fromAuthorId != null) {
            paramMap.put("fromAuthorId", Long.parseLong(fromAuthorId));
        }

        if (groupBuyId != -1) {
            paramMap.put("groupBuyId", groupBuyId);
        }
        paramMap.put("pageType", 1);

        addSubscription(ApiClient.createHttpsApi()
                .addToCart("cart/cart_add.html", ApiClient.signParams(mContext, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CartAddPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CartAddPOJO> result) {
                        super.success(result);
                        ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.add_to_shopcart_success));
                        Intent intent = new Intent();
                        // Broadcasts the reload action after a successful add, so receivers
                        // registered for it can refresh the cart.
                        intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void failure(GsonResult<CartAddPOJO> result) {
                        super.failure(result);
                    }
                }));
        // Runs right after subscribing, so these analytics events fire before the response arrives
        // and even when the request fails.
        makeShoppingCart();
    }

    /**
     * 立即购买到确认页
     */
    private void toOrderPayAct(Intent data, long groupBuyId) {
        // Uses the same sku extras and quantity check as addToShopCart. It then fills a
        // direct-settlement model and opens settlement, with a previous-page model named after
        // this page. groupBuyId -1 goes into the model unchanged.
        String aName = data.getStringExtra("aName");
        String aVal = data.getStringExtra("aVal");
        String bName = data.getStringExtra("bName");
        String bVal = data.getStringExtra("bVal");
        long skuId = data.getLongExtra("skuId", 0);
        int buyNumber = data.getIntExtra("buyNum", 0);

        if (buyNumber <= 0) {
            String buyCount = UiHelper.getString(R.string.buy_count_error);
            ToastNetworkHelper.showShortToast(mContext, buyCount);
            return;
        }

        long shareId = mGoods.getGoodsDetail().getShareId();
        GLCartSettlementDirectModel model = new GLCartSettlementDirectModel();
        model.setShareId(shareId);
        model.setSkuKey1(aName);
        model.setSkuValue1(aVal);
        model.setSkuKey2(bName);
        model.setSkuValue2(bVal);
        model.setBuyNum(buyNumber);
        model.setSkuId(skuId);
        model.setGroupBuyId(groupBuyId);

        GLViewPageDataModel preViewPageDataModel = new GLViewPageDataModel(mPageName);

        ActivityRouter.openDirectSettlement(mContext, model, preViewPageDataModel);
        makeBuyNow();
    }

    private void makeBuyNow() {
        // Both events carry the same map. They are skipped when getMakeMap returns null.
        Map<String, String> makeMap = getMakeMap();
        if (makeMap != null) {
            AnalyticsReporter.onEvent(mContext, "BuyNow", makeMap);
            AnalyticsReporter.onEvent(mContext, "Buy", makeMap);
        }
    }

    private void makeShoppingCart() {
        // Same pattern as makeBuyNow, with the two cart events.
        Map<String, String> makeMap = getMakeMap();
        if (makeMap != null) {
            AnalyticsReporter.onEvent(mContext, "ShoppingCart", makeMap);
            AnalyticsReporter.onEvent(mContext, "AddShoppingCart", makeMap);
        }

    }

    private Map<String, String> getMakeMap() {
        // Returns null when the goods have no detail. Otherwise it returns the share id and the
        // two category values as strings for the analytics calls.
        Map<String, String> hashMap = null;
        GoodsDetailPOJO detailPOJO = mGoods.getGoodsDetail();
        if (detailPOJO != null) {
            hashMap = new HashMap<>();
            hashMap.put("shareId", String.valueOf(detailPOJO.getShareId()));
            hashMap.put("firstCategory", String.valueOf(detailPOJO.getFirstCategory()));
            hashMap.put("secondCategory", String.valueOf(detailPOJO.getSecondCategory()));
        }
        return hashMap;
    }


    /**
     * 物理返回按钮按下
     */
    @Override
    public void onBackPressed() {
        // GLMainActivity is started first when getIns() returns null. The screen finishes only
        // when a fragment exists and did not consume the back press. With no fragment added yet,
        // back neither finishes nor does anything else.
        if (GLMainActivity.getIns() == null) {
            startActivity(new Intent(mContext, GLMainActivity.class));
        }
        // 首先他会以ActivityStack的方式依次检查Fragment
        if (fragment != null && !fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // isCrashed is true while this screen is resumed and false once it is destroyed. The flag
        // lives on the shared application object.
        mApp.isCrashed = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mApp.isCrashed = false;
        // The static flag is "conversation" from class load until an instance is destroyed, and
        // this is the only place it changes.
        ConversationAct.flag = null;
        super.onDestroy();
    }

    public static String flag = "conversation";

    @Override
    protected boolean hasSwipeBackLayout() {
        return true;
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        // This filter adds the customer-service message action and the switch-to-human action.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("module.zhefengle.on_CustomerServiceChatMsg_action");
        // 客服切换
        myIntentFilter.addAction("module.zhefengle.on_CustomerServiewChangeToHuman");
        return myIntentFilter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        // The chat-message action carries text under "param-value". In a customer-service chat the
        // text is sent here. Otherwise it goes to RongCloudUtil's delayed customer-service start,
        // with a page model named after this screen, and home is opened.
        String action = intent.getAction();
        if ("module.zhefengle.on_CustomerServiceChatMsg_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String str = bundle.getString("param-value");
                if (isCustomerService()) {
                    sendMsg(str);
                } else {
                    GLViewPageDataModel chatViewPageDataModel = new GLViewPageDataModel(mPageName);
                    RongCloudUtil.getInstance(ZFLApplication.getInstance()).startCustomerServiceDelayed(str, chatViewPageDataModel);
                    ActivityNavigator.getInstance().openHome(this);
                }
            }
        } else if ("module.zhefengle.on_CustomerServiewChangeToHuman".equals(action)) {
            // Switching to a human hides both robot views, so neither the menu nor the typed input
            // is reachable afterwards.
            robotInputView.setVisibility(View.GONE);
            robotMenuView.setVisibility(View.GONE);

            if (mGoods != null) {
                // With goods present, the goods layout slides down over one second, stays visible
                // for five seconds, and then slides up and is hidden.
                final View linearLayout = findView(R.id.conversation_goods_layout);
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                        Animation.RELATIVE_TO_SELF, 0f);
                animation.setDuration(1000);
                linearLayout.setAnimation(animation);
                linearLayout.setVisibility(View.VISIBLE);
                // Posted on the view itself, so the second animation runs on the UI thread 5000 ms
                // after the first one starts.
                linearLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                                0f, Animation.RELATIVE_TO_SELF, -1f);
                        animation.setDuration(1000);
                        linearLayout.setAnimation(animation);
                        linearLayout.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        }
    }
}
