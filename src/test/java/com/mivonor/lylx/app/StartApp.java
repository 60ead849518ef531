/*
 * Runs the same start flow as AppStartTest and writes a PNG of each screen: the launcher, the
 * guide, then each of the five main tabs after two seconds of real time for its data to arrive. It
 * uses native graphics so the drawn bitmaps show real pixels.
 */
package com.mivonor.lylx.app;

import android.app.Activity;

import com.mivonor.lylx.app.act.GLLaunchActivity;
import com.mivonor.lylx.app.act.GLMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: the shop's API stand-in on loopback, then the app from its manifest
 * (Application, launcher, guide on a first run, main screen and its five tabs), a PNG of each
 * screen it shows in target/screens. Not part of the test run: `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Relative to the working directory; under mvn that is the project folder.
     */
    private static final File SCREENS = new File("target/screens");

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void run() throws Exception {
        Activity launch = AppDriver.start(GLLaunchActivity.class);
        // Taken before the clock is moved, so the launcher is still on screen.
        AppDriver.screenshot(launch, SCREENS, "1-launch");
        AppDriver.advance(1500);
        Activity guide = AppDriver.next();
        AppDriver.screenshot(guide, SCREENS, "2-guide");
        AppDriver.finishGuide(guide);
        GLMainActivity main = (GLMainActivity) AppDriver.next();
        for (int tab = 0; tab < 5; tab++) {
            main.setSelectedTab(tab);
            // Two seconds of real time lets each tab's server answers arrive before its
            // screenshot; the files are named 3-main-tab0 to 3-main-tab4.
            AppDriver.settle(2000);
            AppDriver.screenshot(main, SCREENS, "3-main-tab" + tab);
        }
        System.out.println("screens written to " + SCREENS.getAbsolutePath());
    }
}
