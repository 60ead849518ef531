/*
 * Feeds an UltimateViewAdapter-based list with group-buy activity cards and an optional trailing
 * "no more" row. Rows are GroupBuyListItem wrappers in the inherited data list, and
 * getItemViewType reports each wrapper's mType: 0 for a card holding a GroupBuyInfoListPOJO,
 * NO_MORE_TYPE for the end marker. setData appends cards and addNoMoreItem appends the marker.
 * createViewHolderForType inflates the marker row itself and defers other types to the superclass,
 * while bindItemHolder fills only type 0 rows through GroupBuyViewHolder.bindData. Card taps are
 * reported to the inherited ItemClickCallback with the row position.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.GroupBuyInfoListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class ZuiInGroupAdapter extends UltimateViewAdapter {
	/**
	 * Field initializers run after the superclass constructor returns, so this uses whatever
	 * mContext that constructor stored.
	 */
	private LayoutInflater mInflater = LayoutInflater.from(mContext);

	/**
	 * One renderer is shared by every card for drawing activity labels over the product image.
	 */
	private LabelImageRenderer labelHelper;

	private SimpleDateFormat dateFormat; // 格式化endTime

	public ZuiInGroupAdapter(Context mContext, ItemClickCallback callback) {
		super(mContext, callback);

		labelHelper = new LabelImageRenderer(this.mContext);
		// End times are formatted in UTC, not the device zone, so an end time at the epoch shows
		// as 1970/01/01 00:00 on every device.
		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHeaderHolder((UltimateRecyclerviewViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return createGroupBuyHolder(parent);
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return createHeaderHolder(parent);
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
		return createHolderForView(view, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((UltimateRecyclerviewViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHolderForType(parent, viewType);
	}

	@Override
	public int getItemViewType(int position) {
		// Assumes every data entry is a GroupBuyListItem; a null entry falls back to the
		// superclass view type.
		GroupBuyListItem item = (GroupBuyListItem) getItem(position);
		return null != item ? item.mType : super.getItemViewType(position);
	}

	public UltimateRecyclerviewViewHolder createHolderForView(View view, int viewType) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	public UltimateRecyclerviewViewHolder createGroupBuyHolder(ViewGroup parent) {
		View itemView = mInflater.inflate(R.layout.item_zui_in_group, parent, false);
		return new GroupBuyViewHolder(itemView, mItemClickCallback);
	}

	/**
	 * The second argument is the view type passed to onCreateViewHolder.
	 */
	public UltimateRecyclerviewViewHolder createViewHolderForType(ViewGroup parent, int location) {
		UltimateRecyclerviewViewHolder holder = null;
		// Builds the viewholders only
		switch (location) {
			case ViewTypes.NO_MORE_TYPE:
				View noMoreView = mInflater.inflate(R.layout.item_comments_no_more, parent, false);
				holder = new UltimateRecyclerviewViewHolder(noMoreView);
				break;

			default:
				// Every type other than NO_MORE_TYPE, including 0 for cards, is created by
				// UltimateViewAdapter's own logic.
				holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, location);
				break;
		}
		return holder;
	}

	@Override
	public int getAdapterItemCount() {
		return getDataSize();
	}

	@Override
	public long generateHeaderId(int position) {
		// All rows share header id 0.
		return 0;
	}

	public void bindItemHolder(UltimateRecyclerviewViewHolder holder, int location) {
		switch (getItemViewType(location)) {
		// Only cards carry data to bind; the "no more" row is static layout.
		case 0: // 拼团信息
			GroupBuyViewHolder descViewHolder = (GroupBuyViewHolder) holder;
			descViewHolder.bindData(location, ((GroupBuyListItem) getItem(location)).groupBuyInfo);
			break;
		default:
			break;
		}
	}

	public ZuiInGroupAdapter.GroupBuyViewHolder createHeaderHolder(ViewGroup parent) {
		return null;
	}

	public void bindHeaderHolder(UltimateRecyclerviewViewHolder holder, int location) {

	}

	public void addNoMoreItem() {
		// The marker has no groupBuyInfo and is appended straight to mData without a change
		// notification.
		ZuiInGroupAdapter.GroupBuyListItem item = new ZuiInGroupAdapter.GroupBuyListItem(ViewTypes.NO_MORE_TYPE);
		mData.add(item);
	}

	/**
	 * Each POJO is wrapped as a type 0 item and passed to addItem in list order. An empty list adds
	 * nothing, and a null list throws NullPointerException from the loop.
	 */
	public void setData(List<GroupBuyInfoListPOJO> groupBuyInfoListPOJOList) {
		for (GroupBuyInfoListPOJO groupBuyInfoListPOJO : groupBuyInfoListPOJOList) {
			GroupBuyListItem groupBuyListItem = new GroupBuyListItem(0);
			groupBuyListItem.groupBuyInfo = groupBuyInfoListPOJO;
			addItem(groupBuyListItem);
		}
	}

	public class GroupBuyListItem {
		public int mType;
		public GroupBuyInfoListPOJO groupBuyInfo;

		public GroupBuyListItem(int type) {
			mType = type;
		}
	}

	private final class ViewTypes extends UltimateViewAdapter.VIEW_TYPES {
		/**
		 * Must stay distinct from 0, which getItemViewType returns for cards.
		 */
		static final int NO_MORE_TYPE = 5;

		private ViewTypes() {
			super();
		}
	}

	class GroupBuyViewHolder extends UltimateRecyclerviewViewHolder {
		private View rootView;

		private ImageView mGoodsImageView;
		private RelativeLayout labelLayout;

		private TextView mTitleTextView;
		private TextView descTextView;

		private TextView timeTextView;
		private TextView peopleCountTextView;

		private TextView mNewPriceTextView;
		private TextView mOldPriceTextView;


		/**
		 * All child views are looked up once here and reused on every bind.
		 */
		public GroupBuyViewHolder(View itemView, final ItemClickCallback callback) {
			super(itemView, callback);
			rootView = itemView;
			mGoodsImageView = (ImageView) itemView.findViewById(R.id.item_zui_in_group_img);
			labelLayout = (RelativeLayout) itemView.findViewById(R.id.item_zui_in_group_label);
			mTitleTextView = (TextView) itemView.findViewById(R.id.item_zui_in_group_title);
			descTextView = (TextView) itemView.findViewById(R.id.item_zui_in_group_desc);
			timeTextView = (TextView) itemView.findViewById(R.id.item_zui_in_group_time);
			peopleCountTextView = (TextView) itemView.findViewById(R.id.item_zui_in_group_people_count);
			mNewPriceTextView = (TextView) itemView.findViewById(R.id.item_zui_in_group_new_price);
			mOldPriceTextView = (TextView) itemView.findViewById(R.id.item_zui_in_group_old_price);
		}

		public void bindData(final int position, GroupBuyInfoListPOJO groupBuyInfoPOJO) {
			// 商品图片
			String imgUrl = groupBuyInfoPOJO.getItemPCMainImage();
			// Glide loads the URL into the view; a recycled view gets the new image through the
			// same call.
			Glide.with(mContext).load(imgUrl).into(mGoodsImageView);

			// 活动标签
			int imgSize = DeviceUtil.dp2px(110f);
			// Labels are placed inside a 110dp square, the same size for width and height,
			// measured in pixels for this device.
			labelHelper.showPositionedLabels(labelLayout, imgSize, imgSize, groupBuyInfoPOJO.getLabelPOJOList());

			// 活动标题
			String mTitleText = groupBuyInfoPOJO.getActivityName();
			// Null title and subtitle both become empty text instead of leaving a recycled row's
			// old value.
			mTitleTextView.setText(mTitleText == null ? "" : mTitleText);

			// 活动描述
			String descText = groupBuyInfoPOJO.getActivitySubName();
			descTextView.setText(descText == null ? "" : descText);

			// 拼团截止时间
			String time = dateFormat.format(groupBuyInfoPOJO.getEndTime());
			timeTextView.setText(time == null ? "" :
					String.format(UiHelper.getString(R.string.zui_in_group_end_time), time));

			// 参团人数
			String peopleCountFormat = UiHelper.getString(R.string.zui_in_group_people_count);
			// The join count fills the format string from resources.
			peopleCountFormat = String.format(peopleCountFormat, groupBuyInfoPOJO.getJoinPeople());
			peopleCountTextView.setText(peopleCountFormat);

			// 拼团价格
			mNewPriceTextView.setText(String.valueOf((int) groupBuyInfoPOJO.getGroupPrice()));

			// 非拼团价格
			int oldPrice = (int)groupBuyInfoPOJO.getOriPrice();
			// The original price is truncated the same way before being put into the single_buy
			// format.
			mOldPriceTextView.setText(String.format(UiHelper.getString(R.string.single_buy), oldPrice));

			// The listener is replaced on each bind, and the position it reports is the one
			// captured at bind time.
			ClickUtil.setOnNoFastClickListener(rootView, new ClickUtil.NoFastClickListener() {
				@Override
				public void onNoFastClick(View v) {
					if (null != mItemClickCallback) {
						mItemClickCallback.onClickItem(position, v);
					}
				}
			});
		}
	}
}
