/*
 * Shows a horizontally scrolling strip of recommended articles inside one row of an outer list.
 * The constructor builds the inner list and a GLZuiInInformationDetailRecommentItemAdapter that
 * uses this holder as its click callback. A tap on an article therefore reaches onClickItem, which
 * passes it to the callback given to the constructor. bindData replaces the strip's articles each
 * time the row is bound.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLZuiInInformationDetailRecommentItemAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class GLZuiInRecommendInformationListViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickCallback {
    private final UltimateRecyclerView urvList;
    private final GLZuiInInformationDetailRecommentItemAdapter informationAdapter;

    public GLZuiInRecommendInformationListViewHolder(Context context, View itemView, ItemClickCallback clickListener) {
        super(itemView, clickListener);

        urvList = (UltimateRecyclerView) UiHelper.findView(itemView, R.id.urvList);
        // Fixed size is off, so the inner list may change its own size as its items change.
        urvList.setHasFixedSize(false);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // Items are laid out side by side in a single line that scrolls horizontally.
        LinearLayoutManager payLayoutManager = new LinearLayoutManager(context);
        payLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvList.setLayoutManager(payLayoutManager);

        // Passing this holder routes every child tap through onClickItem below.
        informationAdapter = new GLZuiInInformationDetailRecommentItemAdapter(context, this);
        urvList.setAdapter(informationAdapter);
    }

    public void bindData(int position, List<ZuiInInformationListPOJO> datas) {
        mPosition = position;
        // The adapter is cleared, set on the list again, refilled and only then notified, so the
        // strip redraws once from the full new list.
        informationAdapter.clear();
        urvList.setAdapter(informationAdapter);
        informationAdapter.addAll(datas);
        informationAdapter.notifyDataSetChanged();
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
