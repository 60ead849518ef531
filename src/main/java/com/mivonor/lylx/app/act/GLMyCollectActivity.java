/*
 * Shows the collection screen as four tab pages, each one a fragment, in a ViewPager linked to a
 * SlidingTabLayout. initView sets up the title bar, fills fragmentList and then builds the pager.
 * The pager reads pages from that list by position and titles from a parallel array, so the two
 * must keep the same length and order. The title bar's right text reads 编辑 only while the first
 * tab is selected. Activity results with request code 2002 go to the fragment shown on the third
 * tab.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.fragment.GLConsultFragment;
import com.mivonor.lylx.app.fragment.GLFavourFragment;
import com.mivonor.lylx.app.fragment.GLFeelFragment;
import com.mivonor.lylx.app.fragment.GLRecommendFragment;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class GLMyCollectActivity extends GLParentActivity {

    private GLFavourFragment glFavourFragment;
    private GLRecommendFragment glRecommendFragment;
    private GLFeelFragment glFeelFragment;
    private GLConsultFragment glConsultFragment;
    /**
     * Pages by tab position: 0 favour, 1 recommend, 2 feel, 3 consult; the adapter's getItem
     * indexes into this list.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] pagertitleArr;

    private ViewPager viewPager;
    private SlidingTabLayout stlSlidingTabs;

    /**
     * Nothing is read from the intent; all content comes from the fragments.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_collect);
        initHeaderBar();
        // Must run before initViewPager, which sets the adapter that reads fragmentList.
        initFrangmentData();
        initViewPager();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("我的收藏页");
        // Matches the first tab, which the pager selects at start; onPageSelected changes it
        // afterwards.
        mToolbarLogic.setRightText("编辑");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        // Only id 10001 is handled, and it finishes this screen.
                        ActivityNavigator.getInstance().finishActivity(GLMyCollectActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    private void initViewPager() {
        stlSlidingTabs = (SlidingTabLayout) findViewById(R.id.stlSlidingTabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Titles in the same order as fragmentList; getCount uses this length, so a title without
        // a matching fragment would make getItem throw IndexOutOfBoundsException.
        String[] tabs = new String[]{"宝贝", "专辑", "心得", "资讯"};

        // With four pages, a limit of 4 keeps each page's fragment alive once created, so
        // switching tabs does not recreate their views.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new GLSlidingTabsViewPagerAdapter(getSupportFragmentManager(), tabs));
        stlSlidingTabs.setCustomTabView(R.layout.tab_layout3, R.id.tvTab);
        stlSlidingTabs.setSpace(DeviceUtil.dp2px(-5), DeviceUtil.dp2px(-5), 0, 0);
        stlSlidingTabs.setDistributeEvenly(true);//设置tab平分屏幕宽
        stlSlidingTabs.setIsWeight(true);
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
        stlSlidingTabs.setSelectedIndicatorColors(UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(12, UiHelper.getColor(R.color.black1), UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(UiHelper.getColor(R.color.standard_white));
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                //这是底部滑块的颜色
                return UiHelper.getColor(R.color.red1);
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }

            @Override
            public int getUnderlineColor(int position) {
                //这是底部分割线颜色，未设置
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position) {
                //这是底部分割线的宽
                return DeviceUtil.dp2px(40);
            }

        });
        stlSlidingTabs.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {
            @Override
            public int getBottomBorderThickness() {
                //设置底部分割线(粗细)
                return 0;
            }

            @Override
            public int getSelectedIndicatorThickness() {
                //设置指示器的高度
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the first tab shows the edit text; the other tabs set it to an empty
                // string.
                if (position == 0) {
                    mToolbarLogic.setRightText("编辑");
                } else {
                    mToolbarLogic.setRightText("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Linked last, after the adapter, styling and page listener are in place.
        stlSlidingTabs.setViewPager(viewPager);
    }

    private void initFrangmentData() {
        glFavourFragment = new GLFavourFragment();
        glRecommendFragment = new GLRecommendFragment();
        glFeelFragment = new GLFeelFragment();
        glConsultFragment = new GLConsultFragment();

        fragmentList.add(glFavourFragment);
        fragmentList.add(glRecommendFragment);
        fragmentList.add(glFeelFragment);
        fragmentList.add(glConsultFragment);
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment is stored under a position's tag,
     * so after recreation the restored fragments are shown instead of the fragmentList entries.
     */
    private class GLSlidingTabsViewPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        GLSlidingTabsViewPagerAdapter(FragmentManager fm, String[] title) {
            super(fm);
            titles = title;
        }

        @Override
        public Fragment getItem(int position) {
            // fragmentList 为空，重新设置初始化数据
            if (fragmentList == null) {
                initFrangmentData();
            }
            // The pager asks only for positions below getCount, so the position stays within the
            // four list entries.
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

    }

    /**
     * 请求码为 2002 的结果转交给 glFeelFragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2002 is forwarded, and only to the feel fragment; other fragments
        // never receive results here.
        // After recreation the pager shows the fragment restored by the fragment manager.
        Fragment attached = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 2);
        // FragmentPagerAdapter stores each page under the tag android:switcher:<pager
        // id>:<position>, so position 2 is the feel tab; when that fragment is found it replaces
        // the field, which otherwise points at the instance built in initFrangmentData.
        if (attached instanceof GLFeelFragment) {
            glFeelFragment = (GLFeelFragment) attached;
        }
        // Other request codes stop at the base class call above, and nothing is forwarded while
        // neither a tagged fragment nor the field exists.
        if (requestCode == 2002 && glFeelFragment != null) {
            glFeelFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
