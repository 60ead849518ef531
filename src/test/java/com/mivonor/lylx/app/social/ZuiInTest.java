/*
 * Robolectric tests drive the fourth main tab (index 3) against one shared ShopServer. Each test
 * starts the main activity and switches to that tab. It reads private fields by reflection through
 * Social.field and polls with waitFor until an adapter fills or the server shows the expected side
 * effect. Screens opened by clicks are taken with AppDriver.next, and server state is checked
 * through social and records.
 */
package com.mivonor.lylx.app.social;

import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.GLZuiInCommentActivity;
import com.mivonor.lylx.app.act.GLZuiInInformationDetailActivity;
import com.mivonor.lylx.app.act.GLZuiInSubjectDetailActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.fragment.GLZuiInFragment;
import com.mivonor.lylx.server.ShopServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mivonor.lylx.app.social.Social.field;
import static com.mivonor.lylx.app.social.Social.view;
import static com.mivonor.lylx.app.social.Social.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ZuiIn (tab 3): hot articles, topics, follows, search, a topic and an article. */
@RunWith(RobolectricTestRunner.class)
public class ZuiInTest {

    /**
     * Set once for the whole class; assertions read the follows, likes, favourites and comments it
     * has recorded.
     */
    private static ShopServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.server();
    }

    /**
     * Each call starts a new GLMainActivity, so callers get a separate fragment instance every
     * time. Idling after the tab switch lets the switch be processed before the fragment at index
     * 3 is fetched.
     */
    static GLZuiInFragment zuiInTab() {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.setSelectedTab(3);
        AppDriver.idle();
        return (GLZuiInFragment) main.getFragment(3);
    }

    /**
     * Returns 0 while the adapter field is still null, so waitFor can poll this before the screen
     * has built its adapter.
     */
    static int dataSize(Object screen, String adapterField) {
        Object adapter = field(screen, adapterField);
        return adapter == null ? 0 : ((UltimateViewAdapter<?, ?>) adapter).getDataSize();
    }

    @Test
    public void browseHotTopicsAndSearch() {
        GLZuiInFragment tab = zuiInTab();
        Object hot = field(tab, "hotFragment");
        // The hot page is shown first and must load at least 3 items on its own.
        assertTrue(waitFor(() -> dataSize(hot, "hotAdapter") >= 3));
        Object topics = field(tab, "listFragment");
        ((ViewPager) field(tab, "vpPager")).setCurrentItem(1);
        // The topic list only fills after the pager moves to page 1.
        assertTrue(waitFor(() -> dataSize(topics, "zuiInListAdapter") > 0));

        // The right icon opens search. The keyword is submitted through the IME search action, and
        // results land in the tab's own mAdapter, not in a child fragment.
        tab.getView().findViewById(R.id.ivRightIcon).performClick();
        EditText keyword = tab.getView().findViewById(R.id.key_word);
        keyword.setText("烟酰胺");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> dataSize(tab, "mAdapter") > 0));
    }

    @Test
    public void hotListIsNotLoadedAgainWhenTheTabComesBack() {
        GLZuiInFragment tab = zuiInTab();
        Object hot = field(tab, "hotFragment");
        assertTrue(waitFor(() -> dataSize(hot, "hotAdapter") >= 3));
        // Settling lets pending loads finish, so `shown` is the final count. A reload after
        // leaving for tab 0 and coming back would make the count differ.
        AppDriver.settle(500);
        int shown = dataSize(hot, "hotAdapter");
        GLMainActivity main = (GLMainActivity) tab.getActivity();
        main.setSelectedTab(0);
        main.setSelectedTab(3);
        AppDriver.settle(1000);
        assertEquals(shown, dataSize(hot, "hotAdapter"));
    }

    @Test
    public void twoTopicListsKeepTheirOwnAdapters() {
        // Two zuiInTab calls give two separate tab fragments. The check needs a non-null first
        // adapter that is a different object from the second.
        Object first = field(zuiInTab(), "listFragment");
        Object second = field(zuiInTab(), "listFragment");
        assertTrue(field(first, "zuiInListAdapter") != null && field(first, "zuiInListAdapter") != field(second, "zuiInListAdapter"));
    }

    @Test
    public void topicDetailShowsItsArticlesAndFollows() {
        long me = AppDriver.login("13800000002").getUserId();
        GLZuiInFragment tab = zuiInTab();
        Object topics = field(tab, "listFragment");
        ((ViewPager) field(tab, "vpPager")).setCurrentItem(1);
        assertTrue(waitFor(() -> dataSize(topics, "zuiInListAdapter") > 0));
        UltimateViewAdapter<?, ?> adapter = (UltimateViewAdapter<?, ?>) field(topics, "zuiInListAdapter");
        // Rows that are not topics have a null mTopicList. pos stays -1 if topic 601 is absent,
        // and the loop stops at the first match.
        int pos = -1;
        for (int i = 0; i < adapter.mData.size() && pos < 0; i++) {
            Object t = field(adapter.mData.get(i), "mTopicList");
            if (t != null && (Long) field(t, "topicId") == 601) pos = i;
        }
        ((ItemClickCallback) topics).onClickItem(pos, view(R.id.llTopicItem));
        // next() yields the subject detail screen that the item click started.
        GLZuiInSubjectDetailActivity subject = (GLZuiInSubjectDetailActivity) AppDriver.next();
        assertTrue(waitFor(() -> dataSize(subject, "mAdapter") >= 3));
        subject.findViewById(R.id.ivRightIcon).performClick();
        // A follow is stored under the key "<userId>:601".
        assertTrue(waitFor(() -> server.social("topicFollow", me + ":601")));

        // the followed tab now lists the topic's two articles
        Object followed = field(tab, "followFragment");
        ((ViewPager) field(tab, "vpPager")).setCurrentItem(2);
        assertTrue(waitFor(() -> field(followed, "followList") != null && ((List<?>) field(followed, "followList")).size() == 2));
    }

    @Test
    public void articleLikeFavouriteAndComment() {
        long me = AppDriver.login("13800000002").getUserId();
        GLZuiInFragment tab = zuiInTab();
        Object hot = field(tab, "hotFragment");
        assertTrue(waitFor(() -> dataSize(hot, "hotAdapter") >= 3));
        ((ItemClickCallback) hot).onClickItem(0, view(R.id.llTopicItem));
        GLZuiInInformationDetailActivity article = (GLZuiInInformationDetailActivity) AppDriver.next();
        // The detail is loaded once its POJO is set, and only then is the article id read.
        assertTrue(waitFor(() -> field(article, "mInformationDetailPOJO") != null));
        long id = (Long) field(article, "mInformationId");

        article.findViewById(R.id.ivPraise).performClick();
        // Article likes are keyed with an "a" prefix before "<userId>:<articleId>".
        assertTrue(waitFor(() -> server.social("zan", "a" + me + ":" + id)));
        // The share icon saves a favourite whose type is 4 and whose dataId is the article id.
        article.findViewById(R.id.ivShare).performClick();
        assertTrue(waitFor(() -> server.records("favorites").stream()
                .anyMatch(f -> f.get("type").getAsInt() == 4 && f.get("dataId").getAsLong() == id)));

        article.findViewById(R.id.ivComment).performClick();
        GLZuiInCommentActivity comments = (GLZuiInCommentActivity) AppDriver.next();
        ((TextView) comments.findViewById(R.id.tvInputComment)).setText("写得清楚");
        comments.findViewById(R.id.tvSendMsg).performClick();
        // Expects exactly one article comment in the server, and it must point at this article.
        assertTrue(waitFor(() -> server.records("articleComments").size() == 1));
        assertEquals(id, server.records("articleComments").get(0).get("informationId").getAsLong());
    }
}
