/*
 * Shows a group's members as rows of avatar and nickname, built from ChatUserInfoPOJO items.
 * Binding subtracts one from the position when the base adapter reports a header view. The whole
 * row layout is the click target, and the holder stores the data index as mPosition. addItems
 * appends more users and setNoMoreData removes the load-more footer.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.pojo.ChatUserInfoPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GLGroupUserListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, Object>{

	/**
	 * Built once per adapter: ease_default_avatar fills all three placeholder slots, bitmaps
	 * decode as RGB_565, and MarginBitmapDisplayer draws them.
	 */
	private final DisplayImageOptions mHeaderOptions = ImageOptionsUtils.createOptionsWithConfig(R.drawable.ease_default_avatar,
			R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, Bitmap.Config.RGB_565,
			new MarginBitmapDisplayer());

	public GLGroupUserListAdapter(Context ct, List list, ItemClickCallback itemClickCallback){
		super(ct, list, itemClickCallback);
	}

	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_group_user_list, parent, false);
		return new GroupUserViewHolder(view, mItemClickCallback);
	}

	@Override
	public int getAdapterItemCount() {
		return getDataSize();
	}

	@Override
	public long generateHeaderId(int i) {
		return 0;
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		int userPosition = position;
		// When hasHeaderView() is true, the data index is one less than the adapter position; for example,
		// position 3 reads item 2.
		if (hasHeaderView()) {
			userPosition = position - 1;
		}

		// The view type is read with the raw adapter position, while the user is read with the
		// shifted index. Type 1 has no case here, so it falls to default and nothing is bound.
		switch (getItemViewType(position)) {
			case 0:
				((GroupUserViewHolder) holder).bindUser(userPosition, (ChatUserInfoPOJO) getItem(userPosition));
				break;
			case 2:
			case 3:
				setFullSpan(holder.itemView);
				break;
			default:
				break;
		}
	}

	@Override
	public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

	}


	private class GroupUserViewHolder extends UltimateRecyclerviewViewHolder {
		private final LinearLayout mItemLayout;
		private final ImageView mAvatarView;
		private final TextView mNickView;

		/**
		 * Only the row layout gets a click listener, not the avatar or the nickname alone.
		 */
		public GroupUserViewHolder(View itemView, ItemClickCallback itemClickCallback) {
			super(itemView, itemClickCallback);

			mItemLayout = UiHelper.findView(itemView, R.id.llGroupUserItem);
			mAvatarView = UiHelper.findView(itemView, R.id.ivAdvert);
			mNickView = UiHelper.findView(itemView, R.id.tvNick);

			ClickUtil.setOnClickListener(mItemLayout, this);
		}

		/**
		 * position is the data index rather than the adapter position, so mPosition points at the
		 * list entry.
		 */
		public void bindUser(int position, ChatUserInfoPOJO user) {
			mPosition = position;

			ImageUtil.displayImage(user.getUserAvatar(), mAvatarView, mHeaderOptions);
			mNickView.setText(user.getUserName());
		}

	}

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addItems(List<ChatUserInfoPOJO> list) {
        // Null is ignored. With a header present, appended users show at their data index plus
        // one.
        if (list != null) {
            mData.addAll(list);
        }
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void setNoMoreData() {
        removeFooterView();
    }
}
