/*
 * Shows one group-buy banner image with its joined-people count. bindData sizes the container and
 * image to the screen width less 20dp and a height from the given aspect ratio, loads the image
 * with rounded corners cropped to fill, and formats the count through an HTML string resource.
 * Taps on the container or the image are reported to this holder.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.GroupBuyInfoListPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 拼团界面appBar下边的图片
 */
public class GLGroupBuyInfoListViewHolder extends UltimateRecyclerviewViewHolder {

    private final FrameLayout imageContainer;
    private final ImageView groupBuyImage;
    private final TextView joinPeopleText;
    private final DisplayImageOptions mOptions =
            ImageOptionsUtils.createOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg
                    , R.drawable.shape_round_white_bg, new RoundedBitmapDisplayer(5));
    /**
     * Computed once when the holder is created, from the screen width at that time.
     */
    private final int mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20);

    public GLGroupBuyInfoListViewHolder(View itemView, ItemClickCallback callback) {
        super(itemView, callback);
        imageContainer = (FrameLayout) UiHelper.findView(itemView, R.id.flGroupBuyImg);
        groupBuyImage = (ImageView) UiHelper.findView(itemView, R.id.ivGroupBuyImg);
        joinPeopleText = (TextView) UiHelper.findView(itemView, R.id.tvJoinPeople);
        ClickUtil.setOnNoFastClickListener(imageContainer, this);
        ClickUtil.setOnNoFastClickListener(groupBuyImage, this);
    }


    public void bindData(int position, double ratio, GroupBuyInfoListPOJO groupBuyInfoListPOJO) {
        this.mPosition = position;

        // ratio is width over height: with mWidth 1020 and ratio 2.0 the height is 510.
        int mHeight = (int) (1.0f * mWidth / ratio);

        // The container's parent must be a LinearLayout and the image's parent a FrameLayout,
        // since their layout params are cast to those types.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
        params1.width = mWidth;
        params1.height = mHeight;
        imageContainer.setLayoutParams(params1);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) groupBuyImage.getLayoutParams();
        params2.width = mWidth;
        params2.height = mHeight;
        groupBuyImage.setLayoutParams(params2);

        ImageOptionsUtils.setImageViewSize(mWidth,mHeight,groupBuyImage);
        groupBuyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtil.displayImage(groupBuyInfoListPOJO.getImgUrl(), groupBuyImage, mOptions);
        setJoinPeople(groupBuyInfoListPOJO.getJoinPeople());
    }

    private void setJoinPeople(int people) {
        // Negative counts are shown as 0.
        if (people <= 0) {
            people = 0;
        }
        // The formatted resource text is parsed as HTML, so markup in the string resource is
        // rendered as styling around the number.
        Spanned stringSpanned = Html.fromHtml(String.format(UiHelper.getString(R.string.join_people_text), people));
        joinPeopleText.setText(stringSpanned);
    }
}
