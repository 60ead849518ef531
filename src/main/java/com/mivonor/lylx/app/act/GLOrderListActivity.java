/*
 * Shows the user's orders as six status tabs over a ViewPager, each tab backed by a
 * GLOrderListFragment. initData reads the requested status, the order number and the tracking
 * model. initView builds the title bar and the tabs, then selects the tab whose status matches the
 * request. mFragments caches one fragment per tab index, so title-bar actions and onActivityResult
 * reach the fragment of the current tab. Pay-result broadcasts matching getStickyIntentFilter are
 * handled in onStickyNotify, which stores the order number for a qualifying successful payment.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.common.GLPayResultStatusEnum;
import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;
import com.mivonor.lylx.app.fragment.GLOrderListFragment;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.SlidingTabLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  我的订单中的列表实现
 */
public class GLOrderListActivity extends GLParentActivity
{
    private SlidingTabLayout stlSlidingTabs = null;
    private ViewPager vpViewPager = null;
    /**
     * Maps tab index to order status in insertion order. Keys 0 to 5 are also the pager positions.
     */
    private LinkedHashMap<Integer, GLOrderStatusEnum> mOrderStatusTabs = null;
    /**
     * Maps tab index to fragment. It is filled from restored fragments in initTab and by getItem.
     */
    private LinkedHashMap<Integer, GLOrderListFragment> mFragments = null;
    /**
     * Defaults to ORDER_ALL, which getIndexForOrderStatus maps to tab 0.
     */
    private int mOrderStatus = GLOrderStatusEnum.ORDER_ALL.value; // 要跳到的tab页
    private String mOrderNum = null;
    private String mPageName = "我的订单页";
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    protected void initData()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            mOrderStatus = bundle.getInt("orderStatus", GLOrderStatusEnum.ORDER_ALL.value);
            // The order number defaults to an empty string when the extra is missing.
            mOrderNum = bundle.getString("ORDER_NUM","");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_order_list_layout);

        // Called with the name GLPaymentSelectedActivity only when the caller passed no tracking
        // model.
        if (mViewPageDataModel == null)
        {
            ZFLApplication.finishAllActivities("GLPaymentSelectedActivity");
        }
        stlSlidingTabs = (SlidingTabLayout) findView(R.id.stlSlidingTabs);
        vpViewPager = (ViewPager) findView(R.id.vpViewPager);

        initHeaderBar();
        initTab();
        // Runs after initTab and creates a default tracking model when none came in the extras.
        setSenDataProperties();

    }

    /**
     * 设置神策数据埋点属性
     *
     */
    private void setSenDataProperties() {
        if (mViewPageDataModel==null){
            mViewPageDataModel = new GLViewPageDataModel("订单列表");
        }
        SensorsDataUtil.trackPage(mContext, mPageName,mViewPageDataModel);
    }

    private void initHeaderBar()
    {
        // 初始化头部导航
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.my_order);
        mToolbarLogic.setRightIcon(R.drawable.icon_search);

        // 设置点击事件监听器
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener()
        {

            @Override
            public void onViewClick(int id)
            {
                switch (id)
                {
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(GLOrderListActivity.this);
                        break;
                    // Id 10002 scrolls the current tab's fragment back to the top, but only when
                    // that fragment is cached and isBackTop returns true.
                    case 10002:
                    {
                        int curIndex = vpViewPager.getCurrentItem(); // 当前栏目
                        if (mFragments != null)
                        {
                            GLOrderListFragment GLOrderListFragment = mFragments.get(curIndex);
                            if (GLOrderListFragment != null)
                            {
                                if (GLOrderListFragment.isBackTop())
                                {
                                    GLOrderListFragment.backTop();
                                }
                            }
                        }
                        break;
                    }
                    // Id 10003 opens order search. Id 10001 closes this screen.
                    case 10003:
                        ActivityRouter.openOrderSearch(mContext);
                        break;

                }
            }
        });
    }

    private void initOrderStatus()
    {
        mOrderStatusTabs = new LinkedHashMap<>();
        mOrderStatusTabs.put(0, GLOrderStatusEnum.ORDER_ALL);
        mOrderStatusTabs.put(1, GLOrderStatusEnum.ORDER_STATUS_CREATE);
        mOrderStatusTabs.put(2, GLOrderStatusEnum.ORDER_STATUS_WAIT_SEND);
        mOrderStatusTabs.put(3, GLOrderStatusEnum.ORDER_STATUS_WAIT_CONFIRM);
        mOrderStatusTabs.put(4, GLOrderStatusEnum.ORDER_STATUS_FINISH);
        mOrderStatusTabs.put(5, GLOrderStatusEnum.ORDER_STATUS_CLOSE);
    }

    private void initTab()
    {
        initOrderStatus();
        // The limit equals the tab count of six, so every tab page stays alive once created.
        vpViewPager.setOffscreenPageLimit(mOrderStatusTabs.size()); // 缓存全部页面
        // After a restore the pager reuses its restored fragments without calling getItem, so they
        // are put in the cache here.
        mFragments = new LinkedHashMap<Integer, GLOrderListFragment>();
        for (int i = 0; i < mOrderStatusTabs.size(); i++)
        {
            // The tag follows FragmentPagerAdapter's own form, android:switcher:<pager
            // id>:<position>.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpViewPager + ":" + i);
            if (restored instanceof GLOrderListFragment)
            {
                mFragments.put(i, (GLOrderListFragment) restored);
            }
        }
        vpViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {   // 返回显示的 栏目
                GLOrderStatusEnum glose = mOrderStatusTabs.get(position);
                Bundle mBundle = new Bundle();
                // The fragment gets the status value under param-value and its tab index under
                // param-value1.
                mBundle.putInt("param-value", glose.value);
                mBundle.putInt("param-value1", position);
                if (mFragments == null)
                {
                    mFragments = new LinkedHashMap<Integer, GLOrderListFragment>();
                }
                // A cached fragment is reused. A new one is created and cached only when the
                // position has none.
                GLOrderListFragment GLOrderListFragment = mFragments.get(position);
                if (GLOrderListFragment == null)
                {
                    GLOrderListFragment = GLOrderListFragment.newInstance(mBundle);
                    mFragments.put(position, GLOrderListFragment);
                }
                return GLOrderListFragment;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                GLOrderStatusEnum glose = mOrderStatusTabs.get(position);
                // The tab title is the status enum's readable name.
                return glose.readableName();
            }

            @Override
            public int getCount()
            {
                return mOrderStatusTabs.size();
            }
        });
        stlSlidingTabs.setCustomTabView(R.layout.tab_order_layout, R.id.tvTab);

        stlSlidingTabs.setDistributeEvenly(false); // 设置不等距显示
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true); // 设置显示水平的 ScrollBar
        int dimension_15dp = getResources().getDimensionPixelOffset(R.dimen.dim_15dp);
        int dimension_10dp = getResources().getDimensionPixelOffset(R.dimen.dim_10dp);
        stlSlidingTabs.setPaddingSpace(dimension_15dp, dimension_15dp, dimension_10dp, dimension_10dp);
        // 设置选中条颜色
        stlSlidingTabs.setSelectedIndicatorColors(UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(12, UiHelper.getColor(R.color.black1), UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(UiHelper.getColor(R.color.standard_white));
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
        {

            @Override
            public int getIndicatorColor(int position)
            {   // 设置 SlidingTabLayout 指示条的颜色
                // All colorizer callbacks return 0 or false for every position.
                return 0;
            }

            @Override
            public int getDividerColor(int position)
            {   // 设置列表项 分隔线
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull()
            {
                return false;
            }

            @Override
            public int getUnderlineColor(int position)
            {
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position)
            {
                return 0;
            }
        });

        stlSlidingTabs.setViewPager(vpViewPager); // 设置列表关联的Pager;

        // Jumps to the matched tab without animation. For example, a requested ORDER_STATUS_FINISH
        // value lands on tab 4.
        vpViewPager.setCurrentItem(getIndexForOrderStatus(), false); // 切换到订单状态对应的tab
    }

    private int getIndexForOrderStatus()
    {
        // Scans the tabs in order and returns the key of the first status whose value equals
        // mOrderStatus. An unmatched value falls back to tab 0.
        if (mOrderStatusTabs != null)
        {
            for (Map.Entry<Integer, GLOrderStatusEnum> orderStatus : mOrderStatusTabs.entrySet())
            {
                GLOrderStatusEnum glose = orderStatus.getValue();
                if (mOrderStatus == glose.value)
                {
                    return orderStatus.getKey();
                }
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only to the current tab's fragment, and only if it is cached.
        int curIndex = vpViewPager.getCurrentItem(); // 当前栏目
        if (mFragments != null)
        {
            GLOrderListFragment GLOrderListFragment = mFragments.get(curIndex);
            if (GLOrderListFragment != null)
            {
                GLOrderListFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void doShare()
    {
    }

    @Override
    protected IntentFilter getStickyIntentFilter()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_pay_request_result_action");
        return filter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent)
    {
        if ("module.zhefengle.on_pay_request_result_action".equals(intent.getAction()))
        {
            // 收到支付结果
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                // The defaults are PAY_UNKOWN, source 1001 when absent, and PAY_ORDER.
                int payStatus = bundle.getInt("param-value", GLPayResultStatusEnum.PAY_UNKOWN.value);
                int mPageFromSource = bundle.getInt("param-value1", 1003);
                int mPayType = bundle.getInt("param-value3", GLPaymentPayTypeEnum.PAY_ORDER.value);
                // The order number is kept only for PAY_SUCCESS, source 1001 and type PAY_ORDER.
                // For example, an intent that omits param-value1 defaults to 1003 and is ignored.
                if (payStatus == GLPayResultStatusEnum.PAY_SUCCESS.value &&
                        mPageFromSource == 1001 &&
                        mPayType == GLPaymentPayTypeEnum.PAY_ORDER.value
                        ) // 支付成功时记录订单号
                {
                    mOrderNum = bundle.getString("param-value2","");
                }
            }

        }
    }

    @Override
    public boolean needUserLogin()
    {
        // This screen requires a logged-in user.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The share API is released after the base activity's own teardown.
        super.onDestroy();
        // 释放友盟资源
        UMShareAPI.get(this).release();
    }

}
