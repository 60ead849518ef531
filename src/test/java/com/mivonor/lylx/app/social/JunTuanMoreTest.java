/*
 * Drives the social screens end to end under Robolectric against one in-process ShopServer, which
 * is fetched once per class and read back to check what the app sent. Each test signs in, opens
 * screens by clicking their views or calling their item callbacks, and takes the activity each
 * step started from AppDriver.next(). When a screen finishes with a result, the test passes that
 * result to the screen that opened it through shadowOf(...).receiveResult. Reaching a post or the
 * following list goes through JunTuanTest.openPost and openOwnFollowing, and Social.field reads
 * private fields by name. Any steps that load asynchronously are awaited with waitFor before the
 * next click.
 */
package com.mivonor.lylx.app.social;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.AlbumAct;
import com.mivonor.lylx.app.act.ChooseDisplayGoodsAct;
import com.mivonor.lylx.app.act.GLBottomGoodsActivity;
import com.mivonor.lylx.app.act.GLCleverPhotoActivity;
import com.mivonor.lylx.app.act.GLCommentInputActivity;
import com.mivonor.lylx.app.act.GLCutPhotoActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLJunTuanCommentActivity;
import com.mivonor.lylx.app.act.GLJunTuanDetailActivity;
import com.mivonor.lylx.app.act.GLJunTuanShowGoodsActivity;
import com.mivonor.lylx.app.act.GLJunTuanTagEditorActivity;
import com.mivonor.lylx.app.act.JunTuanTagListActivity;
import com.mivonor.lylx.app.act.MyFocusOnAct;
import com.mivonor.lylx.app.act.PostDisplayGoodsAct;
import com.mivonor.lylx.app.act.SearchMyFocusAct;
import com.mivonor.lylx.app.adapter.GLGoodsHisAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.server.ShopServer;
import com.rockerhieu.emojicon.emoji.Emojicon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mivonor.lylx.app.social.JunTuanTest.openOwnFollowing;
import static com.mivonor.lylx.app.social.JunTuanTest.openPost;
import static com.mivonor.lylx.app.social.Social.field;
import static com.mivonor.lylx.app.social.Social.runUploadService;
import static com.mivonor.lylx.app.social.Social.view;
import static com.mivonor.lylx.app.social.Social.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments with @user and emoji, user search, a post's goods and tags, photo tags. */
@RunWith(RobolectricTestRunner.class)
public class JunTuanMoreTest {

    /**
     * Shared by every test in the class and set before any of them runs; the tests query its
     * records and social relations to see what the app sent.
     */
    private static ShopServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.server();
    }

    /** The list row showing the text, clicked as a tap on it. */
    static void clickRow(Activity screen, String text) {
        // Finds the view showing the text anywhere in the screen's window, so the text must be on
        // screen already, which is why callers idle first.
        View v = Social.findText(screen.getWindow().getDecorView(), text);
        // Climbs to the row's root, the child whose parent is the RecyclerView, so the click
        // reaches the row's listener and not the inner text view; text outside any RecyclerView
        // makes the climb fail with an exception.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void commentWithAtUserAndEmoji() {
        // The signed-in user's id is kept to build relation keys such as "<me>:9001", follower
        // first and followed user second.
        long me = AppDriver.login("13800000002").getUserId();
        GLJunTuanDetailActivity detail = openPost(501);
        ((ItemClickCallback) detail).onClickItem(0, view(R.id.ivFollow));
        assertTrue(waitFor(() -> server.social("follow", me + ":9001")));
        detail.findViewById(R.id.ivComment).performClick();
        // AppDriver.next() hands back the activity the last click started, cast to the screen
        // expected.
        GLJunTuanCommentActivity comments = (GLJunTuanCommentActivity) AppDriver.next();
        comments.findViewById(R.id.tvInputComment).performClick();
        GLCommentInputActivity input = (GLCommentInputActivity) AppDriver.next();
        EditText et = input.findViewById(R.id.etInputComment);
        et.setText("好看 ");
        // The emoji goes in at the cursor, so the cursor is put after the typed text first; the
        // assertion below shows it lands at the end.
        et.setSelection(et.length());
        input.onEmojiconClicked(Emojicon.fromCodePoint(0x1f604));
        // The code point lies above U+FFFF, so Character.toChars yields a surrogate pair, the same
        // two chars the EditText holds after the insert.
        String smile = new String(Character.toChars(0x1f604));
        assertEquals("好看 " + smile, et.getText().toString());
        // This space is what separates the emoji from the "@" in the expected text; the picked
        // name itself comes back as "@" + name + " ".
        et.append(" ");

        // "@" opens the followings in pick mode; the picked name comes back into the input
        AppDriver.advance(1000);
        // The "@" icon opens the following list in pick mode, started for a result.
        input.findViewById(R.id.ivAt).performClick();
        MyFocusOnAct following = (MyFocusOnAct) AppDriver.next();
        // The following list loads asynchronously; the field stays null until the server's answer
        // arrives.
        assertTrue(waitFor(() -> field(following, "userRelPOJOs") != null));
        // Reads the first followed user's name from the loaded data so the test does not depend on
        // the seeded name.
        String name = (String) field(((List<?>) field(following, "userRelPOJOs")).get(0), "userName");
        // Lets the adapter bind its rows so clickRow can find the name on screen.
        AppDriver.idle();
        clickRow(following, name);
        // The title bar's right text confirms the pick, which finishes the screen with the chosen
        // user in its result.
        following.findViewById(R.id.tvRightText).performClick();
        assertTrue(following.isFinishing());
        // The finished screen's result code and intent are handed to the input screen, matched by
        // the intent that started the picker.
        shadowOf(input).receiveResult(following.getIntent(),
                shadowOf(following).getResultCode(), shadowOf(following).getResultIntent());
        assertEquals("好看 " + smile + " @" + name + " ", et.getText().toString());

        AppDriver.advance(1000);
        input.findViewById(R.id.tvSendMsg).performClick();
        // The input screen finishes with the comment as its result, and the comment reaches the
        // server only after the comment screen is handed that result.
        shadowOf(comments).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertTrue(waitFor(() -> server.records("postComments").size() == 1));
        // The stored content keeps the text exactly as typed, trailing space included.
        assertEquals("好看 " + smile + " @" + name + " ", server.records("postComments").get(0).get("content").getAsString());
    }

    @Test
    public void searchFollowingsByName() {
        // Leaves the signed-in user following exactly user 9001.
        MyFocusOnAct following = openOwnFollowing();
        following.findViewById(R.id.searvh_user_tv).performClick();
        SearchMyFocusAct search = (SearchMyFocusAct) AppDriver.next();
        // The name comes from the server's record, so the prefix typed below always matches it.
        String name = server.user(9001).get("userName").getAsString();
        // The list is read once and held; the checks below see its size change, which holds only
        // while the search screen filters this same list in place.
        List<?> found = (List<?>) field(search, "allUserRelPOJOs");
        EditText key = search.findViewById(R.id.et_search_user);
        // Typing only the first character shows that a prefix is enough; with one followed user
        // the match is exactly one row.
        key.setText(name.substring(0, 1));
        assertTrue(waitFor(() -> found.size() == 1));
        assertEquals(9001L, ((Number) field(found.get(0), "userId")).longValue());
        // a name no followed user has shows the empty note
        key.setText("没有这个人");
        assertTrue(waitFor(() -> search.findViewById(R.id.tv_no_user).getVisibility() == View.VISIBLE));
        assertEquals(search.getString(R.string.nothing_find_user), ((TextView) search.findViewById(R.id.tv_no_user)).getText().toString());
        // The same held list ends empty, so a miss clears it rather than replacing it.
        assertTrue(found.isEmpty());
    }

    @Test
    public void postGoodsSheetAndTagList() {
        AppDriver.login("13800000002");
        // Post 502 is the one with goods attached and the tag clicked below.
        GLJunTuanDetailActivity detail = openPost(502);
        AppDriver.advance(1000);
        detail.findViewById(R.id.fl_goods).performClick();
        // The goods area opens a bottom sheet listing the post's goods.
        GLBottomGoodsActivity sheet = (GLBottomGoodsActivity) AppDriver.next();
        // Lets the sheet bind its rows before their texts are collected.
        AppDriver.idle();
        String title = "Corvo 保湿精华";
        assertTrue(Social.texts(sheet.getWindow().getDecorView()).contains(title));
        sheet.findViewById(R.id.rl_goods).performClick();
        // getNextStartedActivity returns the intent without launching it, so only the target class
        // and extras are checked.
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GLGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // 0 is the default, so a missing "shareId" extra fails the check as a wrong id would.
        assertEquals(1011L, goods.getLongExtra("shareId", 0));

        // a tag under the post opens the posts carrying that tag
        AppDriver.advance(1000);
        ((View) Social.findText(detail.getWindow().getDecorView(), "平价").getParent()).performClick();
        // The tag's text view sits inside a clickable container, so its parent takes the click.
        JunTuanTagListActivity tagList = (JunTuanTagListActivity) AppDriver.next();
        Object listFragment = field(tagList, "listFragment");
        // The tag list loads asynchronously; posts 502 and 504 are the two carrying this tag.
        assertTrue(waitFor(() -> Social.posts(listFragment, "mAdapter").size() == 2));
        for (ShowProductPOJO p : Social.posts(listFragment, "mAdapter")) {
            assertTrue(p.getId() == 502 || p.getId() == 504);
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void goodsTagOnPhotoAndPostTagReachThePost() throws IOException {
        long me = AppDriver.login("13800000002").getUserId();
        // The goods tag screen picks from the cart, so one goods item is put in the cart first
        // through the signed cart API; toBlocking().first() waits for its single response.
        Map<String, Object> cart = new LinkedHashMap<>();
        cart.put("shareId", 1011L);
        cart.put("skuId", 50061L);
        cart.put("buyNum", 1);
        assertEquals("success", ApiClient.createHttpsApi().addToCart("cart/cart_add.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), cart))
                .toBlocking().first().getCode());
        // One picture on disk; the album grid shows one cell before the pictures, so it has two
        // children and child 1 is the picture.
        PhotoTest.addPictures(1);
        JunTuanTest.junTuanTab().openPublish();
        AlbumAct album = (AlbumAct) AppDriver.next();
        RecyclerView grid = (RecyclerView) field(album, "albumGrid");
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2));
        grid.getChildAt(1).findViewById(R.id.check_layout).performClick();
        AppDriver.idle();
        album.findViewById(R.id.tvRightText).performClick();
        GLCutPhotoActivity cut = (GLCutPhotoActivity) AppDriver.next();
        // Copied before the cut screen finishes, since it clears its url list on finish (see
        // PhotoTest).
        ArrayList<String> picked = new ArrayList<>((List<String>) field(cut, "mUrls"));
        cut.findViewById(R.id.tvNextText).performClick();
        Intent toClever;
        // The cut step may start other screens first, so started intents are taken until the one
        // for GLCleverPhotoActivity; waitForIntent fails the test if none comes.
        do {
            toClever = PhotoTest.waitForIntent();
        } while (!toClever.getComponent().getClassName().equals(GLCleverPhotoActivity.class.getName()));
        // Drops any intents left over, so later reads of started activities see only screens
        // opened after this point.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        toClever.putStringArrayListExtra("param-value2", picked);
        GLCleverPhotoActivity clever = AppDriver.start(GLCleverPhotoActivity.class, toClever);

        // tag mode, a tap on the photo, then "goods": the goods tag screen picks from the cart
        assertTrue(waitFor(() -> field(clever, "mFilterFragment") != null
                && ((android.support.v4.app.Fragment) field(clever, "mFilterFragment")).getView() != null));
        AppDriver.advance(1000);
        clever.findViewById(R.id.llTag).performClick();
        // A lone ACTION_UP at (50, 50) in the tag area stands for the tap that marks where the tag
        // goes.
        clever.findViewById(R.id.flTagView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
        AppDriver.advance(1000);
        clever.findViewById(R.id.ivChooseGoods).performClick();
        GLJunTuanShowGoodsActivity goodsTag = (GLJunTuanShowGoodsActivity) AppDriver.next();
        goodsTag.findViewById(R.id.goods_select).performClick();
        ChooseDisplayGoodsAct choose = (ChooseDisplayGoodsAct) AppDriver.next();
        Object cartList = field(choose, "glShopCarListFragment");
        UltimateViewAdapter<?, ?> cartAdapter = (UltimateViewAdapter<?, ?>) field(cartList, "goodsAdapter");
        // The cart holds exactly the one item added at the start of the test.
        assertTrue(waitFor(() -> cartAdapter.getDataSize() == 1));
        ((GLGoodsHisAdapter.OnItemSelectListener) field(cartAdapter, "itemClickListener")).onSelect(0);
        choose.findViewById(R.id.tvRightText).performClick();
        // The chosen goods go back to the goods tag screen, whose confirm then returns them to the
        // photo screen.
        shadowOf(goodsTag).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        AppDriver.advance(1000);
        goodsTag.findViewById(R.id.confirm).performClick();
        shadowOf(clever).receiveResult(goodsTag.getIntent(), shadowOf(goodsTag).getResultCode(), shadowOf(goodsTag).getResultIntent());
        AppDriver.advance(1000);
        clever.findViewById(R.id.tvNextText).performClick();
        // The photo screen's next step is the post screen, started here from the intent it
        // produced.
        PostDisplayGoodsAct post = AppDriver.start(PostDisplayGoodsAct.class, PhotoTest.waitForIntent());

        // the post's own tags come from the tag editor's hot tags
        AppDriver.advance(1000);
        post.findViewById(R.id.tags_layout).performClick();
        GLJunTuanTagEditorActivity tags = (GLJunTuanTagEditorActivity) AppDriver.next();
        ViewGroup hot = tags.findViewById(R.id.hot_tag_container);
        // The hot tags load asynchronously; four is the seeded count, and the first is picked.
        assertTrue(waitFor(() -> hot.getChildCount() == 4));
        hot.getChildAt(0).performClick();
        tags.findViewById(R.id.tvRightText).performClick();
        // The picked tags return to the post screen as its result from the editor.
        shadowOf(post).receiveResult(tags.getIntent(), shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());

        ((EditText) post.findViewById(R.id.post_text)).setText("带标签的晒单");
        post.findViewById(R.id.tvRightText).performClick();
        AppDriver.idle();
        // Sending hands the post to the upload service, which is run here so the post reaches the
        // server.
        runUploadService();
        assertTrue(waitFor(() -> server.records("posts").stream().anyMatch(p -> p.get("content").getAsString().equals("带标签的晒单"))));
        JsonObject posted = server.records("posts").stream().filter(p -> p.get("content").getAsString().equals("带标签的晒单")).findFirst().get();
        assertEquals(me, posted.get("userId").getAsLong());
        // One goods id from the cart item on the photo tag, and one tag id from the first hot tag.
        assertEquals("[1011]", posted.getAsJsonArray("shareIds").toString());
        assertEquals("[401]", posted.getAsJsonArray("tagIds").toString());
    }

    /** The cart goods a post can show come in pages of 20; scrolling to the end of the first page brings the next. */
    @Test
    public void cartGoodsPickerLoadsItsSecondPage() {
        AppDriver.login("13800000003");
        // Reads the server's own seed file so every cart entry uses a real goods id and its first
        // sku id.
        JsonArray goods = new JsonParser().parse(new InputStreamReader(ShopServer.class.getClassLoader()
                .getResourceAsStream("com/mivonor/lylx/server/shop-data.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("goods");
        // 21 items make one full page of 20 plus one more on the second page.
        for (int i = 0; i < 21; i++) {
            JsonObject g = goods.get(i).getAsJsonObject();
            Map<String, Object> cart = new LinkedHashMap<>();
            cart.put("shareId", g.get("shareId").getAsLong());
            cart.put("skuId", g.getAsJsonArray("skus").get(0).getAsJsonObject().get("id").getAsLong());
            cart.put("buyNum", 1);
            assertEquals("success", ApiClient.createHttpsApi().addToCart("cart/cart_add.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), cart))
                    .toBlocking().first().getCode());
        }
        ChooseDisplayGoodsAct choose = AppDriver.start(ChooseDisplayGoodsAct.class,
                new Intent().putExtra(ChooseDisplayGoodsAct.DATA_CHOOSE_TYPE, ChooseDisplayGoodsAct.TYPE_SELECT));
        Object cartList = field(choose, "glShopCarListFragment");
        UltimateViewAdapter<?, ?> cartAdapter = (UltimateViewAdapter<?, ?>) field(cartList, "goodsAdapter");
        // The first page stops at 20 items.
        assertTrue(waitFor(() -> cartAdapter.getDataSize() == 20));
        RecyclerView list = ((UltimateRecyclerView) field(cartList, "urvList")).mRecyclerView;
        // getItemCount may count more than the data, so this scrolls to the list's very last
        // position.
        list.scrollToPosition(cartAdapter.getItemCount() - 1);
        // A layout pass turns the scroll position into laid-out children, which the scroll
        // listener reads.
        AppDriver.layout(choose);
        ((RecyclerView.OnScrollListener) field(cartList, "scrollListener")).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // 21 = the 20 of the first page plus the 1 of the second.
        assertTrue(waitFor(() -> cartAdapter.getDataSize() == 21));
    }
}
