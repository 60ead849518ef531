/*
 * Robolectric tests of the home tab's feed, run against the server AppDriver starts once for the
 * class. The first test scrolls to every position so that each module gets bound, then checks the
 * collected texts and the header keyword. The second test changes a module's session list in place
 * and checks that its countdown stops, resumes, and stops again once the screens close.
 */
package com.mivonor.lylx.app.home;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.fragment.GLNewHomeFragment;
import com.mivonor.lylx.app.model.GLHomeDataItem;
import com.mivonor.lylx.app.pojo.LayoutActiveShareTimeLimitPOJO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The home feed on tab 0: modules from the server, the hot keyword in the header. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void homeFeedShowsModulesAndHotKeyword() {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.setSelectedTab(0);
        GLNewHomeFragment home = (GLNewHomeFragment) main.getFragment(0);
        // The feed loads asynchronously. More than five items means the server's modules have
        // arrived before the test reads them.
        assertTrue(AppDriver.waitFor(() -> home.adapter.getItemCount() > 5));
        RecyclerView list = ((UltimateRecyclerView) main.findViewById(R.id.urvList)).mRecyclerView;
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < home.adapter.getItemCount(); i++) {
            // A RecyclerView binds only the rows near the visible area, so each position is
            // scrolled to and laid out before its texts are collected. Texts repeated across
            // passes do no harm, since only containment is checked.
            list.scrollToPosition(i);
            Screens.layout(main);
            shown.append(Screens.texts(list));
        }
        assertTrue(shown.toString(), shown.indexOf("大衣两人团") >= 0);       // group buy module
        assertTrue(shown.toString(), shown.indexOf("Aurel 羊毛大衣") >= 0);   // goods scroll module
        assertTrue(shown.toString(), shown.indexOf("首尔美妆馆") >= 0);       // recommendations with their shop
        // The header keyword is read after the loop, from the main activity rather than from the
        // list.
        assertEquals("大衣", ((TextView) main.findViewById(R.id.tvHeaderKeyword)).getText().toString());
    }

    @Test
    public void saleCountdownStopsWhenItsSessionsGoOrTheScreenCloses() {
        GLMainActivity main = Screens.home();
        GLNewHomeFragment home = (GLNewHomeFragment) main.getFragment(0);
        RecyclerView list = ((UltimateRecyclerView) main.findViewById(R.id.urvList)).mRecyclerView;
        // Keeps the cell of view type 204 and its seconds field, so the same views can be watched
        // after the item's data changes.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(Screens.cell(main, 204));
        int pos = holder.getAdapterPosition();
        TextView seconds = holder.itemView.findViewById(R.id.item_active_limit_time_seconds);
        // a reload whose sale module has no sessions: the old countdown no longer runs
        GLHomeDataItem sale = (GLHomeDataItem) home.adapter.getItem(pos);
        List<LayoutActiveShareTimeLimitPOJO> sessions = sale.mActiveShareTimeLimitPOJOs;
        // Emptying the session list inside the same item object and notifying the adapter rebinds
        // the existing holder with no sessions.
        sale.mActiveShareTimeLimitPOJOs = new ArrayList<>();
        home.adapter.notifyDataSetChanged();
        Screens.layout(main);
        assertEquals(holder, list.findViewHolderForAdapterPosition(pos)); // rebound, not replaced
        String shown = seconds.getText().toString();
        // Three seconds of virtual time would change the seconds text if a countdown were still
        // running.
        AppDriver.advance(3000);
        assertEquals(shown, seconds.getText().toString());
        // the sessions back, it counts again, and stops once the screen is closed
        sale.mActiveShareTimeLimitPOJOs = sessions;
        home.adapter.notifyDataSetChanged();
        Screens.layout(main);
        AppDriver.advance(3000);
        assertNotEquals(shown, seconds.getText().toString());
        // After every activity is closed, one second lets any last tick land. The text read then
        // must stay unchanged for three more seconds.
        AppDriver.closeAll();
        AppDriver.advance(1000);
        shown = seconds.getText().toString();
        AppDriver.advance(3000);
        assertEquals(shown, seconds.getText().toString());
    }
}
