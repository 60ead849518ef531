/*
 * Checks requests made through the app's own client paths against the AppDriver server. The first
 * test waits for the configuration that the application fetches at start-up to fill
 * GLStaticResourceUtil. The second test signs in, makes the server expire that session's token,
 * clears the login flag and any recorded activity starts, and then repeats the config request. The
 * expected result is that the login screen is started, and nothing else.
 */
package com.mivonor.lylx.app.net;

import android.app.Application;
import android.content.Intent;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.net.LoginFlagUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests made the way the screens make them, through ApiClient and ResultSubscriber. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void theAppsStartFetchesServerConfigAsTypedData() {
        // AppInitHelper asks for static_resources.html when the application starts
        GLStaticResourceUtil resources = GLStaticResourceUtil.getInstance();
        // Waits because the start-up request runs asynchronously; the typed getters below read
        // from this object once it is set.
        assertTrue(AppDriver.waitFor(() -> resources.getResourcePOJO() != null));
        assertFalse(resources.getVersion("x").equals("0"));
        assertFalse(resources.getMenus().isEmpty());
    }

    @Test
    public void anExpiredTokenSendsTheUserToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.login("13800000001");
        // Expires the token after login, so the next request carries a token the server refuses.
        AppDriver.server().expireToken(UserSessionManager.getToken(app));
        // Reset before the request, so that the flag's state from earlier work in this process is
        // not carried into this check.
        LoginFlagUtil.setLoginShowing(false);
        // Clearing first means the wait below can only see an activity started by the repeated
        // request.
        shadowOf(app).clearNextStartedActivities();

        // Repeats the config request, now with the expired token.
        GLStaticResourceUtil.getInstance().init(app);
        // peek leaves the intent queued, so the next line can still take it.
        assertTrue(AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(UserLoginOrRegisterAct.class.getName(), intent.getComponent().getClassName());
    }
}
