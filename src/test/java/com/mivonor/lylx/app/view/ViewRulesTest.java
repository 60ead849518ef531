/*
 * Exercises three custom views on their own, built on the application context with no activity.
 * The tab strip must track the pager in both directions. The letter index must turn a touch height
 * into a letter. The star grade must clamp its rating and accept taps on its stars. Each test
 * drives the view through public calls or dispatched touch events and reads the result back.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the custom views hold: tabs follow the pager, the letter index, the star grade. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tabSelectionFollowsThePagerAndATapMovesThePager() {
        ViewPager pager = new ViewPager(context);
        // Only a count and titles are given; the tab layout builds one tab per page from them.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(context);
        tabs.setViewPager(pager);
        // The tabs are the children of the layout's first child, one per pager page.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());

        pager.setCurrentItem(2);
        // The idle lets the pager's page-change notification reach the tab layout before selection
        // is checked.
        AppDriver.idle();
        assertTrue(strip.getChildAt(2).isSelected());
        assertTrue(!strip.getChildAt(0).isSelected());

        // Tapping tab 1 moves the pager to page 1, so the link works in both directions.
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theLetterIndexMapsATouchToItsLetter() {
        EnLetterView index = new EnLetterView(context);
        index.setLetters(new String[]{"A", "B", "C", "D"});
        // Four letters over 400 px give 100 px each. y=250 falls in slot 2, "C"; y=260 stays on
        // "C" and is not reported again; y=399 falls in slot 3, "D".
        index.layout(0, 0, 40, 400);
        List<String> letters = new ArrayList<>();
        index.setOnTouchingLetterChangedListener(letters::add);
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 250, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 260, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 399, 0));
        assertEquals(List.of("C", "D"), letters);
    }

    @Test
    public void theStarGradeClampsItsCount() {
        GLStarGradeView stars = new GLStarGradeView(context);
        stars.initStar(20, 20);
        // 7 is clamped down to 5, and -2 below is clamped up to 0.
        stars.setRating(7);
        assertEquals(5, stars.getRating());
        stars.setRating(-2);
        assertEquals(0, stars.getRating());
        stars.setAllowClickStar(true);
        // Star taps count only after setAllowClickStar(true); tapping the child at index 2 gives
        // rating 3, so the rating is one-based.
        stars.getChildAt(2).performClick();
        assertEquals(3, stars.getRating());
    }
}
