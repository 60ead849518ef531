/*
 * Renders an article card whose image spans the screen width minus 9 dp, with an optional topic
 * header above it. Whether the header shows is fixed for each holder by the type given at
 * construction, while bindItem fills in the header texts, sizes and loads the image, and sets the
 * view count, publish time and title for each row. The two format strings are read from resources
 * once. The whole item, the header, its two texts, the image and the title are all registered with
 * this holder as click targets.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLZuiInInformationViewHolder extends UltimateRecyclerviewViewHolder {

    /**
     * Only TYPE_TOPIC is tested in bindItem; any other value, TYPE_OTHER included, gets the layout
     * without the topic header.
     */
    public static final int TYPE_TOPIC = 1001;//包含话题类型的item
    public static final int TYPE_OTHER = 1002;//除了话题以外的其他类型items

    private final int mType;
    private final int mWidth;
    private final LinearLayout topicLayout;
    private final TextView topicNameText;
    private final TextView informationNumText;
    private final RelativeLayout informationLayout;
    private final ImageView informationImg;
    private final TextView browseNumText;


    private final String informationNumFormat;
    private final String browseNumFormat;
    private final TextView publishTimeText;
    private final TextView titleText;

    public GLZuiInInformationViewHolder(View itemView, int type, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        mType = type;
        //整个item的宽度
        mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(9);

        // Each string is later applied with String.format to one value from the bound data.
        informationNumFormat = UiHelper.getString(R.string.information_num);
        browseNumFormat = UiHelper.getString(R.string.browse_num);

        LinearLayout itemLayout = (LinearLayout) UiHelper.findView(itemView, R.id.llTopicItem);
        topicLayout = (LinearLayout) UiHelper.findView(itemView, R.id.llTopic);
        topicNameText = (TextView) UiHelper.findView(itemView, R.id.tvTopicName);
        informationNumText = (TextView) UiHelper.findView(itemView, R.id.tvInformationNum);
        informationLayout = (RelativeLayout) UiHelper.findView(itemView, R.id.rlInformation);
        informationImg = (ImageView) UiHelper.findView(itemView, R.id.ivInformationImg);
        browseNumText = (TextView) UiHelper.findView(itemView, R.id.tvBrowseNum);
        publishTimeText = (TextView) UiHelper.findView(itemView, R.id.tvInformationPublishTime);
        titleText = (TextView) UiHelper.findView(itemView, R.id.tvInformationTitle);
        ClickUtil.setClickListener(itemLayout, this);
        ClickUtil.setClickListener(topicLayout, this);
        ClickUtil.setClickListener(topicNameText, this);
        ClickUtil.setClickListener(informationNumText, this);
        ClickUtil.setClickListener(informationImg, this);
        ClickUtil.setClickListener(titleText, this);
    }

    public void bindItem(int position, ZuiInInformationListPOJO data) {
        mPosition = position;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) informationLayout.getLayoutParams();
        // Topic rows show the header and place the image block 15 dp below it; all other rows hide
        // the header and use 25 dp.
        if (mType == TYPE_TOPIC) {
            topicLayout.setVisibility(View.VISIBLE);
            topicNameText.setText(data.getTopicName());
            informationNumText.setText(String.format(informationNumFormat, data.getInformationNum()));
            layoutParams.topMargin = DeviceUtil.dp2px(15);
        } else {
            topicLayout.setVisibility(View.GONE);
            layoutParams.topMargin = DeviceUtil.dp2px(25);
        }
        informationLayout.setLayoutParams(layoutParams);

        double informationImgProportion = data.getInformationImgProportion();
        // A zero or negative ratio is treated as 1, which gives a square image and avoids dividing
        // by zero below.
        if (informationImgProportion <= 0) informationImgProportion = 1d;

        // The height is the width divided by the ratio: with mWidth 1053 px and a ratio of 1.5 it
        // is 1053 / 1.5 = 702 px, and the int cast truncates any fraction.
        int height = (int) (mWidth * 1f / informationImgProportion);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) informationImg.getLayoutParams();
        imageParams.width = mWidth;
        imageParams.height = height;
        informationImg.setLayoutParams(imageParams);
        // ImageOptionsUtils gets the same width and height before the rounded image is requested.
        ImageOptionsUtils.setImageSize(mWidth, height, informationImg);
        ImageUtil.displayRoundedImage(data.getInformationImg(), informationImg);

        // The view count is shown only when the data asks for it; otherwise the view is GONE and
        // takes no space.
        if (data.isShowBrowseNum()) {
            browseNumText.setVisibility(View.VISIBLE);
            browseNumText.setText(String.format(browseNumFormat, data.getBrowseNum()));
        } else {
            browseNumText.setVisibility(View.GONE);
        }
        publishTimeText.setText(data.getInformationPublishTime());
        titleText.setText(data.getInformationTitle());
    }

}
