/*
 * Opens search results through a jump object carrying a keyword and checks two things. A keyword
 * must show matching goods but not unrelated ones, and the price sort must order the list.
 * prices() reads the list's shown texts and pulls out each cell's current price with a pattern, so
 * the sort check works on what a user sees.
 */
package com.mivonor.lylx.app.home;

import android.app.Activity;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search results for a keyword, sorted by price. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static Activity search(String keyword) {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        // Jump type 11 with the keyword set is sent from a fresh main screen, and the started
        // screen is returned unchecked.
        BasePageJumpPOJO jump = new BasePageJumpPOJO(11);
        jump.setSearchKeyWorld(keyword);
        AdvertClickActionUtil.handleAdvertClick(main, jump);
        return AppDriver.next();
    }

    /** The goods prices the list shows, in list order (each cell shows its price, then the original one). */
    private static List<Double> prices(Activity results) {
        Screens.layout(results);
        List<Double> out = new ArrayList<>();
        // The pattern wants ¥ and a number, a line break, a number with 折, a line break, then ¥
        // again, and group 1 is the cell's price. For example, the texts ¥199, 8.5折, ¥239 yield
        // 199.0. Cells that lack this run of texts add nothing.
        Matcher m = Pattern.compile("¥([0-9.]+)\\n[0-9.]+折\\n¥").matcher(Screens.texts(results.findViewById(R.id.urvList)));
        while (m.find()) {
            out.add(Double.parseDouble(m.group(1)));
        }
        return out;
    }

    @Test
    public void keywordFindsMatchingGoodsOnly() {
        Activity results = search("大衣");
        assertTrue(AppDriver.waitFor(() -> Screens.shows(results, "Aurel 羊毛大衣")));
        String shown = Screens.texts(results.findViewById(R.id.urvList));
        // The joined list text is the failure message, so a failing check prints what was shown.
        assertFalse(shown, shown.contains("Aurel 风衣"));
    }

    @Test
    public void priceSortOrdersResults() {
        Activity results = search("Corvo");
        // At least two prices must show before sorting, so the order check has something to
        // compare.
        assertTrue(AppDriver.waitFor(() -> prices(results).size() >= 2));
        results.findViewById(R.id.ll_price_area).performClick();
        // A condition that never holds is passed only to let time go by for the sorted list, and
        // the result is ignored.
        AppDriver.waitFor(() -> false);
        List<Double> up = prices(results);
        assertTrue(up.size() >= 2);
        List<Double> sorted = new ArrayList<>(up);
        // sort(null) uses the natural ascending order of Double, and the shown prices must already
        // be in that order.
        sorted.sort(null);
        assertEquals(sorted, up);
    }
}
