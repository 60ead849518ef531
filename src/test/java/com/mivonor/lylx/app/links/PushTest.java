/*
 * Hands push payloads to the push SDK's dispatchTransmitMessage, then replays the service starts
 * the SDK recorded so the app's IntentService handles them. The tests then check which screen
 * opens and which statistics reach the server. Each test first calls deliverToApp to drain starts
 * left over from app startup, so later drains only see the test's own push. hasStat looks through
 * the server's push statistics by pushId and event number.
 */
package com.mivonor.lylx.app.links;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.act.DialogActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.service.IntentService;
import com.mivonor.lylx.app.util.PendingPushState;
import com.mivonor.lylx.server.ShopServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receive a push and open its target; push tags and alias (Getui stand-in -> the app's GTIntentService). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Kept from the class setup so hasStat can read the statistics the app posted.
     */
    private static ShopServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.server();
    }

    /** Runs what the push SDK handed to the app's GTIntentService subclass (its intents to start a service). */
    private static void deliverToApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // getNextStartedService pops, so this loop drains the queue; starts for any other service
        // are dropped without being run.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (IntentService.class.getName().equals(intent.getComponent().getClassName())) {
                // Builds the service, creates it and delivers the intent with flags 0 and start id
                // 1, the same as one system start.
                Robolectric.buildService(IntentService.class, intent).create().startCommand(0, 1);
            }
        }
        // Runs work the service posted to the main looper, such as starting a screen.
        AppDriver.idle();
    }

    private static boolean hasStat(String pushId, int event) {
        for (JsonObject o : server.pushStats()) {
            // An event number counts only for this pushId. The push test waits for 1 once the
            // dialog screen shows and for 2 after its positive button.
            if (pushId.equals(o.get("pushId").getAsString()) && o.get("event").getAsInt() == event) {
                return true;
            }
        }
        return false;
    }

    private static void push(String json) {
        // The SDK must accept the payload; it is passed as UTF-8 bytes.
        assertTrue(PushManager.getInstance().dispatchTransmitMessage("task1", "msg1", json.getBytes(StandardCharsets.UTF_8)));
        deliverToApp();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void pushWhileMainShowsDialogThenOpensGoods() {
        deliverToApp();
        AppDriver.start(GLMainActivity.class);
        // Drops the main screen's own start so next() returns what the push opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        push("{\"pushId\":\"p70\",\"title\":\"新品\",\"body\":\"来看看\",\"share\":1001}");
        // With the main screen running, a push with a share id opens a dialog screen first, not
        // the goods page.
        Activity dialogAct = AppDriver.next();
        assertTrue(dialogAct instanceof DialogActivity);
        assertTrue(AppDriver.waitFor(() -> hasStat("p70", 1)));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> hasStat("p70", 2)));
        // After the positive button the dialog screen finishes, and the goods page start is
        // recorded with share 1001.
        assertTrue(AppDriver.waitFor(() -> dialogAct.isFinishing()));
        Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GLGoodsDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(1001L, target.getLongExtra("shareId", 0));

        // a payload that is not JSON is dropped: nothing opens
        push("not json");
        // A payload that is not JSON opens nothing at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushBeforeMainIsKeptAndOpenedWhenMainStarts() {
        deliverToApp();
        // Builds a main screen and destroys it, so getIns is null, as when the app runs with no
        // main screen.
        ActivityController<GLMainActivity> old = Robolectric.buildActivity(GLMainActivity.class).setup();
        old.pause().stop().destroy();
        assertNull(GLMainActivity.getIns());

        push("{\"share\":1002}");
        // With no main screen, the push is kept in a static flag instead of opening anything.
        assertTrue(PendingPushState.hasPendingPush);

        AppDriver.start(GLMainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Moves the looper 1600 ms ahead; the new main screen opens the kept push within that time
        // and clears the flag.
        AppDriver.advance(1600);
        Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GLGoodsDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(1002L, target.getLongExtra("shareId", 0));
        assertFalse(PendingPushState.hasPendingPush);
    }

    @Test
    public void clientIdSetsDefaultTagAndUserAlias() {
        // a new process: the client id has not been handled yet
        PendingPushState.clientIdHandledCount = 0;
        AppDriver.login("13800000001");
        deliverToApp();
        // Handling the client id binds the default tag and the signed-in user's id (9001) as the
        // alias.
        assertEquals(Arrays.asList("A1.1"), PushManager.getInstance().getTags());
        assertEquals("9001", PushManager.getInstance().getAlias());

        // later client ids in the same process are not handled again
        PushManager.getInstance().unBindAlias(RuntimeEnvironment.getApplication(), "9001", true);
        // Registering again makes the SDK deliver a new client id. The counter is now above zero,
        // so the alias is not bound again and stays null after the unbind.
        PushManager.getInstance().registerPushIntentService(RuntimeEnvironment.getApplication(), IntentService.class);
        deliverToApp();
        assertNull(PushManager.getInstance().getAlias());
    }
}
