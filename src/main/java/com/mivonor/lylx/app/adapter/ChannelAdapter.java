/*
 * Renders a grid of channel tabs for a drag-to-reorder and remove editor. The caller drives its
 * state through moveChannel, setDragActive, setPendingRemove, remove and setVisible. Highlighted
 * channels are drawn red with white text, others grey with black. While a move, removal or hidden
 * state is active, getView blanks the text of the affected cell so it looks like an empty slot.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.ChannelItem;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    /**
     * Public and changed in place by moveChannel and remove, so the caller's list changes too.
     */
    public List<ChannelItem> channels;
    private final LayoutInflater mInflater;
    /*是否是拖拽视图的标识 flag*/
    private boolean dragActive = false;
    private boolean moved = false;
    /**
     * Position the channel moved to in the last moveChannel; that cell is blanked once on the next
     * redraw.
     */
    private int moveTarget;

    /*控制频道管理编辑状态的标示flag*/
    boolean isVisible = true;//不编辑状态

    /*将要被删除的频道的position*/
    public int pendingRemovePosition = -1;

    @Override
    public Object getItem(int position) {
        return getChannel(position);//返回该位置的频道
    }

    public ChannelAdapter(Context context, List<ChannelItem> channels) {
        mInflater = LayoutInflater.from(context);
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();//channel的个数
    }

    public ChannelItem getChannel(int position) {
        // Returns null only for an empty list; any other out-of-range position throws from
        // List.get.
        if (channels == null || channels.size() == 0) {
            return null;
        }
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new view is inflated on every call and the recycled one is ignored, so each cell
        // starts from the layout's own state before the blanking rules below.
        view = mInflater.inflate(R.layout.item_worthbuy_channel_tab, parent, false);

        TextView channelBtn = (TextView) view.findViewById(R.id.tvWorthBuyItem);
        ChannelItem item = getChannel(position);

        channelBtn.setText(item.getMenuName());//设置频道名字
        if (item.isLight()) {
            channelBtn.setBackgroundResource(R.drawable.shape_channel_red_selector);
            channelBtn.setTextColor(UiHelper.getColor(R.color.standard_white));
        } else {
            channelBtn.setBackgroundResource(R.drawable.shape_channel_grey_selector);
            channelBtn.setTextColor(UiHelper.getColor(R.color.standard_text_black));
        }

		/*如果是拖动的频道项, 则设置为空 */ //moved =true 表示移动  \将拖动的自己设置为不可见操作
        if (moved && position == moveTarget && !dragActive) {
            channelBtn.setText("");//替换掉自己
            channelBtn.setSelected(true);
            channelBtn.setEnabled(true);
            moved = false;//重设置为不移动
        }


        /*如果手机频道管理可见为false*/
        if (!isVisible && position == (channels.size() - 1)) {
            channelBtn.setText("");
            channelBtn.setSelected(true);
            channelBtn.setEnabled(true);
        }

		/*当且仅当删除的时候,被删除频道的标示*/
        if (pendingRemovePosition == position) { //被推出手机频道的选项
            channelBtn.setText("");
        }

        return view;
    }

    /**
     * 交换item,用于拖拽 频道换位置
     *
     * @param startPosition
     * @param endPosition
     */
    public void moveChannel(int startPosition, int endPosition) {
        moveTarget = endPosition;//要移动的位置
        ChannelItem continentModel = getChannel(startPosition);
        // Moving down: insert one past the target, then remove the original, still at
        // startPosition; e.g. [A,B,C,D] moving 0 to 2 gives [A,B,C,A,D], then [B,C,A,D].
        if (startPosition < endPosition) { //算上自己的情况下，从前往后删除数据  往下拉
            channels.add(endPosition + 1, continentModel);
            channels.remove(startPosition);
        } else {  //并没有算上自己的情况 ，从前往后删除数据   往上推
            // Moving up or in place: inserting at the target shifts the original to startPosition
            // + 1; e.g. moving 3 to 1 gives [A,D,B,C,D], then [A,D,B,C].
            channels.add(endPosition, continentModel);
            channels.remove(startPosition + 1);
        }
        moved = true;//已移动为不可见条目
        notifyDataSetChanged();
    }


    /**
     * 设置将要被删除的频道位置
     */
    public void setPendingRemove(int position) {
        this.pendingRemovePosition = position;
        notifyDataSetChanged();
    }

    /**
     * 删除 pendingRemovePosition 位置的频道
     */
    public void remove() {
        // pendingRemovePosition must be a valid index set by setPendingRemove; at its reset value
        // -1, List.remove throws.
        channels.remove(pendingRemovePosition);
        pendingRemovePosition = -1;
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置频道管理是否是可见状态
     */
    public void setVisible(boolean visible) {
        // Does not call notifyDataSetChanged, so the caller must refresh for the change to show.
        this.isVisible = visible;
    }

    public void setDragActive(boolean active) {
        dragActive = active;
    }
}
