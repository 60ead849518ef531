/*
 * Binds one single-image entry of a module and, below the last entry of its group, shows a spacer
 * whose height comes from the module's bottom padding. Drawing the image and handling its clicks
 * are left to GLSingleImageView, which receives the listener given at construction.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.LayoutSingleImagePOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLSingleImageView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLSingleImageViewHolder extends UltimateRecyclerviewViewHolder {
    private final ItemClickListener mClickListener;
    private final GLSingleImageView singleImageView;
    private final View spaceView;

    public GLSingleImageViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        mClickListener = listener;
        singleImageView = (GLSingleImageView) UiHelper.findView(itemView, R.id.llSingleImageView);
        spaceView = UiHelper.findView(itemView, R.id.viewSpace);
    }

    public void bindSingleImage(int position, int groupPosition, int groupCount, int width, ModulePOJO parentModule, LayoutSingleImagePOJO singleImagePOJO) {
        mPosition = position;
        int bottomPadding = parentModule.getBottomPadding();
        // The spacer shows only at the group's last index and only when the padding is positive;
        // with groupCount 3 it appears at groupPosition 2, and a padding of 0 hides it in every
        // row.
        if ((groupPosition == (groupCount - 1)) && bottomPadding > 0) {
            int height = NumberUtil.sizeToPx(bottomPadding);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            // Layout params are reapplied only when the height differs, so rebinding with the same
            // padding does not request a new layout.
            if (layoutParams.height != height) {
                layoutParams.height = height;
                spaceView.setLayoutParams(layoutParams);
            }
            spaceView.setVisibility(View.VISIBLE);
        } else {
            spaceView.setVisibility(View.GONE);
        }
        singleImageView.setSingleImageView(width, parentModule, singleImagePOJO, mClickListener);
    }
}
