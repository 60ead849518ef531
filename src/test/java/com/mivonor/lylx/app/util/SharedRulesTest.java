/*
 * Checks two shared utilities on their own. The no-fast-click listener must drop a second click
 * within its window and accept one after the clock moves by MIN_CLICK_DELAY_TIME. TimeUtil must
 * split milliseconds into day, hour, minute and second parts and format them.
 */
package com.mivonor.lylx.app.util;

import android.view.View;

import com.mivonor.lylx.app.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/** Rules that many screens rest on: the fast-click guard and the countdown split. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void aSecondClickWithinHalfASecondIsIgnored() {
        View button = new View(RuntimeEnvironment.getApplication());
        AtomicInteger clicks = new AtomicInteger();
        ClickUtil.setNoFastClickListener(button, v -> clicks.incrementAndGet());
        button.performClick();
        // Both clicks happen at the same clock time, so the second falls inside the window and is
        // dropped.
        button.performClick();
        assertEquals(1, clicks.get());
        // Advancing exactly MIN_CLICK_DELAY_TIME is already enough for the next click to count.
        AppDriver.advance(NoFastClickListener.MIN_CLICK_DELAY_TIME);
        button.performClick();
        assertEquals(2, clicks.get());
    }

    @Test
    public void countdownSplitsIntoDaysHoursMinutesSeconds() {
        // 26 h 3 min 4 s plus 999 ms: the 26 hours become 1 day and 2 hours, and the 999 ms are
        // dropped rather than rounded up to 5 seconds.
        Map<String, Long> parts = TimeUtil.splitDuration(((26 * 60 + 3) * 60 + 4) * 1000L + 999);
        assertEquals(1L, (long) parts.get("day"));
        assertEquals(2L, (long) parts.get("hour"));
        assertEquals(3L, (long) parts.get("minute"));
        assertEquals(4L, (long) parts.get("second"));
        assertEquals("1天 02:03:04", TimeUtil.formatCountdown(1, 2, 3, 4));
        // A negative duration yields 0 seconds, never a negative part.
        assertEquals(0L, (long) TimeUtil.splitDuration(-5000).get("second"));
    }
}
