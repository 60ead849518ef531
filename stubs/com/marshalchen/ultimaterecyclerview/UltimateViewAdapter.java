// Stand-in for the UltimateRecyclerView library fork (not served by any registry): the adapter base with header, footer and sticky-header support.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH>
        implements StickyRecyclerHeadersAdapter<VH> {

    public List<T> mData;
    protected LayoutInflater mInflater;
    protected Context mContext;
    /** 条目点击回调 */
    protected ItemClickCallback mItemClickCallback;
    /** 自定义头部，非空时数据下标 = position - 1 */
    protected View mCustomHeaderView;
    /** 底部加载视图 */
    protected View mFooterView;

    public UltimateViewAdapter() {
        mData = new ArrayList<>();
    }

    public UltimateViewAdapter(Context context) {
        this(context, null, null);
    }

    public UltimateViewAdapter(Context context, ItemClickCallback callback) {
        this(context, null, callback);
    }

    public UltimateViewAdapter(Context context, List<T> data) {
        this(context, data, null);
    }

    public UltimateViewAdapter(Context context, List<T> data, ItemClickCallback callback) {
        mContext = context;
        mInflater = context == null ? null : LayoutInflater.from(context);
        mData = data == null ? new ArrayList<T>() : data;
        mItemClickCallback = callback;
    }

    /** 普通条目 */
    public abstract VH onCreateViewHolder(ViewGroup parent);

    /** 悬停头部 */
    public abstract VH onCreateHeaderViewHolder(ViewGroup parent);

    /** 头部、底部等自定义视图的 holder */
    public abstract VH getViewHolder(View view, int viewType);

    /** 绑定悬停头部 */
    public abstract void onBindHeaderViewHolder(VH holder, int position);

    /** 悬停头部 id，相同 id 的条目共用一个头部 */
    public abstract long generateHeaderId(int position);

    /** 数据条目数 */
    public abstract int getAdapterItemCount();

    public T getItem(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public int getDataSize() {
        return mData == null ? 0 : mData.size();
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (mData != null && position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(hasHeaderView() ? position + 1 : position);
        }
    }

    /** 添加一条 */
    public void addItem(T item) {
        mData.add(item);
        int position = mData.size() - 1;
        notifyItemInserted(hasHeaderView() ? position + 1 : position);
    }

    /** 添加多条 */
    public void addItemList(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(hasHeaderView() ? start + 1 : start, items.size());
    }

    /** 是否有自定义头部 */
    public boolean hasHeaderView() {
        return mCustomHeaderView != null;
    }

    /** 数据整体变化后刷新 */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** 瀑布流中占满整行 */
    public void setFullSpan(View view) {
        if (view != null && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        }
    }

    /** 同 setFullSpan，视图还没有瀑布流布局参数时先补上 */
    public void setFullSpanLayoutParams(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams lp;
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            lp = (StaggeredGridLayoutManager.LayoutParams) params;
        } else if (params != null) {
            lp = new StaggeredGridLayoutManager.LayoutParams(params);
        } else {
            lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.setFullSpan(true);
        view.setLayoutParams(lp);
    }

    public View getCustomHeaderView() {
        return mCustomHeaderView;
    }

    public void setCustomHeaderView(View headerView) {
        mCustomHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        if (mFooterView == footerView) {
            return;
        }
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyDataSetChanged();
        }
    }

    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public int getItemCount() {
        int count = getAdapterItemCount();
        if (mCustomHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mCustomHeaderView != null && position == 0) {
            return VIEW_TYPES.HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return VIEW_TYPES.FOOTER;
        }
        return VIEW_TYPES.NORMAL;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if ((viewType == VIEW_TYPES.FOOTER || viewType == VIEW_TYPES.CHANGED_FOOTER) && mFooterView != null) {
            detach(mFooterView);
            VH holder = getViewHolder(mFooterView, viewType);
            setFullSpanLayoutParams(mFooterView);
            return holder;
        }
        if (viewType == VIEW_TYPES.HEADER && mCustomHeaderView != null) {
            detach(mCustomHeaderView);
            VH holder = getViewHolder(mCustomHeaderView, viewType);
            setFullSpanLayoutParams(mCustomHeaderView);
            return holder;
        }
        return onCreateViewHolder(parent);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public long getHeaderId(int position) {
        if (mCustomHeaderView != null && position == 0) {
            return -1;
        }
        if (mFooterView != null && position >= getItemCount() - 1) {
            return -1;
        }
        if (getAdapterItemCount() > 0) {
            return generateHeaderId(position);
        }
        return -1;
    }

    /** 条目类型：0 普通，1 头部，2 底部，3 底部（替换后）；子类从 4 起自定义 */
    public class VIEW_TYPES {
        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int FOOTER = 2;
        public static final int CHANGED_FOOTER = 3;

        public VIEW_TYPES() {
        }
    }
}
