/*
 * Follows the detail's review block into the review screens. A goods with reviews opens
 * GLUserGoodsEvaluationDetailActivity, whose goods page and brand page are found as fragment views
 * by page. The goods page is then filtered by tag and a review is liked and unliked, checking that
 * the like survives a reload. A goods without reviews labels the block as brand reviews and opens
 * BrandCommentActivity. The tall screen qualifier matters because GoodsSteps.find only matches
 * shown views.
 */
package com.mivonor.lylx.app.goods;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.BrandCommentActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLUserGoodsEvaluationDetailActivity;
import com.mivonor.lylx.app.fragment.GLBrandGoodFragment;
import com.mivonor.lylx.app.fragment.GLGoodFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * The detail's review block opens the goods reviews (tag filter, like) with the brand reviews
 * beside them; a goods without reviews shows its brand's and opens the brand review list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class GoodsReviewsTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void reviewsFilterLikeAndBrandTab() {
        AppDriver.login("13800000001");
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1001L);
        AppDriver.advance(600);
        // Goods 1001 has its own reviews, so the block opens the goods review screen rather than
        // the brand list.
        detail.findViewById(R.id.llCommentInfo).performClick();
        Activity a = AppDriver.next();
        assertTrue(a instanceof GLUserGoodsEvaluationDetailActivity);
        View goods = page(a, GLGoodFragment.class);
        View brand = page(a, GLBrandGoodFragment.class);
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(goods, "颜色正，稍大") != null));
        assertTrue(GoodsSteps.find(goods, "很暖和，做工好") != null);

        // 有图：只剩带图的评价
        GoodsSteps.findStarting(goods, "有图").performClick();
        // After the picture tag is chosen, the review without pictures disappears and the one with
        // pictures stays. The tag is matched with findStarting because its text only begins with
        // "有图".
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(goods, "颜色正，稍大") == null));
        assertTrue(GoodsSteps.find(goods, "很暖和，做工好") != null);

        // 觉得有用
        View row = GoodsSteps.find(goods, "很暖和，做工好");
        // Climbs from the review text to the nearest ancestor that holds a like counter, which is
        // that review's row.
        while (row.findViewById(R.id.zan_text) == null) {
            row = (View) row.getParent();
        }
        TextView zan = row.findViewById(R.id.zan_text);
        String before = zan.getText().toString();
        // The expected text is the current count plus one. For example, "12人觉得有用" becomes
        // "13人觉得有用".
        String liked = (Integer.parseInt(before.replace("人觉得有用", "")) + 1) + "人觉得有用";
        AppDriver.advance(600);
        zan.performClick();
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(goods, liked) != null));
        // 重新载入后仍是我点过的：再点一次是取消
        GoodsSteps.findStarting(goods, "全部").performClick();
        // Switching back to the "全部" tag reloads the list from the server, so the like state shown
        // afterwards comes from the server.
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(goods, "颜色正，稍大") != null));
        AppDriver.advance(600);
        zanOf(goods, "很暖和，做工好").performClick();
        // A second tap on a review the user has already liked cancels the like, so the counter
        // returns to the text it had before the first tap.
        assertTrue(GoodsSteps.waitFor(() -> before.contentEquals(zanOf(goods, "很暖和，做工好").getText())));

        // 同品牌评价：同品牌商品的评价
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(brand, "颜色正，稍大") != null));
    }

    @Test
    public void goodsWithoutReviewsOpensTheBrandReviews() {
        // 1004 与 1001 同品牌，自己还没有评价
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1004L);
        TextView header = detail.findViewById(R.id.tvCommentInfo);
        // The header switches to "同品牌评价" only after the detail's review request answers, hence the
        // polling.
        assertTrue(GoodsSteps.waitFor(() -> "同品牌评价".contentEquals(header.getText())));
        AppDriver.advance(600);
        detail.findViewById(R.id.llCommentInfo).performClick();
        Activity a = AppDriver.next();
        assertTrue(a instanceof BrandCommentActivity);
        // The brand list shows a review written on goods 1001, which shares the brand.
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(a.getWindow().getDecorView(), "很暖和，做工好") != null));
    }

    /**
     * Looks the row up afresh on every call, so it keeps working after the list has reloaded.
     */
    private static TextView zanOf(View list, String review) {
        View row = GoodsSteps.find(list, review);
        while (row.findViewById(R.id.zan_text) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.zan_text);
    }

    /**
     * Returns the view of the first attached fragment of the given class. If no such fragment
     * exists it throws an AssertionError naming the class, so the test fails with a readable
     * message.
     */
    private static View page(Activity a, Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }
}
