/*
 * Responds to IM connection status changes but acts only on KICKED_OFFLINE_BY_OTHER_CLIENT. In
 * that case it logs the session out and opens the connection dialog activity, at most once while
 * isShowDialog is set.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;

import com.mivonor.lylx.app.act.GLConnectionDialogActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.util.LogUtil;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

public class ConnectionLogic {

    private static final String TAG = "GLConnectionLogic";
    /**
     * Latch that makes repeated kick events return early. This class resets it only when no
     * activity is available to show the dialog.
     */
    public static boolean isShowDialog = false;

    private ConnectionLogic() {
    }

    public static void handleConnectionStatus(Context ctx, ConnectionStatus connectionStatus) {
        // 如果该账号已经在其他设备登录，返回值为KICKED_OFFLINE_BY_OTHER_CLIENT
        if (ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.equals(connectionStatus)) {
            LogUtil.logDebug(TAG, "该帐号已经在其他设备登录");
            if (isShowDialog) {
                return;
            } else {
                isShowDialog = true;
            }
            // The topmost tracked activity must be a GLParentActivity, or this cast throws
            // ClassCastException.
            final GLParentActivity activity = (GLParentActivity) ActivityNavigator.getInstance().getLastActivity();
            if (activity == null) {
                isShowDialog = false;
                return;
            }
            Context startContext = activity;
            UserSessionManager.logout2(ctx);
            GLMainActivity glMainActivity = GLMainActivity.getIns();
            // Screens that need login are all finished, and the dialog starts from the main
            // activity if it exists, otherwise from the finished activity. Other screens stay
            // open, and the dialog starts from ctx.
            if (activity.needUserLogin()) {
                ActivityNavigator.getInstance().finishAll();
                if (glMainActivity != null) {
                    glMainActivity.setNeedLoginout();
                    startContext = glMainActivity;
                }
            } else {
                if (glMainActivity != null) {
                    glMainActivity.setLoginout();
                }
                startContext = ctx;
            }

            ActivityNavigator.getInstance().startActivity(startContext, GLConnectionDialogActivity.class, false);
        }
    }
}
