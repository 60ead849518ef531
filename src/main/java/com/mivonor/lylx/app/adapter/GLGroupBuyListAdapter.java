/*
 * Builds a mixed-type group-buy list. The rows are a spacer, an optional poster carousel and an
 * order-type row, then an info row and a countdown row for each group-buy entry. Each row is a
 * GLGroupBuyListDataItem whose mType doubles as the RecyclerView view type, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder all switch on the same codes. Adding entries starts
 * their timers in one shared GroupBuyTimerUtil, and the countdown holders attach to those timers
 * through the same MD5 key. release() hands that util its release call.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLGroupBuyInfoListViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGroupBuyOrderTypeViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLPosterAutoViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLSpaceViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLGroupBuyListDataItem;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyInfoListPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.GroupBuyTimerUtil;
import com.mivonor.lylx.app.util.Md5Util;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLActiveTimeDownView;
import com.mivonor.lylx.app.view.GLPosterAutoView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The data type parameter is Object, so rows come back from getItem as Object and each override
 * casts them to GLGroupBuyListDataItem.
 */
public class GLGroupBuyListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, Object> {

	/**
	 * Shared by every countdown row: addGroupBuyItems starts timers in it, and TimerTaskViewHolder
	 * passes it to each GLActiveTimeDownView, so both sides work with the same timers.
	 */
	private final GroupBuyTimerUtil<GroupBuyInfoListPOJO> mTimerTaskUtil;
	private final GLPosterAutoView.OnPosterItemClickListener mOnPosterItemClickListener;

	public GLGroupBuyListAdapter(Context ct, ItemClickCallback itemClickCallback,
			GLPosterAutoView.OnPosterItemClickListener listener) {
		super(ct, itemClickCallback);

		mOnPosterItemClickListener = listener;

		mTimerTaskUtil = new GroupBuyTimerUtil<GroupBuyInfoListPOJO>();
		// Format code 2 matches the setTimeFormat(2) given to each GLActiveTimeDownView in
		// TimerTaskViewHolder, so keep the two in step.
		mTimerTaskUtil.setTimeFormat(2);
		mTimerTaskUtil.setStatusText(UiHelper.getString(R.string.start_from_the_distance));
	}

	/**
	 * Appends rather than replaces: each call adds a spacer, an optional poster row and an
	 * order-type row after whatever mData already holds, then the group-buy rows. Example: 3
	 * posters and 2 entries give types 1000, 1001, 1002, 0, 1003, 0, 1003 (seven rows), and with
	 * no posters the 1001 row is skipped, leaving six. A null listPOJO adds nothing.
	 */
	public void addHeaderItems(GroupBuyListPOJO listPOJO, int orderType) {
		// Creates the backing list lazily, so the first call works even when the base adapter
		// holds no list yet.
		if (mData == null) {
			mData = new ArrayList<>();
		}

		if (listPOJO != null) {
			// 1.占位
			GLGroupBuyListDataItem fillerItem = new GLGroupBuyListDataItem(1000);
			mData.add(fillerItem);

			// 2.广播图
			List<BasePageJumpPOJO> posters = listPOJO.getCarouselFigureList();
			// The poster row is added only for a non-empty carousel list, so type 1001 may be
			// absent from the list.
			if (!CollectionUtil.isCollectionEmpty(posters)) {
				GLGroupBuyListDataItem posterItem = new GLGroupBuyListDataItem(1001);
				posterItem.mCarouselFigureList = posters;
				posterItem.mCarouselFigureProportion = listPOJO.getCarouselFigureProportion();
				mData.add(posterItem);
			}

			// 3.排序方式
			GLGroupBuyListDataItem orderTypeItem = new GLGroupBuyListDataItem(1002);
			// Stored on the row and handed to GLGroupBuyOrderTypeViewHolder.setValue when the row
			// is bound.
			orderTypeItem.mOrderType = orderType;
			mData.add(orderTypeItem);

			// 添加拼团列表
			addGroupBuyItems(listPOJO);
		}
	}

	/**
	 * Adds two rows per entry, sharing one POJO: an info row (type 0) that carries the list-wide
	 * proportion, and a countdown row (1003). It also starts a timer for the entry under
	 * buildTimerTaskKey. Unlike addHeaderItems it does not create mData, so the list must already
	 * exist. Null input or an empty list adds nothing, and neither method notifies the adapter of
	 * the change.
	 */
	public void addGroupBuyItems(GroupBuyListPOJO listPOJO) {
		if (listPOJO != null) {
			List<GroupBuyInfoListPOJO> groupBuyInfoList = listPOJO.getGroupBuyInfoList();
			if (!CollectionUtil.isCollectionEmpty(groupBuyInfoList)) {
				for (int i = 0, count = groupBuyInfoList.size(); i < count; i++) {
					GroupBuyInfoListPOJO groupBuyInfoListPOJO = groupBuyInfoList.get(i);

					// 拼团列表
					GLGroupBuyListDataItem infoItem = new GLGroupBuyListDataItem(0);
					infoItem.mGroupBuyInfoList = groupBuyInfoListPOJO;
					infoItem.mGroupBuyProportion = listPOJO.getGroupBuyProportion();
					mData.add(infoItem);

					// 倒计时
					GLGroupBuyListDataItem timerTaskItem = new GLGroupBuyListDataItem(1003);
					timerTaskItem.mGroupBuyInfoList = groupBuyInfoListPOJO;
					mData.add(timerTaskItem);

					// 开始倒计时
					mTimerTaskUtil.startTimer(buildTimerTaskKey(groupBuyInfoListPOJO), groupBuyInfoListPOJO,
							groupBuyInfoListPOJO.getStartTime(), groupBuyInfoListPOJO.getEndTime());
				}
			}
		}
	}

	/**
	 * Releases the timers started by addGroupBuyItems through the shared util, then requests a
	 * garbage collection.
	 */
	public void release() {
		if (mTimerTaskUtil != null) {
			mTimerTaskUtil.release();
		}

		System.gc();
	}

	/**
	 * The key is the MD5 of start time, end time, image URL and id joined by underscores; for
	 * example start 100, end 200, url u and id 7 hash "100_200_u_7". The timer is started and the
	 * view is bound under this same key, which is how a countdown view finds its timer.
	 */
	private String buildTimerTaskKey(GroupBuyInfoListPOJO groupBuyInfoListPOJO) {
		return Md5Util.md5(groupBuyInfoListPOJO.getStartTime() + "_" + groupBuyInfoListPOJO.getEndTime() + "_"
				+ groupBuyInfoListPOJO.getImgUrl() + "_" + groupBuyInfoListPOJO.getId());
	}

	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Codes 1000 to 1003 must match the types given to GLGroupBuyListDataItem in
		// addHeaderItems and addGroupBuyItems.
		if (viewType == 1000) {
			// 占位
			View view = mInflater.inflate(R.layout.item_view_space, parent, false);
			holder = new GLSpaceViewHolder(view);
		} else if (viewType == 1001) {
			// 广播图
			View view = mInflater.inflate(R.layout.item_poster_auto_layout, parent, false);
			holder = new GLPosterAutoViewHolder(mContext, view, 1, mOnPosterItemClickListener);
		} else if (viewType == 1002) {
			// 排序方式
			View view = mInflater.inflate(R.layout.item_group_buy_order_type_layout, parent, false);
			holder = new GLGroupBuyOrderTypeViewHolder(view, mItemClickCallback);
		} else if (viewType == 1003) {
			// 倒计时
			View view = mInflater.inflate(R.layout.item_group_buy_list_timer_task_layout, parent, false);
			holder = new TimerTaskViewHolder(view, mItemClickCallback);
		} else {
			// Any other type, including 0 for info rows, goes to the base adapter's factory.
			holder = super.onCreateViewHolder(parent, viewType);
		}

		return (UltimateRecyclerviewViewHolder) holder;
	}

	/**
	 * Builds a GLGroupBuyInfoListViewHolder from the info-list layout, sharing the adapter's click
	 * callback.
	 */
	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		// 拼团列表
		View view = mInflater.inflate(R.layout.item_group_buy_info_list_layout, parent, false);
		return new GLGroupBuyInfoListViewHolder(view, mItemClickCallback);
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
	public int getItemViewType(int position) {
		GLGroupBuyListDataItem item = (GLGroupBuyListDataItem) getItem(position);
		// A row's mType is its view type. When getItem returns null, the base adapter's type is
		// used instead.
		return item != null ? item.mType : super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		GLGroupBuyListDataItem dataItem = (GLGroupBuyListDataItem) getItem(position);
		// Every case except 0 and 1003 calls setFullSpan, so the spacer, poster, order-type and
		// base-adapter rows span the full width while info and countdown rows do not.
		switch (getItemViewType(position)) {
			case 0:
				// 拼团列表
				((GLGroupBuyInfoListViewHolder) holder).bindData(position, dataItem.mGroupBuyProportion,
						dataItem.mGroupBuyInfoList);
				break;
			case 1:
				setFullSpan(holder.itemView);
				onBindHeaderViewHolder(holder, position);
				break;
			// This adapter's rows never carry types 1 to 3; they can only come from the base
			// fallback in getItemViewType.
			case 2:
			case 3:
				setFullSpan(holder.itemView);
				break;
			case 1000:
				// 占位
				setFullSpan(holder.itemView);
				break;
			case 1001:
				// 广播图
				setFullSpan(holder.itemView);
				((GLPosterAutoViewHolder) holder).bind(position, dataItem.mCarouselFigureProportion,
						dataItem.mCarouselFigureList);
				break;
			case 1002:
				// 排序方式
				setFullSpan(holder.itemView);
				((GLGroupBuyOrderTypeViewHolder) holder).setValue(position, dataItem.mOrderType);
				break;
			case 1003:
				// 倒计时
				((TimerTaskViewHolder) holder).bindTimerTask(position, dataItem.mGroupBuyInfoList);
				break;
			default:
				break;
		}
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

	}

	/**
	 * Holder for 1003 rows; the holder itself is the click listener for the go-to-group button.
	 */
	private class TimerTaskViewHolder extends UltimateRecyclerviewViewHolder {
		// 倒计时控件
		private GLActiveTimeDownView<GroupBuyInfoListPOJO> flTimeDownView = null;

		TimerTaskViewHolder(View view, ItemClickCallback itemClickCallback) {
			super(view, itemClickCallback);

			// 开团布局
			RelativeLayout rlTimeDownModule = UiHelper.findView(view, R.id.rlTimeDownModule);
			flTimeDownView = UiHelper.findView(view, R.id.flTimeDownView);
			TextView tvGoToTheGroup = UiHelper.findView(view, R.id.tvGoToTheGroup);
			ClickUtil.setOnClickListener(tvGoToTheGroup, this);

			rlTimeDownModule.setVisibility(View.VISIBLE);

			flTimeDownView.setTimeDownGravity(Gravity.CENTER_VERTICAL);
			flTimeDownView.setTimeFormat(2);
			flTimeDownView.setActiveStatusFormatFontColor(UiHelper.getColor(R.color.zfl_black));
			flTimeDownView.setTimeFormatFontColor(UiHelper.getColor(R.color.zfl_black));
		}

		public void bindTimerTask(int position, GroupBuyInfoListPOJO groupBuyInfoListPOJO) {
			// Records the bound row position on the holder before the countdown is wired up.
			mPosition = position;

			// Reset comes first because holders are recycled: a view reused for another entry
			// would otherwise carry over the previous entry's countdown state.
			flTimeDownView.reset();
			flTimeDownView.setTimerTask(position, groupBuyInfoListPOJO.getStartTime(),
					groupBuyInfoListPOJO.getEndTime(), buildTimerTaskKey(groupBuyInfoListPOJO), groupBuyInfoListPOJO, mTimerTaskUtil);
		}
	}

    /**
     * 设置加载更多的底部视图
     */
    public void setLoadMoreView(View footerView) {
        addFooterView(footerView);
    }

    /**
     * 去掉加载更多的底部视图
     */
    public void removeLoadMoreView() {
        removeFooterView();
    }
}
