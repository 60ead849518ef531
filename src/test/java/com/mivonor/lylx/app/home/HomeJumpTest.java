package com.mivonor.lylx.app.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLActiveDetailNewActivity;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLGroupBuyListActivity;
import com.mivonor.lylx.app.act.GLLightWastefulActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.GLMoreActiveActivity;
import com.mivonor.lylx.app.act.GLMoreOverseaActiveActivity;
import com.mivonor.lylx.app.act.GLSellingGoodsActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A module item or jump object on the home feed opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJumpTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** Taps the view, looked up when the tap comes (the feed's layout passes move cells), and starts the screen it asks for, which must show the text. */
    private static Activity opens(Supplier<View> find, Class<? extends Activity> expected, String shows) {
        AppDriver.advance(600);
        View view = find.get();
        assertTrue("not shown to the user", view.isShown());
        view.performClick();
        Activity page = AppDriver.next();
        assertTrue(expected.isInstance(page));
        assertTrue(shows, AppDriver.waitFor(() -> Screens.shows(page, shows)));
        return page;
    }

    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void goodsInScrollModuleOpensItsDetail() {
        GLMainActivity main = Screens.home();
        RecyclerView list = ((UltimateRecyclerView) main.findViewById(R.id.urvList)).mRecyclerView;
        assertTrue(Screens.clickText(list, "Aurel 羊毛大衣"));
        Intent intent = nextIntent();
        assertEquals(GLGoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001L, intent.getLongExtra("shareId", 0));
    }

    @Test
    public void promotionModulesOpenTheirPages() {
        GLMainActivity main = Screens.home();
        // the "more" images under the group-buy, overseas-goods and brand-sale modules
        opens(() -> Screens.cell(main, 206), GLGroupBuyListActivity.class, "已有0人参团");
        opens(() -> Screens.cell(main, 208), GLSellingGoodsActivity.class, "Brisk 牛仔夹克");
        opens(() -> Screens.cell(main, 202), GLMoreActiveActivity.class, "Corvo 保湿精华");
        // the light-luxury image, as wide as the screen, and an activity picture of the timed module
        Supplier<View> single = () -> ((ViewGroup) Screens.cell(main, 102).findViewById(R.id.llSingleImageView)).getChildAt(0);
        assertEquals(DeviceUtil.getScreenWidth(), single.get().getLayoutParams().width);
        opens(single, GLLightWastefulActivity.class, "Sola 精选");
        opens(() -> Screens.cell(main, 103).findViewById(R.id.ivOvserseaActivePic), GLActiveDetailNewActivity.class, "Aurel 羊毛大衣");
    }

    @Test
    public void recycledTripleImageTileOpensItsOwnActivity() {
        GridView grid = Screens.cell(Screens.home(), 209).findViewById(R.id.item_home_triple_grid);
        grid.getChildAt(1).performClick();
        long second = nextIntent().getLongExtra("param-value", 0);
        // the grid hands the first tile's cell back for the second tile, as when it scrolls
        grid.getAdapter().getView(1, grid.getChildAt(0), grid).performClick();
        assertEquals(second, nextIntent().getLongExtra("param-value", 0));
    }

    @Test
    public void overseasPageListsTheActivities() {
        GLMainActivity main = Screens.home();
        Activity page = opens(() -> Screens.cell(main, 203), GLMoreOverseaActiveActivity.class, "海外馆");
        RecyclerView rows = ((UltimateRecyclerView) page.findViewById(R.id.urvList)).mRecyclerView;
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getItemCount() >= 6));
        // a row is the activity's picture; a tap opens the activity
        opens(() -> page.findViewById(R.id.ivOvserseaActivePic), GLActiveDetailNewActivity.class, "Aurel 精选");
    }

    @Test
    public void jumpObjectsOpenTheirTargets() {
        GLMainActivity main = Screens.home();
        // 购物车 needs a login first
        AdvertClickActionUtil.handleAdvertClick(main, new BasePageJumpPOJO(14));
        assertEquals(UserLoginOrRegisterAct.class.getName(), nextIntent().getComponent().getClassName());
        // 全球优品品牌详情: the category tab with its brand page
        AdvertClickActionUtil.handleAdvertClick(main, new BasePageJumpPOJO(88));
        AppDriver.idle();
        assertEquals(1, main.getSelectedTab());
        AdvertClickActionUtil.handleAdvertClick(main, new BasePageJumpPOJO(88));
        AppDriver.idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vpViewPager)).getCurrentItem());
    }
}
