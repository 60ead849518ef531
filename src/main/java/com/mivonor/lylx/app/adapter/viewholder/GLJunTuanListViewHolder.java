/*
 * Binds one card of a two-column feed from a ShowProductPOJO: each card is half the screen wide,
 * and its image area's height follows the first image's proportion. The constructor fixes the card
 * width, looks up the child views and makes the holder the click listener for the clickable parts.
 * bindData then sets every element on each call, because views are recycled: it clears the image
 * and hides the optional rows when the item lacks them. Glide loads run only when the bind happens
 * on the main thread.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.pojo.ImagePOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GlideCircleTransform;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GLJunTuanListViewHolder extends UltimateRecyclerviewViewHolder {

    private final Context mContext;
    private final String mPageName;
    private final CardView cardView;
    private final RelativeLayout imageContainer;
    private final ImageView imageView;
    private final TextView relatedView;
    private final TextView imageCountText;
    private final TextView tvContent;
    private final LinearLayout advertLayout;
    private final ImageView advertImage;
    private final TextView userNameText;
    private final LinearLayout praiseLayout;
    private final ImageView ivPraise;
    private final TextView tvPraiseCount;

    private final LinearLayout recommendLayout;
    private final ImageView mCountryImageView;
    private final TextView recommendText;
    private final ImageView recommendHot;

    /**
     * Half the screen width in pixels, used as the width of every card; on a 1080-pixel screen it
     * is 540.
     */
    private final int mWidth;
    // item的高
    private int height;
    /**
     * Subtracted once from the card width and once from the computed height to size the image
     * area. If this comes to 40 pixels, a 540-pixel card gets a 500-pixel-wide image.
     */
    private int itemPadding = DeviceUtil.dp2px(13.5f);

    private final DisplayImageOptions mHeaderOptions;

    public GLJunTuanListViewHolder(Context context, String pageName, View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        mContext = context;
        mWidth = DeviceUtil.getScreenWidth() / 2;
        mPageName = pageName;

        // The item view must already carry RecyclerView.LayoutParams, as it does when inflated
        // against the RecyclerView parent. Its width is forced to half the screen so that two
        // cards fit in a row.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = mWidth;
        itemView.setLayoutParams(layoutParams);

        mHeaderOptions = ImageOptionsUtils.createDisplayOptions(R.drawable.ease_default_avatar, R.drawable.ease_default_avatar,
                R.drawable.ease_default_avatar, Bitmap.Config.RGB_565,
                new MarginBitmapDisplayer());

        cardView = UiHelper.findView(itemView, R.id.cvCardView);
        imageContainer = UiHelper.findView(itemView, R.id.rlImage);
        imageView = UiHelper.findView(itemView, R.id.ivImage);
        relatedView = UiHelper.findView(itemView, R.id.tvRelated);
        imageCountText = UiHelper.findView(itemView, R.id.tvImageCount);
        tvContent = UiHelper.findView(itemView, R.id.tvContent);
        advertLayout = UiHelper.findView(itemView, R.id.llAuthorAdvert);
        advertImage = UiHelper.findView(itemView, R.id.ivAuthorAdvert);
        userNameText = UiHelper.findView(itemView, R.id.tvUserName);
        praiseLayout = UiHelper.findView(itemView, R.id.llPraise);
        ivPraise = UiHelper.findView(itemView, R.id.ivPraise);
        tvPraiseCount = UiHelper.findView(itemView, R.id.tvPraiseCount);

        recommendLayout = UiHelper.findView(itemView, R.id.customer_recommend);
        mCountryImageView = UiHelper.findView(itemView, R.id.customer_recommend_country);
        recommendText = UiHelper.findView(itemView, R.id.customer_recommend_text);
        recommendHot = UiHelper.findView(itemView, R.id.customer_recommend_hot);

        // The holder itself is registered through ClickUtil as the listener for these nine views.
        // The content, count and recommend views get no listener here.
        ClickUtil.setOnNoFastClickListener(cardView, this);
        ClickUtil.setOnNoFastClickListener(imageContainer, this);
        ClickUtil.setOnNoFastClickListener(imageView, this);
        ClickUtil.setOnNoFastClickListener(advertLayout, this);
        ClickUtil.setOnNoFastClickListener(advertImage, this);
        ClickUtil.setOnNoFastClickListener(userNameText, this);
        ClickUtil.setOnNoFastClickListener(praiseLayout, this);
        ClickUtil.setOnNoFastClickListener(ivPraise, this);
        ClickUtil.setOnNoFastClickListener(tvPraiseCount, this);
    }

    public void bindData(int position, ShowProductPOJO item) {
        // Stores the adapter position on the inherited field before anything else is bound.
        this.mPosition = position;
        // Only isBuyer() == 1 shows the recommend row with its country image, hot badge and title.
        // A null title keeps whatever text the row showed before, and any other flag value hides
        // the row.
        if (item.isBuyer() == 1) {
            recommendLayout.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getCountryImg()).into(mCountryImageView);
            Glide.with(mContext).load(item.getBuyerImg()).into(recommendHot);
            if (item.getBuyerTitle() != null) {
                recommendText.setText(item.getBuyerTitle());
            }
        } else {
            if (recommendLayout.getVisibility() != View.GONE) {
                recommendLayout.setVisibility(View.GONE);
            }
        }


        List<ImagePOJO> imgUrl = item.getImgUrl();
        // Height is width divided by the first image's proportion. A non-positive proportion
        // counts as 1, giving a square. For example, 540 / 0.75 = 720. height is a field reset on
        // every bind, so an empty image list leaves it 0 and the square default is used.
        height = 0;
        if (!CollectionUtil.isCollectionEmpty(imgUrl) && imgUrl.size() > 0) {
            double proportion = imgUrl.get(0).getProportion();
            if (proportion <= 0) {
                proportion = 1;
            }
            height = (int) (mWidth * 1.0f / proportion);
        }

        // The container and the image get the same size: mWidth - itemPadding wide, and height -
        // itemPadding tall, or square at mWidth - itemPadding when no height was computed. With a
        // width of 540, proportion 0.75 and 40 pixels of padding, that is 500 by 680.
        RelativeLayout.LayoutParams imageContainerLayoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        imageContainerLayoutParams.width = mWidth - itemPadding;
        if (height > 0) {
            imageContainerLayoutParams.height = height - itemPadding;
        } else {
            imageContainerLayoutParams.height = mWidth - itemPadding;
        }
        imageContainer.setLayoutParams(imageContainerLayoutParams);

        // Without images, Glide.clear cancels any load still pending for this recycled view and
        // the drawable is removed, so an earlier item's picture cannot arrive later.
        if (!CollectionUtil.isCollectionEmpty(imgUrl)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = mWidth - itemPadding;
            if (height > 0) {
                layoutParams.height = height - itemPadding;
            } else {
                layoutParams.height = mWidth - itemPadding;
            }
            imageView.setLayoutParams(layoutParams);
            ImagePOJO imagePOJO = imgUrl.get(0);
            // 设置图片
            if (Util.isOnMainThread()) {
                // The placeholder colour cycles by position: remainders 1, 2 and 3 use
                // bg_juntuan_1 to bg_juntuan_3, and remainder 0 (positions 0, 4, 8 and so on) uses
                // bg_juntuan_4.
                if (position % 4 == 1) {
                    Glide.with(mContext).load(imagePOJO.getUrl()).placeholder(R.color.bg_juntuan_1).into(imageView);
                } else if (position % 4 == 2) {
                    Glide.with(mContext).load(imagePOJO.getUrl()).placeholder(R.color.bg_juntuan_2).into(imageView);
                } else if (position % 4 == 3) {
                    Glide.with(mContext).load(imagePOJO.getUrl()).placeholder(R.color.bg_juntuan_3).into(imageView);
                } else {
                    Glide.with(mContext).load(imagePOJO.getUrl()).placeholder(R.color.bg_juntuan_4).into(imageView);
                }
            }
        } else {
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }

        // 相关拼图数
        int shareListCount = item.getShareListCount();
        // A zero related count hides the badge; any other count is shown as a number.
        if (shareListCount == 0) {
            relatedView.setVisibility(View.GONE);
        } else {
            relatedView.setVisibility(View.VISIBLE);
            // 相关拼图数
            relatedView.setText(String.valueOf(shareListCount));
        }
        // 图片数
        imageCountText.setText(String.valueOf(imgUrl == null ? 0 : imgUrl.size()));

        String topicName = item.getTopicName();
        String content = item.getContent();
        // Newlines become spaces so line breaks in the content do not split the card text. With a
        // topic name, the name, two spaces and the content go to CustomLinkLogic together with the
        // topic id and the page name; without a topic name, the plain content is set.
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("\n", " ");
        }
        if (TextUtils.isEmpty(topicName)) {
            tvContent.setText(content);
        } else {
            String textContent = topicName + "  " + content;
            CustomLinkLogic.setUserLinkText(mContext, tvContent, item.getTopicId(), topicName, textContent, mPageName);
        }

        // The user avatar is loaded into advertImage with a circular transform, and the user name
        // is set just below.
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(item.getUserAvatar())
                    .transform(new GlideCircleTransform(mContext))
                    .into(advertImage);
        }

        userNameText.setText(item.getUserName());
        // The praise icon is red when isZaned() is true and the default icon otherwise; the count
        // shows the raw zan number.
        if (item.isZaned()) {
            ivPraise.setImageResource(R.drawable.icon_zan_red);
        } else {
            ivPraise.setImageResource(R.drawable.icon_zan_default);
        }

        tvPraiseCount.setText(String.valueOf(item.getZanNum()));
    }

}
