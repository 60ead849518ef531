/*
 * Drives the browsing-history screen end to end under Robolectric. A fresh user opens three goods
 * details, which the test server records as tracks, and then reaches the history list from the me
 * tab. After each action the test checks two things: the server's track count for the signed-in
 * user and the row count of the screen's list. From the first goods row it opens the similar-goods
 * screen, then deletes one entry, and finally clears everything through the confirmation dialog.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.ViewHistoryActivity;
import com.mivonor.lylx.app.act.ViewHistorySimilarityActivity;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.mivonor.lylx.app.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing history from the me tab, similar goods, delete one, clear all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static void view(long shareId) {
        // Opens the goods detail through the app's router rather than by a tap. It then waits
        // until the title is filled in, so the page has finished loading before the next view
        // starts.
        ActivityRouter.openGoodsDetail(RuntimeEnvironment.getApplication(), shareId, null);
        Activity detail = AppDriver.next();
        TextView title = detail.findViewById(R.id.tvGoodsTitle);
        assertTrue(AppDriver.waitFor(() -> title.getText().length() > 0));
    }

    private static int tracks() {
        // Counts the tracks the server holds for the user the session is signed in as, whose id
        // Screens.uid reads.
        return AppDriver.server().tracksOf(Screens.uid()).size();
    }

    @Test
    public void historyListsViewedGoodsFindsSimilarAndDeletes() {
        Screens.newUser("13911110005");
        AppDriver.login("13911110005");
        view(1001);
        view(1002);
        view(1003);
        // One track per opened detail, so 1001, 1002 and 1003 give 3.
        assertEquals(3, tracks());

        click(Screens.meTab().getView().findViewById(R.id.viewHistory));
        Activity history = AppDriver.next();
        assertTrue(history instanceof ViewHistoryActivity);
        assertTrue(AppDriver.waitFor(() -> Screens.rows(history) >= 4)); // 日期行 + 3 件商品
        RecyclerView rv = Screens.list(history);

        // findViewById returns the first match in the laid-out list, so this taps the
        // similar-goods link of the first row that has one.
        click(rv.findViewById(R.id.tvSimilarity));
        Activity similar = AppDriver.next();
        assertTrue(similar instanceof ViewHistorySimilarityActivity);
        assertTrue(AppDriver.waitFor(() -> Screens.rows(similar) > 0));

        // Deleting one entry must drop the server's count from 3 to 2 and the list from 4 rows to
        // 3, which is the date row plus two goods.
        click(rv.findViewById(R.id.llDelete));
        assertTrue(AppDriver.waitFor(() -> tracks() == 2));
        assertTrue(AppDriver.waitFor(() -> Screens.rows(history) == 3));

        // Clear all goes through the support AlertDialog. Its positive button empties the server's
        // tracks and leaves the list with no rows at all, date row included.
        click(history, R.id.clear);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> tracks() == 0));
        assertTrue(AppDriver.waitFor(() -> Screens.rows(history) == 0));
    }
}
