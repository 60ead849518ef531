/*
 * Pages through a fixed list of ready-made views: instantiateItem adds the view at a position to
 * the container and returns that view as the page key, isViewFromObject matches by identity, and
 * destroyItem removes it again.
 */
package com.mivonor.lylx.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 选择宝贝页（购买记录、购物车）两个列表的翻页适配器
 */
public class ChooseGoodsPageAdapter extends PagerAdapter {

    private final List<View> mViews;

    public ChooseGoodsPageAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
