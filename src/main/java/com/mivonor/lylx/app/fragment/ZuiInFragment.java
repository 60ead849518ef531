/*
 * Hosts a ViewPager whose pages come from the fragments list that initFragment fills. The
 * group-buy list fragment is placed in that list and reads the static tab configuration. Pages are
 * managed through the child fragment manager. lazyLoad asks the group-buy child to fetch when it
 * has no data, and backTop forwards the scroll-to-top request to that child.
 */
package com.mivonor.lylx.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.pojo.ZuiInOrderPOJO;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最in 父 Fragment
 */

public class ZuiInFragment extends GLParentFragment {

    /**
     * Page name reported to tracking by trackEvent.
     */
    private static final String mPageName = "最in页";

    private View mContentView;
    private ViewPager mViewPager;
    private List<Fragment> fragments;
    /**
     * Keeps its default of true when the tab configuration, or either of its entries, is missing.
     */
    private boolean isCutPriceFirst = true;

    private ZuiInGroupFragment groupFragment;

    public static ZuiInFragment newInstance() {
        ZuiInFragment fragment = new ZuiInFragment();
        return fragment;
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_zui_in, container, false);
        return mContentView;
    }

    @Override public void lazyLoad() {
        super.lazyLoad();
        mViewPager.getCurrentItem();

        // The parent's lazy load starts the child's first fetch when the child still has no data.
        // groupFragment is created in initFragment during initView.
        if (groupFragment != null && groupFragment.isEmpty() && groupFragment.isEmpty()) {
            groupFragment.fetchData();
        }
    }

    @Override protected void initData() {

    }

    @Override protected void initView() {
        mViewPager = (ViewPager) findView(mContentView, R.id.zui_in_pager);
        initFragment();
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initFragment() {
        fragments = new ArrayList<>();

        groupFragment = new ZuiInGroupFragment();

        ZuiInOrderPOJO pojo = GLStaticResourceUtil.getInstance().getBargainGroupTab();

        if (pojo != null) {
            ZuiInOrderPOJO.ZuiInPOJO cutPrice = pojo.getCut_price();
            ZuiInOrderPOJO.ZuiInPOJO group = pojo.getGroup_buy();

            if (cutPrice != null && group != null) {
                // The tab with the lower order value comes first. For example, a cut-price order
                // of 1 and a group order of 2 make this true.
                isCutPriceFirst = cutPrice.getOrder() < group.getOrder();

                cutPrice.getName();
                group.getName();
            }
        }

        if (isCutPriceFirst) {
            fragments.add(groupFragment);
        } else {
            fragments.add(groupFragment);
        }

    }

    public void trackEvent(Context context, String refer) {
        // Reports this page under mPageName together with the source passed as refer.
        SensorsDataUtil.trackPageFromRefer(context, mPageName, refer);
    }


    public void selectTab(int position) {
    }

    public void backTop() {
        if (mViewPager != null) {
            // Scrolls the group-buy list back to its first item.
            if (groupFragment != null)
                groupFragment.backTop();
            mViewPager.getCurrentItem();
        }
    }

}
