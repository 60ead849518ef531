/*
 * Fills one row of a hot-news list with a title, a cropped cover image, a tag image sized by its
 * aspect ratio, the content text, the publish time, a view count and positioned labels. The
 * constructor looks up each view once, registers this holder as the click handler of the item
 * layout and creates one label renderer for reuse. bindItem stores the row's data in pojo and
 * writes it into those views.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.ZuiInHotListPOJOS;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ContextImageTransformation;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageCropTransformation;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class GLZuiInHotViewHolder extends UltimateRecyclerviewViewHolder {

    private Context mContext;
    private final TextView tv_title;
    private final ImageView informationImg;//广告图片
    private final TextView contentText;//内容
    private final ImageView signImg;//标签图片
    private final TextView timeText;//时间
    private final TextView browseNumText;//详细页浏览量
    private final RelativeLayout itemLayout;
    private final LabelImageRenderer mLableViewLogic;
    private final RelativeLayout rlLableList;
    /**
     * Set on each bindItem and kept after it returns, so it holds the most recently bound row.
     */
    private ZuiInHotListPOJOS pojo;

    public GLZuiInHotViewHolder(Context context, View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        mContext = context;
        tv_title = (TextView) UiHelper.findView(itemView, R.id.tv_title);
        informationImg = (ImageView) UiHelper.findView(itemView, R.id.iv_informationImg);
        contentText = (TextView) UiHelper.findView(itemView, R.id.tv_content);
        signImg = (ImageView) UiHelper.findView(itemView, R.id.signImg);
        timeText = (TextView) UiHelper.findView(itemView, R.id.tv_time);
        browseNumText = (TextView) UiHelper.findView(itemView, R.id.tv_browseNum);

        itemLayout = (RelativeLayout) UiHelper.findView(itemView, R.id.rl_zui_in_item);
        rlLableList = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList);
        ClickUtil.setClickListener(itemLayout, this);
        mLableViewLogic = new LabelImageRenderer(mContext);
    }

    public void bindItem(int position, ZuiInHotListPOJOS value) {
        mPosition = position;
        pojo = value;
        tv_title.setText(pojo.getInformationTitle());

        int signTimeTextHeight = DeviceUtil.dp2px(13);//标签广告显示项目区域的高度
        double signImgProportion = pojo.getSignImgProportion();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) signImg.getLayoutParams();
        // A ratio above 1 sets the tag width to ratio times the 13 dp strip height; for example
        // 1.8 on a 39 px strip gives (int) 70.2 = 70 px. Otherwise the params are not touched and
        // the width already on the view stays.
        if (signImgProportion > 1) {
            layoutParams.width = (int) (signImgProportion * signTimeTextHeight);
            signImg.setLayoutParams(layoutParams);
        }


        // Glide's main-thread check gates both image loads; off the main thread only the text and
        // labels are updated.
        if (Util.isOnMainThread()) {
            // The cover is cropped to 140 by 92 dp before ContextImageTransformation runs, and
            // DiskCacheStrategy.ALL caches both the original and the result.
            Glide.with(mContext).load(pojo.getInformationImg())
                    .bitmapTransform(new ImageCropTransformation(mContext,
                            DeviceUtil.dp2px(140),
                            DeviceUtil.dp2px(92)), new ContextImageTransformation(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(informationImg);
            ImageUtil.displayImage(pojo.getSignImg(), signImg);
        }
        contentText.setText(pojo.getContents());
        timeText.setText(pojo.getPublishTime());
        // String.valueOf turns the count into text, since setText given an int would look it up as
        // a string resource id.
        browseNumText.setText(String.valueOf(pojo.getBrowseNum()));

        List<LabelPOJO> lplist = pojo.getLabelPOJOList();
        // Labels are positioned within the same 140 by 92 dp area as the cropped cover.
        mLableViewLogic.showPositionedLabels(rlLableList,
                DeviceUtil.dp2px(140),
                DeviceUtil.dp2px(92),
                lplist);
    }
}
