/*
 * Shows the signed-in user's income screen: a header with pre-income and balance amounts, a
 * withdraw button, and three swipeable tabs of income lists. initView shows zero amounts and a
 * loading dialog. fetchUserIncome runs on every onResume and replaces the amounts with the server
 * values. Each tab is a list fragment created with one cash-type value. The fetched result is kept
 * in mUserIncomePOJO. The withdraw tap reads it to pass the remaining sum and deposit rule on to
 * the next screen.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.GLIncomeCashTypeEnum;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.fragment.GLIncomeCashTypeListFragment;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.UserIncomePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 个人收益 首页
 */
public class GLIncomeActivity extends GLParentActivity {


    private ViewPager vpViewPager = null;

    private SlidingTabLayout stlSlidingTabs = null;

    private TextView tvPreincomeAmount = null;

    private TextView tvBalanceYun = null;

    private TextView tvCash = null;

    /**
     * Built lazily by the adapter's first getItem call. Its order must match the titles in
     * initTab: all, pre-income, realized income.
     */
    private List<Fragment> mFragments = null;

    /**
     * Holds the latest fetched income and stays null until the first successful response. A
     * withdraw tap before then opens the withdraw screen without the balance extras.
     */
    private UserIncomePOJO mUserIncomePOJO = null;

    /**
     * Used both as the tracked page name and as the source page name for screens opened from here.
     */
    private String mPageName = "收益页";
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    protected void initData() {
        // Without extras the view-page model stays null and is handed to tracking as it is.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    public boolean needUserLogin() {
        // Returns true to mark this screen as needing a logged-in user. fetchUserIncome reads the
        // user id from the session.
        return true;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_income_layout);

        tvPreincomeAmount = findView(R.id.tvPreincomeAmount);
        tvBalanceYun = findView(R.id.tvBalanceYun);
        tvCash = findView(R.id.tvCash);
        stlSlidingTabs = findView(R.id.stlSlidingTabs);
        vpViewPager = findView(R.id.vpViewPager);

        initHeaderBar();
        // Fills the header with zero amounts so it is not blank while the income request is in
        // flight.
        setPreincomeAmount(0D);
        setBalanceYunAmount(0D);
        initTab();

        // The request that hides this dialog starts in onResume. Both its success and failure
        // overrides call hideProgress.
        ProgressDialogUtil.showLoading(mContext);
        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeaderBar() {
        // left
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        // center
        mToolbarLogic.setNavTitleRes(R.string.user_income);
        // right
        mToolbarLogic.setRightTextRes(R.string.user_income_right);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int flag) {
                // Flags not listed here are ignored. 10001 goes back, and 10005 opens the income
                // rules web page.
                switch (flag) {
                    case 10001:
                        ActivityNavigator.getInstance().back(GLIncomeActivity.this);
                        break;
                    case 10005:
                        String title = UiHelper.getString(R.string.user_income_right);
                        // A fresh model carries this page's name as the source of the web page
                        // being opened.
                        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                        ActivityRouter.openWebPage(mContext, "http://m.shop.example/#/user/incomeRole", title, true, viewPageDataModel);
                        break;
                }
            }
        });
    }

    private void setPreincomeAmount(double preincomeAmount) {
        // The amount is formatted to two decimals and inserted into the unit_price string format.
        // The result is then shown after a fixed label.
        String preincome = NumberUtil.formatTwoDecimals(preincomeAmount);
        preincome = String.format(UiHelper.getString(R.string.unit_price), preincome);
        tvPreincomeAmount.setText("预收益：" + preincome);
    }

    private void setBalanceYunAmount(double balanceYunAmount) {
        // Same two-decimal formatting as setPreincomeAmount, but it uses the balance_yun format
        // and adds no label.
        String balanceYunMoney = NumberUtil.formatTwoDecimals(balanceYunAmount);
        balanceYunMoney = String.format(UiHelper.getString(R.string.balance_yun), balanceYunMoney);
        tvBalanceYun.setText(balanceYunMoney);
    }

    private void fetchUserIncome() {

        // A LinkedHashMap keeps the parameters in insertion order when they are passed to
        // signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSessionManager.getUserId(this));
        // The request runs on the io scheduler and its callbacks run on the main thread, because
        // they update TextViews. The subscription is registered through the base activity's
        // addSubscription.
        addSubscription(ApiClient.createHttpsApi()
                .postRequest("income/query_income.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserIncomePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UserIncomePOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        mUserIncomePOJO = result.getModel();
                        // A null model leaves the amounts already on screen unchanged.
                        if (null != mUserIncomePOJO) {
                            setPreincomeAmount(mUserIncomePOJO.getPreIncome());
                            setBalanceYunAmount(mUserIncomePOJO.getRemainingSum());
                        }
                    }

                    @Override
                    public void failure(GsonResult<UserIncomePOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        // The dialog is hidden first, then the default failure handling of
                        // ResultSubscriber runs.
                        super.failure(result);
                    }
                }));
    }

    private void initFragments() {
        if (null == mFragments) {
            mFragments = new ArrayList<>();
        }
        // Each fragment gets the value of one GLIncomeCashTypeEnum constant. The three are added
        // in the same order as the tab titles.
        GLIncomeCashTypeListFragment fragmentAll = GLIncomeCashTypeListFragment.newInstance(GLIncomeCashTypeEnum.ALL.value);
        GLIncomeCashTypeListFragment fragmentPreincome = GLIncomeCashTypeListFragment.newInstance(GLIncomeCashTypeEnum.PREINCOME.value);
        GLIncomeCashTypeListFragment fragmentRealizedIncome = GLIncomeCashTypeListFragment.newInstance(GLIncomeCashTypeEnum.REALIZED_INCOME.value);
        mFragments.add(fragmentAll);
        mFragments.add(fragmentPreincome);
        mFragments.add(fragmentRealizedIncome);
    }

    /**
     * 初始化tab标签
     */
    private void initTab() {
        final String[] titlesArray = {UiHelper.getString(R.string.income_all), UiHelper.getString(R.string.preincome), UiHelper.getString(R.string.realized_income)};
        // The limit equals the tab count (3). A pager with three pages therefore keeps all
        // fragments attached while swiping, and no tab list is recreated.
        vpViewPager.setOffscreenPageLimit(titlesArray.length);
        vpViewPager.setAdapter(new GLSlidingTabsViewPagerAdapter(getSupportFragmentManager(), titlesArray));

        stlSlidingTabs.setCustomTabView(R.layout.tab_layout, R.id.tvTab);
        stlSlidingTabs.setDistributeEvenly(true);
        stlSlidingTabs.setIsWeight(true);
        stlSlidingTabs.setSelectedIndicatorColors(UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(16, UiHelper.getColor(R.color.black1), UiHelper.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(UiHelper.getColor(R.color.standard_white));
        // The colorizer returns 0 for every divider, indicator and underline value, and false for
        // the full vertical line.
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getDividerColor(int position) {
                return 0;
            }

            @Override
            public int getIndicatorColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position) {
                return 0;
            }

            @Override
            public int getUnderlineColor(int position) {
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }
        });
        // The tab strip is bound after the pager already has its adapter with the three titles.
        stlSlidingTabs.setViewPager(vpViewPager);
    }

    @Override
    protected void setListener() {
        // Taps on the withdraw text are routed through ClickUtil to onNoFastClick below.
        ClickUtil.setNoFastClickListener(tvCash, this);
    }

    @Override
    public void onNoFastClick(View v) {

        switch (v.getId()) {
            case R.id.tvCash:
                Intent intent = new Intent(mContext, UserIncomeDrawAct.class);
                // The extras are added only after a successful fetch. Otherwise the withdraw
                // screen starts with no remainingSum or depositRule.
                if (null != mUserIncomePOJO) {
                    intent.putExtra("remainingSum", mUserIncomePOJO.getRemainingSum());
                    intent.putExtra("depositRule", mUserIncomePOJO.getDepositRule());
                }
                ActivityNavigator.getInstance().startActivity(mContext, intent, false);
                break;
        }
    }

    /**
     * Returns the selected tab index, 0 to 2. For example, 0 means the "all" tab is showing.
     */
    public int getCurrentItem() {
        return vpViewPager.getCurrentItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The amounts are fetched again each time the screen returns to the front, for example
        // after coming back from the withdraw screen.
        fetchUserIncome();
    }

    /**
     * Supplies the three tab fragments and their titles. getCount comes from the title array and
     * getItem from mFragments, so both must hold the same number of entries.
     */
    private class GLSlidingTabsViewPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles;

        GLSlidingTabsViewPagerAdapter(FragmentManager fm, String[] titlesArray) {
            super(fm);
            titles = titlesArray;
        }

        @Override
        public Fragment getItem(int position) {
            // The first request for any page builds all three fragments at once.
            if (null == mFragments) {
                initFragments();
            }
            // The position runs from 0 to titles.length - 1 (0 to 2). An index beyond mFragments
            // would throw.
            return mFragments.get(position);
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
}
