/*
 * Checks the favourites screen from the me tab. Goods are favourited through their detail screens,
 * and the result is always judged by counting the server's favorites records for the signed-in
 * user. One test deletes one ticked item in edit mode and then opens the other three tabs; the
 * other deletes with nothing ticked and expects no change.
 */
package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLMyCollectActivity;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mivonor.lylx.app.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My favourites from the me tab: the goods tab lists them, edit mode removes the selected. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static void favourite(long shareId) {
        ActivityRouter.openGoodsDetail(RuntimeEnvironment.getApplication(), shareId, null);
        Activity detail = AppDriver.next();
        TextView title = detail.findViewById(R.id.tvGoodsTitle);
        // Waits for the goods to load before tapping collect, so the tap applies to loaded goods.
        assertTrue(AppDriver.waitFor(() -> title.getText().length() > 0));
        int before = favourites();
        click(detail, R.id.llCollect);
        // Exactly one new record must appear for this user.
        assertTrue(AppDriver.waitFor(() -> favourites() == before + 1));
    }

    private static int favourites() {
        int n = 0;
        // Counts records for the current user only, since other tests' users share the server.
        for (JsonObject f : AppDriver.server().records("favorites")) {
            if (f.get("userId").getAsLong() == Screens.uid()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void favouritesListAndBatchCancel() {
        Screens.newUser("13911110006");
        AppDriver.login("13911110006");
        favourite(1001);
        favourite(1002);

        click(Screens.meTab().getView().findViewById(R.id.viewCollect));
        Activity collect = AppDriver.next();
        assertTrue(collect instanceof GLMyCollectActivity);
        assertTrue(AppDriver.waitFor(() -> Screens.rows(collect) >= 2));

        click(collect, R.id.tvRightText); // 编辑
        RecyclerView rv = Screens.list(collect);
        // findViewById returns the first match, so only the first row is ticked.
        click(rv.findViewById(R.id.ll_check));
        // The delete label shows how many rows are ticked.
        assertEquals("(1)", Screens.text(collect, R.id.tv_delete_num));
        click(collect, R.id.ll_bottom);
        assertTrue(AppDriver.waitFor(() -> favourites() == 1));

        // 其余三类（推荐、心得、资讯）也能打开
        ViewPager pager = collect.findViewById(R.id.viewPager);
        // Pages 1 to 3 are opened one after another, and the pager must end on index 3.
        for (int i = 1; i < 4; i++) {
            pager.setCurrentItem(i);
            AppDriver.idle();
        }
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void deleteWithNothingTickedKeepsTheFavourites() {
        Screens.newUser("13911110060");
        AppDriver.login("13911110060");
        favourite(1001);

        click(Screens.meTab().getView().findViewById(R.id.viewCollect));
        Activity collect = AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> Screens.rows(collect) >= 1));
        click(collect, R.id.tvRightText); // 编辑
        click(collect, R.id.ll_bottom); // 删除，未勾选
        // Gives any delete request half a second of real time to be answered before checking that
        // nothing changed.
        AppDriver.settle(500);
        assertFalse(collect.isFinishing());
        assertEquals(1, favourites());
    }
}
