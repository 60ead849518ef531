/*
 * Binds one buyer comment row: avatar, name, date, star score, SKU text and the helpful count with
 * its icon. The comment body is rebuilt on each bind inside commentLayout from at most the first
 * two entries of the comment list, the first as the initial comment and the second as a follow-up
 * with its own title. createCommentView inflates each entry and hands its text and images to
 * bindText and bindImages, showing reply text only when present. Tapping a thumbnail opens the
 * image viewer at that image, and the helpful icon and text report taps to this holder.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.CommentImagesPOJO;
import com.mivonor.lylx.app.pojo.GoodsCommentPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.view.GLStarGradeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GLGoodsCommentViewHolder extends UltimateRecyclerviewViewHolder {

    private Context mContext;

    private DisplayImageOptions mImageOptions;

    private DisplayImageOptions avatarOptions;

    private LinearLayout.LayoutParams imageLayoutParams;//评论图片的布局参数

    private ImageView userAvatarImage;
    private TextView userNameText;

    private TextView dateText;
    private LinearLayout commentLayout;

    private TextView skuText;

    private final GLStarGradeView starView;
    private TextView zanText;
    private ImageView zanImage;

    public GLGoodsCommentViewHolder(View itemView, Context context, ItemClickCallback callback) {
        super(itemView, callback);

        mContext = context;
        int mScreenWidth = DeviceUtil.getScreenWidth();
        int horizontalPadding = DeviceUtil.dp2px(10.0F);
        // Fits five square thumbnails per row with six 10dp gaps: on a 1080px screen where 10dp is
        // 30px, (1080 - 180) / 5 gives 180px per image, and five images with a 30px start margin
        // each take 1050px.
        int imageWidth = (mScreenWidth - horizontalPadding * 6) / 5;
        imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        imageLayoutParams.setMarginStart(horizontalPadding);
        // The default avatar resource fills all three placeholder slots of the avatar options,
        // which draw through MarginBitmapDisplayer.
        int placeHolder = UserSessionManager.getDefaultAvatarResId();
        avatarOptions = ImageOptionsUtils.createOptions(placeHolder, placeHolder, placeHolder,
                new MarginBitmapDisplayer());
        mImageOptions = ImageOptionsUtils.createDefaultOptions(Bitmap.Config.RGB_565);
        userAvatarImage = (ImageView) UiHelper.findView(itemView, R.id.user_avatar);
        userNameText = (TextView) UiHelper.findView(itemView, R.id.user_name);
        dateText = (TextView) UiHelper.findView(itemView, R.id.date_text);
        commentLayout = (LinearLayout) UiHelper.findView(itemView, R.id.comment_layout);
        skuText = (TextView) UiHelper.findView(itemView, R.id.sku_text);
        zanImage = (ImageView) UiHelper.findView(itemView, R.id.zan_image);
        zanText = (TextView) UiHelper.findView(itemView, R.id.zan_text);
        starView = (GLStarGradeView) UiHelper.findView(itemView, R.id.star_view);
        starView.setStarOnResId(R.drawable.icon_star_on);
        starView.setStarOffResId(R.drawable.icon_star_off);
        starView.setAllowClickStar(false);
        int star_width = DeviceUtil.dp2px(17);
        int star_height = DeviceUtil.dp2px(17);
        starView.initStar(star_width, star_height);

        // Both the helpful icon and its count report taps to this holder, through the
        // no-fast-click listener.
        ClickUtil.setOnNoFastClickListener(zanImage, this);
        ClickUtil.setOnNoFastClickListener(zanText, this);

    }

    public void bindData(int position, GoodsCommentPOJO pojo) {
        this.mPosition = position;

        ImageUtil.displayImage(pojo.getUserImage(), userAvatarImage, avatarOptions);
        userNameText.setText(pojo.getUserName());

        // Cleared on every bind because the comment views of a recycled row would otherwise stay
        // in front of the new ones.
        commentLayout.removeAllViews();
        //评论内容
        if (!CollectionUtil.isCollectionEmpty(pojo.getComments())) {
            //设置第一次评论的日期
            GoodsCommentPOJO.CommentPOJO firstCommentPOJO = pojo.getComments().get(0);
            // The date comes from the first comment only; with no comments, dateText keeps
            // whatever it showed before.
            dateText.setText(firstCommentPOJO.getCommentTime());
            //根据评论类型，初始化评论布局
            View firstCommentView = createCommentView(firstCommentPOJO, true);
            commentLayout.addView(firstCommentView);

            // Only one follow-up is shown; entries after index 1 are not rendered.
            if (pojo.getComments().size() > 1) {
                View secondCommentView = createCommentView(pojo.getComments().get(1), false);
                commentLayout.addView(secondCommentView);
            }


        }

        starView.setRating(pojo.getScore());
        skuText.setText(pojo.getSku());
        // e.g. a useful count of 8 reads 8人觉得有用 (8 people found it useful).
        zanText.setText(pojo.getUsefulNum() + "人觉得有用");
        // Only an isUseful of 0 shows the default icon; any other value shows the red one.
        zanImage.setImageResource(pojo.getIsUseful() == 0 ? R.drawable.icon_zan_default : R.drawable.icon_zan_red);
    }

    /**
     * 根据评论内容，创建评论布局
     *
     * @param commentPOJO 评论内容
     * @param isFirstView 是否是初始评论
     */
    private View createCommentView(GoodsCommentPOJO.CommentPOJO commentPOJO, boolean isFirstView) {
        // Inflated without a parent, so the root's layout_ attributes are ignored and
        // commentLayout gives it default layout parameters when it is added.
        View commentView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_comment_layout, null);

        TextView addCommentTitleText = (TextView) UiHelper.findView(commentView, R.id.add_comment_title);//追加评论标题
        TextView commentTextView = (TextView) UiHelper.findView(commentView, R.id.comment_text);//文字评论
        LinearLayout postedImageLayout = (LinearLayout) UiHelper.findView(commentView, R.id.posted_image_layout);//图片评论
        LinearLayout replyLayout = (LinearLayout) UiHelper.findView(commentView, R.id.comment_reply_layout);//评论回复布局
        TextView replyTextView = (TextView) UiHelper.findView(commentView, R.id.comment_reply_text);//评论回复内容

        if (isFirstView) {//初始评论标题为不显示状态
            addCommentTitleText.setVisibility(View.GONE);
        } else {
            addCommentTitleText.setVisibility(View.VISIBLE);
            // A follow-up gets a title built from its delay, e.g. a time delay of 3 reads 3天后追加评论
            // (comment added 3 days later).
            addCommentTitleText.setText(commentPOJO.getTimeDelay() + "天后追加评论");
        }
        //设置文字评论
        bindText(commentPOJO.getCommentContent(), commentTextView);

        //设置图片评论

        bindImages(commentPOJO.getCommentImages(), postedImageLayout);

        //设置回复内容
        if (StringUtil.isBlank(commentPOJO.getReplyContent())) {
            // A blank reply hides the whole reply block.
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            replyTextView.setText(commentPOJO.getReplyContent());
        }

        return commentView;
    }

    /**
     * Hides the text view for blank text and shows it otherwise, so an image-only comment leaves
     * no empty line.
     */
    private void bindText(String text, TextView textView){
        if(StringUtil.isBlank(text)){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Hides the image row for a null or empty list; otherwise adds one thumbnail per entry in list
     * order.
     */
    private void bindImages(List<CommentImagesPOJO> imgUrls, LinearLayout imagesLayout){
        if (CollectionUtil.isCollectionEmpty(imgUrls)) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setVisibility(View.VISIBLE);

            // Full-size URLs are gathered alongside the thumbnails; the loop fills this list
            // during the bind, so by the time a thumbnail is tapped it holds every image of the
            // comment.
            final List<String> imgUrlList = new ArrayList<>();
            for (int i = 0, size = imgUrls.size(); i < size; i++) {
                CommentImagesPOJO img = imgUrls.get(i);
                ImageView imageView = new ImageView(mContext);
                ImageUtil.displayImage(img.getThumbUrl(), imageView, mImageOptions);
                imgUrlList.add(img.getUrl());
                // The same imageLayoutParams instance goes to each thumbnail, so all share the
                // size and start margin computed in the constructor.
                imagesLayout.addView(imageView, imageLayoutParams);
                final int pos = i;
                ClickUtil.setOnNoFastClickListener(imageView, new ClickUtil.NoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        // Opens the viewer at the tapped index over the full-size list, e.g.
                        // tapping the third thumbnail passes 2.
                        ActivityRouter.showReviewImages(mContext, pos, imgUrlList);
                    }
                });
            }
        }
    }

}
