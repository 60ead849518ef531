/*
 * Fills one news-style row with a title, a cropped cover image, a tag image whose width follows
 * its aspect ratio, the content text, the publish time, a view count and a layer of positioned
 * labels. The constructor looks up each view once, makes this holder the click handler of the
 * whole item layout and creates a label renderer. bindItem is then called for each row and writes
 * that row's values into those views.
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

public class GLZuiInHotTypeViewHolder extends UltimateRecyclerviewViewHolder {

    private Context mContext;
    private final TextView tv_title;
    private final ImageView informationImg;//广告图片
    private final TextView contentText;//内容
    private final ImageView signImg;//标签图片
    private final TextView timeText;//时间
    private final TextView browseNumText;//详细页浏览量
    private final RelativeLayout itemLayout;
    private final RelativeLayout rlLableList;
    private final LabelImageRenderer mLableViewLogic;

    public GLZuiInHotTypeViewHolder(Context context, View itemView, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        mContext = context;
        tv_title = (TextView) UiHelper.findView(itemView, R.id.tv_title);
        informationImg = (ImageView) UiHelper.findView(itemView, R.id.iv_informationImg);
        contentText = (TextView) UiHelper.findView(itemView, R.id.tv_content);
        signImg = (ImageView) UiHelper.findView(itemView, R.id.signImg);
        timeText = (TextView) UiHelper.findView(itemView, R.id.tv_time);
        browseNumText = (TextView) UiHelper.findView(itemView, R.id.tv_browseNum);


        itemLayout = (RelativeLayout) UiHelper.findView(itemView, R.id.rl_zui_in_item);
        ClickUtil.setClickListener(itemLayout, this);

        rlLableList = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList);
        // A single renderer per holder is reused for every row bound to it.
        mLableViewLogic = new LabelImageRenderer(mContext);
    }

    public void bindItem(int position, ZuiInHotListPOJOS value) {
        mPosition = position;
        tv_title.setText(value.getInformationTitle());

        // The tag sits in a strip 13 dp high; that height in pixels is the base for the tag's
        // width.
        int signTimeTextHeight = DeviceUtil.dp2px(13);//标签广告显示项目区域的高度
        double signImgProportion = value.getSignImgProportion();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) signImg.getLayoutParams();
        // Only ratios above 1 widen the tag: a ratio of 2.5 on a 39 px strip gives (int) 97.5 = 97
        // px. At 1 or below, the width already on the view is kept, and the params are reapplied
        // in both cases.
        if (signImgProportion > 1) {
            layoutParams.width = (int) (signImgProportion * signTimeTextHeight);
        }
        signImg.setLayoutParams(layoutParams);

        // Both image loads run only on the main thread; a bind from any other thread still sets
        // the texts and labels.
        if (Util.isOnMainThread()) {
            // The cover is cropped to 140 by 92 dp and then passed through
            // ContextImageTransformation; DiskCacheStrategy.ALL caches both the source and the
            // transformed image on disk.
            Glide.with(mContext).load(value.getInformationImg())
                    .bitmapTransform(new ImageCropTransformation(mContext,
                            DeviceUtil.dp2px(140),
                            DeviceUtil.dp2px(92)), new ContextImageTransformation(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(informationImg);
            ImageUtil.displayImage(value.getSignImg(), signImg);
        }
        contentText.setText(value.getContents());
        timeText.setText(value.getPublishTime());
        // Prefixing an empty string yields a String; a bare int passed to setText would be read as
        // a string resource id.
        browseNumText.setText("" + value.getBrowseNum());

        List<LabelPOJO> lplist = value.getLabelPOJOList();
        // Labels are placed in rlLableList against the same 140 by 92 dp box used for the cover
        // crop, and the list is passed on exactly as returned.
        mLableViewLogic.showPositionedLabels(rlLableList,
                DeviceUtil.dp2px(140),
                DeviceUtil.dp2px(92),
                lplist);
    }
}
