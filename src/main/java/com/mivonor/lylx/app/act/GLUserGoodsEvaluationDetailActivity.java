/*
 * Hosts two tabs in a ViewPager, an item-comment tab and a same-brand-comment tab, below a styled
 * sliding tab strip and a header with its own back button in place of the toolbar. initData copies
 * the share id and tracking model from the intent extras into public fields. initView moves the
 * header below the status bar, fills fragmentList, and then builds the pager and tab strip. The
 * adapter takes its page count and titles from the title array and its pages from fragmentList by
 * position, so the two must stay the same length and order.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.fragment.GLBrandGoodFragment;
import com.mivonor.lylx.app.fragment.GLGoodFragment;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评价详情页面
 */
public class GLUserGoodsEvaluationDetailActivity extends GLParentActivity {

    public static final String INTENT_SHARE_ID = "shareId";

    private SlidingTabLayout stlSlidingTabs;
    private ViewPager viewPager;
    private ImageView iv_back;


    /**
     * Fragments are created once and indexed by pager position: 0 is the item tab, 1 the brand
     * tab.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    // 神策需要统计的属性
    public GLViewPageDataModel mViewPageDataModel;
    /**
     * Stays 0 when the intent has no extras.
     */
    public long mShareId;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            mShareId = (long) bundle.get(INTENT_SHARE_ID);
        }
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_goods_eval_detail_layout);
        iv_back = findView(R.id.iv_back);
        RelativeLayout layoutHeader = findView(R.id.layout_header);
        // 顶部留出状态栏高度
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutHeader.getLayoutParams();
        // The header's layout params must be margin params or this cast fails.
        marginParams.topMargin = DeviceUtil.getStatusBarHeight();
        layoutHeader.setLayoutParams(marginParams);

        // Fragments are added before the pager is given its adapter, which reads them by position.
        initFrangmentData();
        initViewPager();
    }

    @Override
    protected void setListener() {
        // Back clicks pass through the no-fast-click listener, which calls onNoFastClick.
        ClickUtil.setNoFastClickListener(iv_back, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
        }
    }

    @Override
    protected boolean hasToolbar() {
        // No toolbar is used; the layout's header and iv_back take its place.
        return false;
    }

    private void initViewPager() {
        //初始化控件显示数据
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        stlSlidingTabs = (SlidingTabLayout) findViewById(R.id.stlSlidingTabs);

        // Title order must match fragmentList order.
        final String[] mTabTitles = {"该商品评价", "同品牌评价"};
        // With only two pages, a limit of 4 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new GLSlidingTabsViewPagerAdapter(getSupportFragmentManager(), mTabTitles));
        //设置自定义tab样式

        stlSlidingTabs.setCustomTabView(R.layout.tab_layout3, R.id.tvTab);
        stlSlidingTabs.setSpace(DeviceUtil.dp2px(-5.0F), DeviceUtil.dp2px(-5.0F), 0, 0);
        stlSlidingTabs.setDistributeEvenly(true);
        stlSlidingTabs.setIsWeight(true);
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
        stlSlidingTabs.setSelectedIndicatorColors(UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(12, UiHelper.getColor(R.color.black1), UiHelper.getColor(R.color.red1));
        //设置背景
        stlSlidingTabs.setBackgroundColor(UiHelper.getColor(R.color.standard_white));
        //设置自定义属性

        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return UiHelper.getColor(R.color.red1);
            }

            @Override
            public int getDividerColor(int position) {
                // 0 is a fully transparent color, so dividers and underline are not visible.
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }

            @Override
            public int getUnderlineColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position) {
                // Every tab's underline is 60dp, converted to pixels.
                return DeviceUtil.dp2px(60.0F);
            }

        });
        stlSlidingTabs.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {

            @Override
            public int getBottomBorderThickness() {
                return 0;
            }

            @Override
            public int getSelectedIndicatorThickness() {
                return 2;
            }
        });
        // Links the strip to the pager, whose adapter supplies the tab count and titles.
        stlSlidingTabs.setViewPager(viewPager);
    }

    private void initFrangmentData() {
        fragmentList.add(new GLGoodFragment());
        fragmentList.add(new GLBrandGoodFragment());
    }


    /**
     * ViewPager适配器
     */
    private class GLSlidingTabsViewPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles;

        GLSlidingTabsViewPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The tab count comes from the titles, not from fragmentList.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragmentList == null) {
                initFrangmentData();
            }
            // FragmentPagerAdapter calls getItem only when the fragment for that position is not
            // already in the fragment manager, so each preallocated fragment is returned once per
            // manager.
            return fragmentList.get(position);
        }
    }
}
