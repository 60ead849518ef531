/*
 * Puts label images loaded from URLs into containers the caller supplies. Every public method
 * hides the container when the list is empty, as judged by CollectionUtil.isCollectionEmpty.
 * Otherwise it clears the old children, makes the container visible and adds one ImageView per
 * item, in list order, all loaded through ImageUtil with one shared options object. Each image
 * size is the item's stored size divided by three, read as dp and converted to px. The
 * LinearLayout methods put labels in a row. The RelativeLayout methods place each label by margins
 * and, for the corner-based ones, resize the container to fit the largest offset.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivonor.lylx.app.pojo.CategoryLablePOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 标签图片渲染工具类
 * 
 * <p>封装商品标签、状态标签等图片显示逻辑，提供灵活的布局选项
 * 
 */
public class LabelImageRenderer {

    /**
     * Built once per renderer and shared by every image it loads; RGB_565 stores two bytes per
     * pixel and has no alpha channel.
     */
    private final DisplayImageOptions displayOptions;
    /**
     * Used only to construct the ImageViews added to containers.
     */
    private final Context mContext;

    public LabelImageRenderer(Context context) {
        this.mContext = context;
        this.displayOptions = ImageOptionsUtils.createDisplayOptions(Bitmap.Config.RGB_565);
    }

    /**
     * 在 LinearLayout 中显示标签图片
     * 
     * @param container 图片容器
     * @param labels 标签列表
     */
    public void showLabelImages(LinearLayout container, List<LabelPOJO> labels) {
        // An empty list hides the container entirely rather than leaving stale labels visible.
        if (CollectionUtil.isCollectionEmpty(labels)) {
            // Visibility is changed only when it differs, so repeated binds with the same state
            // make no setVisibility call.
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
        } else {
            // 清除原有数据
            if (container.getChildCount() > 0) {
                // Containers are reused across binds; without clearing, each call would append
                // another full set of labels.
                container.removeAllViews();
            }
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            // Every label in this row, including the last, gets the same 5dp right margin.
            int margin = DeviceUtil.dp2px(5); // 5dp

            for (LabelPOJO label : labels) {
                // Float division then truncation: a 100 px stored width gives 33.33, cast to 33,
                // then dp2px(33) for the view.
                int width = (int) (label.getImgWidth() * 1.0f / 3);
                int height = (int) (label.getImgHeight() * 1.0f / 3);
                int dpWidth = DeviceUtil.dp2px(width);
                int dpHeight = DeviceUtil.dp2px(height);

                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(dpWidth, dpHeight);
                layoutParams.rightMargin = margin;
                ImageView labelsImg = new ImageView(mContext);
                labelsImg.setLayoutParams(layoutParams);
                // Each view gets its own URL but the shared options created in the constructor.
                ImageUtil.displayImage(label.getLabelImageUrl(), labelsImg, displayOptions);

                container.addView(labelsImg);
            }
        }
    }

    /**
     * 在 LinearLayout 中显示带边距的标签图片
     * 
     * @param container 图片容器
     * @param labels 标签列表
     * @param marginDp 右边距（dp 单位）
     */
    public void showLabelImagesWithMargin(LinearLayout container, List<LabelPOJO> labels,
            int marginDp) {
        if (CollectionUtil.isCollectionEmpty(labels)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
        } else {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            for (LabelPOJO label : labels) {
                int width = (int) (label.getImgWidth() * 1.0f / 3);
                int height = (int) (label.getImgHeight() * 1.0f / 3);
                int dpWidth = DeviceUtil.dp2px(width);
                int dpHeight = DeviceUtil.dp2px(height);

                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(dpWidth, dpHeight);
                // Unlike showLabelImages, the caller chooses the gap; marginDp is converted to px
                // once per label.
                layoutParams.rightMargin = DeviceUtil.dp2px(marginDp);
                // Centres each label vertically within the row, so labels of different heights
                // line up on their middles.
                layoutParams.gravity = Gravity.CENTER_VERTICAL;

                ImageView labelsImg = new ImageView(mContext);
                labelsImg.setLayoutParams(layoutParams);
                // Hands the computed px size to ImageOptionsUtils as well, before the image is
                // requested.
                ImageOptionsUtils.applyImageSize(dpWidth, dpHeight, labelsImg);
                ImageUtil.displayImage(label.getLabelImageUrl(), labelsImg, displayOptions);
                container.addView(labelsImg);
            }
        }
    }

    /**
     * 显示状态标签图片
     * 
     * @param container 图片容器
     * @param statusList 状态标签列表
     */
    public void showStatusImages(LinearLayout container, List<ShowProductPOJO.StatusPOJO> statusList) {
        // Same flow as showLabelImages, but the status images get no margin or gravity, so they
        // sit edge to edge.
        if (CollectionUtil.isCollectionEmpty(statusList)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
        } else {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            for (ShowProductPOJO.StatusPOJO status : statusList) {
                // 原图片宽度x1/3
                int width = (int) (status.getImgWidth() * 1.0f / 3);
                int height = (int) (status.getImgHeight() * 1.0f / 3);
                int dpWidth = DeviceUtil.dp2px(width);
                int dpHeight = DeviceUtil.dp2px(height);

                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(dpWidth, dpHeight);
                ImageView labelsImg = new ImageView(mContext);
                labelsImg.setLayoutParams(layoutParams);
                ImageUtil.displayImage(status.getImageUrl(), labelsImg, displayOptions);
                container.addView(labelsImg);
            }
        }
    }

    /**
     * 在 RelativeLayout 中显示定位的标签图片（FIT_XY 模式）
     * 
     * @param container 图片容器
     * @param imgWidth 图片宽度
     * @param imgHeight 图片高度
     * @param labels 标签列表
     */
    public void showPositionedLabels(RelativeLayout container, int imgWidth, int imgHeight,
            List<LabelPOJO> labels) {
        if (CollectionUtil.isCollectionEmpty(labels)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
        } else {
            if (container.getChildCount() > 0) {
                // removeAllViewsInLayout drops the old labels without requesting a layout pass
                // itself; the setLayoutParams call at the end of this branch requests one.
                container.removeAllViewsInLayout();
            }
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            // The offset arrays have one slot per label, and i advances in step with the for-each
            // so slot i belongs to the i-th label.
            int count = labels.size();
            int[] offsetXs = new int[count];
            int[] offsetYs = new int[count];
            int i = 0;

            for (LabelPOJO label : labels) {
                // 原图片宽度x1/3，像素单位为dp
                int width = (int) (1.0f * label.getImgWidth() / 3);
                int height = (int) (1.0f * label.getImgHeight() / 3);

                // LabelX and LabelY are dp values converted to px before they become margins.
                int offsetX = DeviceUtil.dp2px(label.getLabelX());
                int offsetY = DeviceUtil.dp2px(label.getLabelY());

                // 记录偏移量的绝对值，用于求最大值
                offsetXs[i] = Math.abs(offsetX);
                // Absolute values mean a negative offset widens the container as much as a
                // positive one.
                offsetYs[i] = Math.abs(offsetY);

                int dpWidth = DeviceUtil.dp2px(width);
                int dpHeight = DeviceUtil.dp2px(height);
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(dpWidth, dpHeight);

                // 根据指示方向确定标签位置
                switch (label.getDirectType()) {
                    case 1: // 左上角标签
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.leftMargin = offsetX;
                        layoutParams.topMargin = offsetY;
                        break;
                        
                    case 2: // 右上角标签
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.rightMargin = offsetX;
                        layoutParams.topMargin = offsetY;
                        break;
                        
                    case 3: // 左下角标签
                        // Only the bottom is pinned here; with no horizontal rule the view stays
                        // on the left, where leftMargin applies.
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.leftMargin = offsetX;
                        layoutParams.bottomMargin = offsetY;
                        break;
                        
                    case 4: // 右下角标签
                        // Both rules are needed for the bottom-right corner; with
                        // ALIGN_PARENT_RIGHT alone the label would sit top-right.
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.rightMargin = offsetX;
                        layoutParams.bottomMargin = offsetY;
                        break;
                }

                ImageView labelsImg = new ImageView(mContext);
                // FIT_XY stretches the bitmap to exactly the computed width and height, ignoring
                // its aspect ratio.
                labelsImg.setScaleType(ScaleType.FIT_XY);
                labelsImg.setLayoutParams(layoutParams);
                ImageUtil.displayImage(label.getLabelImageUrl(), labelsImg, displayOptions);
                container.addView(labelsImg);

                i++;
            }

            // 刷新图片容器大小
            int maxOffsetX = NumberUtil.findMax(offsetXs);
            int maxOffsetY = NumberUtil.findMax(offsetYs);
            ViewGroup.LayoutParams cLayoutParams = container.getLayoutParams();
            // The container becomes the image size plus room for the furthest label; offsets of 6
            // px and 12 px with imgWidth 300 give a width of 312.
            cLayoutParams.width = maxOffsetX + imgWidth;
            cLayoutParams.height = maxOffsetY + imgHeight;
            container.setLayoutParams(cLayoutParams);
        }
    }

    /**
     * 在 RelativeLayout 中显示定位的标签图片（CENTER_INSIDE 模式，标签额外偏移 3dp）
     * 
     * @param container 图片容器
     * @param refImgWidthDp 参考图片宽度
     * @param refImgHeightDp 参考图片高度
     * @param labels 标签列表
     */
    public void showPositionedLabelsInside(RelativeLayout container, int refImgWidthDp,
            int refImgHeightDp, List<LabelPOJO> labels) {
        // Same flow as showPositionedLabels, but it uses CENTER_INSIDE images and adds an extra
        // vertical margin.
        if (CollectionUtil.isCollectionEmpty(labels)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
        } else {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            int count = labels.size();
            int[] offsetXs = new int[count];
            int[] offsetYs = new int[count];
            int i = 0;

            // 标签在垂直方向上的额外偏移量
            int dpChangeHeight = DeviceUtil.dp2px(3);

            for (LabelPOJO label : labels) {
                // 原图片宽度和高度x1/3，像素单位为dp
                int width = (int) (1.0f * label.getImgWidth() / 3);
                int height = (int) (1.0f * label.getImgHeight() / 3);

                int offsetX = DeviceUtil.dp2px(label.getLabelX());
                int offsetY = DeviceUtil.dp2px(label.getLabelY());

                offsetXs[i] = Math.abs(offsetX);
                offsetYs[i] = Math.abs(offsetY);

                int dpWidth = DeviceUtil.dp2px(width);
                int dpHeight = DeviceUtil.dp2px(height);

                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(dpWidth, dpHeight);

                // 根据指示方向确定标签位置
                switch (label.getDirectType()) {
                    case 1: // 左上角标签
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.leftMargin = offsetX;
                        // For the top corners the extra 3dp moves the label further down from the
                        // top edge.
                        layoutParams.topMargin = offsetY + dpChangeHeight;
                        break;
                        
                    case 2: // 右上角标签
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.rightMargin = offsetX;
                        layoutParams.topMargin = offsetY + dpChangeHeight;
                        break;
                        
                    case 3: // 左下角标签
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.leftMargin = offsetX;
                        // For the bottom corners the same extra 3dp moves the label further up
                        // from the bottom edge.
                        layoutParams.bottomMargin = offsetY + dpChangeHeight;
                        break;
                        
                    case 4: // 右下角标签
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.rightMargin = offsetX;
                        layoutParams.bottomMargin = offsetY + dpChangeHeight;
                        break;
                }

                ImageView labelsImg = new ImageView(mContext);
                // CENTER_INSIDE scales the image down only as far as needed to fit, keeps its
                // aspect ratio and centres it in the view bounds.
                labelsImg.setScaleType(ScaleType.CENTER_INSIDE);
                labelsImg.setLayoutParams(layoutParams);
                ImageUtil.displayImage(label.getLabelImageUrl(), labelsImg, displayOptions);
                container.addView(labelsImg);

                i++;
            }

            // 刷新图片容器大小
            int maxOffsetX = NumberUtil.findMax(offsetXs);
            int maxOffsetY = NumberUtil.findMax(offsetYs);
            ViewGroup.LayoutParams cLayoutParams = container.getLayoutParams();
            // The reference sizes are added as given to the px offsets; a 12 px offset with
            // refImgWidthDp 300 gives a width of 312.
            cLayoutParams.width = maxOffsetX + refImgWidthDp;
            cLayoutParams.height = maxOffsetY + refImgHeightDp;
            container.setLayoutParams(cLayoutParams);
        }
    }

    /**
     * 显示分类标签图片
     * 
     * @param container 图片容器
     * @param categoryLabels 分类标签列表
     */
    public void showCategoryLabels(RelativeLayout container, List<CategoryLablePOJO> categoryLabels) {
        // Category labels have no corner rule: each one is placed from the top-left by its left
        // and top dp values, and the container size is left unchanged.
        if (CollectionUtil.isCollectionEmpty(categoryLabels)) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
        } else {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            for (CategoryLablePOJO label : categoryLabels) {
                // 原图片宽度和高度x1/3，像素单位为dp
                int width = (int) (1.0f * label.getWidth() / 3);
                int height = (int) (1.0f * label.getHeight() / 3);
                
                // getLeft and getTop are dp values converted to px and used directly as margins
                // from the container's top-left.
                int offsetX = DeviceUtil.dp2px(label.getLeft());
                int offsetY = DeviceUtil.dp2px(label.getTop());
                
                int dpWidth = DeviceUtil.dp2px(width);
                int dpHeight = DeviceUtil.dp2px(height);
                
                ImageView img = new ImageView(mContext);
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(dpWidth, dpHeight);

                layoutParams.leftMargin = offsetX;
                layoutParams.topMargin = offsetY;

                img.setLayoutParams(layoutParams);
                ImageUtil.displayImage(label.getImgUrl(), img, displayOptions);
                container.addView(img);
            }
        }
    }
}
