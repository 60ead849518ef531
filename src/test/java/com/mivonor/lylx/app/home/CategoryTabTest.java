/*
 * Walks tab 1 of the main screen through its pager pages: categories on page 0, brands on page 1
 * and shops on page 2. On the brand and shop pages, the entry for the full list opens that list,
 * and on the category page a category image opens its goods. The second test clears the cached
 * category data and then starts the brand page directly, so that page must fetch its list from the
 * server.
 */
package com.mivonor.lylx.app.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLAllBrandActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.HaitaoFiltrateNewAct;
import com.mivonor.lylx.app.util.GLCacheCategoryUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Categories, brands and shops on tab 1, with the full brand and shop lists. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void categoriesBrandsAndShops() {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.setSelectedTab(1);
        // The tab fills from the server, so the test waits until the category 外套 shows.
        assertTrue(AppDriver.waitFor(() -> Screens.shows(main, "外套")));
        ViewPager pager = main.findViewById(R.id.vpViewPager);

        pager.setCurrentItem(1);
        // The new page is laid out after each page change, so the pager binds it before clickText
        // searches for its text.
        Screens.layout(main);
        // clickText climbs from the matching text to the nearest view with a click listener, and
        // returns false if that view is not shown.
        assertTrue(Screens.clickText(pager, "全部品牌"));
        Activity brands = AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> Screens.shows(brands, "Aurel")));

        pager.setCurrentItem(2);
        Screens.layout(main);
        assertTrue(Screens.clickText(pager, "全部商家"));
        Activity shops = AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> Screens.shows(shops, "东京小铺")));

        // a category's image opens its goods
        pager.setCurrentItem(0);
        // The category name's parent holds the image as its first child, so the tap goes to the
        // image and not to the name.
        Screens.layout(main);
        ((ViewGroup) Screens.find(pager, "外套").getParent()).getChildAt(0).performClick();
        Activity goods = AppDriver.next();
        assertTrue(goods instanceof HaitaoFiltrateNewAct);
    }

    @Test
    public void allBrandsOpenedWithoutAListFetchesIt() {
        // nothing cached yet; an advert opens the page with no list
        GLCacheCategoryUtils.getInstance().setData(null);
        // The page is started with no list passed in, the way an advert opens it.
        Activity brands = AppDriver.start(GLAllBrandActivity.class);
        assertTrue(AppDriver.waitFor(() -> Screens.shows(brands, "Aurel")));
    }
}
