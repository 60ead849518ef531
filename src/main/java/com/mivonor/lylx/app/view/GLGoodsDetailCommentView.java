/*
 * Builds the selected-comments section of a goods detail page from a list of ChosenCommentsPOJO:
 * one inflated item per comment, followed by a fixed "more" card. Each item shows the avatar,
 * name, text and the first comment image. Tags set at build time hold either the comment id or the
 * item's position, and onNoFastClick reads them back to call OnCommentItemClickListener.
 * mCommentItemImages keeps each comment's image list in item order, which position tags index
 * into, so setReviewImage must be called before setDetailCommentData.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.pojo.ChosenCommentsPOJO;
import com.mivonor.lylx.app.pojo.CommentImagesPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GLGoodsDetailCommentView extends LinearLayout implements ClickUtil.NoFastClickListener {
    private final LayoutInflater mInflater;
    private OnCommentItemClickListener mClickListener = null;
    //单个的图片集合
    private List<List<CommentImagesPOJO>> mCommentItemImages = new ArrayList<>();
    //是否是评论i的图片
    private boolean isReviewImage = false;

    public GLGoodsDetailCommentView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGoodsDetailCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    public void setClickListener(OnCommentItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * 设置是否是浏览图片的界面
     */
    public void setReviewImage(boolean reviewImage) {
        // Chooses the tag type when items are built and how tags are read when tapped; set it
        // before setDetailCommentData so the two match.
        isReviewImage = reviewImage;
    }

    public void setDetailCommentData(List<ChosenCommentsPOJO> commentsPOJOList) {
        // Each call rebuilds from scratch: old items and image lists are dropped, and positions
        // restart at 0.
        removeAllViews();
        mCommentItemImages.clear();
        // An empty list hides the whole view, and no more card is added.
        if (CollectionUtil.isCollectionEmpty(commentsPOJOList)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // One options object is shared by every avatar; the same drawable fills all three
            // drawable arguments, with RGB_565 bitmaps and MarginBitmapDisplayer.
            DisplayImageOptions options = ImageOptionsUtils.createOptions(R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang,
                    R.drawable.nan_tou_xiang, Bitmap.Config.RGB_565, new MarginBitmapDisplayer());
            int dp10 = DeviceUtil.dp2px(10);
            int itemCount = commentsPOJOList.size();
            for (int i = 0; i < itemCount; i++) {
                ChosenCommentsPOJO chosenCommentsPOJO = commentsPOJOList.get(i);
                long commentId = chosenCommentsPOJO.getCommentId();
                List<CommentImagesPOJO> commentItemImages = chosenCommentsPOJO.getCommentImages();//获取评论图片
                // Added for every comment, with or without images, so index i here matches the
                // i-th item and its position tag.
                mCommentItemImages.add(commentItemImages);
                View view = mInflater.inflate(R.layout.item_detail_comment_layout, this, false);
                ImageView userAvatar = UiHelper.findView(view, R.id.ivUserAvatar);
                TextView userName = UiHelper.findView(view, R.id.tvUserName);
                TextView tvComment = UiHelper.findView(view, R.id.tvComment);
                ImageView ivCommentImage = UiHelper.findView(view, R.id.ivCommentImage);

                // The item was inflated with this as parent, so its params are
                // LinearLayout.LayoutParams and can be cast; each item gets a 10dp left margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = dp10;
                view.setLayoutParams(layoutParams);

                //填充数据
                ImageUtil.displayImage(chosenCommentsPOJO.getUserImage(), userAvatar, options);
                userName.setText(chosenCommentsPOJO.getUserName());
                tvComment.setText(chosenCommentsPOJO.getCommentContent());

                //评论可能没有图片，有图片的时候查看图片
                if (CollectionUtil.isCollectionEmpty(commentItemImages)) {
                    ivCommentImage.setVisibility(GONE);
                } else {
                    CommentImagesPOJO commentImagesPOJO = commentItemImages.get(0);//只显示第一张小图片
                    ivCommentImage.setVisibility(VISIBLE);
                    ImageUtil.displayRoundedImage(commentImagesPOJO.getThumbUrl(), ivCommentImage);
                    // In review mode the tag is the int position i, used on tap to fetch all of
                    // that comment's images; otherwise it is the long comment id, so tapping the
                    // image opens the comment.
                    if (isReviewImage) {
                        ivCommentImage.setTag(i);
                    } else {
                        ivCommentImage.setTag(commentId);
                    }
                    // The image listener is set only when there is at least one image, so a
                    // position tag always points to a non-empty list.
                    ClickUtil.setNoFastClickListener(ivCommentImage, this);
                }

                // The item and its text share the comment id tag and are handled by the default
                // branch of onNoFastClick.
                view.setTag(commentId);
                tvComment.setTag(commentId);
                ClickUtil.setNoFastClickListener(view, this);
                ClickUtil.setNoFastClickListener(tvComment, this);

                addView(view);
            }

            //最后添加更多评论view
            addLastMoreView();
        }
    }


    /**
     * Appended after all comment items, so it is the last child; its taps go to onMoreCommentClick
     * through its own listener, not through onNoFastClick.
     */
    private void addLastMoreView() {
        // A square 110dp card with 10dp margins on each side.
        int cardSize = DeviceUtil.dp2px(110);
        int cardMargin = DeviceUtil.dp2px(10);

        View moreView = mInflater.inflate(R.layout.item_fight_alone_more_view, this, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreView.getLayoutParams();
        layoutParams.width = cardSize;
        layoutParams.height = cardSize;
        layoutParams.leftMargin = cardMargin;
        layoutParams.rightMargin = cardMargin;
        moreView.setLayoutParams(layoutParams);
        moreView.setBackgroundResource(R.drawable.shape_round_zfl_background);
        addView(moreView);
        ClickUtil.setNoFastClickListener(moreView, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onMoreCommentClick();
                }
            }
        });
    }


    @Override
    public void onNoFastClick(View v) {
        // Tags are Integer positions or Long ids depending on isReviewImage, and the casts below
        // unbox them accordingly.
        Object tagObject = v.getTag();
        switch (v.getId()) {
            case R.id.ivCommentImage:
                if (mClickListener != null && tagObject != null) {
                    if (isReviewImage) {
                        // Review mode: position 0 refers to the first comment's images; thumbnails
                        // and full URLs are collected index by index into two lists of equal
                        // length and sent together.
                        int position = (int) tagObject;
                        List<CommentImagesPOJO> commentImagesList = mCommentItemImages.get(position);
                        ArrayList<String> thumbImages = new ArrayList<>();
                        ArrayList<String> ossUrls = new ArrayList<>();
                        int size = commentImagesList.size();
                        for (int i = 0; i < size; i++) {
                            CommentImagesPOJO commentImagesPOJO = commentImagesList.get(i);
                            thumbImages.add(commentImagesPOJO.getThumbUrl());
                            ossUrls.add(commentImagesPOJO.getUrl());
                        }
                        mClickListener.onCommentImageClick(thumbImages, ossUrls);
                        return;
                    }
                    // Outside review mode, an image tap behaves like a tap on the comment item.
                    long commentId = (long) tagObject;
                    mClickListener.onCommentItemClick(commentId);
                }
                break;
            default:
                // Handles taps on items and their text; a view without a tag is ignored.
                if (tagObject != null) {
                    long commentId = (long) tagObject;
                    if (mClickListener != null) {
                        mClickListener.onCommentItemClick(commentId);
                    }
                }
                break;
        }
    }

    public interface OnCommentItemClickListener {
        /**
         * 整体评论点击
         */
        void onCommentItemClick(long commentId);

        /**
         * 查看评论点击
         */
        void onCommentImageClick(ArrayList<String> thumbImages, ArrayList<String> oosUrls);

        /**
         * 更多评论点击
         */
        void onMoreCommentClick();
    }
}
