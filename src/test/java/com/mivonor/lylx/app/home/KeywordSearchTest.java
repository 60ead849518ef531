/*
 * Follows one search from the home header. The search screen shows hot words, and typing "Cor"
 * brings suggestions whose first row starts with Corvo. Picking that row starts the filtered
 * results screen, and opening search again lists Corvo among recent searches. All steps run on one
 * main screen and in this order, since the history check depends on the earlier pick.
 */
package com.mivonor.lylx.app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.HaitaoFiltrateNewAct;
import com.mivonor.lylx.app.act.SearchNearlyOrHotAct;
import com.mivonor.lylx.app.fragment.GLNewHomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search by keyword from the home header: hot words, suggestions, history. */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void hotWordsSuggestionsAndHistory() {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.setSelectedTab(0);
        GLNewHomeFragment home = (GLNewHomeFragment) main.getFragment(0);
        // The header is tapped only after the home feed has loaded.
        assertTrue(AppDriver.waitFor(() -> home.adapter.getItemCount() > 5));
        main.findViewById(R.id.llHeaderSearch).performClick();
        Activity search = AppDriver.next();
        assertTrue(search instanceof SearchNearlyOrHotAct);
        assertTrue(Screens.shows(search, "跑鞋"));          // hot words from the server

        ((EditText) search.findViewById(R.id.key_word)).setText("Cor");
        ListView suggestions = search.findViewById(R.id.search_nearly_listview);
        // Suggestions arrive after the text change, so the test waits for an adapter with at least
        // one row.
        assertTrue(AppDriver.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0));
        // Row 0 is built straight from the adapter with no view to reuse. Its texts must begin
        // with Corvo and a line break, so Corvo has to be that row's first text.
        assertTrue(Screens.texts(suggestions.getAdapter().getView(0, null, suggestions)).startsWith("Corvo\n"));
        // performItemClick with a null view at position 0 fires the list's item click listener, as
        // a tap on the first suggestion would.
        suggestions.performItemClick(null, 0, 0);
        // The app is idled before the recorded intent is read, so the start caused by the pick has
        // happened.
        AppDriver.idle();
        Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HaitaoFiltrateNewAct.class.getName(), results.getComponent().getClassName());

        // the keyword is now in the recent searches
        AppDriver.advance(1000);
        main.findViewById(R.id.llHeaderSearch).performClick();
        Activity again = AppDriver.next();
        // search_nearly is the view read for recent searches, and the check passes if any of its
        // texts contains Corvo.
        View history = again.findViewById(R.id.search_nearly);
        assertTrue(Screens.texts(history).contains("Corvo"));
    }
}
