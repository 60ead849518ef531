/*
 * Lists the users who joined a group buy. Each row shows an avatar, a name and a join time, plus
 * one inflated child view per shared goods item with its image and title. Rows are
 * GroupBuyUserPojo objects read straight from mData and bound in JoinUserViewHolder.bindUser. The
 * avatar and every goods view carry a tag (the user token or the share id) and use the row's
 * holder as their click listener. addData appends more users and setNoMoreData removes the footer.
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
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.GroupBuyUserPojo;
import com.mivonor.lylx.app.pojo.GroupGoodsPojo;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GLGroupJoinUserAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, Object> {

	/**
	 * Avatar options pass the session's default avatar resource for all three placeholder slots
	 * and draw through MarginBitmapDisplayer.
	 */
	private final DisplayImageOptions mAvatarOptions;
	/**
	 * Goods images decode as RGB_565.
	 */
	private final DisplayImageOptions mGoodsOptions;

	public GLGroupJoinUserAdapter(Context ct, List list, ItemClickCallback itemClickCallback){
		super(ct, list, itemClickCallback);

		int defaultAvatarResId = UserSessionManager.getDefaultAvatarResId();
		mAvatarOptions = ImageOptionsUtils.createOptions(defaultAvatarResId, defaultAvatarResId, defaultAvatarResId,
				new MarginBitmapDisplayer());

		mGoodsOptions = ImageOptionsUtils.createConfigOptions(Bitmap.Config.RGB_565);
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
		View view = mInflater.inflate(R.layout.group_user_item, parent, false);
		return new JoinUserViewHolder(view, mItemClickCallback);
	}

	@Override
	public int getAdapterItemCount() {
		return getDataSize();
	}

	@Override
	public long generateHeaderId(int i) {
		return 0;
	}

	/**
	 * The position goes to getItem unchanged, with no header offset. Only type 0 rows are users:
	 * type 1 goes to the empty onBindHeaderViewHolder, and types 2 and 3 only span the full width.
	 */
	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		switch (getItemViewType(position)) {
			case 0:
				((JoinUserViewHolder) holder).bindUser(position, (GroupBuyUserPojo) getItem(position));
				break;
			case 1:
				setFullSpan(holder.itemView);
				onBindHeaderViewHolder(holder, position);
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


	private class JoinUserViewHolder extends UltimateRecyclerviewViewHolder {
		private ImageView mAvatarView;
		private TextView mUserNameView;
		private TextView mJoinTimeView;
		private LinearLayout mGoodsLayout;

		public JoinUserViewHolder(View itemView, ItemClickCallback itemClickCallback) {
			super(itemView, itemClickCallback);

			mAvatarView = UiHelper.findView(itemView, R.id.user_avatar);
			mUserNameView = UiHelper.findView(itemView, R.id.user_name);
			mJoinTimeView = UiHelper.findView(itemView, R.id.join_time);
			mGoodsLayout = UiHelper.findView(itemView, R.id.goods_layout);

			ClickUtil.setOnClickListener(mAvatarView, this);
		}

		/**
		 * The tags set below let a click on the avatar or on a goods view tell which user or share
		 * was tapped, since this holder listens to all of them.
		 */
		public void bindUser(int position, GroupBuyUserPojo user) {
			mPosition = position;

			ImageLoader.getInstance().displayImage(user.getAvatar(), mAvatarView, mAvatarOptions);
			mAvatarView.setTag(user.getuToken());
			mUserNameView.setText(user.getUserName());
			mJoinTimeView.setText(user.getBuyTime());

			// Clearing first matters because holders are recycled: goods views from the previously
			// bound user would otherwise pile up. An empty share list leaves the layout empty.
			mGoodsLayout.removeAllViews();
			List<GroupGoodsPojo> shareList = user.getShareList();
			for (GroupGoodsPojo goods : shareList) {
				View view = mInflater.inflate(R.layout.group_user_goods_item, mGoodsLayout, false);
				ImageView goodsImageView = UiHelper.findView(view, R.id.goods_image);
				TextView goodsTitleView = UiHelper.findView(view, R.id.goods_title);

				ImageLoader.getInstance().displayImage(goods.getImgUrl(), goodsImageView, mGoodsOptions);
				goodsTitleView.setText(goods.getItemTitle());

				mGoodsLayout.addView(view);
				// Each goods view is tagged with its share id and, like the avatar, gets this
				// holder as its click listener.
				view.setTag(goods.getShareId());
				ClickUtil.setOnClickListener(view, this);
			}
		}
	}

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addData(List<GroupBuyUserPojo> list) {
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
