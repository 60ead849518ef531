// Stand-in for EaseUI (Easemob's UI kit, not published to any registry): the one-to-one chat screen. Arguments:
// "chatType" (1 single, 2 group, 3 chat room) and "userId" (who to chat with). Messages go through the served
// hyphenate-chat SDK; its native library does not load on the JVM, so while EMClient cannot run the screen still
// builds and shows an empty conversation (conversation stays null, sends are logged and dropped).
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;

public class EaseChatFragment extends Fragment {
    private static final String TAG = "EaseChatFragment";
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int ITEM_PICTURE = 1;
    protected static final int ITEM_TAKE_PICTURE = 2;

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected File cameraFile;
    protected View titleBar;

    /**
     * Builds the message list and input menu in code, whereas EaseUI's own fragment inflates its
     * chat layout resource; the views made here carry no ids, so initView finds them by type and
     * titleBar stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new EaseChatMessageList(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(new EaseChatInputMenu(context));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        fragmentArgs = getArguments() == null ? new Bundle() : getArguments();
        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /** Finds the message list, input menu and title bar (ids message_list, input_menu, title_bar, else by type). */
    protected void initView() {
        View root = getView();
        titleBar = find(root, "title_bar", null);
        messageList = (EaseChatMessageList) find(root, "message_list", EaseChatMessageList.class);
        inputMenu = (EaseChatInputMenu) find(root, "input_menu", EaseChatInputMenu.class);
        if (messageList == null && root instanceof ViewGroup) {
            messageList = new EaseChatMessageList(getActivity());
            ((ViewGroup) root).addView(messageList, 0);
        }
        if (inputMenu == null && root instanceof ViewGroup) {
            inputMenu = new EaseChatInputMenu(getActivity());
            ((ViewGroup) root).addView(inputMenu);
        }
        if (chatType != 1 && messageList != null) {
            messageList.setShowUserNick(true);
        }
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
    }

    protected void setUpView() {
        try {
            conversation = EMClient.getInstance().chatManager()
                    .getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
            conversation.markAllMessagesAsRead();
        } catch (Throwable e) {
            Log.e(TAG, "chat SDK not available: " + e);
            conversation = null;
        }
        if (messageList != null) {
            messageList.init(toChatUsername, chatType,
                    chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        }
    }

    /** The kit's own extend menu: picture and camera. */
    protected void registerExtendMenuItem() {
        EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener = new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
                if (itemId == ITEM_PICTURE) selectPicFromLocal();
                else if (itemId == ITEM_TAKE_PICTURE) selectPicFromCamera();
            }
        };
        inputMenu.registerExtendMenuItem("图片", android.R.drawable.ic_menu_gallery, ITEM_PICTURE, listener);
        inputMenu.registerExtendMenuItem("拍照", android.R.drawable.ic_menu_camera, ITEM_TAKE_PICTURE, listener);
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    protected void sendTextMessage(String content) {
        try {
            sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
        } catch (Throwable e) {
            Log.e(TAG, "message not sent, chat SDK not available: " + e);
        }
    }

    protected void sendImageMessage(String imagePath) {
        try {
            sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
        } catch (Throwable e) {
            Log.e(TAG, "message not sent, chat SDK not available: " + e);
        }
    }

    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        try {
            EMClient.getInstance().chatManager().sendMessage(message);
        } catch (Throwable e) {
            Log.e(TAG, "message not sent, chat SDK not available: " + e);
            return;
        }
        if (messageList != null) {
            messageList.refreshSelectLast();
        }
    }

    protected void selectPicFromCamera() {
        File dir = getActivity().getExternalFilesDir("images");
        if (dir == null) {
            dir = getActivity().getFilesDir();
        }
        dir.mkdirs();
        cameraFile = new File(dir, toChatUsername + System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null && cameraFile.exists()) {
            sendImageMessage(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_LOCAL && data != null && data.getData() != null) {
            Uri uri = data.getData();
            sendImageMessage("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageList != null) {
            messageList.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only calls through to Fragment, whereas EaseUI's own fragment also removes the group and
     * chat room listeners it registered and leaves a chat room on the way out.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View find(View root, String idName, Class<?> type) {
        if (root == null) {
            return null;
        }
        int id = getResources().getIdentifier(idName, "id", getActivity().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null && type != null) {
            view = findByType(root, type);
        }
        return view;
    }

    private static View findByType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByType(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
