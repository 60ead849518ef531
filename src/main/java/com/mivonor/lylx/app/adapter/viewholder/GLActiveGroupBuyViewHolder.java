/*
 * Shows the group-buy block of a list row: a join count, a tappable buy area tagged with the goods
 * id, and a vertical list of recent participants. setData sizes that list at one to three 55 dp
 * rows and installs a ShareAdapter, which serves participants in turn across an effectively
 * endless count. When there are more than three users, it also starts a Handler loop that scrolls
 * the list one row every five seconds. Each bind first calls stopRotation and resets the scroll
 * index, so the loop from a previous bind of this recycled holder stops before a new one can
 * start.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.GroupBuyUserPojo;
import com.mivonor.lylx.app.pojo.GroupGoodsPojo;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.MyListViewGroup;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团购买
 */
public class GLActiveGroupBuyViewHolder extends UltimateRecyclerviewViewHolder {
    private TextView joinNumText;
    private LinearLayout groupBuyLayout;
    private LinearLayout shareLayout;
    /**
     * Handler driving the auto-scroll loop; a bind that starts a loop replaces it, and
     * stopRotation clears its pending ticks.
     */
    private Handler mHandler;
    private List<View> shareViews;       //自定义用户购买分享的view
    private LayoutTransition layoutTransition;
    private int currentIndex;       //显示分享列表layout的index
    private LayoutInflater mInflater;
    private DisplayImageOptions mAvatarOption;

    private Context mContext;
    private GLViewPageDataModel mViewPageDataModel;

    private final MyListViewGroup shareListView;
    private final int maxVisible = 5;
    /**
     * Next list position the scroll loop moves to; reset to 1 on each bind, so the first tick
     * scrolls past the top row.
     */
    private int scrollIndex = 1;

    /**
     * Takes two contexts: context only builds the inflater, while mContext is used to open pages
     * from the participant rows.
     */
    public GLActiveGroupBuyViewHolder(Context context, View itemView, ItemClickCallback itemClickCallback,
                                      GLViewPageDataModel mViewPageDataModel, Context mContext) {
        super(itemView, itemClickCallback);
        this.mViewPageDataModel = mViewPageDataModel;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(context);
        groupBuyLayout = ((LinearLayout) UiHelper.findView(itemView, R.id.group_buy_layout));
        joinNumText = ((TextView) UiHelper.findView(itemView, R.id.group_join_num));
        shareLayout = ((LinearLayout) UiHelper.findView(itemView, R.id.share_layout));
        shareListView = (MyListViewGroup) UiHelper.findView(itemView, R.id.my_list_view);

        // The session's default avatar id is passed for all three image slots of the avatar
        // options, which draw through MarginBitmapDisplayer.
        final int defaultAvatarResId = UserSessionManager.getDefaultAvatarResId();
        mAvatarOption = ImageOptionsUtils.createOptionsWithDisplayer(defaultAvatarResId, defaultAvatarResId,
                defaultAvatarResId, new MarginBitmapDisplayer());
        shareViews = new ArrayList<>();
        // The holder itself is the click listener for the buy area.
        ClickUtil.setClickListener(groupBuyLayout, GLActiveGroupBuyViewHolder.this);
    }

    public void setData(int position, int joinNumber, long goodsId, List<GroupBuyUserPojo> list) {
        this.mPosition = position;
        joinNumText.setText(joinNumber + "人已参团");
        // The goods id rides on the buy area as its tag, so click handling can read it from the
        // clicked view.
        groupBuyLayout.setTag(goodsId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareListView.getLayoutParams();
        // Height follows the user count at 55 dp per row, capped at three rows: 1 user gives 55, 2
        // give 110, 3 or more give 165; a null or empty list leaves the height from the previous
        // bind.
        if (list != null) {
            if (list.size() == 1) {
                params.height = DeviceUtil.dp2px(55);
            }

            if (list.size() == 2) {
                params.height = DeviceUtil.dp2px(110);
            }

            if (list.size() >= 3) {
                params.height = DeviceUtil.dp2px(165);
            }
        }
        shareListView.setLayoutParams(params);

        // Stops the previous bind's loop before the scroll index is reset and a new adapter
        // replaces the old one.
        stopRotation();
        scrollIndex = 1;
        ShareAdapter adapter = new ShareAdapter(list);
        shareListView.setAdapter(adapter);
        // Auto-scrolling starts only when there are more users than the three visible rows; e.g.
        // four users start it, three do not.
        if (list != null && list.size() > 3) {
            setRecycle();
        }
    }

    /**
     * shareLayout中view轮转,带布局动画
     */
    private void startRotation() {
        layoutTransition = new LayoutTransition();
        shareLayout.setLayoutTransition(layoutTransition);
        layoutTransition.setStagger(LayoutTransition.APPEARING, 100);
        layoutTransition.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 100);
        layoutTransition.setDuration(300);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                GLActiveGroupBuyViewHolder.this.rotateShareView();
                sendEmptyMessageDelayed(0, 3000);
                super.handleMessage(msg);
            }
        };
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Removes pending ticks from the current handler, and since each tick posts the next one, this
     * ends the loop; it does nothing when no handler was ever created.
     */
    public void stopRotation() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * 填充用户分享view
     */
    private View createShareView(GroupBuyUserPojo groupBuyUserPojo) {
        View view = mInflater.inflate(R.layout.item_author_group_buy_share, shareLayout, false);
        ImageView userAvatar = (ImageView) UiHelper.findView(view, R.id.user_avatar);
        TextView goodsTitle = (TextView) UiHelper.findView(view, R.id.goods_title);
        TextView boughtTimes = (TextView) UiHelper.findView(view, R.id.buy_time);

        ImageLoader.getInstance().displayImage(groupBuyUserPojo.getAvatar(), userAvatar, mAvatarOption);
        boughtTimes.setText(groupBuyUserPojo.getBuyTime());

        StringBuilder sb = new StringBuilder();
        List<GroupGoodsPojo> groupGoodsPojos = groupBuyUserPojo.getShareList();
        for (GroupGoodsPojo pojo : groupGoodsPojos) {
            sb.append(pojo.getItemTitle()).append(",");
        }
        goodsTitle.setText(sb.subSequence(0, sb.length() - 1));
        userAvatar.setTag(groupBuyUserPojo.getuToken());
        ClickUtil.setClickListener(userAvatar, GLActiveGroupBuyViewHolder.this);
        view.setTag(groupBuyUserPojo.getShareList().get(0).getShareId());
        ClickUtil.setClickListener(view, GLActiveGroupBuyViewHolder.this);
        return view;
    }

    /**
     * 列表滑动
     */
    private void setRecycle() {
        // Each tick first posts the next one five seconds later, then animates for 300 ms until
        // the row at scrollIndex sits at the top of the list.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        sendEmptyMessageDelayed(0, 5000);
                        shareListView.smoothScrollToPositionFromTop(scrollIndex, 0, 300);
                        // scrollIndex grows with each tick and resets on each bind. The very large
                        // adapter count keeps it within range.
                        scrollIndex++;
                        break;
                    default:
                        break;
                }
            }
        };
        mHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * shareLayout中view异步切换
     */
    private void rotateShareView() {
        currentIndex = (currentIndex + 1) % shareViews.size();
        shareLayout.removeViewAt(0);
        shareLayout.addView(shareViews.get(currentIndex));
        shareLayout.invalidate();
    }

    /**
     * Supplies participant rows to the scrolling list; it ignores the requested position and takes
     * users from an internal counter instead.
     */
    public class ShareAdapter extends BaseAdapter {
        /**
         * Index of the next user to show; it advances on every getView call and wraps to 0 after
         * the last user, e.g. with three users successive calls show 0, 1, 2, 0.
         */
        private int index = 0;
        private List<GroupBuyUserPojo> groupList;

        public ShareAdapter(List<GroupBuyUserPojo> groupList) {
            this.groupList = groupList;
        }

        @Override
        public int getCount() {
            // A non-empty list reports a very large count so the view can keep scrolling as if
            // endless; a null or empty list gives no rows.
            return groupList == null || groupList.isEmpty() ? 0 : 1073741823;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItemHolder holder;
            if (convertView == null) {
                holder = new ShareItemHolder();
                // Rows are inflated with shareLayout as the parent for layout params but are not
                // attached to it.
                convertView = mInflater.inflate(R.layout.item_author_group_buy_share_new, shareLayout, false);
                holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.title = (TextView) convertView.findViewById(R.id.goods_title);
                holder.time = (TextView) convertView.findViewById(R.id.buy_time);
                holder.item = (RelativeLayout) convertView.findViewById(R.id.share_item);
                convertView.setTag(holder);
            } else {
                holder = (ShareItemHolder) convertView.getTag();
            }
            final GroupBuyUserPojo groupBuyUserPojo = groupList.get(index);

            ImageLoader.getInstance().displayImage(groupBuyUserPojo.getAvatar(), holder.avatar, mAvatarOption);
            holder.time.setText(groupBuyUserPojo.getBuyTime());

            // Joins the user's item titles with commas and trims the last comma, e.g. titles A and
            // B become "A,B," and then "A,B"; the share list must hold at least one entry, which
            // also supplies the share id opened on a row click.
            StringBuilder sb = new StringBuilder();
            List<GroupGoodsPojo> groupGoodsPojos = groupBuyUserPojo.getShareList();
            for (GroupGoodsPojo pojo : groupGoodsPojos) {
                sb.append(pojo.getItemTitle()).append(",");
            }
            holder.title.setText(sb.subSequence(0, sb.length() - 1));
            if (index == groupList.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            // Listeners are set on every bind so they capture the user drawn in this row: the
            // avatar opens that user's home page by token, and the row opens the detail of the
            // first shared goods.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openHomePageByToken(mContext, groupBuyUserPojo.getuToken(), mViewPageDataModel);
                }
            });

            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openGoodsDetail(mContext, groupBuyUserPojo.getShareList().get(0).getShareId(),
                            mViewPageDataModel);
                }
            });
            return convertView;
        }
    }

    /**
     * View references cached on each inflated row through its tag.
     */
    class ShareItemHolder {
        ImageView avatar;
        TextView title;
        TextView time;
        RelativeLayout item;
    }
}
