/*
 * Fills the profile header of a user home page: avatar, name, summary, labels, and the follow and
 * fan counts. The constructor looks up each view once and sends taps on the avatar, summary and
 * both counts to the holder's click callback through ClickUtil. On the user's own page it also
 * puts an edit icon after the summary. bindData only writes content, so the isMine choice stays
 * fixed for the holder's lifetime.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.HomePageInfoPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 主页信息布局
 */
public class GLHomePageItemHolder extends UltimateRecyclerviewViewHolder {

    private final Context mContext;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView introView;
    private final TextView subscriptionView;
    private final TextView followerView;
    private final LinearLayout labelLayout;

    public GLHomePageItemHolder(Context ctx, View itemView, ItemClickCallback clickCallback, boolean isMine) {
        super(itemView, clickCallback);
        mContext = ctx;
        avatarView = UiHelper.findView(itemView, R.id.user_home_avatar);
        nameView = UiHelper.findView(itemView, R.id.user_name);
        introView = UiHelper.findView(itemView, R.id.user_intro);
        subscriptionView = UiHelper.findView(itemView, R.id.subscription_num);
        followerView = UiHelper.findView(itemView, R.id.follower_num);
        labelLayout = UiHelper.findView(itemView, R.id.user_label);

        ClickUtil.setNoFastClickListener(avatarView, this);
        ClickUtil.setNoFastClickListener(introView, this);
        ClickUtil.setNoFastClickListener(subscriptionView, this);
        ClickUtil.setNoFastClickListener(followerView, this);
        if (isMine) {
            Drawable editIcon = UiHelper.getDrawable(R.drawable.ic_user_home_edit);
            // setCompoundDrawables draws nothing without bounds, so the icon is first sized to its
            // minimum width and height.
            editIcon.setBounds(0, 0, editIcon.getMinimumWidth(), editIcon.getMinimumHeight());
            introView.setCompoundDrawables(null, null, editIcon, null);
        }

    }

    public void bindData(int pos, HomePageInfoPOJO homePageInfoPOJO) {
        mPosition = pos;
        // Options are rebuilt on each bind and pass the default avatar drawable for all three
        // placeholder arguments.
        DisplayImageOptions options = ImageOptionsUtils.buildOptions(R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, new MarginBitmapDisplayer());
        ImageUtil.displayImage(homePageInfoPOJO.getUserAvatar(), avatarView, options);
        nameView.setText(homePageInfoPOJO.getUserName());
        introView.setText(homePageInfoPOJO.getUserSummary());
        // A new renderer is made on each bind to lay the user's label images into labelLayout.
        new LabelImageRenderer(mContext).showLabelImages(labelLayout, homePageInfoPOJO.getUserLabelList());

        // Each count follows a fixed prefix; for example, a follow count of 12 shows as "关注 12".
        subscriptionView.setText("关注 " + homePageInfoPOJO.getFollowNum());
        followerView.setText("粉丝 " + homePageInfoPOJO.getFansNum());
    }
}
