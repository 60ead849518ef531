package com.mivonor.lylx.app.links;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.ConversationAct;
import com.mivonor.lylx.app.act.GLConnectionDialogActivity;
import com.mivonor.lylx.app.act.GLDetailSkuPopupActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLGroupDetailActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.RongAct;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.ConnectionLogic;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.RongCloudUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RongCloud chats (list, private chat) on the RongCloud stand-in; forced offline. */
@RunWith(RobolectricTestRunner.class)
public class RongChatTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** Starts the screen an implicit rong:// intent resolves to, as the system would. */
    private static Activity startResolved() {
        // Pops the latest recorded start, which must be the implicit chat intent; a null here
        // fails on the next line.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertTrue("no screen for " + intent.getData(), info != null);
        // Making the intent explicit lets AppDriver.start run the resolved screen with the same
        // data.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        try {
            // The screen class is loaded by the resolved name; a missing class turns into an
            // unchecked failure.
            return AppDriver.start(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first search that returns the first view of the type in child order, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A new process: the chat helper keeps the first context it is given, which must be this test's; screens of
     * earlier tests are neither on the navigator's stack nor listening on the chat event bus; no kick was shown yet.
     */
    @Before
    public void newProcess() throws Exception {
        // Clears the private static instance by reflection, so the next getInstance builds a new
        // helper with this test's context.
        java.lang.reflect.Field f = RongCloudUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppDriver.closeAll();
        ActivityNavigator.getInstance().finishAll();
        // Empties the default bus's private subscribers list, so destroyed screens from earlier
        // tests get no events.
        java.lang.reflect.Field subs = EventBus.class.getDeclaredField("subscribers");
        subs.setAccessible(true);
        ((List<?>) subs.get(EventBus.getDefault())).clear();
        // Resets the flag, so the forced sign-out notice can show again in this test.
        ConnectionLogic.isShowDialog = false;
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void messageListOpensPrivateChatAndSendsReply() {
        AppDriver.login("13800000001");
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        // what the login screen starts: the chat token from the server, then the connection
        RongCloudUtil.connectRongCloud(main);
        // The chat token arrives from the server after connectRongCloud; an empty token means not
        // yet.
        assertTrue(AppDriver.waitFor(() -> !UserSessionManager.getRongToken(main).isEmpty()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the app hides the message icon of tabs 2/3 that opens the chat list: its route
        ActivityRouter.openRongChat(main, null);
        Activity list = AppDriver.next();
        assertTrue(list instanceof RongAct);
        ListView lv = list.findViewById(R.id.lvConversation);
        TextView empty = list.findViewById(R.id.tvEmpty);
        // Counts the rows that are already there, since the list can hold conversations from
        // before the test.
        int before = lv.getAdapter().getCount();

        // One incoming message from 9002 must add exactly one row and hide the empty view.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "9002", "9002",
                TextMessage.obtain("在吗"));
        AppDriver.idle();
        assertEquals(before + 1, lv.getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());

        // Tapping the first row records an implicit chat intent, which startResolved turns into
        // the chat screen.
        shadowOf(lv).performItemClick(0);
        Activity chat = startResolved();
        assertTrue(chat instanceof ConversationAct);
        View root = chat.findViewById(R.id.rong_conversation);
        EditText input = find(root, EditText.class);
        input.setText("在的");
        Button send = find((View) input.getParent(), Button.class);
        send.performClick();
        AppDriver.idle();
        List<Message> messages = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "9002");
        Message last = messages.get(messages.size() - 1);
        assertEquals(Message.MessageDirection.SEND, last.getMessageDirection());
        assertEquals("在的", ((TextMessage) last.getContent()).getContent());
        // Opening the conversation and replying leaves no unread messages in it.
        assertEquals(0, RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "9002").getUnreadMessageCount());
    }

    @Test
    public void openingAPrivateChatStartsNoOtherChat() {
        AppDriver.login("13800000001");
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        RongCloudUtil.connectRongCloud(main);
        assertTrue(AppDriver.waitFor(() -> !UserSessionManager.getRongToken(main).isEmpty()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // what 去聊天 on a user's home page starts
        RongCloudUtil.getInstance(main).startPrivateChat(main, "9002", "9002", null);
        assertTrue(startResolved() instanceof ConversationAct);
        // After 500 ms no second start is recorded, so opening one private chat starts no other
        // screen.
        AppDriver.advance(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Signed in, from the main screen with the chat connected: opens the group-buy goods' page (it shows
     * 原价购买 in place of 加入购物车) and taps its group chat; returns the chat screen.
     */
    private static Activity openGoodsGroupChat(long goodsId) {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        RongCloudUtil.connectRongCloud(main);
        assertTrue(AppDriver.waitFor(() -> !UserSessionManager.getRongToken(main).isEmpty()));
        ActivityRouter.openGoodsDetail(main, goodsId, null);
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof GLGoodsDetailActivity);
        TextView buy = detail.findViewById(R.id.tvOrgBuy);
        assertTrue(AppDriver.waitFor(() -> buy.isShown() && buy.isEnabled()));
        // Clears earlier starts so the peek below only sees the chat start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        detail.findViewById(R.id.llBrandGroupChat).performClick();
        // The chat start can come later, after the tap's work is done; peek waits for it without
        // removing it, so startResolved can still pop it.
        assertTrue(AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity chat = startResolved();
        assertTrue(chat instanceof ConversationAct);
        return chat;
    }

    @Test
    public void goodsGroupChatJoinThenQuit() {
        AppDriver.login("13800000001");
        // the goods' group-buy chat (1201): the server records the member, the chat opens with the goods card
        Activity chat = openGoodsGroupChat(1001L);
        // Goods 1001 maps to group 1201. The user must be in that group in the chat client and
        // recorded as a member on the server.
        assertTrue(RongIMClient.getInstance().isInGroup("1201"));
        assertTrue(inGroupOnServer(9001L));
        TextView goodsTitle = chat.findViewById(R.id.conversation_goods_title);
        assertEquals("Aurel 羊毛大衣", goodsTitle.getText().toString());

        // group detail (the chat's right icon) -> quit: left on the server and in the chat, the chat closes
        Intent intent = new Intent(chat, GLGroupDetailActivity.class);
        // The group id and name go in as the param-value and param-value1 extras the group screen
        // reads.
        intent.putExtra("param-value", "1201");
        intent.putExtra("param-value1", "大衣两人团");
        Activity group = AppDriver.start(GLGroupDetailActivity.class, intent);
        group.findViewById(R.id.tvQuitGroup).performClick();
        // Quitting from the group screen finishes the open chat, and the membership is removed on
        // the server and in the chat client.
        assertTrue(AppDriver.waitFor(chat::isFinishing));
        assertFalse(inGroupOnServer(9001L));
        assertFalse(RongIMClient.getInstance().isInGroup("1201"));
    }

    @Test
    public void goodsCardAddsTheChosenSkuToTheCart() {
        // The signed-in user's id is kept to read that user's cart from the server.
        long uid = AppDriver.login("13800000001").getUserId();
        Activity chat = openGoodsGroupChat(1021L);

        // 加入购物车 on the goods card: choose 灰色 / 41 in the SKU popup and confirm
        AppDriver.advance(600);
        chat.findViewById(R.id.conversation_goods_cart).performClick();
        Activity popup = AppDriver.next();
        assertTrue(popup instanceof GLDetailSkuPopupActivity);
        // Waits until the popup has built its first property's values; the wait's result is not
        // checked.
        AppDriver.waitFor(() -> ((ViewGroup) popup.findViewById(R.id.flPropertyAValues)).getChildCount() > 0);
        for (String value : new String[]{"灰色", "41"}) {
            // The search runs from the decor view, and only shown views can match.
            text(popup.getWindow().getDecorView(), value).performClick();
            AppDriver.idle();
        }
        AppDriver.advance(600);
        popup.findViewById(R.id.tvAddOrBuy).performClick();
        AppDriver.idle();
        // Delivers the popup's result code and data to the chat screen by hand, since the test
        // harness does not pass results between screens on its own.
        shadowOf(chat).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> {
            for (com.google.gson.JsonObject line : AppDriver.server().cartOf(uid)) {
                // The confirmed choice must appear as a cart line with SKU id 50087.
                if (line.get("skuId").getAsLong() == 50087L) {
                    return true;
                }
            }
            return false;
        }));
    }

    private static TextView text(View root, String text) {
        // isShown is false if the view or any parent is hidden, so hidden branches are skipped
        // along with their children.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup && root.isShown()) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean inGroupOnServer(long userId) {
        for (com.google.gson.JsonObject j : AppDriver.server().groupJoins()) {
            // Only group 1201 counts, so joins to other groups by the same user do not match.
            if (j.get("groupBuyId").getAsLong() == 1201L && j.get("userId").getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void kickedOfflineSignsOutAndShowsTheNotice() {
        AppDriver.login("13800000001");
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(9001L, UserSessionManager.getUserId(main));

        // A kick from another client signs the user out (id -1), leaves the connection
        // DISCONNECTED and opens the notice screen.
        RongIMClient.getInstance().kickedByOtherClient();
        AppDriver.idle();
        assertEquals(-1L, UserSessionManager.getUserId(main));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        Activity notice = AppDriver.next();
        assertTrue(notice instanceof GLConnectionDialogActivity);
    }
}
