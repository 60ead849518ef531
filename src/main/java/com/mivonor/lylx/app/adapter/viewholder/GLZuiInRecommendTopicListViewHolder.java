/*
 * Shows a horizontally scrolling strip of recommended topics inside one row of an outer list. The
 * inner list draws its views from a RecycledViewPool supplied by the caller, and its
 * GLZuiInRecommendTopicItemAdapter reports taps to this holder. onClickItem forwards those taps to
 * the callback given at construction. bindData replaces the topics each time the row is bound.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLZuiInRecommendTopicItemAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class GLZuiInRecommendTopicListViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickCallback {
    private final UltimateRecyclerView urvList;
    private final GLZuiInRecommendTopicItemAdapter topicAdapter;

    public GLZuiInRecommendTopicListViewHolder(Context context, View itemView, ItemClickCallback clickListener, RecyclerView.RecycledViewPool recycledViewPool) {
        super(itemView, clickListener);

        urvList = (UltimateRecyclerView) UiHelper.findView(itemView, R.id.urvList);
        // Fixed size is off, so adding or removing topics may change the inner list's size.
        urvList.setHasFixedSize(false);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // Topics sit side by side in a single line that scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvList.setLayoutManager(layoutManager);
        //各个模块中的UltimateRecyclerView共用同一个RecycledViewPool缓存池
        urvList.setRecycledPool(recycledViewPool);

        // Making this holder the adapter's callback is what brings topic taps into onClickItem,
        // where the stored row position is added for a SubItemClickCallback.
        topicAdapter = new GLZuiInRecommendTopicItemAdapter(context, this);
        urvList.setAdapter(topicAdapter);
    }

    public void bindData(int position, List<ZuiInTopicListPOJO> datas) {
        mPosition = position;
        // The steps run in this order: clear, set the same adapter again, add the new topics, then
        // notify once, so the strip redraws from the complete list.
        topicAdapter.clear();
        urvList.setAdapter(topicAdapter);
        topicAdapter.addAll(datas);
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int indexPos, View view) {
        // An SubItemClickCallback receives both the row position and the child index; any other
        // callback gets only the child index. mItemClickCallback must be non-null, because the fallback calls it
        // directly.
        if (mItemClickCallback instanceof SubItemClickCallback) {
            ((SubItemClickCallback) mItemClickCallback).onClickItem(mPosition, indexPos, view);
        } else {
            mItemClickCallback.onClickItem(indexPos, view);
        }
    }
}
