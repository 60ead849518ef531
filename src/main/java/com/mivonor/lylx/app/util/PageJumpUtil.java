/*
 * Holds deferred navigation work and replays it after a delay, and switches the main screen's tab.
 * dispatchPendingJump checks three pending sources in fixed priority: DownloadUtil's download,
 * then PendingPushState's push, then this class's pending page jump. It handles only the first one
 * found per call. That source's flag is cleared at once, and the action runs 1500 ms later on a
 * Handler.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;

/** 
* @ClassName: PageJumpUtil 
* @Description: 页面跳转相关操
*
 */ 
public class PageJumpUtil {

    /**
     * Set by other code together with pendingPageJump; read and cleared by dispatchPendingJump.
     */
    public static boolean hasPendingPageJump = false;
    public static BasePageJumpPOJO pendingPageJump = null;

    private PageJumpUtil() {

    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread.
     */
    public static void dispatchPendingJump(final Context context, final Intent intent) {
        if (DownloadUtil.hasPendingDownload) {
            DownloadUtil.hasPendingDownload = false;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    DownloadUtil.handleDownloadIntent(context, intent);
                }
            }, 1500);
        } else if (PendingPushState.hasPendingPush) {
            PendingPushState.hasPendingPush = false;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The push data is read when the Runnable runs, not when it was posted, and is
                    // cleared only if it was non-empty.
                    String pushString = PendingPushState.pendingPushData;
                    if (!TextUtils.isEmpty(pushString)) {
                        PushDealHandler.fromJsonString(context, pushString);
                        PendingPushState.pendingPushData = null;
                    }
                }
            }, 1500);
        } else if (hasPendingPageJump) {
            hasPendingPageJump = false;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // pendingPageJump is read at run time and then cleared, so a value set during
                    // the delay is the one used.
                    AdvertClickActionUtil.handleAdvertClick(context, pendingPageJump);
                    pendingPageJump = null;
                }
            }, 1500);
        }
    }

    /**
     * Only tab indexes 0 to 4 are acted on. The back stack is cleared before the tab switch;
     * indexes out of range do nothing.
     */
    public static void selectTab(int tab) {
        if (tab >= 0 && tab <= 4) {
            ActivityNavigator.getInstance().clearBackStack();
            GLMainActivity.getIns().setSelectedTab(tab);
        }
    }

    /**
     * pageInfo is ignored; this always selects tab 0.
     */
    @Deprecated
    public static void selectHomeTab(String pageInfo) {
        selectTab(0);
    }

}
