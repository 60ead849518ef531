/*
 * Customer-service chat screen built on the easeui chat fragment. Every outgoing message gets a
 * "weichat" attribute holding visitor details (nickname, account and a VIP tag), and a robot menu
 * sits above the input bar. Shared goods are sent as text messages carrying a JSON "msgtype"
 * payload. Robot answers are inserted locally as received messages that carry the agent's name and
 * avatar. Extend-menu items open the camera, the picture picker or a goods chooser, and chosen
 * goods come back through onActivityResult. A receiver registered from onActivityCreated until
 * onDestroy sends text that arrives by broadcast as a chat message.
 */
package com.mivonor.lylx.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.helper.RobotMenu;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.helper.PermissionChecker;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.DisplayGoodPOJO;
import com.mivonor.lylx.app.pojo.OrderMessagePOJO;
import com.mivonor.lylx.app.pojo.StaticResCustomerServiceChatPOJO;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.view.ChatRowGoodsText;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服聊天页面
 */
public class GLKefuChatFragment extends EaseChatFragment implements RobotMenu.MenuCallback, EaseChatFragment.EaseChatFragmentHelper {
    /**
     * 选择相机
     */
    public static final int MENU_CAMERA = 1;
    /**
     * 选择图片
     */
    public static final int MENU_PICTURE = 2;
    /**
     * 商品消息
     **/
    public static final String GOODS_TYPE = "goods";

    /**
     * 底部扩展菜单点击监听
     */
    private ExtendMenuClickListener menuItemClickListener;

    /**
     * 收到消息广播
     */
    private ChatBroadcastReceiver notifyReceiver = null;

    /**
     * 收到粘性消息广播
     */
    private ChatBroadcastReceiver stickyReceiver = null;

    /**
     * 机器人的菜单
     */
    private LinearLayout robotMenuView;

    /**
     * 访客信息
     */
    private JSONObject visitorInfo;

    /**
     * 客服聊天配置
     */
    private StaticResCustomerServiceChatPOJO menuContent;
    /**
     * viewpage数据模型 用于跟踪页面跳转
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads the robot name and icon used by buildAgentInfo, so it must be set before any call
        // to sendNativeMsg.
        menuContent = GLStaticResourceUtil.getInstance().getCustomerServiceChat();
        return inflater.inflate(R.layout.conversation_kefu, container, false);
    }

    @Override
    protected void initView() {
        // Created before super.initView() so the listener already exists whenever
        // registerExtendMenuItem hands it to inputMenu.
        menuItemClickListener = new ExtendMenuClickListener();
        super.initView();
        robotMenuView = (LinearLayout) UiHelper.findView(getView(), R.id.robot_menu);
        initVisitorInfo();
        hideTitleBar();
        setMenuView();
        // Page-tracking model passed in the fragment arguments. The share-goods menu item copies
        // it for the goods chooser.
        mViewPageDataModel = (GLViewPageDataModel) fragmentArgs.getSerializable("param-value-viewpage");
    }

    /**
     * 访客信息
     */
    private void initVisitorInfo() {
        try {
            // Builds {"visitor": {userNickname, trueName, tags}}. The tags array holds "vip1" only
            // for VIP users. If a JSONException is thrown, visitorInfo may stay null, and
            // onSetMessageAttributes retries.
            JSONObject sysGoOptions = new JSONObject();
            sysGoOptions.put("userNickname", UserSessionManager.getUserName(getContext()));
            sysGoOptions.put("trueName", UserSessionManager.getEaseMobAccount(getContext()));
            if (UserSessionManager.isVip()) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("vip1");
                sysGoOptions.put("tags", jsonArray);
            }
            visitorInfo = new JSONObject();
            visitorInfo.put("visitor", sysGoOptions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 机器人常用问题的菜单
     */
    private void setMenuView() {
        // The robot menu gets inputMenu and this fragment as its callback, so menu taps come back
        // through sendMsg or sendNativeMsg.
        RobotMenu robotMenu = new RobotMenu(getContext(), robotMenuView, inputMenu, this);
        robotMenu.showRobotMenu();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (messageList != null) {
            messageList.setShowUserNick(true);
        }
        // Registers the broadcast receiver once here, rather than in onResume, so chat-message
        // broadcasts are still handled while the fragment is paused. onDestroy undoes it.
        register(true);
    }

    @Override
    protected void setUpView() {
        // Registered before the null check, so the helper callbacks are in place even on the
        // early-exit path.
        setChatFragmentListener(this);
        // Without a message list the chat cannot work. The activity is closed, and
        // super.setUpView() is skipped.
        if (messageList == null) {
            ToastNetworkHelper.showShortToast(getActivity(), "客服初始化失败，请重新进入");
            getActivity().finish();
            return;
        }
        messageList.init(toChatUsername, chatType, new ChatRowProvider());
        super.setUpView();
    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public void onSetMessageAttributes(EMMessage messageAttribute) {
        // Rebuilds the visitor details if the earlier attempt failed, so every outgoing message
        // carries the "weichat" attribute.
        if (visitorInfo == null) {
            initVisitorInfo();
        }
        messageAttribute.setAttribute("weichat", visitorInfo);
    }


    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }

    public void sendGoodsMessage(GoodsPojo goodsPojo) {
        EMMessage textMessage;
        // getType() must not be null, because a switch on a null String throws
        // NullPointerException. "worth" and every other type except "Express" send a card: fixed
        // text plus a "msgtype" JSON built from the goods fields, a detail link derived from the
        // share id, and GOODS_TYPE set to true. "Express" sends the express number as plain text.
        switch (goodsPojo.getType()) {
            case "worth"://值得买
                textMessage = EMMessage.createTxtSendMessage("值得买详情消息", toChatUsername);
                OrderMessagePOJO msgPOJO = new OrderMessagePOJO(goodsPojo.getItemTitle(), goodsPojo.getShopName(), goodsPojo.getPrice(), goodsPojo.getShareId(), goodsPojo.getImgUrl(), "https://m.shop.example/#/worth/detail&" + goodsPojo.getShareId(), goodsPojo.getType(), goodsPojo.getViewPageDataModel());
                textMessage.setAttribute("msgtype", msgPOJO.getJSONObject());
                textMessage.setAttribute(GOODS_TYPE, true);
                break;
            case "Express"://快递
                textMessage = EMMessage.createTxtSendMessage(goodsPojo.getExpressNum(), toChatUsername);
                break;
            case "goods"://商品
            default:
                textMessage = EMMessage.createTxtSendMessage("商品详情消息", toChatUsername);
                OrderMessagePOJO pojo = new OrderMessagePOJO(goodsPojo.getItemTitle(), goodsPojo.getShopName(), goodsPojo.getPrice(), goodsPojo.getShareId(), goodsPojo.getImgUrl(), "https://m.shop.example/#/detail&" + goodsPojo.getShareId(), goodsPojo.getType(), goodsPojo.getViewPageDataModel());
                textMessage.setAttribute("msgtype", pojo.getJSONObject());
                textMessage.setAttribute(GOODS_TYPE, true);
                break;
        }
        sendMessage(textMessage);
    }

    /**
     * 设置底部菜单
     */
    @Override
    protected void registerExtendMenuItem() {
        // The item ids here are the ones ExtendMenuClickListener switches on. Id 3 is the
        // share-goods entry.
        inputMenu.registerExtendMenuItem("图片", R.drawable.rc_ic_picture, MENU_PICTURE, menuItemClickListener);
        inputMenu.registerExtendMenuItem("相机", R.drawable.rc_ic_camera, MENU_CAMERA, menuItemClickListener);
        inputMenu.registerExtendMenuItem("分享宝贝", R.drawable.fen_xiang, 3, menuItemClickListener);
    }


    class ExtendMenuClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            // The helper gets the first chance to handle the click. This fragment's own
            // onExtendMenuItemClick returns false, so when it is the helper every click falls
            // through to the switch below.
            if (chatFragmentHelper != null) {
                if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            PermissionChecker checker = new PermissionChecker(getContext());
            switch (itemId) {
                case MENU_CAMERA:
                    // A denied permission only shows a toast pointing to system settings, and no
                    // picker is opened.
                    if (checker.hasDeniedPermission(Manifest.permission.CAMERA)) {
                        ToastNetworkHelper.showShortToast(getContext(), "缺少相机权限,请到系统设置中授权后使用");
                    } else {
                        selectPicFromCamera();
                    }
                    break;
                case MENU_PICTURE:
                    if (checker.hasDeniedPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ToastNetworkHelper.showShortToast(getContext(), "缺少读取手机存储权限,请到系统设置中授权后使用");
                    } else {
                        selectPicFromLocal();
                    }
                    break;
                case 3://分享宝贝
                    GLViewPageDataModel newDM = mViewPageDataModel.copy("客服页");
                    // The last argument, 4, is the request code that onActivityResult matches to
                    // receive the chosen goods.
                    ActivityRouter.openChooseDisplayGoods(getActivity(),9, 2, 4, newDM);
                    break;
            }
        }
    }

    /**
     * 选中宝贝的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //各种activity回调处理函数
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4://分享宝贝
                    // Each chosen item is sent as its own goods message. A null or empty list
                    // sends nothing.
                    ArrayList<DisplayGoodPOJO> itemList = (ArrayList<DisplayGoodPOJO>) data.getSerializableExtra("itemList");
                    if (!CollectionUtil.isCollectionEmpty(itemList)) {
                        for (DisplayGoodPOJO item : itemList) {
                            sendDisplayGood(item);
                        }
                    }
                    break;
            }
        }
    }

    // 分享宝贝入口的发送宝贝
    private void sendDisplayGood(DisplayGoodPOJO item) {
        GoodsPojo displayGoodsModel = new GoodsPojo();
        displayGoodsModel.setItemTitle(item.getTitle());
        displayGoodsModel.setPrice(item.getPrice());
        displayGoodsModel.setImgUrl(item.getImg());
        displayGoodsModel.setShareId(item.getShareId());
        displayGoodsModel.setShopName(item.getShopName());
        // The shop-id field is filled with the goods detail link built from the share id. No type
        // is set on the model before it is passed to sendGoodsMessage.
        displayGoodsModel.setShopId("https://m.shop.example/#/detail&" + item.getShareId());
        sendGoodsMessage(displayGoodsModel);
    }


    @Override
    public void sendMsg(String content) {
        // Sends the text to the agent as a normal outgoing message, so onSetMessageAttributes adds
        // the visitor attribute.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        sendMessage(message);
    }

    @Override
    public void sendNativeMsg(String content) {
        // Creates a message that is never sent. It is built as if received from the agent and
        // addressed to the current user, stored in the local conversation, and the list scrolls to
        // it. The "weichat" agent attribute supplies the robot's name and avatar for that row.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        EMMessageBody body = new EMTextMessageBody(content);
        message.addBody(body);
        message.setFrom(toChatUsername);
        message.setTo(UserSessionManager.getEaseMobAccount(getContext()));
        message.setMsgTime(System.currentTimeMillis());
        message.setAttribute("weichat", buildAgentInfo());
        conversation.insertMessage(message);
        messageList.refreshSelectLast();
    }

    private JSONObject buildAgentInfo() {
        // Returns {"agent": {avatar, userNickname}}. If a JSONException is thrown, the object may
        // be missing "agent".
        JSONObject weichat = new JSONObject();
        try {
            JSONObject agent = new JSONObject();
            agent.put("avatar", menuContent.getRobotIconUrl());
            agent.put("userNickname", menuContent.getRobotName());
            weichat.put("agent", agent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weichat;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers the non-sticky receiver on every resume, and onPause removes it. Because
        // getIntentFilter returns null here, this registers nothing unless a subclass overrides
        // it.
        register(false);
    }

    @Override
    public void onPause() {
        unregister(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both kinds are unregistered. unregister only acts on receivers that are non-null, so a
        // receiver that was never registered is skipped.
        unregister(true);
        unregister(false);
        super.onDestroy();

    }

    protected void onNotify(Context context, Intent intent) {

    }

    protected IntentFilter getIntentFilter() {
        return null;
    }

    /**
     * 收到客服消息广播后发送广播中的文字消息
     */
    protected void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        // Acts only on the customer-service message action, and sends the "param-value" extra as
        // an outgoing chat message.
        if ("module.zhefengle.on_CustomerServiceChatMsg_action".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String message = extras.getString("param-value");
                sendMsg(message);
            }
        }
    }

    protected IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("module.zhefengle.on_CustomerServiceChatMsg_action");
        return intentFilter;
    }

    private void register(boolean isSticky) {
        if (isSticky) {
            // The null check keeps repeated calls from registering a second receiver. A null
            // filter leaves the field null, so nothing is registered.
            if (stickyReceiver == null) {
                IntentFilter intentFilter = getStickyIntentFilter();
                if (intentFilter != null) {
                    stickyReceiver = new ChatBroadcastReceiver(true);
                    addBroadcastReceiver(stickyReceiver, intentFilter);
                }
            }
        } else {
            if (notifyReceiver == null) {
                IntentFilter intentFilter = getIntentFilter();
                if (intentFilter != null) {
                    notifyReceiver = new ChatBroadcastReceiver(false);
                    addBroadcastReceiver(notifyReceiver, intentFilter);
                }
            }
        }
    }

    private void unregister(boolean isSticky) {
        if (isSticky) {
            if (stickyReceiver != null) {
                // The field is cleared after unregistering, so a second call does nothing and
                // register can create a fresh receiver later.
                getActivity().unregisterReceiver(stickyReceiver);
                stickyReceiver = null;
            }
        } else {
            if (notifyReceiver != null) {
                getActivity().unregisterReceiver(notifyReceiver);
                notifyReceiver = null;
            }
        }
    }

    private void addBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // From API 33 on, a receiver for non-system broadcasts must declare an export flag.
            // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app. A registration failure
            // is logged and otherwise ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            LogUtil.logDebug("EaseChatFragment", "register exception " + e.getMessage());
        }
    }

    private class ChatBroadcastReceiver extends BroadcastReceiver {

        /**
         * Chooses which handler onReceive forwards to, so one receiver class serves both
         * registrations.
         */
        private boolean sticky = false;

        public ChatBroadcastReceiver(boolean sticky) {
            this.sticky = sticky;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (sticky) {
                onStickyNotify(context, intent);
            } else {
                onNotify(context, intent);
            }
        }
    }

    private final class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Two custom row types. getCustomChatRowType returns 1 for received text and 2 for
            // sent text, and 0 for any other message type.
            return 2;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (message.getType() == EMMessage.Type.TXT) {
                return message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2;
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
                // Every text message, sent or received, is drawn with ChatRowGoodsText. Other
                // message types return null.
                return new ChatRowGoodsText(getActivity(), message, position, adapter);
            }
            return null;
        }
    }


}
