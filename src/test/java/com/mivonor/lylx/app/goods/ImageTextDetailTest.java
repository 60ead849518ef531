/*
 * Checks the detail's lower pages for goods 1001. Tapping translation shows the translated
 * recommendation text. The price-history title starts on the default SKU and changes after a SKU
 * is chosen in GLDetailSelectedSkuActivity, whose result is handed back to the detail by hand. The
 * Q&A tab shows a question. All lookups run inside the bottom container and poll with
 * GoodsSteps.waitFor.
 */
package com.mivonor.lylx.app.goods;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLDetailSelectedSkuActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.wheel.widget.WheelView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail's image-text page (translation, price history by SKU) and its Q&A page. */
@RunWith(RobolectricTestRunner.class)
public class ImageTextDetailTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void translationPriceHistoryAndAnswers() {
        GLGoodsDetailActivity detail = GoodsSteps.openDetail(1001L);
        View bottom = detail.findViewById(R.id.fragment_bottom_container);

        // 翻译：推荐理由下的“自动翻译”
        assertTrue(GoodsSteps.waitFor(() -> bottom.findViewById(R.id.tvTranslation) != null));
        AppDriver.advance(600);
        // After the tap, the first shown text starting with "编辑推荐" must be the translation view,
        // not the original text.
        bottom.findViewById(R.id.tvTranslation).performClick();
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.findStarting(bottom, "编辑推荐") != null
                && GoodsSteps.findStarting(bottom, "编辑推荐").getId() == R.id.tvTransText));

        // 历史价格：默认 SKU，点标题换 SKU 后重新查询
        UltimateRecyclerView list = bottom.findViewById(R.id.urvList);
        // Scrolls the inner RecyclerView that UltimateRecyclerView keeps in its mRecyclerView
        // field.
        RecyclerView rv = list.mRecyclerView;
        // Rows off screen are not in the view tree, so the list is scrolled one position at a time
        // until the history title is shown or the items run out.
        for (int i = 0; i < rv.getAdapter().getItemCount() && titleStarting(bottom, "历史价格") == null; i++) {
            rv.scrollToPosition(i);
            AppDriver.advance(16);
        }
        // Before any choice is made, the title ends with the default SKU's values, "S 黑色".
        assertTrue(GoodsSteps.waitFor(() -> titleStarting(bottom, "历史价格") != null
                && titleStarting(bottom, "历史价格").getText().toString().endsWith("S 黑色")));
        titleStarting(bottom, "历史价格").performClick();
        Activity pick = AppDriver.next();
        assertTrue(pick instanceof GLDetailSelectedSkuActivity);
        ((WheelView) pick.findViewById(R.id.wvAValue)).setCurrentItem(1);
        ((WheelView) pick.findViewById(R.id.wvBValue)).setCurrentItem(1);
        // Index 1 on both wheels selects the second value of each attribute, which the title then
        // shows as "M 米白".
        AppDriver.advance(600);
        pick.findViewById(R.id.tvConfirm).performClick();
        AppDriver.idle();
        // Robolectric does not return the picker's result by itself, so it is passed to the detail
        // here.
        shadowOf(detail).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(GoodsSteps.waitFor(() -> titleStarting(bottom, "历史价格").getText().toString().endsWith("M 米白")));

        // 问答页
        AppDriver.advance(600);
        detail.findViewById(R.id.question_tab).performClick();
        assertTrue(GoodsSteps.waitFor(() -> GoodsSteps.find(bottom, "多久能到货？") != null));
    }

    private static TextView titleStarting(View root, String prefix) {
        // Matches on a prefix because the title continues with the chosen SKU's values.
        return GoodsSteps.findStarting(root, prefix);
    }
}
