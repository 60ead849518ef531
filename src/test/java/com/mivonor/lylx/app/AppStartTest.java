package com.mivonor.lylx.app;

import android.app.Activity;

import com.mivonor.lylx.app.act.GLGuideActivity;
import com.mivonor.lylx.app.act.GLLaunchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The start: launcher, then the guide on a first run. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void firstRunGoesFromLauncherToGuide() {
        AppDriver.start(GLLaunchActivity.class);
        AppDriver.advance(1500);
        Activity next = AppDriver.next();
        assertTrue(next instanceof GLGuideActivity);
    }
}
