/*
 * Checks the start flow end to end: the launcher, the guide on a first run (which clears the
 * first-start flag), then the main screen, whose five tabs must each show a fragment of the
 * expected type. A second test checks that a run with the flag already cleared skips the guide.
 */
package com.mivonor.lylx.app;

import android.app.Activity;

import com.mivonor.lylx.app.act.GLGuideActivity;
import com.mivonor.lylx.app.act.GLLaunchActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.fragment.GLCategoryAndSearchFragment;
import com.mivonor.lylx.app.fragment.GLJunTuanFragment;
import com.mivonor.lylx.app.fragment.GLNewHomeFragment;
import com.mivonor.lylx.app.fragment.GLUserCenterFragment;
import com.mivonor.lylx.app.fragment.GLZuiInFragment;
import com.mivonor.lylx.app.helper.UserSessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: launcher, the guide on a first run, then the main screen and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Starts the server before any screen exists, so the app reads the server's address from the
     * start.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void firstRunShowsGuideThenMainWithFiveTabs() {
        AppDriver.start(GLLaunchActivity.class);
        // Moves the clock 1.5 s so that the launcher's next screen is requested before next()
        // reads the queue.
        AppDriver.advance(1500);
        Activity guide = AppDriver.next();
        assertTrue(guide instanceof GLGuideActivity);

        AppDriver.finishGuide(guide);
        // Finishing the guide must clear the first-start flag.
        assertFalse(UserSessionManager.isFirstStart(RuntimeEnvironment.getApplication()));

        GLMainActivity main = (GLMainActivity) AppDriver.next();
        // The started main activity must be the one the static getIns returns.
        assertEquals(main, GLMainActivity.getIns());
        Class<?>[] tabs = {GLNewHomeFragment.class, GLCategoryAndSearchFragment.class,
                GLJunTuanFragment.class, GLZuiInFragment.class, GLUserCenterFragment.class};
        // Tab index i must select the i-th class in tabs, with its fragment added and visible.
        for (int tab = 0; tab < tabs.length; tab++) {
            main.setSelectedTab(tab);
            AppDriver.idle();
            assertEquals(tab, main.getSelectedTab());
            assertTrue(tabs[tab].isInstance(main.getFragment(tab)));
            assertTrue(main.getFragment(tab).isAdded());
            assertTrue(main.getFragment(tab).isVisible());
        }
    }

    @Test
    public void laterRunsGoStraightToMain() {
        // The flag is cleared before the launcher starts, so it skips the guide.
        UserSessionManager.setFirstStart(RuntimeEnvironment.getApplication(), false);
        AppDriver.start(GLLaunchActivity.class);
        AppDriver.advance(1500);
        assertTrue(AppDriver.next() instanceof GLMainActivity);
    }
}
