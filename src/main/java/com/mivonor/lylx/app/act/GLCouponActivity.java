/*
 * Shows the signed-in user's coupons in three swipeable tabs: unused, used and overdue. Each tab
 * is backed by a GLCouponFragment that the pager adapter creates on demand and caches in
 * mFragments, keyed by tab position. initData reads the page-tracking model from the intent.
 * initView then builds the toolbar, sets up the tab strip and pager, and reports the page view.
 * The toolbar's right action opens the exchange page for a result, and an OK result refreshes the
 * unused-coupon fragment at position 0.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.fragment.GLCouponFragment;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.SlidingTabLayout;

import java.util.LinkedHashMap;

/**
 * 我的优惠券
 */
public class GLCouponActivity extends GLParentActivity {
    private SlidingTabLayout stlSlidingTabs = null;
    private ViewPager vpViewPager = null;

    //优惠券类型
    private LinkedHashMap<Integer, CounponTypeTab> mCouponTypeTabs = null;

    /**
     * Filled only inside the adapter's getItem, so it stays null until the pager first asks for a
     * page; backTop and onActivityResult both guard against that.
     */
    private LinkedHashMap<Integer, GLCouponFragment> mFragments = null;

    /**
     * Stays null when the intent carries no extras; it is passed as-is to page tracking and to
     * getViewPageDataModel.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    //未使用
    public static final int COUPON_TYPE_UNUSED = 1;
    //使用过的
    public static final int COUPON_TYPE_USED = 2;
    //已过期
    public static final int COUPON_TYPE_OVERDUE = 3;

    //第一个选项
    public static final int TAB0 = 0;
    //第二个选项
    public static final int TAB1 = 1;
    //第三个选项
    public static final int TAB2 = 2;

    /**
     * Lets onActivityResult tell the exchange page's result apart from any other request.
     */
    private static final int REQUEST_EXCHANGE_CODE = 100;

    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The cast throws ClassCastException if the extra under this key holds another type.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        this.setContentView(R.layout.activity_coupon_layout);
        stlSlidingTabs = findView(R.id.stlSlidingTabs);
        vpViewPager = findView(R.id.vpViewPager);

        // Both steps need the views found just above; initTab must finish before setTabTitle can
        // do anything, since it creates mCouponTypeTabs.
        initHeaderBar();

        //初始化table
        initTab();

        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, "优惠券页", mViewPageDataModel);
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    /**
     * 初始化标题栏
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.my_coupons));
        mToolbarLogic.setRightText(UiHelper.getString(R.string.exchange));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int which) {
                // Codes not listed here fall through and are ignored.
                switch (which) {
                    case 10001:
                        //返回操作
                        ActivityNavigator.getInstance().finishActivity(GLCouponActivity.this);
                        break;
                    case 10002:
                        backTop();
                        break;
                    case 10005:
                        showDialog();
                        break;
                }
            }
        });
    }

    /**
     * 显示兑换优惠券页面
     */
    private void showDialog() {
        Intent intent = new Intent(mContext, GLExchangeDialogActivity.class);
        // Started for a result so that a successful exchange can refresh the unused list.
        ActivityNavigator.getInstance().startActivityForResult(mContext,intent,REQUEST_EXCHANGE_CODE);
    }

    /**
     * 返回顶部
     */
    private void backTop() {
        int curPosition = vpViewPager.getCurrentItem();
        // The size check only rejects positions past the number of cached fragments; the lookup
        // itself is by position key.
        if (mFragments != null && mFragments.size() > curPosition) {
            GLCouponFragment fragment = mFragments.get(curPosition);
            // Scrolls the list to the top only when the fragment reports that it can go back to
            // top.
            if (fragment.isBackTop()) {
                fragment.backTop();
            }
        }
    }

    /**
     * 设置tab栏标题
     *
     * @param tabId 选项下标
     * @param num   数字
     */
    public void setTabTitle(int tabId, long num) {
        // tabId is a tab position. For example, ids 3 and above fail the size check and change
        // nothing.
        if (mCouponTypeTabs != null && mCouponTypeTabs.size() > tabId) {
            String tabTitle = mCouponTypeTabs.get(tabId).getTypeName();
            // A negative count shows the bare type name. For example, num 5 on tab 0 gives the
            // unused title followed by "(5)".
            if (num >= 0) {
                tabTitle = tabTitle + "(" + num + ")";
            }
            stlSlidingTabs.updateTitleView(tabId, tabTitle);
        }
    }

    /**
     * 初始化优惠券类型数据
     */
    private void initCouponType() {
        mCouponTypeTabs = new LinkedHashMap<>();
        // Each tab's list type is fixed here, so tab 0 always loads unused coupons, tab 1 used
        // ones and tab 2 overdue ones.
        mCouponTypeTabs.put(TAB0, new CounponTypeTab(1, UiHelper.getString(R.string.unused)));
        mCouponTypeTabs.put(TAB1, new CounponTypeTab(2, UiHelper.getString(R.string.used)));
        mCouponTypeTabs.put(TAB2, new CounponTypeTab(3, UiHelper.getString(R.string.overdue)));
    }

    /**
     * 初始化table
     */
    private void initTab() {
        //初始化优惠券类型
        initCouponType();
        //设置预留
        vpViewPager.setOffscreenPageLimit(mCouponTypeTabs.size());

        // The offscreen limit set above equals the tab count of 3, so all three pages stay alive.
        // getItem stores each new fragment so that other methods can reach it by position.
        vpViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                CounponTypeTab tab = mCouponTypeTabs.get(position);
                if (mFragments == null) {
                    mFragments = new LinkedHashMap<>();
                }
                GLCouponFragment fragment = mFragments.get(position);
                if (fragment == null) {
                    fragment = GLCouponFragment.newInstance(tab.getListType());
                    mFragments.put(position, fragment);
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Every tab starts with a "(0)" count until setTabTitle replaces the title.
                return mCouponTypeTabs.get(position).getTypeName() + "(0)";
            }

            @Override
            public int getCount() {
                return mCouponTypeTabs.size();
            }
        });

        stlSlidingTabs.setCustomTabView(R.layout.tab_layout2, R.id.tvTab);

        int sPadding = getResources().getDimensionPixelOffset(R.dimen.dim_15dp);
        int sBottomPadding = getResources().getDimensionPixelOffset(R.dimen.dim_10dp);
        stlSlidingTabs.setPaddingSpace(sPadding, sPadding, sBottomPadding, sBottomPadding);
        stlSlidingTabs.setDistributeEvenly(true);
        stlSlidingTabs.setIsWeight(true);
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
        stlSlidingTabs.setSelectedIndicatorColors(UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(12, UiHelper.getColor(R.color.black1), UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(UiHelper.getColor(R.color.standard_white));

        // Divider and underline colours return 0, which as an ARGB int is fully transparent. Only
        // the indicator is drawn, in red, with an underline width of 80dp converted to pixels.
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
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
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position) {
                return DeviceUtil.dp2px(80);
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

        // Must come after setAdapter so the strip can build its tabs from getCount and
        // getPageTitle. The following call selects the unused tab without animation.
        stlSlidingTabs.setViewPager(vpViewPager);
        vpViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXCHANGE_CODE) {
            if (resultCode == RESULT_OK) {
                // Position 0 is the unused tab, where a newly exchanged coupon would appear.
                // Nothing refreshes if the pager has not yet created any fragment.
                if (mFragments != null && mFragments.size() > 0) {
                    mFragments.get(0).doRefresh();
                }
            }
        }
    }

    //优惠券类型
    private class CounponTypeTab {
        /**
         * An immutable pair of list type and tab title, built only in initCouponType.
         */
        CounponTypeTab(int listType, String typeName) {
            mListType = listType;
            mTypeName = typeName;
        }

        int getListType() {
            return mListType;
        }

        String getTypeName() {
            return mTypeName;
        }

        private final int mListType;
        private final String mTypeName;
    }

    /**
     * Returns the model read in initData, or null when the intent had no extras.
     */
    public GLViewPageDataModel getViewPageDataModel() {
        return mViewPageDataModel;
    }
}
