/*
 * Robolectric tests cover helpers that other screens share. They check that the no-fast-click
 * wrapper drops a quick second click, that splitDuration and formatCountdown break down and print
 * a remaining time, and that TimeTaskLogic reports its status as soon as it is built. Time is
 * moved forward with AppDriver.advance instead of waiting.
 */
package com.mivonor.lylx.app.util;

import android.view.View;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.logic.TimeTaskLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/** Rules that many screens rest on: the fast-click guard, the countdown split and its statuses. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void aSecondClickWithinHalfASecondIsIgnored() {
        View button = new View(RuntimeEnvironment.getApplication());
        AtomicInteger clicks = new AtomicInteger();
        ClickUtil.setNoFastClickListener(button, v -> clicks.incrementAndGet());
        button.performClick();
        button.performClick();
        assertEquals(1, clicks.get());
        // Advancing by exactly MIN_CLICK_DELAY_TIME is enough for the third click to count.
        AppDriver.advance(NoFastClickListener.MIN_CLICK_DELAY_TIME);
        button.performClick();
        assertEquals(2, clicks.get());
    }

    @Test
    public void countdownSplitsIntoDaysHoursMinutesSeconds() {
        // 26 h 3 min 4 s plus 999 ms is 93,784,999 ms. The 26 hours split into 1 day and 2 hours,
        // and the 999 ms is dropped, so seconds stay at 4.
        Map<String, Long> parts = TimeUtil.splitDuration(((26 * 60 + 3) * 60 + 4) * 1000L + 999);
        assertEquals(1L, (long) parts.get("day"));
        assertEquals(2L, (long) parts.get("hour"));
        assertEquals(3L, (long) parts.get("minute"));
        assertEquals(4L, (long) parts.get("second"));
        assertEquals("1天 02:03:04", TimeUtil.formatCountdown(1, 2, 3, 4));
        // A negative duration gives 0 seconds.
        assertEquals(0L, (long) TimeUtil.splitDuration(-5000).get("second"));
    }

    @Test
    public void anActivityUnderWayReportsStarted() {
        // The activity started a minute ago and ends in an hour, so it is under way.
        long now = TimeUtil.getCurrentTime(true);
        List<Integer> seen = new ArrayList<>();
        new TimeTaskLogic<>("sale", now - 60_000, now + 3_600_000, new TimeTaskLogic.TimeTaskListener<String>() {
            public void onStatusChanged(String t, int status) {
                seen.add(status);
            }

            public void onTick(String t, int status, TimeTaskLogic.RemainingTime remaining) {
            }
        });
        // The constructor reports COUNTDOWN_END and then STARTED, in that order, before it
        // returns.
        assertEquals(Arrays.asList(TimeTaskLogic.STATUS_COUNTDOWN_END, TimeTaskLogic.STATUS_STARTED), seen);
    }
}
