/*
 * Shows a sideways-scrolling list of topic cards inside one row of an outer list. The constructor
 * builds the inner list once and makes this holder the inner adapter's click callback. setTopics
 * must run on every bind so the stored row position and the inner data both belong to the current
 * row. Inner clicks return through onClickItem and go on to the outer callback.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLZuiInSubjectTopicListItemAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class GLZuiInSubjectDetailTopicListViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickCallback {

    private final UltimateRecyclerView urvList;
    private final GLZuiInSubjectTopicListItemAdapter topicAdapter;

    public GLZuiInSubjectDetailTopicListViewHolder(Context context, View view, ItemClickCallback adc) {
        super(view, adc);

        urvList = (UltimateRecyclerView) UiHelper.findView(view, R.id.urvList);
        urvList.setHasFixedSize(false);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // A horizontal layout manager makes the topic cards scroll sideways within the row.
        LinearLayoutManager linearManager = new LinearLayoutManager(context);
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvList.setLayoutManager(linearManager);
        topicAdapter = new GLZuiInSubjectTopicListItemAdapter(context, this);
        urvList.setAdapter(topicAdapter);
    }

    public void setTopics(int position, List<ZuiInTopicListPOJO> topicList) {
        // The holder is recycled across rows, so the row position must be refreshed here or inner
        // clicks would be reported against an old row.
        this.mPosition = position;
        topicAdapter.clear();
        // The adapter is attached again after clear and before setData, so the inner list starts
        // from an empty adapter before the new topics arrive.
        urvList.setAdapter(topicAdapter);
        topicAdapter.setData(topicList);
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int position, View view) {
        // An SubItemClickCallback gets both the outer row position and the inner item position. A
        // plain callback gets only the inner one.
        if (mItemClickCallback instanceof SubItemClickCallback) {
            ((SubItemClickCallback) mItemClickCallback).onClickItem(mPosition, position, view);
        } else {
            mItemClickCallback.onClickItem(position, view);
        }
    }
}
