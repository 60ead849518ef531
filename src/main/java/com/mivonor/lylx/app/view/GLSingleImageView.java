/*
 * Shows one image whose width is the screen width minus the side padding and whose height follows
 * the module's width-to-height proportion. setSingleImageView sets the padding from the pojo,
 * sizes the ImageView, loads the first cover image, and installs a click handler that passes type,
 * module and pojo back unchanged.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.LayoutSingleImagePOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;

import java.util.List;

/**
 * 首页单图模块：按模块宽高比显示封面图（coverImages第一张），两侧留白，点击按"单替换图"(102)跳转。
 */
public class GLSingleImageView extends LinearLayout {
    private final ImageView ivImage;

    public GLSingleImageView(Context context) {
        this(context, null);
    }

    public GLSingleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLSingleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        ivImage = new ImageView(context);
        // FIT_XY stretches the bitmap to the computed box, so the proportion, not the image's own
        // aspect ratio, decides the shape.
        ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(ivImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** type：首页列表的条目类型（102，单替换图），点击时回传；图宽取屏幕宽度 */
    public void setSingleImageView(final int type, final ModulePOJO module, final LayoutSingleImagePOJO pojo, final ItemClickListener clickListener) {
        // A null pojo leaves the view as it was, including any earlier size, image and click
        // handler.
        if (pojo == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int sidePadding = (int) (pojo.getImageBothSidePadding() * density);
        int bottomPadding = (int) (pojo.getImageBottomPadding() * density);
        setPadding(sidePadding, 0, sidePadding, bottomPadding);
        // Assumes the view spans the full screen width. For example, a 1080px screen with 10dp
        // side padding at density 3 (30px per side) gives an image width of 1020px.
        int imageWidth = DeviceUtil.getScreenWidth() - 2 * sidePadding;
        // A missing module or a proportion of zero or less falls back to 1, which gives a square
        // image. A proportion of 2 with a width of 1020 gives a height of 510.
        double proportion = module != null && module.getProportion() > 0 ? module.getProportion() : 1;
        LayoutParams lp = (LayoutParams) ivImage.getLayoutParams();
        lp.width = imageWidth;
        lp.height = (int) (imageWidth / proportion);
        ivImage.setLayoutParams(lp);
        List<String> covers = pojo.getCoverImages();
        // Only the first cover is used. With no covers, null is passed to ImageUtil.
        ImageUtil.displayImage(covers == null || covers.isEmpty() ? null : covers.get(0), ivImage);
        ivImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(type, module, pojo);
                }
            }
        });
    }
}
