/*
 * Fills the header of a post detail page: author avatar, name, post and fan counts, follow button,
 * text, time, like count, images, topic and tags. Taps on the avatar, both count blocks, the
 * follow button and each image go to the holder's ItemClickCallback. Topic and tag taps go to the
 * ProductCallback passed to bindData. The image row and the topic-and-tag row are cleared and
 * rebuilt on every bind, so child views from a previous post do not remain.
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
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.ProductCallback;
import com.mivonor.lylx.app.pojo.ImagePOJO;
import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLJunTuanImageTagView;
import com.mivonor.lylx.app.view.GLJuntuanTagImageView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 圈子详情页面头布局信息
 */
public class GLJunTuanDetailHeaderViewHolder extends UltimateRecyclerviewViewHolder {
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView juntuanCountView;
    private final TextView fansCountView;
    private final ImageView followView;
    private final LinearLayout imageContainer;
    private final TextView tvContent;
    private final LinearLayout topicTagLayout;
    private final TextView timeView;
    private final TextView zanCountView;

    private Context mContext;


    /**
     * Built once per holder; it decodes avatars in RGB_565 and uses the nan_tou_xiang drawable for
     * all three placeholders.
     */
    private DisplayImageOptions mHeaderOptions;

    public GLJunTuanDetailHeaderViewHolder(Context context, View headView, ItemClickCallback clickCallback) {
        super(headView, clickCallback);
        mContext = context;
        mHeaderOptions = ImageOptionsUtils.buildOptions(R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang,
                R.drawable.nan_tou_xiang, Bitmap.Config.RGB_565, new MarginBitmapDisplayer());

        avatarView = UiHelper.findView(headView, R.id.ivReleaseUserAvatar);
        nameView = UiHelper.findView(headView, R.id.tvUserName);
        juntuanCountView = UiHelper.findView(headView, R.id.tvJuntuanCount);
        fansCountView = UiHelper.findView(headView, R.id.tvFansCount);
        followView = UiHelper.findView(headView, R.id.ivFollow);
        imageContainer = UiHelper.findView(headView, R.id.llImageContainer);
        tvContent = UiHelper.findView(headView, R.id.tvContent);
        topicTagLayout = UiHelper.findView(headView, R.id.llTopicTagLayout);
        timeView = UiHelper.findView(headView, R.id.tvTime);
        zanCountView = UiHelper.findView(headView, R.id.tvZanCount);

        // The two count blocks are looked up only to attach the holder as their tap handler.
        ClickUtil.setNoFastClickListener(avatarView, this);
        ClickUtil.setNoFastClickListener(UiHelper.findView(headView, R.id.llJuntuanCount), this);
        ClickUtil.setNoFastClickListener(UiHelper.findView(headView, R.id.llFansCount), this);
    }


    public void bindData(final int pos, final ShowProductPOJO product, GLJunTuanImageTagView.ImageTagClickListener imageTagClickListener, final ProductCallback callback) {
        mPosition = pos;
        ImageUtil.displayImage(product.getUserAvatar(), avatarView, mHeaderOptions);
        nameView.setText(product.getUserName());
        juntuanCountView.setText(String.valueOf(product.getShowProductNum()));
        fansCountView.setText(String.valueOf(product.getFansNum()));
        // The follow button has four states. On your own post it is hidden, and a followed author
        // without the show flag also hides it. A followed author with the flag shows a disabled
        // followed icon with no listener. An author not yet followed shows an enabled follow icon
        // wired to the holder.
        if (product.isMyData()) {
            followView.setVisibility(View.GONE);
        } else {
            if (product.isFollowed()) {
                if (!product.isShowFollowedIcon()) {
                    followView.setVisibility(View.GONE);
                } else {
                    followView.setVisibility(View.VISIBLE);
                    followView.setEnabled(false);
                    followView.setImageResource(R.drawable.icon_followed);
                    // Clearing the listener stops a recycled holder from reacting to taps on an
                    // already-followed icon.
                    followView.setOnClickListener(null);
                }
            } else {
                followView.setVisibility(View.VISIBLE);
                followView.setEnabled(true);
                followView.setImageResource(R.drawable.icon_follow);
                ClickUtil.setNoFastClickListener(followView, this);
            }
        }

        tvContent.setText(product.getContent());
        timeView.setText(product.getCreateTime());

        long zanNum = product.getZanNum();
        // A negative like count hides the text; zero still shows, as "0次赞".
        if (zanNum < 0) {
            zanCountView.setVisibility(View.GONE);
        } else {
            zanCountView.setVisibility(View.VISIBLE);
            zanCountView.setText(String.valueOf(zanNum) + "次赞");
        }

        // The images and the topic row are rebuilt after the fixed fields, and each clears its
        // container first.
        addImages(product.getImgUrl(), imageTagClickListener);
        addTopicAndTags(product, callback);


    }

    /**
     * Builds one tag image view per image; the list must not be null, since its size is read
     * directly.
     */
    private void addImages(List<ImagePOJO> imageList, GLJunTuanImageTagView.ImageTagClickListener imageTagClickListener) {
        imageContainer.removeAllViews();
        int size = imageList.size();
        for (int i = 0; i < size; i++) {
            GLJuntuanTagImageView image = new GLJuntuanTagImageView(mContext);
            image.setRoundCorner(true);
            image.setListener(imageTagClickListener);
            // Each image gets the holder as its click handler and its index in the list.
            image.setImageClick(this);
            image.setPosition(i);
            ImagePOJO imagePOJO = imageList.get(i);
            image.setImageItem(imagePOJO);
            imageContainer.addView(image);

        }
    }

    /**
     * A topic id of 0 means there is no topic, and only tags are shown.
     */
    private void addTopicAndTags(final ShowProductPOJO product, final ProductCallback callback) {
        topicTagLayout.removeAllViews();
        if (product.getTopicId() != 0) {
            TextView topicView = new TextView(mContext);
            topicView.setText(product.getTopicName());
            // Topic text is 13sp in zfl_red, with 15dp of right padding to separate it from the
            // tags that follow.
            topicView.setPadding(0, 0, DeviceUtil.dp2px(15), 0);
            topicView.setTextSize(13);
            topicView.setTextColor(UiHelper.getColor(R.color.zfl_red));
            topicTagLayout.addView(topicView);
            ClickUtil.setNoFastClickListener(topicView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    // A new topic object holding only the id and name is passed to the callback.
                    JunTuanTopicPOJO topic = new JunTuanTopicPOJO();
                    topic.setId(product.getTopicId());
                    topic.setName(product.getTopicName());
                    callback.onTopicClick(topic);
                }
            });
        }

        List<JunTuanTagPOJO> tagList = product.getTagList();
        if (!CollectionUtil.isCollectionEmpty(tagList)) {
            View item;
            for (final JunTuanTagPOJO tag : tagList) {
                // Inflated against the row to get its layout params but not attached, so the
                // explicit addView below adds each tag once, after the topic.
                item = LayoutInflater.from(mContext).inflate(R.layout.item_juntuan_tag, topicTagLayout, false);
                TextView tvTagName = UiHelper.findView(item, R.id.tag_name);
                tvTagName.setText(tag.getTagName());
                // Each listener captures its own tag from the loop.
                ClickUtil.setNoFastClickListener(item, new ClickUtil.NoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        callback.onTagClick(tag);
                    }
                });
                topicTagLayout.addView(item);
            }
        }
    }
}
