/*
 * Binds one grid row of up to three category cells, each with an image, a name and a click target.
 * bindCategories fills the slots in list order and gives each image a grey border unless the
 * category disables its frame. A tap on an image opens the mask filtrate page with the category's
 * mask key and the page data model. Slots past the end of the list are made invisible and lose
 * their click listener.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ChildCategoryPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 分类图片&文字,每行三个
 */

public class CategoryImgsViewHolder extends UltimateRecyclerviewViewHolder {

    /**
     * Parallel arrays indexed by slot 0 to 2: the cell container, its image and its name.
     */
    private LinearLayout[] layouts;
    private ImageView[] images;
    private TextView[] names;

    private DisplayImageOptions imageOptions;
    private GLViewPageDataModel mGLViewPageDataModel;
    private Context mContext;

    public CategoryImgsViewHolder(View itemView, GLViewPageDataModel mViewPageDataModel) {
        super(itemView);

        layouts = new LinearLayout[3];
        images = new ImageView[3];
        names = new TextView[3];

        mGLViewPageDataModel = mViewPageDataModel;
        // Images decode as RGB_565, which drops alpha and uses half the memory per pixel of
        // ARGB_8888.
        imageOptions = ImageOptionsUtils.createOptions(Bitmap.Config.RGB_565);

        mContext = itemView.getContext();

        layouts[0] = (LinearLayout) UiHelper.findView(itemView, R.id.cate_layout1);
        layouts[1] = (LinearLayout) UiHelper.findView(itemView, R.id.cate_layout2);
        layouts[2] = (LinearLayout) UiHelper.findView(itemView, R.id.cate_layout3);

        images[0] = (ImageView) UiHelper.findView(itemView, R.id.cate_img1);
        images[1] = (ImageView) UiHelper.findView(itemView, R.id.cate_img2);
        images[2] = (ImageView) UiHelper.findView(itemView, R.id.cate_img3);

        names[0] = (TextView) UiHelper.findView(itemView, R.id.cate_name1);
        names[1] = (TextView) UiHelper.findView(itemView, R.id.cate_name2);
        names[2] = (TextView) UiHelper.findView(itemView, R.id.cate_name3);
    }

    public void bindCategories(List<ChildCategoryPOJO> categories) {
        Drawable border = UiHelper.getDrawable(R.drawable.standard_border_grey);

        View layout;
        ImageView image;
        Drawable bg;

        // Expects at most three categories, since every view array holds exactly three slots.
        int size = categories.size();

        for (int i = 0; i < size; i++) {
            final ChildCategoryPOJO category = categories.get(i);

            layout = layouts[i];
            // Visibility and background change only when they differ from the current state, so
            // rebinding an unchanged row makes no redundant view calls.
            if (layout.getVisibility() != View.VISIBLE) {
                layout.setVisibility(View.VISIBLE);
            }

            image = images[i];
            bg = image.getBackground();
            if (category.isDisableFrame()) {
                if (bg != null) {
                    image.setBackground(null);
                }
            } else {
                // The current background is compared by reference with the drawable fetched at the
                // start of this call.
                if (bg != border) {
                    image.setBackground(border);
                }
            }
            ImageUtil.displayImage(category.getImg(), image, imageOptions);

            names[i].setText(category.getName());

            // The click handler captures this slot's category, so every rebind replaces it with
            // the category now shown.
            ClickUtil.setClickListener(image, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    String pageId = category.getMaskKey();
                    ActivityRouter.openMaskFiltrate(mContext, pageId, mGLViewPageDataModel);
                }
            });
        }

        // Unused slots become INVISIBLE and keep their space in the row; their image listener is
        // cleared so a recycled row can't open a category it no longer shows.
        for (int i = size; i < 3; i++) {
            layout = layouts[i];
            if (layout.getVisibility() != View.INVISIBLE) {
                layout.setVisibility(View.INVISIBLE);
            }
            ClickUtil.setClickListener(images[i], null);
        }
    }

}
