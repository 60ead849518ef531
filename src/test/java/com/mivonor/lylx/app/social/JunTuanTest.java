/*
 * Tests the social tab of the main screen: the feed of posts, topics, search, a post's detail
 * actions, home pages and follow lists, all checked against records on the shared ShopServer. The
 * static helpers junTuanTab, openPost, confirmDialog and openOwnFollowing open the tab, open a
 * feed post's detail, confirm the latest dialog and reach the own following list; JunTuanMoreTest
 * and PhotoTest reuse them. openPost opens the tab again on each call and waits for its data, so
 * callers get a detail screen whose post is already loaded. The seeded data puts posts 501 and 502
 * in the feed, with users 9001 and 9003 as their authors.
 */
package com.mivonor.lylx.app.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.FansAct;
import com.mivonor.lylx.app.act.GLJunTuanCommentActivity;
import com.mivonor.lylx.app.act.GLJunTuanDetailActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.HaitaoFiltrateNewAct;
import com.mivonor.lylx.app.act.HomePageAct;
import com.mivonor.lylx.app.act.MyFocusOnAct;
import com.mivonor.lylx.app.act.ShareGoodProductActivity;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.act.JunTuanTopicDetailAct;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.fragment.GLJunTuanFragment;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.mivonor.lylx.app.social.Social.field;
import static com.mivonor.lylx.app.social.Social.posts;
import static com.mivonor.lylx.app.social.Social.view;
import static com.mivonor.lylx.app.social.Social.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JunTuan posts, topics and people, from tab 2. */
@RunWith(RobolectricTestRunner.class)
public class JunTuanTest {

    /**
     * Shared by every test in the class and set once before they run; tests read its records and
     * social relations.
     */
    private static ShopServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.server();
    }

    static GLJunTuanFragment junTuanTab() {
        // A new main screen is started on every call, so each helper call works on a fresh tab.
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        // the main screen may have opened the home popup; the steps below follow other screens
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Tab 2 is the social tab; the idle lets the fragment create its view and start loading.
        main.setSelectedTab(2);
        AppDriver.idle();
        return (GLJunTuanFragment) main.getFragment(2);
    }

    /** Opens the boutique post with the given id from the feed as a tap on its image does. */
    static GLJunTuanDetailActivity openPost(long postId) {
        // The feed list fragment currently shown inside the tab.
        Object list = field(junTuanTab(), "selectedFragment");
        // Waits for the two feed posts, so only ids 501 and 502 can be found below.
        assertTrue(waitFor(() -> posts(list, "mAdapter").size() == 2));
        UltimateViewAdapter<?, ?> adapter = (UltimateViewAdapter<?, ?>) field(list, "mAdapter");
        // Stays -1 when the id is not in the feed, and the click then goes to position -1.
        int pos = -1;
        for (int i = 0; i < adapter.mData.size(); i++) {
            // Rows with no post behind them are skipped by the null check.
            ShowProductPOJO p = ((com.mivonor.lylx.app.model.GLJunTuanListDataItem) adapter.mData.get(i)).mShowProductPOJO;
            if (p != null && p.getId() == postId) pos = i;
        }
        ((ItemClickCallback) list).onClickItem(pos, view(R.id.ivImage));
        GLJunTuanDetailActivity detail = (GLJunTuanDetailActivity) AppDriver.next();
        // The detail screen loads its post asynchronously; returning only after it arrives lets
        // callers read the post at once.
        assertTrue(waitFor(() -> field(detail, "mShowProductPOJO") != null));
        return detail;
    }

    /**
     * Needs an AlertDialog to be the latest dialog; clicks its positive button, then idles so the
     * work it started runs.
     */
    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    @Test
    public void feedShowsBoutiquePostsTopicsAndSearch() {
        GLJunTuanFragment tab = junTuanTab();
        Object list = field(tab, "selectedFragment");
        // The feed loads asynchronously and holds only posts 501 and 502.
        assertTrue(waitFor(() -> posts(list, "mAdapter").size() == 2));
        for (ShowProductPOJO p : posts(list, "mAdapter")) {
            assertTrue(p.getId() == 501 || p.getId() == 502);
        }
        // at phone size the tip overlays the pager, and the feed's list gets the room below the tags
        AppDriver.layout(tab.getActivity());
        // A height above zero after layout shows the list was given room and not squeezed out.
        assertTrue(((View) field(list, "urvList")).getHeight() > 0);
        Object topics = field(tab, "topicFragment");
        UltimateViewAdapter<?, ?> topicAdapter = (UltimateViewAdapter<?, ?>) field(topics, "topicAdapter");
        ((ViewPager) field(tab, "vpPager")).setCurrentItem(1);
        // Moving the pager to page 1 shows the topics, whose adapter fills asynchronously.
        assertTrue(waitFor(() -> topicAdapter.getDataSize() > 0));

        // search: the search icon opens the bar, the keyboard's search key runs it, 取消 closes both
        EditText keyword = tab.getView().findViewById(R.id.key_word);
        View results = tab.getView().findViewById(R.id.ll_search_list);
        assertFalse(keyword.isShown());
        tab.getView().findViewById(R.id.ivRightIcon).performClick();
        assertTrue(keyword.isShown());
        keyword.setText("跑鞋");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Search results go into the tab's own adapter, separate from the feed list; only post 503
        // matches the keyword.
        assertTrue(waitFor(() -> posts(tab, "mAdapter").size() == 1));
        assertEquals(503, posts(tab, "mAdapter").get(0).getId());
        assertTrue(results.isShown());
        // Moves the clock on a second before the next click.
        AppDriver.advance(1000);
        tab.getView().findViewById(R.id.search_cancel).performClick();
        // Cancel hides both the keyword bar and the result list.
        assertFalse(keyword.isShown() || results.isShown());
    }

    @Test
    public void tipShowsUntilTappedOnce() {
        View tip = junTuanTab().getView().findViewById(R.id.view_tips);
        assertTrue(tip.isShown());
        tip.performClick();
        assertFalse(tip.isShown());
        // Closing every screen and reopening the tab shows the dismissal lasts beyond the screen
        // that showed it.
        AppDriver.closeAll();
        assertFalse(junTuanTab().getView().findViewById(R.id.view_tips).isShown());
    }

    @Test
    public void postDetailLikeFavouriteFollowAndDelete() {
        long me = AppDriver.login("13800000002").getUserId();
        GLJunTuanDetailActivity detail = openPost(501);
        detail.findViewById(R.id.ivPraise).performClick();
        // A like is stored as the relation "<me>:501".
        assertTrue(waitFor(() -> server.social("zan", me + ":501")));
        // the "share" button keeps the post as a favourite
        detail.findViewById(R.id.ivShare).performClick();
        // The favourite count label updates once the server confirms the favourite.
        assertTrue(waitFor(() -> ((TextView) detail.findViewById(R.id.tv_collect_num)).getText().toString().equals("收藏·1")));
        assertTrue(server.records("favorites").stream().anyMatch(f -> f.get("userId").getAsLong() == me && f.get("dataId").getAsLong() == 501));
        ((ItemClickCallback) detail).onClickItem(0, view(R.id.ivFollow));
        // Following the author is stored as "<me>:9001", 9001 being post 501's author.
        assertTrue(waitFor(() -> server.social("follow", me + ":9001")));
        // only the author gets the delete entry; deleting takes the post off the server
        assertFalse(((TextView) detail.findViewById(R.id.tvRightText)).getText().toString().equals(detail.getString(R.string.delete)));

        // Signs in as the author so the same post shows the delete entry.
        AppDriver.login("13800000001");
        GLJunTuanDetailActivity own = openPost(501);
        own.findViewById(R.id.tvRightText).performClick();
        // Delete asks for confirmation first; only the confirm sends it.
        confirmDialog();
        assertTrue(waitFor(() -> own.isFinishing()));
        assertTrue(server.records("posts").stream().noneMatch(p -> p.get("id").getAsLong() == 501));
    }

    @Test
    public void commentOnPost() {
        long me = AppDriver.login("13800000002").getUserId();
        GLJunTuanDetailActivity detail = openPost(502);
        detail.findViewById(R.id.ivComment).performClick();
        GLJunTuanCommentActivity comments = (GLJunTuanCommentActivity) AppDriver.next();
        TextView input = comments.findViewById(R.id.tvInputComment);
        // an empty comment is not sent
        comments.findViewById(R.id.tvSendMsg).performClick();
        AppDriver.idle();
        // Nothing was typed, so the send adds no record.
        assertTrue(server.records("postComments").isEmpty());
        AppDriver.advance(1000);
        // Text is typed straight into the comment screen's input line here, without the separate
        // input screen.
        input.setText("看起来不错");
        comments.findViewById(R.id.tvSendMsg).performClick();
        assertTrue(waitFor(() -> server.records("postComments").size() == 1));
        assertEquals(me, server.records("postComments").get(0).get("userId").getAsLong());
        UltimateViewAdapter<?, ?> adapter = (UltimateViewAdapter<?, ?>) field(comments, "mAdapter");
        // The new comment also shows in the screen's own list.
        assertTrue(waitFor(() -> adapter.getDataSize() == 1));
    }

    @Test
    public void topicPageAndJoin() {
        AppDriver.login("13800000002");
        GLJunTuanFragment tab = junTuanTab();
        Object topics = field(tab, "topicFragment");
        UltimateViewAdapter<?, ?> topicAdapter = (UltimateViewAdapter<?, ?>) field(topics, "topicAdapter");
        ((ViewPager) field(tab, "vpPager")).setCurrentItem(1);
        assertTrue(waitFor(() -> topicAdapter.getDataSize() > 0));
        // A bare cell view with the topic cell's id; its tag carries the first topic's info, the
        // data the click handler is handed with a bound cell.
        View topicCell = view(R.id.topic_layout);
        topicCell.setTag(field(topicAdapter.mData.get(0), "topicInfo"));
        ((ItemClickCallback) topics).onClickItem(0, topicCell);
        JunTuanTopicDetailAct topic = (JunTuanTopicDetailAct) AppDriver.next();
        UltimateViewAdapter<?, ?> adapter = (UltimateViewAdapter<?, ?>) field(topic, "mAdapter");
        // The topic's posts load asynchronously after the topic page opens.
        assertTrue(waitFor(() -> adapter.getDataSize() > 0));
        // the title bar's camera shows, and a finger on it opens the album to post under the topic
        View camera = topic.findViewById(R.id.ivRightImg);
        // The camera icon must be laid out with a width for the touch below to land on it.
        assertTrue(camera.isShown() && camera.getWidth() > 0);
        AppDriver.advance(600);
        // A touch on the icon, not performClick, so the icon's touch handling is what opens the
        // album.
        AppDriver.tap(camera);
        assertEquals("AlbumAct", AppDriver.next().getClass().getSimpleName());
        ((ItemClickCallback) topic).onClickItem(0, view(R.id.topic_join));
        Activity album = AppDriver.next();
        assertEquals("AlbumAct", album.getClass().getSimpleName());
    }

    @Test
    public void homePageFollowAndFans() {
        long me = AppDriver.login("13800000002").getUserId();
        GLJunTuanDetailActivity detail = openPost(502);
        ((ItemClickCallback) detail).onClickItem(0, view(R.id.tvUserName));
        HomePageAct home = (HomePageAct) AppDriver.next();
        assertTrue(waitFor(() -> field(home, "mHomeInfo") != null));
        home.findViewById(R.id.follow_layout).performClick();
        // Post 502's author is 9003, so the follow is stored as "<me>:9003".
        assertTrue(waitFor(() -> server.social("follow", me + ":9003")));

        // the target's fans list now holds the follower
        ((ItemClickCallback) detail).onClickItem(0, view(R.id.llFansCount));
        FansAct fans = (FansAct) AppDriver.next();
        List<?> fanList = (List<?>) field(fans, "allUserRelPOJOs");
        // The fans list fills asynchronously and ends with exactly the one follower.
        assertTrue(waitFor(() -> fanList.size() == 1));

    }

    @Test
    public void postShopListsTheShopsPosts() {
        GLJunTuanDetailActivity detail = openPost(501);
        // the shop on a photo's goods tag (GLJunTuanImageTagView) opens the shop's goods: query type 4, shop 21
        detail.toShop(21, "北岸海外店");
        // The shop page opens with its header filled asynchronously.
        HaitaoFiltrateNewAct results = (HaitaoFiltrateNewAct) AppDriver.next();
        // the shop's header, and in it the strip of the shop's posts, whose title opens them all
        TextView name = results.findViewById(R.id.name_text);
        assertTrue(waitFor(() -> name.isShown() && "北岸海外店".contentEquals(name.getText())));
        View strip = results.findViewById(R.id.layout_shares_hori);
        View more = strip.findViewById(R.id.shares_hori_title);
        assertTrue(strip.isShown() && more != null && more.isShown());
        more.performClick();
        ShareGoodProductActivity shared = (ShareGoodProductActivity) AppDriver.next();
        // The shop's post list includes post 501, whose photo tag names this shop.
        assertTrue(waitFor(() -> posts(shared, "mAdapter").stream().anyMatch(p -> p.getId() == 501)));
    }

    /** Signed in, follows post 501's author (9001), then opens the following list from the own home page. */
    static MyFocusOnAct openOwnFollowing() {
        long me = AppDriver.login("13800000002").getUserId();
        GLJunTuanDetailActivity detail = openPost(501);
        ((ItemClickCallback) detail).onClickItem(0, view(R.id.ivFollow));
        assertTrue(waitFor(() -> AppDriver.server().social("follow", me + ":9001")));
        // Opens the signed-in user's own home page directly through the router rather than by a
        // tap.
        ActivityRouter.openHomePage(detail, me, new GLViewPageDataModel("test"));
        HomePageAct home = (HomePageAct) AppDriver.next();
        Object list = field(home, "mJunTuanListFragment");
        UltimateViewAdapter<?, ?> adapter = (UltimateViewAdapter<?, ?>) field(list, "mAdapter");
        // Both the home info and the posts under it must be loaded before the counts row can be
        // clicked.
        assertTrue(waitFor(() -> field(home, "mHomeInfo") != null && adapter.getDataSize() > 0));
        ((ItemClickCallback) list).onClickItem(0, view(R.id.subscription_num));
        MyFocusOnAct following = (MyFocusOnAct) AppDriver.next();
        return following;
    }

    @Test
    public void followingListOnOwnHomePage() {
        MyFocusOnAct following = openOwnFollowing();
        assertTrue(waitFor(() -> field(following, "userRelPOJOs") != null));
        List<?> users = (List<?>) field(following, "userRelPOJOs");
        // Only 9001 was followed, so exactly one entry is listed.
        assertEquals(1, users.size());
        assertEquals(9001L, ((Number) field(users.get(0), "userId")).longValue());
    }
}
