/*
 * Displays a user's group-buy list in a RecyclerView. addListData appends rows to the inherited
 * mData list: a spacer (type 1000), a carousel (type 1001) when carousel figures exist, and one
 * type 0 row per group-buy entry. getItemViewType reads each row's mType, and createItemViewHolder
 * and bindItemViewHolder use it to pick the holder and the binding. Each entry gets a tag and is
 * registered with a GroupBuyTimerUtil shared by all rows. The row holder tags its views with that
 * tag and stores them on the entry, so a timer callback updates the views only while they still
 * show that entry. release stops the timer utility.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLGroupBuyOrderTypeViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLPosterAutoViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLSpaceViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLGroupBuyListDataItem;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.GLLocalTimerTaskPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyInfoListPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.GroupBuyTimerUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.Md5Util;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLActiveTimeDownView;
import com.mivonor.lylx.app.view.GLPosterAutoView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GLMyGroupBuyAdapter extends UltimateViewAdapter
{
	/**
	 * Shared by every row holder: entries start their timers here in addGroupBuyInfoItems, holders
	 * register as its listener, and bindData passes it to each time-down view.
	 */
	private final GroupBuyTimerUtil<GroupBuyInfoListPOJO> mTimerTaskUtil;

	private final GLPosterAutoView.OnPosterItemClickListener mOnPosterItemClickListener;

	public GLMyGroupBuyAdapter(Context context, ItemClickCallback itemClickCallback,
			GLPosterAutoView.OnPosterItemClickListener onPosterItemClickListener)
	{
		super(context, itemClickCallback);
		mOnPosterItemClickListener = onPosterItemClickListener;
		mTimerTaskUtil = new GroupBuyTimerUtil<>();
		// Uses the same format code 2 that each holder's time-down view is given.
		mTimerTaskUtil.setTimeFormat(2);
		mTimerTaskUtil.setStatusText(UiHelper.getString(R.string.start_from_the_distance));
	}

	/**
	 * Rows are only appended, never cleared, so calling this twice adds a second spacer and
	 * carousel after the first batch. A null argument still creates mData but adds no rows.
	 */
	public void addListData(GroupBuyListPOJO dataList)
	{
		if(mData == null)
		{
			mData = new ArrayList<>();
		}
		if(dataList != null)
		{
			//添加一个空白View
			GLGroupBuyListDataItem orderListDataItem = new GLGroupBuyListDataItem(1000);
			mData.add(orderListDataItem);
			//添加Poster组合自动轮播View
			List<BasePageJumpPOJO> carouselFigureList = dataList.getCarouselFigureList();
			// An empty or absent carousel list leaves out the carousel row, so the first group-buy
			// row then follows the spacer directly.
			if(!CollectionUtil.isCollectionEmpty(carouselFigureList))
			{
				GLGroupBuyListDataItem carouselFigureDataItem = new GLGroupBuyListDataItem(1001);
				carouselFigureDataItem.mCarouselFigureList = carouselFigureList;
				carouselFigureDataItem.mCarouselFigureProportion = dataList.getCarouselFigureProportion();
				mData.add(carouselFigureDataItem);
			}
			//添加团购信息Item
			addGroupBuyInfoItems(dataList);
		}
	}

	/**
	 * The entry's own proportion is not used; every row gets the list-level getGroupBuyProportion,
	 * which bindData later divides the row width by. A timer is started for each entry as it is
	 * added, before any view is bound.
	 */
	public void addGroupBuyInfoItems(GroupBuyListPOJO groupBuyListPOJO)
	{
		if(groupBuyListPOJO != null)
		{
			List<GroupBuyInfoListPOJO> groupBuyInfoList = groupBuyListPOJO.getGroupBuyInfoList();
			if(!CollectionUtil.isCollectionEmpty(groupBuyInfoList))
			{
				int size = groupBuyInfoList.size();
				for(int i = 0; i < size; i++)
				{
					GroupBuyInfoListPOJO groupBuyInfoListPOJO = groupBuyInfoList.get(i);
					GLGroupBuyListDataItem groupBuyListDataItem = new GLGroupBuyListDataItem(0);
					groupBuyListDataItem.mGroupBuyInfoList = groupBuyInfoListPOJO;
					groupBuyListDataItem.mGroupBuyProportion = groupBuyListPOJO.getGroupBuyProportion();
					mData.add(groupBuyListDataItem);

					//添加全局定时器
					generateUniqueTag(groupBuyInfoListPOJO);
					mTimerTaskUtil.startTimer(groupBuyInfoListPOJO.getUniqueTag(), groupBuyInfoListPOJO,
							groupBuyInfoListPOJO.getStartTime(), groupBuyInfoListPOJO.getEndTime());
				}
			}
		}
	}

	/**
	 * After this the adapter's entries no longer get timer status callbacks from mTimerTaskUtil
	 * unless new items are added and new timers started.
	 */
	public void release()
	{
		if(mTimerTaskUtil != null)
		{
			mTimerTaskUtil.release();
		}
		System.gc();
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindHeaderViewHolder((UltimateRecyclerviewViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
	{
		return createMyGroupBuyViewHolder(parent);
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
	{
		return createHeaderViewHolder(parent);
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view, int position)
	{
		return newViewHolder(view, position);
	}

	@Override
	public int getAdapterItemCount()
	{
		return getDataSize();
	}

	/**
	 * All rows report header id 0, and createHeaderViewHolder returns null, so no separate header
	 * rows are produced here.
	 */
	@Override
	public long generateHeaderId(int position)
	{
		return 0;
	}

	/**
	 * A random UUID is part of the input, so two entries with identical times, image and id still
	 * get different tags. Adding the same entry again gives it a new tag and a new timer. The MD5
	 * of the joined string gives a fixed-length key.
	 */
	private void generateUniqueTag(GroupBuyInfoListPOJO groupBuyInfoListPOJO)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(groupBuyInfoListPOJO.getStartTime());
		sb.append("_");
		sb.append(groupBuyInfoListPOJO.getEndTime());
		sb.append("_");
		sb.append(groupBuyInfoListPOJO.getImgUrl());
		sb.append("_");
		sb.append(groupBuyInfoListPOJO.getId());
		sb.append("_");
		sb.append(UUID.randomUUID().toString());
		groupBuyInfoListPOJO.setUniqueTag(Md5Util.md5(sb.toString()));
	}

	public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType)
	{
		return new UltimateRecyclerviewViewHolder(view);
	}

	/**
	 * Only types 1000 and 1001 are built here. Every other type, including group-buy rows of type
	 * 0, goes to the base adapter's two-argument onCreateViewHolder. bindItemViewHolder casts type
	 * 0 holders to MyGroupBuyViewHolder, so that path has to produce one.
	 */
	public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent, int viewType)
	{
		UltimateRecyclerviewViewHolder viewHolder;
		if(viewType == 1000)
		{
			View view = mInflater.inflate(R.layout.item_view_space, parent, false);
			viewHolder = new GLSpaceViewHolder(view);
		}else if(viewType == 1001)
		{
			View view = mInflater.inflate(R.layout.item_poster_auto_layout, parent, false);
			// The value 2 and the poster click listener are passed straight to the carousel
			// holder; row clicks on it go to mOnPosterItemClickListener, not to the item click
			// callback.
			viewHolder = new GLPosterAutoViewHolder(mContext, view, 2,
					mOnPosterItemClickListener);
		}else
		{
			viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
		}
		return viewHolder;
	}

	/**
	 * Builds the holder for a group-buy entry. The item click callback is forwarded so the image,
	 * status icon and invite button clicks reach it through ClickUtil.
	 */
	public UltimateRecyclerviewViewHolder createMyGroupBuyViewHolder(ViewGroup parent)
	{
		View view = mInflater.inflate(R.layout.item_my_group_buy_list_layout, parent, false);
		return new MyGroupBuyViewHolder(view, mItemClickCallback);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindItemViewHolder((UltimateRecyclerviewViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createItemViewHolder(parent, viewType);
	}

	public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup parent)
	{
		return null;
	}

	/**
	 * The row's own mType decides the view type. Only a null item falls back to the base adapter's
	 * type.
	 */
	@Override
	public int getItemViewType(int position)
	{
		@SuppressWarnings("unchecked")
		GLGroupBuyListDataItem dataItem = (GLGroupBuyListDataItem) getItem(position);
		if(dataItem != null)
		{
			return dataItem.mType;
		}
		return super.getItemViewType(position);
	}

	public void bindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position)
	{

	}

	/**
	 * Every type except 0 is marked full-span, so spacer, carousel and other full-width rows
	 * stretch across all columns. Type 0 rows keep the layout manager's normal span.
	 */
	public void bindItemViewHolder(UltimateRecyclerviewViewHolder holder, int position)
	{
		@SuppressWarnings("unchecked")
		GLGroupBuyListDataItem dataItem = (GLGroupBuyListDataItem) getItem(position);
		int type = getItemViewType(position);
		switch(type)
		{
		case 1:
		{
			setFullSpan(holder.itemView);
			bindHeaderViewHolder(holder, position);
		}
		break;
		case 2:
		case 3:
		{
			setFullSpan(holder.itemView);
		}
		break;
		case 1000:
		{
			setFullSpan(holder.itemView);
		}
		break;
		case 1001:
		{
			setFullSpan(holder.itemView);
			((GLPosterAutoViewHolder) holder).bind(position, dataItem.mCarouselFigureProportion,
					dataItem.mCarouselFigureList);
		}
		break;
		case 1002:
		{
			setFullSpan(holder.itemView);
			((GLGroupBuyOrderTypeViewHolder) holder).setValue(position, dataItem.mOrderType);
		}
		break;
		case 0:
		{
			((MyGroupBuyViewHolder) holder).bindData(position, dataItem.mGroupBuyProportion,
					dataItem.mGroupBuyInfoList);
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Implements the timer listener so the shared GroupBuyTimerUtil can report status changes. The
	 * handlers read the views stored on the entry passed to them, not this holder's own fields, so
	 * any registered holder can update any entry's row.
	 */
	private class MyGroupBuyViewHolder extends UltimateRecyclerviewViewHolder
			implements GroupBuyTimerUtil.TimeStatusListener
	{
		private final FrameLayout groupImageLayout;
		private final ImageView groupImage;
		private final TextView joinPeopleText;
		private final ImageView ivStatusImage;
		private final View mTimeDownLayout;
		private final GLActiveTimeDownView<GroupBuyInfoListPOJO> timeDownView;
		private final Button inviteFriendButton;
		private final View mFinishLayout;
		private final TextView mFinishHintText;

		private final DisplayImageOptions mOptions = ImageOptionsUtils
				.createOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
						R.drawable.shape_round_white_bg, new RoundedBitmapDisplayer(5));
		/**
		 * Row width is the screen width minus 20dp. For example, a 1080px screen at density 3
		 * gives 1080 - 60 = 1020px.
		 */
		private final int mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);

		MyGroupBuyViewHolder(View itemView, ItemClickCallback itemClickCallback)
		{
			super(itemView, itemClickCallback);
			groupImageLayout = (FrameLayout) UiHelper.findView(itemView, R.id.flGroupBuyImg);
			groupImage = (ImageView) UiHelper.findView(itemView, R.id.ivGroupBuyImg);
			joinPeopleText = (TextView) UiHelper.findView(itemView, R.id.tvJoinPeople);
			ivStatusImage = (ImageView) UiHelper.findView(itemView, R.id.ivStatusImage);
			mTimeDownLayout = UiHelper.findView(itemView, R.id.time_down_layout);
			timeDownView = (GLActiveTimeDownView) UiHelper.findView(itemView, R.id.time_down);
			inviteFriendButton = (Button) UiHelper.findView(itemView, R.id.invite_friend);
			mFinishLayout = UiHelper.findView(itemView, R.id.finish_layout);
			mFinishHintText = (TextView) UiHelper.findView(itemView, R.id.finish_hint);
			ClickUtil.setClickListener(groupImageLayout, this);
			ClickUtil.setClickListener(groupImage, this);
			ClickUtil.setClickListener(ivStatusImage, this);
			ClickUtil.setClickListener(inviteFriendButton, this);

			// Each new holder registers itself with the one shared timer utility as it is created.
			mTimerTaskUtil.setListener(this);
			ivStatusImage.setVisibility(View.VISIBLE);
			timeDownView.setTimeDownGravity(16);
			timeDownView.setTimeFormat(2);
			timeDownView.setActiveStatusFormatFontColor(UiHelper.getColor(R.color.zfl_black));
			timeDownView.setTimeFormatFontColor(UiHelper.getColor(R.color.zfl_black));
		}

		/**
		 * Height is width divided by proportion. For example, 1020px wide with proportion 2.0
		 * gives a 510px-high image frame and image. The four views are tagged with the entry's
		 * unique tag and also stored on the entry, which lets timer callbacks find them later. The
		 * status icon and finish layout are refreshed right away, so a recycled row never shows
		 * the previous entry's state.
		 */
		public void bindData(int position, double proportion, GroupBuyInfoListPOJO groupBuyInfoList)
		{
			mPosition = position;
			int height = (int) (mWidth * 1.0f / proportion);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupImageLayout.getLayoutParams();
			layoutParams.width = mWidth;
			layoutParams.height = height;
			groupImageLayout.setLayoutParams(layoutParams);

			FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) groupImage.getLayoutParams();
			imageLayoutParams.width = mWidth;
			imageLayoutParams.height = height;
			groupImage.setLayoutParams(imageLayoutParams);
			ImageOptionsUtils.applyImageSize(mWidth, height, groupImage);
			ImageUtil.displayImage(groupBuyInfoList.getImgUrl(), groupImage, mOptions);
			setJoinPeople(groupBuyInfoList.getJoinPeople());
			// Clears the previous entry's countdown before the recycled view is given this entry's
			// timer.
			timeDownView.reset();
			String uniqueTag = groupBuyInfoList.getUniqueTag();
			mTimeDownLayout.setTag(uniqueTag);
			mFinishLayout.setTag(uniqueTag);
			mFinishHintText.setTag(uniqueTag);
			ivStatusImage.setTag(uniqueTag);
			groupBuyInfoList.setTimeDownLayout(mTimeDownLayout);
			groupBuyInfoList.setFinishLayout(mFinishLayout);
			groupBuyInfoList.setFinishHintText(mFinishHintText);
			groupBuyInfoList.setIvStatusImage(ivStatusImage);
			timeDownView.setTimerTask(mPosition, groupBuyInfoList.getStartTime(), groupBuyInfoList.getEndTime(),
					uniqueTag, groupBuyInfoList, mTimerTaskUtil);
			//设置团购状态图标
			updateStatusImage(groupBuyInfoList);
			//设置完成布局
			updateFinishState(groupBuyInfoList);
		}

		/**
		 * Updates only while the time-down layout stored on the entry still carries a tag equal to
		 * the entry's getTag(). When timer status 2 is reported, the group result is derived from
		 * head counts. For example, startPeople 5 and joinPeople 3 give status 2: the failed icon,
		 * the time-down hidden and the finish layout shown. With joinPeople 5 or more the result
		 * is status 1 and the success icon.
		 */
		private void updateStatusImage(GroupBuyInfoListPOJO groupBuyInfo)
		{
			if(groupBuyInfo != null)
			{
				//避免重用
				String tag = groupBuyInfo.getTag();
				View timeDownLayout = groupBuyInfo.getTimeDownLayout();
				if(timeDownLayout != null)
				{
					Object layoutTagObject = timeDownLayout.getTag();
					if(layoutTagObject != null && layoutTagObject.equals(tag))
					{
						View finishLayout = groupBuyInfo.getFinishLayout();
						ImageView statusImage = groupBuyInfo.getIvStatusImage();
						// The in-progress icon is the default, kept for group status 0 and for any
						// status the switch does not list.
						int imageRes = R.drawable.group_buying;

						int startPeople = groupBuyInfo.getStartPeople();
						int joinPeople = groupBuyInfo.getJoinPeople();
						if(groupBuyInfo.getTimerStatus() == 2)
						{
							//团购结束
							if(joinPeople >= startPeople)
							{
								//成功成团
								groupBuyInfo.setGroupStatus(1);
							}else
							{
								//失败成团
								groupBuyInfo.setGroupStatus(2);
							}
						}

						switch(groupBuyInfo.getGroupStatus())
						{
						case 0:
						{
							//成团中
							timeDownLayout.setVisibility(View.VISIBLE);
							finishLayout.setVisibility(View.GONE);
						}
						break;
						case 1:
						{
							imageRes = R.drawable.group_buy_successd;
							//成功成团
							timeDownLayout.setVisibility(View.VISIBLE);
							finishLayout.setVisibility(View.GONE);
						}
						break;
						case 2:
						{
							imageRes = R.drawable.group_buy_failed;
							//失败成团
							timeDownLayout.setVisibility(View.GONE);
							finishLayout.setVisibility(View.VISIBLE);
						}
						break;
						}
						statusImage.setImageResource(imageRes);
					}
				}
			}
		}

		/**
		 * Acts only once the timer reports status 2, and only under the same tag match as
		 * updateStatusImage. It always hides the countdown and shows the finish layout. The hint
		 * text is shown, and the finish layout made clickable, only when the group status is still
		 * 0.
		 */
		private void updateFinishState(GroupBuyInfoListPOJO groupBuyInfo)
		{
			if(groupBuyInfo != null)
			{
				if(groupBuyInfo.getTimerStatus() == 2)
				{
					//避免重用
					String tag = groupBuyInfo.getTag();
					View timeDownLayout = groupBuyInfo.getTimeDownLayout();
					if(timeDownLayout != null)
					{
						Object layoutTagObject = timeDownLayout.getTag();
						if(layoutTagObject != null && layoutTagObject.equals(tag))
						{
							View finishLayout = groupBuyInfo.getFinishLayout();
							TextView finishHintText = groupBuyInfo.getFinishHintText();

							//团购结束
							timeDownLayout.setVisibility(View.GONE);
							finishLayout.setVisibility(View.VISIBLE);
							if(groupBuyInfo.getGroupStatus() == 0)
							{
								finishHintText.setVisibility(View.VISIBLE);
								ClickUtil.setClickListener(finishLayout, this);
							}else
							{
								finishHintText.setVisibility(View.GONE);
							}

						}
					}

				}
			}
		}

		/**
		 * Negative counts are shown as 0. The string resource is treated as HTML, so its markup
		 * styles the number.
		 */
		private void setJoinPeople(int joinPeople)
		{
			if(joinPeople <= 0)
			{
				joinPeople = 0;
			}
			String html = String.format(UiHelper.getString(R.string.join_people_text), joinPeople);
			Spanned spanned = Html.fromHtml(html);
			joinPeopleText.setText(spanned);
		}

		@Override
		public void onTimeStatus(int status, GLLocalTimerTaskPOJO groupBuyInfo)
		{
			handleTimeStatus(status, (GroupBuyInfoListPOJO) groupBuyInfo);
		}

		/**
		 * Only status 2 triggers a refresh; any other timer status is ignored here.
		 * updateStatusImage runs first because it may set the group status that updateFinishState
		 * then reads.
		 */
		public void handleTimeStatus(int status, GroupBuyInfoListPOJO groupBuyInfo)
		{
			if(status == 2)
			{
				updateStatusImage(groupBuyInfo);
				updateFinishState(groupBuyInfo);
			}
		}
	}
}
