/*
 * Binds one topic row: its name, follow icon, information count, and a horizontal inner list of
 * the topic's information items. The constructor picks a bottom line or a bottom spacer from the
 * type passed in and gives the inner list the caller's RecycledViewPool. It also registers this
 * holder with ClickUtil for the row, name, follow icon and count views. bindTopic or
 * bindTopicInformation must run on each bind to refresh mPosition and replace the inner items.
 * Inner adapter clicks arrive at onClickItem and go on to the outer callback.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLZuiInTopicInformationItemAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class GLZuiInTopicListViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickCallback {

    /**
     * These are layout types chosen by the caller. TYPE_BOTTOM_LINE shows the divider line; any
     * other value, TYPE_BOTTOM_SPACE included, shows the spacer instead.
     */
    public static final int TYPE_BOTTOM_LINE = 0x64;
    public static final int TYPE_BOTTOM_SPACE = 0x65;

    /**
     * The format string is read when the holder is created and takes the topic's information
     * count.
     */
    private final String informationNumFormat = UiHelper.getString(R.string.information_num);

    private final TextView topicName;
    private final ImageView followIcon;
    private final TextView informationNumText;
    private final UltimateRecyclerView urvList;
    private final GLZuiInTopicInformationItemAdapter informationAdapter;

    public GLZuiInTopicListViewHolder(Context context, int type, View itemView, ItemClickCallback adc, RecyclerView.RecycledViewPool pool) {
        super(itemView, adc);

        LinearLayout topic = (LinearLayout) UiHelper.findView(itemView, R.id.llTopicItem);
        topicName = (TextView) UiHelper.findView(itemView, R.id.tvTopicName);
        followIcon = (ImageView) UiHelper.findView(itemView, R.id.ivTopicFollow);
        informationNumText = (TextView) UiHelper.findView(itemView, R.id.tvInformationNum);
        urvList = (UltimateRecyclerView) UiHelper.findView(itemView, R.id.urvList);

        View viewBottomLine = UiHelper.findView(itemView, R.id.viewBottomLine);
        View viewBottomSpace = UiHelper.findView(itemView, R.id.viewBottomSpace);

        // Exactly one of the two bottom views is visible, and the choice is fixed for this
        // holder's lifetime because it depends only on the constructor type.
        if (type == TYPE_BOTTOM_LINE) {
            viewBottomLine.setVisibility(View.VISIBLE);
            viewBottomSpace.setVisibility(View.GONE);
        } else {
            viewBottomLine.setVisibility(View.GONE);
            viewBottomSpace.setVisibility(View.VISIBLE);
        }

        urvList.setHasFixedSize(false);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The pool comes from the caller, so the inner lists of different rows can share recycled
        // item views.
        urvList.setRecycledPool(pool);

        LinearLayoutManager linearManager = new LinearLayoutManager(context);
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvList.setLayoutManager(linearManager);
        informationAdapter = new GLZuiInTopicInformationItemAdapter(context, this);
        urvList.setAdapter(informationAdapter);

        ClickUtil.setClickListener(topic, this);
        ClickUtil.setClickListener(topicName, this);
        ClickUtil.setClickListener(followIcon, this);
        ClickUtil.setClickListener(informationNumText, this);
    }

    /**
     * Binds using the topic's own information list with animation on. Call bindTopicInformation
     * directly to supply a different list or to skip animation.
     */
    public void bindTopic(int position, ZuiInTopicListPOJO topicList) {
        this.mPosition = position;
        List<ZuiInInformationListPOJO> informationList = topicList.getInformationList();
        bindTopicInformation(position, topicList, informationList, true);
    }

    public void bindTopicInformation(int position, ZuiInTopicListPOJO topicList, List<ZuiInInformationListPOJO> informationList, boolean withAnim) {
        this.mPosition = position;

        topicName.setText(topicList.getTopicName());

        boolean isFollowed = topicList.isFollowed();
        // A followed topic shows the grey followed icon; any other topic shows the red follow
        // icon.
        followIcon.setImageResource(isFollowed ? R.drawable.icon_followed_grey : R.drawable.icon_follow_red);
        informationNumText.setText(String.format(informationNumFormat, topicList.getInformationNum()));

        // The inner list is cleared and re-attached before the new items load, so a recycled
        // holder drops the previous topic's items. withAnim is handed straight to the adapter.
        informationAdapter.clear();
        urvList.setAdapter(informationAdapter);
        informationAdapter.setData(informationList, withAnim);
        informationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int position, View view) {
        // With SubItemClickCallback the receiver learns which topic row (mPosition) and which inner
        // item were clicked. Otherwise it learns only the inner position.
        if (mItemClickCallback instanceof SubItemClickCallback) {
            ((SubItemClickCallback) mItemClickCallback).onClickItem(mPosition, position, view);
        } else {
            mItemClickCallback.onClickItem(position, view);
        }
    }
}
