/*
 * Fills one comment row in a comment list with a circular avatar, user name, time, user label
 * images and the comment text. The constructor finds the views, creates a label renderer and makes
 * this holder the click listener for the row, comment block, avatar and text. bindData stores the
 * adapter position and hides the bottom divider only on the last row. It loads the avatar through
 * Glide when on the main thread and prefers the comment time over the creation time. When a reply
 * target exists it prefixes it to the content, swapping in an @-mention span whenever one is
 * returned.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.AtUserSpanLogic;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.CommentListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.mivonor.lylx.app.view.GlideCircleTransform;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rockerhieu.emojicon.EmojiconTextView;

public class GLCommentListViewHolder extends UltimateRecyclerviewViewHolder {

    private final RelativeLayout commentItemLayout;
    private Context mContext;
    private final ImageView avatarView;
    private final TextView userNameView;
    private final TextView replyUserNameView;
    private final TextView timeView;
    private final EmojiconTextView contentView;
    private final LinearLayout userLabelLayout;
    private final View bottomLine;
    private final LinearLayout userInfoLayout;
    private DisplayImageOptions mHeaderOptions;
    private LabelImageRenderer labelRenderer;
    private String pageSource;

    /**
     * The context is reused by Glide and by AtUserSpanLogic on each bind, and pageSource is
     * forwarded unchanged to the span builder.
     */
    public GLCommentListViewHolder(Context mContext, View view, ItemClickCallback mClickCallback, String pageSource) {
        super(view, mClickCallback);
        this.mContext = mContext;
        this.pageSource = pageSource;
        labelRenderer = new LabelImageRenderer(this.mContext);
        LinearLayout llRecommendedParent = (LinearLayout) UiHelper.findView(view, R.id.llCommentItemParent);
        commentItemLayout = (RelativeLayout) UiHelper.findView(view, R.id.rlCommentItem);
        avatarView = (ImageView) UiHelper.findView(view, R.id.ivUserAvatar);
        userNameView = (TextView) UiHelper.findView(view, R.id.tvUserName);
        replyUserNameView = (TextView) UiHelper.findView(view, R.id.tvReplayUserName);
        timeView = (TextView) UiHelper.findView(view, R.id.tvTime);
        contentView = (EmojiconTextView) UiHelper.findView(view, R.id.tvUserComment);
        userLabelLayout = (LinearLayout) UiHelper.findView(view, R.id.user_label);
        bottomLine = UiHelper.findView(view, R.id.viewBottomLine);
        userInfoLayout = (LinearLayout) UiHelper.findView(view, R.id.llUserInfo);
        mHeaderOptions = ImageOptionsUtils.createDisplayOptions(R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang,
                R.drawable.nan_tou_xiang, Bitmap.Config.RGB_565,
                new MarginBitmapDisplayer());
        ViewUtil.applyAppTypeface(contentView);
        // All four views route clicks to this holder, so taps anywhere in the row, on the avatar
        // or on the text arrive at the same handler.
        ClickUtil.bindClickListener(llRecommendedParent, this);
        ClickUtil.bindClickListener(commentItemLayout, this);
        ClickUtil.bindClickListener(avatarView, this);
        ClickUtil.bindClickListener(contentView, this);
    }

    public void bindData(int getAdapterPosition, CommentListPOJO data, int position, int size) {
        // The first argument becomes the inherited position, while position and size below only
        // decide the divider.
        mPosition = getAdapterPosition;
        // The divider is hidden only when position equals size - 1. With size 5, position 4 hides
        // it and positions 0 to 3 show it. Both branches set visibility because holders are
        // recycled.
        if (position == size - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        String headerUrl = data.getUserAvatar();
        // Glide.with is called only on the main thread; off it the avatar view keeps its previous
        // image.
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(headerUrl).transform(new GlideCircleTransform(mContext)).into(avatarView);
        }
        userNameView.setText(data.getUserName());
        String replayUserName = data.getReplayUserName();
        String commentTime = data.getCommentTime();
        // An empty or null comment time falls back to the creation time.
        if (TextUtils.isEmpty(commentTime)) {
            commentTime = data.getCreateTime();
        }
        timeView.setText(commentTime);
        labelRenderer.showLabelImages(userLabelLayout, data.getUserLabelList());
        String content = data.getContent();
        // Without a reply target the content is shown as is. With one, it becomes the replay
        // string, a space, the target name and a full-width colon before the content, e.g. "…
        // Amy：Nice" for target "Amy" and content "Nice".
        if (TextUtils.isEmpty(replayUserName)) {
            // The plain text is set before the span is built so a null span still leaves the
            // comment visible.
            contentView.setText(content);
            SpannableStringBuilder spannableString = AtUserSpanLogic.buildAtSpannable(mContext, content,
                    data.getAtUsers(), pageSource);
            if (spannableString != null) {
                contentView.setText(spannableString);
            }
        } else {
            String replay = UiHelper.getString(R.string.replay) + " " + replayUserName + "：";
            content = replay + content;
            contentView.setText(content);
            // The span is computed over the prefixed string, so its offsets already include the
            // reply prefix.
            SpannableStringBuilder spannableString = AtUserSpanLogic.buildAtSpannable(mContext, content,
                    data.getAtUsers(), pageSource);
            if (spannableString != null) {
                contentView.setText(spannableString);
            }
        }
        // LinkMovementMethod lets the TextView deliver taps to clickable spans; without it
        // mentions are inert.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
