/*
 * Shows user search results in a ListView. getView inflates or reuses a row through ViewHolder,
 * and bindView fills it from the SearchNewFriendListPOJO at that position. A follow tap either
 * opens login or calls followUser. The request runs on the io scheduler and answers on the main
 * thread, where the user is marked followed and the list is redrawn so bindView repaints the
 * button. loggedIn is rewritten from UserSessionManager at each bind and tap; items is replaced by
 * setItems and grown by appendItems.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.helper.ChatDataCache;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.SearchNewFriendListPOJO;
import com.mivonor.lylx.app.pojo.UserBasePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * List adapter for user search results. Each row shows avatar, name, summary and a follow button,
 * and tapping the row opens that user's home page.
 */
public class SearchNewFriendAdapter extends BaseAdapter {
    /**
     * Used for inflating, resources, session lookups, starting login and hosting the follow
     * subscription, so an activity context is expected.
     */
    private final Context mContext;
    /**
     * Avatar display options, with ease_default_avatar passed as all three drawable arguments
     * together with MarginBitmapDisplayer.
     */
    private DisplayImageOptions mHeaderOptions;
    private List<SearchNewFriendListPOJO> items;
    private LayoutInflater layoutInflater;
    /**
     * When true, every row hides its follow button.
     */
    private boolean hideFollowButton = false;
    /**
     * -1 means no row is selected; setSelection stores the position and redraws the list.
     */
    private int selectedPosition = -1;
    /**
     * Cached login flag. Each bind and tap overwrites it before use, so no code relies on its
     * value between calls.
     */
    private boolean loggedIn;
    public int getSelection() {
        return selectedPosition;
    }

    public void setSelection(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public SearchNewFriendAdapter(Context context, List<SearchNewFriendListPOJO> list) {
        // The two-argument form keeps follow buttons visible.
        this(context, list, false);
    }

    public SearchNewFriendAdapter(Context context, List<SearchNewFriendListPOJO> list, boolean hideFollowButton) {
        this.hideFollowButton = hideFollowButton;
        // Login state is read at construction and read again whenever a row binds or its follow
        // button is tapped.
        loggedIn = UserSessionManager.ensureLoggedIn();
        mContext = context;
        this.items = list;
        // Options are built once per adapter and shared by every row.
        mHeaderOptions = ImageOptionsUtils.createOptions(R.drawable.ease_default_avatar, R.drawable.ease_default_avatar,
                R.drawable.ease_default_avatar, new MarginBitmapDisplayer());
    }

    /**
     * A null list is ignored, so the current rows stay on screen.
     */
    public void setItems(List<SearchNewFriendListPOJO> items) {
        if(items!=null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
    /**
     * Appends in place to the list held since construction, so the caller's list object grows too.
     * Nothing happens if either list is null.
     */
    public void appendItems(List<SearchNewFriendListPOJO> items) {
        if(items!=null && this.items!=null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list shows no rows, and with no rows getView is never asked for a position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or out-of-range position returns null instead of throwing.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot rather than a user, and its meaning changes
        // after setItems.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated only when the list offers no row to recycle.
        if (view == null) {
            // The inflater is created on the first inflated row and reused after that.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(mContext);
            }
            view = layoutInflater.inflate(R.layout.meiquan_search_new_friend_item, null);

            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.new_friend_layout);
            holder.avatar = (ImageView) view.findViewById(R.id.search_new_friend_img);
            holder.nameText = (TextView) view.findViewById(R.id.search_new_friend_name);
            holder.followButton = (TextView) view.findViewById(R.id.tv_ai_shai_item_right_top);
            holder.summaryText = (TextView) view.findViewById(R.id.search_new_friend_tip);
            view.setTag(holder);
        } else {
            // A recycled row brings the holder stored in its tag when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }

        // Rows are recycled, so bindView must set every view state it changes on any row.
        bindView(holder, items.get(position));
        return view;
    }

    private void bindView(ViewHolder holder, final SearchNewFriendListPOJO user) {
        // Refreshed on every bind, so rows drawn after a login or logout show the matching button
        // style.
        loggedIn = UserSessionManager.ensureLoggedIn();

        // The followed style shows only when logged in. Logged-out users always see the follow
        // style.
        if (user.isIsFollowed() && loggedIn) {
            holder.followButton.setBackgroundResource(R.drawable.grey_border_round_button);
            holder.followButton.setText("已关注");
            holder.followButton.setTextColor(0xFF999999);
            holder.followButton.setCompoundDrawables(null, null, null, null);
        } else {
            holder.followButton.setBackgroundResource(R.drawable.red_border_round_button);
            holder.followButton.setText("关注");
            holder.followButton.setTextColor(0xFFE50039);
            // The plus icon needs explicit bounds because setCompoundDrawables draws nothing for a
            // drawable with empty bounds; its minimum size is used.
            Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.jia_guan_zhu);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            holder.followButton.setCompoundDrawables(leftDrawable, null, null, null);
            // Padding is set only in this branch: 12 dp left, 9 dp right.
            holder.followButton.setPadding(dip2px( 12),0,dip2px(9),0);
        }
        // Reset to visible first because a recycled row may have been hidden. It is then hidden
        // for the current user's own row or when follow buttons are turned off.
        holder.followButton.setVisibility(View.VISIBLE);
        if (UserSessionManager.getUserId(mContext) == user.getUserId()) {
            holder.followButton.setVisibility(View.GONE);
        }
        if (hideFollowButton) {
            holder.followButton.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so it captures this row's user, not the user a
        // recycled row showed before. The home page opens with a new page model built from a fixed
        // page name.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GLViewPageDataModel glViewPageDataModel = new GLViewPageDataModel("搜索用户页");
                ActivityRouter.openHomePage(SearchNewFriendAdapter.this.mContext, user.getUserId(), glViewPageDataModel);
            }
        });

        ImageUtil.displayCachedImage(user.getUserAvatar(), holder.avatar, mHeaderOptions);
        // Name and summary are set on each bind, replacing whatever a recycled row showed.
        holder.nameText.setText(user.getUserName());
        // getUserSummary() must not be null here, since trim() is called on it.
        holder.summaryText.setText(user.getUserSummary().trim());
        // Rebound on every bind for the same reason as the row listener. user.isIsFollowed() is
        // read at tap time, so a tap after a successful follow sends nothing.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out tap opens login. A logged-in tap on an already followed user does
                // nothing.
                loggedIn = UserSessionManager.ensureLoggedIn();
                if (!loggedIn) {
                    Intent intent = new Intent(mContext, UserLoginOrRegisterAct.class);
                    mContext.startActivity(intent);
                } else {
                    if (!user.isIsFollowed()) {
                        followUser(user);
                    }
                }
            }
        });
    }
    /**
     * Rounds to the nearest pixel, e.g. 9 dp at density 1.5: 9 × 1.5 + 0.5 = 14.0, giving 14 px.
     */
    public int dip2px(float dpValue) {
        // Density is read on every call, so the result follows the current display metrics.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Posts a follow request (op 1) carrying the current user's id and token and the target user's
     * id. The params are signed before sending.
     */
    private void followUser(final SearchNewFriendListPOJO user) {
        final long userId = UserSessionManager.getUserId(mContext);
        // LinkedHashMap keeps the parameters in insertion order when they are passed to
        // signParams.
        Map<String, Object> params = new LinkedHashMap<>();
            params.put("op", 1);
        params.put("userId", userId);
        // The token is read from the session at request time, together with the id read just
        // above.
        params.put("token", UserSessionManager.getToken(mContext));
        params.put("targetUserId", user.getUserId());
        // Work runs on the io scheduler and results arrive on the main thread, where
        // notifyDataSetChanged and the toast are allowed to run.
        Subscription subscription = ApiClient.createHttpsApi()
                .post("meiquan/user_rel.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserBasePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UserBasePOJO> result) {
                        UserBasePOJO userBase = result.getModel();
                        // The returned user is saved to the chat data cache only when this flag
                        // equals 1.
                        if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
                            // Stores the name, avatar and id of the user returned by the server,
                            // with the id turned into text, rather than the row's data.
                            ChatDataCache.getInstance(mContext).saveUser(userBase.getUserName(), userBase.getUserAvatar(), userBase.getUserId() + "");
                        }
                        // The redraw runs on a later layout pass, after this callback returns, so
                        // rows bind with the flag already set to true.
                        SearchNewFriendAdapter.this.notifyDataSetChanged();
                        // Marking the row's user as followed makes later binds show the followed
                        // style and stops further follow requests from its button.
                        user.setIsFollowed(true);
                        ToastNetworkHelper.showShortToast(mContext, "关注成功");
                    }
                });

        // The subscription is handed to the hosting activity type. Any other context keeps no
        // reference to it.
        if (mContext instanceof GLParentActivity) {
            ((GLParentActivity) mContext).addSubscription(subscription);
        } else if (mContext instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) mContext).addSubscription(subscription);
        }
    }


    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        LinearLayout itemLayout;
        ImageView avatar;
        TextView nameText;
        TextView summaryText;
        /**
         * A TextView whose background, text, colour, icon, padding and visibility bindView
         * changes.
         */
        TextView followButton;
    }
}
