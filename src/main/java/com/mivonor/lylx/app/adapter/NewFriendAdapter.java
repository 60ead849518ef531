/*
 * Lists UserRelPOJO entries, each with an avatar, a name, a fixed "关注了你" caption and, for entries
 * not yet followed, a follow button. getView inflates or reuses a row, then bindData fills it and
 * wires its clicks: the row opens the user's home page and the button runs followUser. followUser
 * posts a signed request on an IO thread and handles the result on the main thread. On success it
 * marks the entry followed and redraws, so the button disappears. Paging state (page, loading,
 * hasMore, refreshing, footer view) is kept here for the caller, which drives it through the
 * getters and setters.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.MyNewFriendAct;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.UserBasePOJO;
import com.mivonor.lylx.app.pojo.UserRelPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewFriendAdapter extends BaseAdapter{

	private List<UserRelPOJO> items;
	private final Context mContext;
	
	private LayoutInflater layoutInflater;
    /**
     * Built once with zero resource ids and a MarginBitmapDisplayer, and shared by every avatar
     * load.
     */
    private DisplayImageOptions mHeaderOptions;
    
    /**
     * Paging flags are kept for the caller; the adapter itself only clears hasMore, in finishLoad.
     */
    private boolean loading;
    private boolean hasMore;
    private boolean refreshing;
    /**
     * One-based page number: resetPage sets it to 1 and nextPage adds one.
     */
    private int page = 1;
    private View footerView;
    /**
     * Stays -1 until setSelection is called; the value is only stored and returned here.
     */
    private int selectedPosition = -1;

    public NewFriendAdapter(Context context, List<UserRelPOJO> items) {
    	this.mContext = context;
    	this.items = items;
    	mHeaderOptions = ImageOptionsUtils.buildDisplayOptions(0, 0, 0,
				new MarginBitmapDisplayer());
	}
    
    public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Stores the position and redraws all rows.
	 */
	public void setSelection(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
    
    /**
	 * 追加用户关系列表
	 * 
	 * @param items
	 */
	public void appendItems(List<UserRelPOJO> items) {
		// Appends into the same list object passed to the constructor, so the caller's list grows
		// too; a null argument or a null backing list is ignored.
		if (null != items && null != this.items) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}
	
	public void resetPage() {
		page = 1;
	}
	
	/**
	 * The argument is only checked for null: a non-null list ends paging by clearing hasMore and
	 * redrawing, without adding its entries.
	 */
	public void finishLoad(List<UserRelPOJO> items) {
		if (null != items) {
			hasMore = false;
			notifyDataSetChanged();
		}
	}
	
    public int getPage() {
		return page;
	}

	public void nextPage() {
		page++;
	}

    public boolean getLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	
    public boolean getHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	} 
	
    public boolean getRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public View getFooterView() {
		return footerView;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

    
	@Override
	public int getCount() {
		// A null backing list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions or a null list give null rather than throwing.
		return items != null && position >= 0 && position < items.size() ? items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NewFriendViewHolder holder = null;
		if (convertView == null) {
			// The inflater is created lazily on the first inflation and reused afterwards.
			if (layoutInflater == null) {
				layoutInflater = LayoutInflater.from(mContext);
			}
			// Inflated with no parent; the holder is tagged on the row so recycled rows skip the
			// view lookups.
			convertView = layoutInflater.inflate(R.layout.my_new_friend_item,
					null);
			holder = new NewFriendViewHolder();
			holder.layout = (LinearLayout)convertView.findViewById(R.id.new_friend_layout);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_new_friend_photo);
			holder.nickNameView = (TextView) convertView
					.findViewById(R.id.tv_new_friend_nick_name);
			holder.focusYouView = (TextView) convertView
					.findViewById(R.id.tv_new_friend_focus_you);			
			holder.messageCountView =(TextView) convertView
					.findViewById(R.id.tv_message_count);
			convertView.setTag(holder);
		} else {
			holder = (NewFriendViewHolder) convertView.getTag();
		}

		// Unlike getItem, this indexes the list directly, so position must lie within the list.
		bindData(holder, items.get(position));
		return convertView;
	}
	
	private void bindData(NewFriendViewHolder holder,
			final UserRelPOJO userRel) {
		ImageUtil.displayImage(userRel.getUserAvatar(),
				holder.avatarView, mHeaderOptions);
		holder.nickNameView.setText(userRel.getUserName());
		holder.focusYouView.setText("关注了你");		
		// Followed entries hide the button. Other entries show it and get a fresh listener bound
		// to this entry, since the recycled row may have served another entry before.
		if (userRel.isFollowed()) {
			holder.messageCountView.setVisibility(View.GONE);
		} else {
			holder.messageCountView.setVisibility(View.VISIBLE);
			holder.messageCountView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					followUser(userRel);
				}
			});
		}
    	// The row click opens this entry's user home page, passing a page model built from a fixed
    	// label.
    	holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GLViewPageDataModel extrasModel = new GLViewPageDataModel("新的朋友页");
        		ActivityRouter.openHomePage(mContext, userRel.getUserId(), extrasModel);
			}
		});		
	}
	
	  /**
		 * 关注该用户
		 * 
		 * @param userRel
		 */
		private void followUser(final UserRelPOJO userRel) {
			// targetUserId ，op=1关注
			ProgressDialogUtil.showLoading(mContext);
			// The request carries op=1 with the current user's id and the target's id;
			// LinkedHashMap keeps that insertion order when the map goes to signParams.
			final long userId = UserSessionManager.getUserId(mContext);
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("op", 1);
			params.put("userId", userId);
			params.put("targetUserId", userRel.getUserId());
			// The call runs on an IO scheduler and delivers results on the Android main thread, so
			// the callbacks below can touch views and toasts directly.
			Observable<GsonResult<UserBasePOJO>> ob = ApiClient
					.createHttpsApi()
					.followUser(
							"meiquan/user_rel.html",
							ApiClient.signParams(mContext,
									params)).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());
			ResultSubscriber<UserBasePOJO> rs = new ResultSubscriber<UserBasePOJO>(
					mContext) {
				// Hides the progress dialog, marks the entry followed and redraws; the next bind
				// then hides its follow button.
				public void success(GsonResult<UserBasePOJO> result) {
					super.success(result);
					ProgressDialogUtil.hideProgress(mContext);
					ToastNetworkHelper.showShortToast(mContext, "关注成功");
					userRel.setIsFollowed(true);	
					notifyDataSetChanged();
				}

				// The entry is left unchanged, so its follow button stays visible for another try.
				public void failure(GsonResult<UserBasePOJO> result) {
					ProgressDialogUtil.hideProgress(mContext);
					ToastNetworkHelper.showShortToast(mContext, "关注失败");
				}
			};
			// The subscription is handed to the host activity; the cast requires the adapter's
			// context to be a MyNewFriendAct and throws ClassCastException otherwise.
			Subscription subscription = ob.subscribe(rs);
			((MyNewFriendAct) mContext).addSubscription(subscription);
		}
	
	/**
	 * Caches the row's views, found once in getView.
	 */
	static class NewFriendViewHolder {

		LinearLayout layout;
		
		ImageView avatarView;

		TextView nickNameView;

		TextView focusYouView;
		
		TextView messageCountView;

	}
	
}
