/*
 * Binds a module made of mix-grid entries: an optional main image above rows of icons, with each
 * icon row built as a GLIconQuickEntryView. bindData applies the module's bottom padding and
 * colour. It rebuilds the entries only when the list differs from the one stored in the
 * container's tag. Each entry goes in turn through bindMainImage and bindIcons, which share the
 * single ivActiveImg and iconContainer, so later entries overwrite the image settings and
 * container visibility left by earlier ones. Clicks go to the ItemClickListener with the module
 * and the tapped item, and each click is also counted through SensorsDataUtil.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.LayoutMixGridPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLIconQuickEntryView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

/**
 * 混合模块分格宫格样式ViewHolder(包含原生分格宫格和主图)
 */
public class GLMixGridViewHolder extends UltimateRecyclerviewViewHolder {
    private final Context mContext;
    private final ItemClickListener mClickListener;
    /**
     * Full screen width in pixels, the base for sizing the main image.
     */
    private final int mWidth;
    private final ImageView ivActiveImg;
    private final FrameLayout iconContainer;
    private final View itemRoot;
    /**
     * Read by the main image click listener when a tap happens, so the click reports the view type
     * of the latest bind.
     */
    private int mViewType;
    /**
     * Set on every bind and read by both click listeners when they fire, so a listener installed
     * earlier reports the module bound most recently.
     */
    private ModulePOJO mModulePOJO = null;

    public GLMixGridViewHolder(Context context, View itemRoot, ItemClickListener clickListener) {
        super(itemRoot);
        mContext = context;
        mWidth = DeviceUtil.getScreenWidth();
        mClickListener = clickListener;
        this.itemRoot = itemRoot;

        ivActiveImg = UiHelper.findView(itemRoot, R.id.ivActiveImg);
        iconContainer = UiHelper.findView(itemRoot, R.id.flIcons);
    }

    public void bindData(int position, int viewType, ModulePOJO module,
                         List<LayoutMixGridPOJO> data) {
        this.mPosition = position;
        this.mViewType = viewType;
        this.mModulePOJO = module;


        // Only a positive padding is converted with NumberUtil.sizeToPx; zero or negative values
        // reach setPadding unchanged.
        int paddingBottom = module.getBottomPadding();
        if (paddingBottom > 0) {
            paddingBottom = NumberUtil.sizeToPx(paddingBottom);
        }

        // A colour string that Color.parseColor rejects makes it throw; the exception is swallowed
        // and the background keeps its previous colour.
        try {
            itemRoot.setBackgroundColor(Color.parseColor(module.getBottomPaddingColor()));
        } catch (Exception e) {

        }

        itemRoot.setPadding(0, 0, 0, paddingBottom);

        // The tag holds the list last rendered into iconContainer. List.equals compares element by
        // element, so an equal list skips the rebuild entirely and leaves both the icons and the
        // main image as they were.
        List<LayoutMixGridPOJO> gridData = (List<LayoutMixGridPOJO>) iconContainer.getTag();
        if (gridData == null || !gridData.equals(data)) {
            // 数据变化时移除旧的view后重新添加
            iconContainer.removeAllViews();
            // A null or empty list leaves the container emptied but changes neither its visibility
            // nor the main image.
            if (!CollectionUtil.isCollectionEmpty(data)) {
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    LayoutMixGridPOJO gridPojo = data.get(i);
                    List<LayoutBaseGridPOJO> justDisplay = gridPojo.getBaseGrids();
                    int column = gridPojo.getColumnNum();
                    String background = gridPojo.getBackGround();
                    boolean haveIcons = !CollectionUtil.isCollectionEmpty(justDisplay);

                    bindMainImage(gridPojo, haveIcons);
                    bindIcons(column, background, justDisplay);
                }
            }
            // The list is stored only after the rebuild, so the next bind with equal data is
            // skipped.
            iconContainer.setTag(data);
        }
    }

    private void bindMainImage(LayoutMixGridPOJO mainImagePojo, boolean haveIcons) {
        if (mainImagePojo.isMainImageShow()) {
            ivActiveImg.setVisibility(View.VISIBLE);

            // 如果下面有Icons的话，图片就是全屏宽。如果没有，则有边距
            int imageWidth;
            int marginPadding;
            // The 10 dp margins on each side add up to exactly the 20 dp taken off the width, so
            // the image stays centred within the full width.
            if (haveIcons) {
                imageWidth = mWidth;
                marginPadding = 0;
            } else {
                // ImageView宽度
                imageWidth = mWidth - DeviceUtil.dp2px(20f);
                // 边距
                marginPadding = DeviceUtil.dp2px(10f);
            }

            // Height is width divided by the proportion: on a 1080-pixel screen with icons and
            // proportion 2, the image is 1080 by 540.
            int imageHeight = (int) ((1.0f * imageWidth) / mainImagePojo.getProportion());


            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivActiveImg.getLayoutParams();
            // Layout params are reassigned only when the size or margins differ, since
            // setLayoutParams requests a new layout pass each time.
            if (layoutParams.width != imageWidth || layoutParams.height != imageHeight
                    || layoutParams.leftMargin != marginPadding || layoutParams.rightMargin != marginPadding) {
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
                layoutParams.leftMargin = marginPadding;
                layoutParams.rightMargin = marginPadding;
                ivActiveImg.setLayoutParams(layoutParams);
            }

            ivActiveImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 设置点击
            setMainImageClick(mainImagePojo);

            String imageUrl = mainImagePojo.getMainImageUrl();
            // Any URL containing .gif is loaded by Glide as an animated GIF, with the source data
            // cached on disk and decoding done at the computed size. Other URLs go through
            // ImageUtil with ARGB_8888 options.
            if (imageUrl != null && imageUrl.contains(".gif")) {
                if (Util.isOnMainThread()) {
                    Glide.with(mContext).load(imageUrl)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .fitCenter()
                            .override(imageWidth, imageHeight)
                            .into(ivActiveImg);
                }
            } else {
                if (Util.isOnMainThread()) {
                    ImageUtil.displayImage(imageUrl, ivActiveImg
                            , ImageOptionsUtils.createConfigOptions(Bitmap.Config.ARGB_8888));
                }
            }
        } else {
            ivActiveImg.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定iconView的数据
     *
     * @param column     每行的Icon数量
     * @param background 背景色
     * @param icons      Icon数据
     */
    private void bindIcons(int column, String background, List<LayoutBaseGridPOJO> icons) {
        // An entry with no icons hides the whole container, even if an earlier entry in the same
        // bind already added its view. The next entry that has icons shows the container again.
        if (CollectionUtil.isCollectionEmpty(icons)) {
            // 隐藏iconContainer
            iconContainer.setVisibility(View.GONE);
        } else {
            GLIconQuickEntryView gridView = new GLIconQuickEntryView(mContext);
            // A non-empty background is normalised by StringUtil and parsed. The result replaces
            // the module colour set in bindData unless it equals -1, the int value of opaque
            // white.
            if (!TextUtils.isEmpty(background)) {
                int backColor = Color.parseColor(StringUtil.normalizeColor(background));
                if (backColor != -1) {
                    itemRoot.setBackgroundColor(backColor);
                }
            }

            // Icon clicks report the fixed code 401, whereas main image clicks report mViewType;
            // both read mModulePOJO at the moment of the tap.
            gridView.setCellData(column, icons, new GLIconQuickEntryView.OnItemClickListener() {
                @Override
                public void onCellItemClick(LayoutBaseGridPOJO item) {
                    if (mClickListener != null) {
                        // 用点击的Icon区分点击什么东西
                        mClickListener.onClick(401, mModulePOJO, item);
                        SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
                    }
                }
            });
            // Each entry with icons adds a new view to the FrameLayout, so the views of several
            // entries stack in the same container.
            iconContainer.addView(gridView);
            iconContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener captures this entry, so taps report it until another entry that shows a main
     * image replaces the listener.
     */
    private void setMainImageClick(final LayoutMixGridPOJO pojo) {
        if (pojo != null) {
            ClickUtil.setOnNoFastClickListener(ivActiveImg, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClick(mViewType, mModulePOJO, pojo);
                        SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
                    }
                }
            });
        }
    }
}
