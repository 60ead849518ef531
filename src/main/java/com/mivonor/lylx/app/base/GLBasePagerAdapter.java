/*
 * Base PagerAdapter that keeps its own copy of a data list and leaves building each page to
 * subclasses through createItemView. Pages are keyed by their View: destroyItem casts the key to a
 * View and removes it, and isViewFromObject compares by identity. So createItemView must add a
 * View to the container and return that same View. Every list mutator ends with
 * notifyDataSetChanged.
 */
package com.mivonor.lylx.app.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.callback.ItemClickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器的父类：持有数据列表，每页的view由createItemView创建并加入容器
 */
public abstract class GLBasePagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 页面点击回调 */
    protected ItemClickCallback mItemClickCallback;
    /**
     * Filled only by copying from callers, so later changes to a caller's list do not reach the
     * adapter. getList hands out this list itself, and edits made through it are not followed by
     * notifyDataSetChanged.
     */
    private final List<T> mList = new ArrayList<>();

    public GLBasePagerAdapter(Context context) {
        this(context, null, null);
    }

    public GLBasePagerAdapter(Context context, List<T> data, ItemClickCallback callback) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemClickCallback = callback;
        if (data != null) {
            mList.addAll(data);
        }
    }

    /**
     * 创建position页的view并加入container，返回页面的key（一般就是该view）
     */
    public Object createItemView(ViewGroup container, int position) {
        // The default throws, so a subclass must override either this method or instantiateItem,
        // which otherwise calls it for every page.
        throw new UnsupportedOperationException("createItemView or instantiateItem must be overridden");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public T getItem(int position) {
        // Any position out of range, including every position on an empty list, gives null instead
        // of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public List<T> getList() {
        return mList;
    }

    /** 替换全部数据 */
    public void setData(List<T> data) {
        // Clearing comes first, so a null argument leaves the adapter empty.
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        // PagerAdapter's default getItemPosition reports pages as unchanged, so pages that are
        // already built are not rebuilt by this call alone.
        notifyDataSetChanged();
    }

    /** 追加数据 */
    public void addAll(List<T> data) {
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addList(List<T> data) {
        addAll(data);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
}
