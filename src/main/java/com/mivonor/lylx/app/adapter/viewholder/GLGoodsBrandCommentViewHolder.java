/*
 * Shows one same-brand goods review: reviewer avatar and name, date, a read-only star score, an
 * optional label image, the product title, and up to two comment blocks. The constructor works out
 * a thumbnail size that fits five images per row, sets up loader options and configures the star
 * view once. bindData resets the label image and comment area. The first comment becomes the main
 * block and supplies the date, and the second becomes a follow-up block. A tap on the label row
 * opens the goods detail page for the review's share id. Each comment block is built by
 * createCommentView, which uses setOptionalText for the text and showCommentImages for the
 * tappable thumbnails.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CommentImagesPOJO;
import com.mivonor.lylx.app.pojo.CommentLablePOJO;
import com.mivonor.lylx.app.pojo.GoodsCommentPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLStarGradeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GLGoodsBrandCommentViewHolder extends UltimateRecyclerviewViewHolder {
    private ImageView avatarView;
    private TextView userNameView;
    private TextView dateView;
    private GLStarGradeView starView;
    private LinearLayout labelLayout;
    private ImageView labelImage;
    private TextView skuView;
    private LinearLayout commentLayout;

    private DisplayImageOptions mImageOptions;
    private DisplayImageOptions avatarOptions;
    /**
     * This single LayoutParams instance is passed to addView for every thumbnail in every comment
     * block, so all thumbnails share one size and start margin.
     */
    private LinearLayout.LayoutParams imageLayoutParams;

    private Context mContext;

    public GLGoodsBrandCommentViewHolder(View view, Context context, ItemClickCallback mClickCallback) {
        super(view, mClickCallback);
        this.mContext = context;
        int screenWidth = DeviceUtil.getScreenWidth();
        int margin = DeviceUtil.dp2px(9);
        // Six margins are taken from the screen width and the rest is split five ways, using
        // integer division. For example, 1080px with a 27px margin gives (1080 - 162) / 5 = 183px.
        // Five thumbnails, each with a 27px start margin, then take 1050px.
        int size = (screenWidth - margin * 6) / 5;
        imageLayoutParams = new LinearLayout.LayoutParams(size, size);
        imageLayoutParams.setMarginStart(margin);

        // The default avatar resource fills all three drawable slots of the avatar options, so
        // loading, empty and failed avatars look the same.
        int avatar = UserSessionManager.getDefaultAvatarResId();
        avatarOptions = ImageOptionsUtils.createDisplayOptions(avatar, avatar, avatar, new MarginBitmapDisplayer());
        mImageOptions = ImageOptionsUtils.createDisplayOptions(Bitmap.Config.RGB_565);
        avatarView = (ImageView) UiHelper.findView(view, R.id.user_avatar);
        userNameView = (TextView) UiHelper.findView(view, R.id.user_name);
        dateView = (TextView) UiHelper.findView(view, R.id.date_text);
        starView = (GLStarGradeView) UiHelper.findView(view, R.id.star_view);
        labelLayout = (LinearLayout) UiHelper.findView(view, R.id.ll_lable);
        starView.setStarOnResId(R.drawable.icon_star_on);
        starView.setStarOffResId(R.drawable.icon_star_off);
        // Clicks on the stars are turned off so the score is display-only. The 17dp stars are
        // initialised once here, and bindData only changes the rating.
        starView.setAllowClickStar(false);
        int starSize = DeviceUtil.dp2px(17);
        starView.initStar(starSize, starSize);
        commentLayout = (LinearLayout) UiHelper.findView(view, R.id.comment_layout);
        skuView = (TextView) UiHelper.findView(view, R.id.sku_text);
        labelImage = (ImageView) UiHelper.findView(view, R.id.img_lable);
    }

    public void bindData(int position, final GoodsCommentPOJO goodsComment) {
        mPosition = position;
        final CommentLablePOJO label = goodsComment.getLabel();
        // The label image appears only when a label exists and its status is 1. Its width is 15dp
        // times the label's proportion, truncated to int. At density 2, a proportion of 2.5 gives
        // 75px.
        if (label != null && label.getLabelStatus() == 1) {
            labelImage.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelImage.getLayoutParams();
            layoutParams.width = (int) (DeviceUtil.dp2px(15) * label.getProportion());
            labelImage.setLayoutParams(layoutParams);
            // The Glide request is made only on the main thread; off it the label view keeps its
            // previous image.
            if (Util.isOnMainThread()) {
                Glide.with(mContext).load(label.getLabelImageUrl()).into(labelImage);
            }
        } else {
            labelImage.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on each bind, capturing this review so the tap
        // opens the detail for the right share id.
        labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GLViewPageDataModel dataModel = new GLViewPageDataModel("同品牌评价");
                ActivityRouter.openGoodsDetail(mContext, goodsComment.getShareId(), "", dataModel);
            }
        });

        ImageUtil.displayImage(goodsComment.getUserImage(), avatarView, avatarOptions);
        userNameView.setText(goodsComment.getUserName());
        // Old blocks are removed first because a recycled holder would otherwise stack the
        // previous review's comments. Only the first two entries are rendered; any later ones are
        // ignored.
        commentLayout.removeAllViews();
        if (!CollectionUtil.isCollectionEmpty(goodsComment.getComments())) {
            GoodsCommentPOJO.CommentPOJO comment = goodsComment.getComments().get(0);
            dateView.setText(comment.getCommentTime());
            View firstView = createCommentView(comment, true);
            commentLayout.addView(firstView);
            if (goodsComment.getComments().size() > 1) {
                comment = goodsComment.getComments().get(1);
                View secondView = createCommentView(comment, false);
                commentLayout.addView(secondView);
            }
        }
        starView.setRating(goodsComment.getScore());
        skuView.setText(goodsComment.getShareTitle());
    }

    private View createCommentView(GoodsCommentPOJO.CommentPOJO data, boolean isComment) {
        // Inflating with a null parent drops the root's XML layout params, so addView in bindData
        // applies the container's default params instead.
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_goods_comment_layout, null);
        TextView addCommentTitle = (TextView) UiHelper.findView(root, R.id.add_comment_title);
        TextView commentText = (TextView) UiHelper.findView(root, R.id.comment_text);
        LinearLayout commentImageLayout = (LinearLayout) UiHelper.findView(root, R.id.posted_image_layout);
        LinearLayout replyLayout = (LinearLayout) UiHelper.findView(root, R.id.comment_reply_layout);
        TextView replyText = (TextView) UiHelper.findView(root, R.id.comment_reply_text);

        // The title is hidden for the main comment. For the follow-up it shows the time delay
        // followed by a fixed suffix, with visibility set in both branches.
        if (isComment) {
            addCommentTitle.setVisibility(View.GONE);
        } else {
            addCommentTitle.setVisibility(View.VISIBLE);
            addCommentTitle.setText(data.getTimeDelay() + "天后追加评论");
        }
        setOptionalText(data.getCommentContent(), commentText);
        showCommentImages(data.getCommentImages(), commentImageLayout);

        // StringUtil.isBlank decides the reply area, so a blank reply hides the whole reply
        // layout, not just its text.
        if (StringUtil.isBlank(data.getReplyContent())) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            replyText.setText(data.getReplyContent());
        }

        return root;
    }

    private void setOptionalText(String content, TextView commentText) {
        // Blank content hides the TextView entirely rather than leaving an empty line.
        if (StringUtil.isBlank(content)) {
            commentText.setVisibility(View.GONE);
        } else {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(content);
        }
    }

    /**
     * Each thumbnail shows the thumb URL, while the full URL goes into imageUrls at the same
     * index. The click handler opens the review viewer at that index with the whole list. The
     * listeners hold the list itself, so by tap time it contains every image of this comment.
     * Thumbnails are appended to a freshly inflated layout, so no clearing is needed.
     */
    private void showCommentImages(List<CommentImagesPOJO> commentImages, LinearLayout imageLayout) {
        if (CollectionUtil.isCollectionEmpty(commentImages)) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            final List<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < commentImages.size(); i++) {
                CommentImagesPOJO image = commentImages.get(i);
                ImageView imageView = new ImageView(mContext);
                ImageUtil.displayImage(image.getThumbUrl(), imageView, mImageOptions);
                imageUrls.add(image.getUrl());
                imageLayout.addView(imageView, imageLayoutParams);
                final int position = i;
                ClickUtil.bindClickListener(imageView, new ClickUtil.NoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        ActivityRouter.showReviewImages(mContext, position, imageUrls);
                    }
                });
            }
        }
    }
}
