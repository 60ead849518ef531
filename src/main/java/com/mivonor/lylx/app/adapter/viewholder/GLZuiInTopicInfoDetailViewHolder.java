/*
 * Binds a topic's header: a poster image as wide as the screen, whose height follows the topic's
 * image proportion, then the topic's name, counts and summary. The screen width and info format
 * string are read once in the constructor. bindTopicDetail gives the row and the image the same
 * width and height, then reports that size to the optional ImageScrollCallback.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ImageScrollCallback;
import com.mivonor.lylx.app.pojo.ZuiInTopicDetailPOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLZuiInTopicInfoDetailViewHolder extends UltimateRecyclerviewViewHolder {

    private final ImageView topicImage;
    private final TextView topicName;
    private final TextView topicInfo;
    private final TextView topicSummary;

    private final int mWidth;
    private final String infoFormat;

    private final ImageScrollCallback sizeListener;

    public GLZuiInTopicInfoDetailViewHolder(View itemView, ImageScrollCallback sizeListener) {
        super(itemView);

        this.sizeListener = sizeListener;

        mWidth = DeviceUtil.getScreenWidth();
        infoFormat = UiHelper.getString(R.string.zuiin_topic_detail_info);

        topicImage = (ImageView) UiHelper.findView(itemView, R.id.ivTopicImg);
        topicName = (TextView) UiHelper.findView(itemView, R.id.tvTopicName);
        topicInfo = (TextView) UiHelper.findView(itemView, R.id.tvTopicInfo);
        topicSummary = (TextView) UiHelper.findView(itemView, R.id.tvTopicSummary);
    }

    public void bindTopicDetail(int position, ZuiInTopicDetailPOJO topic) {
        this.mPosition = position;

        // A proportion of zero or less falls back to 1.0, which gives a square image and avoids
        // dividing by zero. For example, width 1080 with proportion 1.5 gives height 720, and
        // proportion 0 gives 1080. The int cast truncates any fraction.
        double prop = topic.getTopicImgProportion();
        prop = prop <= 0 ? 1.0d : prop;
        int height = (int) (1.0f * mWidth / prop);

        // The row is resized as well as the image, so the row fits the poster exactly. This cast
        // requires the holder's view to sit in a RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = mWidth;
        params.height = height;
        itemView.setLayoutParams(params);

        // This cast requires ivTopicImg to have RelativeLayout parameters, meaning it sits
        // directly in a RelativeLayout.
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) topicImage.getLayoutParams();
        llp.width = mWidth;
        llp.height = height;
        topicImage.setLayoutParams(llp);

        ImageOptionsUtils.setImageSize(mWidth, height, topicImage);
        topicImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtil.displayImage(topic.getTopicImg(), topicImage);

        // The listener is optional; with null the size is simply not reported.
        if (sizeListener != null) {
            sizeListener.onPoserHeight(mWidth, height);
        }

        topicName.setText(topic.getTopicName());
        // The format receives the information count first and the follow count second.
        topicInfo.setText(String.format(infoFormat, topic.getInformationNum(), topic.getFollowNum()));
        topicSummary.setText(topic.getTopicSummary());
    }
}
