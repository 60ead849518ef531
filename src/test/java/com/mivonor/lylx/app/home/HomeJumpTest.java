package com.mivonor.lylx.app.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.fragment.GLNewHomeFragment;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: a module item or jump object on the home feed opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJumpTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static GLMainActivity home() {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.setSelectedTab(0);
        GLNewHomeFragment home = (GLNewHomeFragment) main.getFragment(0);
        assertTrue(AppDriver.waitFor(() -> home.adapter.getItemCount() > 5));
        Screens.layout(main);
        return main;
    }

    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void goodsInScrollModuleOpensItsDetail() {
        GLMainActivity main = home();
        RecyclerView list = ((UltimateRecyclerView) main.findViewById(R.id.urvList)).mRecyclerView;
        assertTrue(Screens.clickText(list, "Aurel 羊毛大衣"));
        Intent intent = nextIntent();
        assertEquals(GLGoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001L, intent.getLongExtra("shareId", 0));
    }

    @Test
    public void jumpObjectsOpenTheirTargets() {
        GLMainActivity main = home();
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
