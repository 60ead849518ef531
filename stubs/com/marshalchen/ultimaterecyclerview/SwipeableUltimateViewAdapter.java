// Stand-in for the UltimateRecyclerView library fork (not served by any registry): an adapter whose rows may hold a SwipeLayout.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;
import com.mivonor.lylx.app.callback.ItemClickCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SwipeableUltimateViewAdapter<T> extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, T>
        implements SwipeItemManagerInterface {

    private SwipeItemManagerInterface.Mode mMode = SwipeItemManagerInterface.Mode.Multiple;
    private final Set<SwipeLayout> mOpenedLayouts = new HashSet<>();
    /** 绑定位置 -> 该条的 SwipeLayout */
    private final SparseArray<SwipeLayout> mBoundLayouts = new SparseArray<>();

    private final SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            if (mMode == SwipeItemManagerInterface.Mode.Single) {
                closeAllExcept(layout);
            }
            mOpenedLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mOpenedLayouts.remove(layout);
        }
    };

    public SwipeableUltimateViewAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public SwipeableUltimateViewAdapter(Context context, List<T> data, ItemClickCallback callback) {
        super(context, data, callback);
    }

    /** 设置展开模式 */
    public void setSwipeMode(SwipeItemManagerInterface.Mode mode) {
        mMode = mode;
        if (mode == SwipeItemManagerInterface.Mode.Single && mOpenedLayouts.size() > 1) {
            closeAllExcept(null);
        }
    }

    /** 默认不绑定悬停头部 */
    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        onBindSwipeViewHolder(holder, position);
    }

    /** 绑定条目：找到其中的 SwipeLayout 并收起（holder 会复用） */
    public void onBindSwipeViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        SwipeLayout swipeLayout = findSwipeLayout(holder.itemView);
        if (swipeLayout != null) {
            swipeLayout.setSwipeListener(mSwipeListener);
            int old = mBoundLayouts.indexOfValue(swipeLayout);
            if (old >= 0) {
                mBoundLayouts.removeAt(old);
            }
            mBoundLayouts.put(position, swipeLayout);
            if (swipeLayout.isOpen()) {
                swipeLayout.close();
            }
        }
    }

    private static SwipeLayout findSwipeLayout(View view) {
        if (view instanceof SwipeLayout) {
            return (SwipeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeLayout found = findSwipeLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 收起 position 处的一条 */
    public void closeItem(int position) {
        SwipeLayout swipeLayout = mBoundLayouts.get(position);
        if (swipeLayout != null) {
            swipeLayout.close();
        }
    }

    /** 记下新展开的一条，收起其余的；传 null 即全部收起 */
    public void setOpenedSwipeLayout(SwipeLayout layout) {
        closeAllExcept(layout);
        if (layout != null) {
            mOpenedLayouts.add(layout);
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout opened : new ArrayList<>(mOpenedLayouts)) {
            if (opened != layout) {
                opened.close();
            }
        }
        boolean kept = layout != null && mOpenedLayouts.contains(layout);
        mOpenedLayouts.clear();
        if (kept) {
            mOpenedLayouts.add(layout);
        }
    }
}
