/*
 * Builds a mixed staggered-grid list of ListItem rows for an author recommendation: an optional
 * poster, author header, group-buy row and space, followed by goods cards and an optional footer
 * chosen by mode. The add methods append ListItems to mData. getItemViewType returns each item's
 * mType, createTypedHolder turns that type into a holder, and bindTypedHolder fills it, making
 * every row except goods span the full width. A single GLAuthorPosterView is created in the
 * constructor and moved into whichever custom holder is bound. release() frees it. onClickItem
 * sends taps to ActivityRouter using each view's tag.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.GLAuthorHeaderViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLCustomViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.mivonor.lylx.app.adapter.viewholder.GLHorSpaceViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorPOJO;
import com.mivonor.lylx.app.pojo.AuthorRecPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyUserPojo;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLAuthorPosterView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLActiveDetailAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLActiveDetailAdapter.ListItem> implements ItemClickCallback {
	/**
	 * Selects the footer kind: MODE_WATCH_MORE or MODE_KEFU. The two-argument constructor passes
	 * -1, so addFooter and removeFooter do nothing and FooterViewHolder attaches no listener.
	 */
	private final int mode;

	public static final int MODE_WATCH_MORE = 1;
	public static final int MODE_KEFU = 2;

	private final GLViewPageDataModel mViewPageDataModel;

	private final FooterClickListener footerListener;

	private DividerViewHolder dividerHolder;

	/**
	 * One shared poster view for the whole adapter; it is filled in addRecommendation and inserted
	 * into the custom row in bindTypedHolder.
	 */
	private GLAuthorPosterView posterView = null;


	public GLActiveDetailAdapter(Context context, int mode, GLViewPageDataModel viewPageDataModel, FooterClickListener listener) {
		super(context);
		this.footerListener = listener;
		this.mode = mode;
		this.mViewPageDataModel = viewPageDataModel;
		// Creates the poster before any data is added, so addRecommendation can fill it.
		ensurePosterView();
	}
	public GLActiveDetailAdapter(Context context,GLViewPageDataModel viewPageDataModel) {
		this(context, -1,viewPageDataModel);
	}

	private GLActiveDetailAdapter(Context context, int mode,GLViewPageDataModel viewPageDataModel) {
		this(context, mode,viewPageDataModel, null);
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createTypedHolder(parent,viewType);
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		bindTypedHolder(holder, position);
	}

	public void release() {
		if (posterView != null) {
			// Gives the poster view the chance to free its resources; callers invoke this when the
			// list is no longer needed.
			posterView.release();
		}
	}

	@SuppressWarnings("unused")
	private void ensurePosterView() {
		if (posterView == null) {
			posterView = new GLAuthorPosterView(mContext);
		}
	}

	public void addRecommendation(AuthorRecPOJO authorRecPOJO) {
		// Creates the list on the first call, so recommendation rows can be appended before any
		// other data exists.
		if (mData == null) {
			mData = new ArrayList<>();
		}
		if (authorRecPOJO != null) {
			long referId = authorRecPOJO.getId();
			// Stores the recommendation id on the page model, which the goods holders built in
			// createGoodsHolder share.
			mViewPageDataModel.setReferId(referId);

			// Prefers the new image URL and falls back to the old one; a poster row is added only
			// if one of them is non-empty.
			String imageUrl = authorRecPOJO.getImageNew();
			if (TextUtils.isEmpty(imageUrl)) {
				imageUrl = authorRecPOJO.getImage();
			}
			if (!TextUtils.isEmpty(imageUrl)) {
				ListItem ktvCustomItem = new ListItem(ItemTypeConstants.TYPE_CUSTOM);
				mData.add(ktvCustomItem);
				if (posterView != null) {
					posterView.setData(authorRecPOJO);
				}
			}
			// Stays true only while no author header or group-buy row has been added, and decides
			// whether a white space row comes before the first goods card.
			boolean spaceFirst = true;
			String description = authorRecPOJO.getDesc();
			if (!TextUtils.isEmpty(description)) {
				String avatar = authorRecPOJO.getUserAvatar();
				String author = authorRecPOJO.getAuthorName();
				ListItem authorItem = new ListItem(ItemTypeConstants.TYPE_AUTHOR_HEADER);
				AuthorPOJO headerItem = new AuthorPOJO();
				// The header is built from the recommendation's author fields, with id 0, an empty
				// time and no skip information.
				headerItem.setAuthorRecId(0L);
				headerItem.setUserAvatar(avatar);
				headerItem.setAuthorName(author);
				headerItem.setDesc(description);
				headerItem.setTime("");
				headerItem.setDisplayImageUrl(avatar);
				headerItem.setDisplayTitle(author);
				headerItem.setSkipInfomation(null);
				authorItem.author = headerItem;
				mData.add(authorItem);
				spaceFirst = false;
			}

			// The group-buy row needs both a positive participant count and a non-empty user list.
			if (authorRecPOJO.getJoinPeople() > 0 && !CollectionUtil.isCollectionEmpty(authorRecPOJO.getGroupBuyUserList())) {
				ListItem groupItem = new ListItem(ItemTypeConstants.TYPE_GROUP_BUY);
				groupItem.joinPeople = authorRecPOJO.getJoinPeople();
				groupItem.groupBuyId = authorRecPOJO.getGroupBuyId();
				groupItem.groupBuyUsers = authorRecPOJO.getGroupBuyUserList();
				mData.add(groupItem);
				spaceFirst = false;
			}
			// For example, a recommendation with no description, no participants and three shares
			// gives: poster row (if an image exists), one white space row, then three goods rows.
			addShareItems(authorRecPOJO.getShares(), false, spaceFirst);


		}
	}

	public void addGroupBuyItems(AuthorRecPOJO authorRecPOJO) {
		boolean spaceFirst = true;
		// Same group-buy rule as addRecommendation, but without the poster or author rows. mData
		// must already exist, because this method does not create it.
		if (authorRecPOJO.getJoinPeople() > 0 && !CollectionUtil.isCollectionEmpty(authorRecPOJO.getGroupBuyUserList())) {
			ListItem groupItem = new ListItem(ItemTypeConstants.TYPE_GROUP_BUY);
			groupItem.joinPeople = authorRecPOJO.getJoinPeople();
			groupItem.groupBuyId = authorRecPOJO.getGroupBuyId();
			groupItem.groupBuyUsers = authorRecPOJO.getGroupBuyUserList();
			mData.add(groupItem);
			spaceFirst = false;
		}

		addShareItems(authorRecPOJO.getShares(), false, spaceFirst);
	}

	public void addShareItems(List<USAListPOJO> shares,boolean hasKtvHeadItem, boolean spaceFirst) {
		if (!CollectionUtil.isCollectionEmpty(shares)) {
			int count = shares.size();
			for(int i = 0; i < count; i++) {
				USAListPOJO item = shares.get(i);
				// The space row goes in only before the first share, only when there is no head
				// item and only when spaceFirst is true, so at most one space is added per call.
				if (!hasKtvHeadItem && (i == 0) && spaceFirst) {
					ListItem spaceItem = new ListItem(ItemTypeConstants.TYPE_SPACE);
					spaceItem.mSpaceColor = R.color.standard_white;
					mData.add(spaceItem);
				}

				// Type 0 is the goods-card type, bound through GLGoodsItemViewHolder.
				ListItem listItem = new ListItem(0);
				listItem.goods = item;
				mData.add(listItem);
			} 
		}
	}

	public void addFooter() {
		int pos = getDataSize();
		if (mData != null) {
			ListItem footItem = getItem(pos - 1);

			// Adds the footer matching the mode unless the last row already has that type, so
			// repeated calls do not stack footers.
			if (mode == MODE_WATCH_MORE) {
				if (footItem == null || footItem.mType != ItemTypeConstants.TYPE_WATCH_MORE) {
					ListItem watchMoreFooter = new ListItem(ItemTypeConstants.TYPE_WATCH_MORE);
					mData.add(watchMoreFooter);
				}
			}else if (mode == MODE_KEFU) {
				if (footItem == null || footItem.mType != ItemTypeConstants.TYPE_FILTER_FOOTER) {
					ListItem kefuItem = new ListItem(ItemTypeConstants.TYPE_FILTER_FOOTER);
					mData.add(kefuItem);
				}
			}
		}
	}

	public void removeFooter() {
		int pos = getDataSize();
		if (mData != null) {
			ListItem item = getItem(pos - 1);
			// Removes the last row only when it is the footer of the current mode, so it never
			// removes a goods row.
			if (mode == MODE_WATCH_MORE) {
				if (item != null && item.mType == ItemTypeConstants.TYPE_WATCH_MORE) {
					mData.remove(pos - 1);
				}
			}else if (mode == MODE_KEFU) {
				if (item != null && item.mType == ItemTypeConstants.TYPE_FILTER_FOOTER) {
					mData.remove(pos - 1);
				}
			}

		} 
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the item's own type; positions without an item fall back to the base adapter's
		// type.
		ListItem item = getItem(position);
		if (item != null) {
			return item.mType;
		}
		return super.getItemViewType(position);
	}

	public UltimateRecyclerviewViewHolder createTypedHolder(ViewGroup parent, int viewType) {
		UltimateRecyclerviewViewHolder holder = null;
		// 10 is TYPE_CUSTOM, the poster row. It uses an empty full-width RelativeLayout that
		// receives the poster view at bind time.
		if(viewType == 10){
			StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout view = new RelativeLayout(mContext);
			view.setLayoutParams(params);
			holder = new GLCustomViewHolder(view);
		} else if (viewType == ItemTypeConstants.TYPE_AUTHOR_HEADER) {
			View view = mInflater.inflate(R.layout.item_author_header_layout, parent, false);
			// Author header holders get no click callback here.
			holder = new GLAuthorHeaderViewHolder(view,mContext,null);
		} else if (viewType == ItemTypeConstants.TYPE_FILTER_FOOTER) {
			View view = mInflater.inflate(R.layout.item_haitao_filter_footer, parent, false);
			holder = new FooterViewHolder(view);
		} else if (viewType == ItemTypeConstants.TYPE_WATCH_MORE) {
			View view = mInflater.inflate(R.layout.item_watch_more, parent, false);
			holder = new FooterViewHolder(view);
		}else if (viewType == ItemTypeConstants.TYPE_GROUP_BUY) {
			View view = mInflater.inflate(R.layout.item_view_line, parent, false);
			// Group-buy rows are inflated from the line layout, and the latest holder created is
			// kept in dividerHolder.
			dividerHolder = new DividerViewHolder(view);
			holder = dividerHolder;
		}else if (viewType == ItemTypeConstants.TYPE_SPACE) {
			View view = mInflater.inflate(R.layout.item_view_space, parent, false);
			holder = new GLHorSpaceViewHolder(view);
		} else{
			// Any other type, including goods type 0, goes to the base adapter.
			holder =  super.onCreateViewHolder(parent, viewType);
		}
		return holder;
	}

	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View rootView, int viewType) {
		return createFooterHolder(rootView, viewType);
	}

	public UltimateRecyclerviewViewHolder createFooterHolder(View rootView,int viewType) {
		UltimateRecyclerviewViewHolder holder = null;
		// Types 2 and 3 become FooterViewHolder, matching the cast made in bindTypedHolder.
		switch(viewType) {
		case 2:
		case 3:
			holder = new FooterViewHolder(rootView);
			break;


		default:
			holder = new UltimateRecyclerviewViewHolder(rootView);
			break;
		}

		return holder;
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		return createGoodsHolder(parent);
	}

	public UltimateRecyclerviewViewHolder createGoodsHolder(ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
		// Every goods card shares the page model and passes the fixed tag "sea".
		return new GLGoodsItemViewHolder(view,mContext, mViewPageDataModel,"sea");
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public int getAdapterItemCount() {
		return getDataSize();
	}

	// 不分section
	@Override
	public long generateHeaderId(int position) {
		// Every position returns the same id, so the list has no sections.
		return 0;
	}

	public void bindTypedHolder(UltimateRecyclerviewViewHolder holder, final int position) {
		int realPos = position;
		// realPos skips the header view when one exists, while the view type is still read at the
		// raw position.
		if (hasHeaderView()) {
			realPos = position - 1;
		}
		ListItem item = getItem(realPos);
		switch (getItemViewType(position)) {

			case 1:
				setFullSpan(holder.itemView);
				onBindHeaderViewHolder(holder, position);
				break;
			case 2:
			case 3:
			{
				setFullSpan(holder.itemView);
				FooterViewHolder footer = (FooterViewHolder)holder;
				footer.setValue();
			}
			break;
			case 0: {
				GLGoodsItemViewHolder customholder = (GLGoodsItemViewHolder)holder;
				StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
				// Goods cards take a single column; every other case calls setFullSpan to take the
				// full width.
				params.setFullSpan(false);
				customholder.setValue(item.goods);
			}
			break;
			case ItemTypeConstants.TYPE_AUTHOR_HEADER: {
				// author header
				setFullSpan(holder.itemView);
				GLAuthorHeaderViewHolder authorHolder = (GLAuthorHeaderViewHolder) holder;
				authorHolder.bind(realPos,item.mType,item.author);
			}
			break;
			case 10:

				setFullSpan(holder.itemView);
				GLCustomViewHolder customholder = (GLCustomViewHolder)holder;
				// The poster view is a single instance. It is removed from any previous parent
				// before being added here, because an Android view can have only one parent at a
				// time and adding it twice throws.
				customholder.contentLayout.removeAllViews();
				if (posterView != null) {
					if (posterView.getParent() != null) {
						((ViewGroup) posterView.getParent()).removeView(posterView);
					}
					customholder.contentLayout.addView(posterView);
				}
				break;
			case 12: {
				setFullSpan(holder.itemView);
				FooterViewHolder footer = (FooterViewHolder)holder;
				footer.setValue();
			} 
			break;
			case 13: {
				setFullSpan(holder.itemView);
				FooterViewHolder footer = (FooterViewHolder)holder;
				footer.setValue();
			} 
			break;
			case 15: {
				// divider
				setFullSpan(holder.itemView);
			}
			break;
			case ItemTypeConstants.TYPE_SPACE:
				setFullSpan(holder.itemView);
				break;
			default:
				break;
		}
	}

	@Override
	public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

	}

	@Override
	public void onClickItem(int position, View view) {
		// Each view's tag holds the argument for the route: a String token for the avatar, a boxed
		// long group-buy id and a Long goods id. Clicks on other view ids are ignored.
		switch (view.getId()) {
			case R.id.user_avatar:
				String token = (String) view.getTag();
				ActivityRouter.openHomePageByToken(mContext, token, mViewPageDataModel);
				break;
			case R.id.group_buy_layout:
				long groupBuyId = (long) view.getTag();
				ActivityRouter.openJoinGroups(mContext, groupBuyId, mViewPageDataModel);
				break;

			case R.id.share_item:
				Long goodsId = (Long) view.getTag();
				ActivityRouter.openGoodsDetail(mContext, goodsId, mViewPageDataModel);
				break;
		}
	}

	public interface FooterClickListener {

		public void onFooterClick(View view);

	}

	private class FooterViewHolder extends UltimateRecyclerviewViewHolder implements ClickUtil.NoFastClickListener{
		private TextView watchMoreView = null;
		private TextView kefuView = null;

		FooterViewHolder(View itemView) {
			super(itemView);
			// Only the text view for the current mode gets a click listener; other modes leave the
			// footer without one.
			switch (mode) {
			case MODE_WATCH_MORE:
				watchMoreView = (TextView)UiHelper.findView(itemView, R.id.tvWatchMore);
				if (watchMoreView != null) {
					ClickUtil.setNoFastClickListener(watchMoreView, this);
				}
				break;
			case MODE_KEFU:
				kefuView = (TextView)UiHelper.findView(itemView, R.id.tvKefu);
				if (kefuView != null) {
					ClickUtil.setNoFastClickListener(kefuView, this);
				}
				break;
			}

		}

		public void setValue() {
		}

		@Override
		public void onNoFastClick(View view) {
			// The two- and three-argument constructors pass a null listener, so footer taps are
			// then ignored.
			if (footerListener != null) {
				footerListener.onFooterClick(view);
			}
		}

	}


	class ListItem {
		/**
		 * View type read by getItemViewType; only the fields matching that type are filled.
		 */
		public int mType;
		USAListPOJO goods;
		AuthorPOJO author;
	    int mSpaceColor;

	    int joinPeople;
	    long groupBuyId;
		List<GroupBuyUserPojo> groupBuyUsers;

		ListItem(int type) {
			mType = type;
		}
	}

	private class DividerViewHolder extends UltimateRecyclerviewViewHolder implements ClickUtil.NoFastClickListener {

		DividerViewHolder(View itemView) {
			super(itemView);
		}
	}


	/**
	 * Row-type codes used by the add methods, getItemViewType and createTypedHolder. Goods rows
	 * use 0 and do not appear here.
	 */
	private class ItemTypeConstants extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ListItem>.VIEW_TYPES {
		static final int TYPE_AUTHOR_HEADER = 11;
		static final int TYPE_FILTER_FOOTER = 12;
		static final int TYPE_WATCH_MORE = 13;
		static final int TYPE_GROUP_BUY = 15;
		static final int TYPE_SPACE = 16;
		static final int TYPE_CUSTOM = 10;
	}

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        // Passes the view to the base adapter's footer support, which is separate from the
        // ListItem footers added by addFooter.
        addFooterView(footerView);
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void showNoMore() {
        // Has the same effect as showNoMoreView; both remove the base adapter's footer view.
        removeFooterView();
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void showNoMoreView() {
        removeFooterView();
    }
}
