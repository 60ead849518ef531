// Stand-in for the UltimateRecyclerView library fork (not served by any registry): what a sticky-header adapter provides.
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /** 头部 id，小于 0 表示没有头部 */
    long getHeaderId(int position);

    /** 创建头部 */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /** 绑定头部 */
    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
