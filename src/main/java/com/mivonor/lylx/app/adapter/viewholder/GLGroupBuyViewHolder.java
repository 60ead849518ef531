/*
 * Places one group-buy entry of a module inside a GLHomeGroupBuyView and manages the spacer views
 * above and below it. bindData decides from the target-state flag, the entry's index and the
 * module's bottom padding whether to show a bottom spacer sized from the entry, a top spacer sized
 * from the module, or neither. It then hands the data and click listener to the view.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.GroupBuyPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.view.GLHomeGroupBuyView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 拼团公共
 */
public class GLGroupBuyViewHolder extends UltimateRecyclerviewViewHolder {

    private final GLHomeGroupBuyView groupBuyView;
    private final View viewBottomSpace;
    private final View topSpaceView;
    private final ItemClickListener mClickListener;

    private Context mContext;


    public GLGroupBuyViewHolder(Context context, View itemView, ItemClickListener clickListener) {
        super(itemView);
        this.mContext = context;
        this.mClickListener = clickListener;
        groupBuyView = (GLHomeGroupBuyView) UiHelper.findView(itemView, R.id.flGroupBuyView);
        viewBottomSpace = UiHelper.findView(itemView, R.id.viewBottomSpace);
        topSpaceView = UiHelper.findView(itemView, R.id.viewSpace);
    }

    /**
     * 拼团数据来填充View
     *
     * @param modulePOJO      模块数据
     * @param index           item的位置
     **/
    public void bindData(int position, final int i, final ModulePOJO modulePOJO, GroupBuyPOJO groupBuyPojo,
                         boolean isTagretState, int index, int previousVersion) {
        this.mPosition = position;
        int bottomPadding = modulePOJO.getBottomPadding();
        // index == previousVersion - 1 marks the last entry; the else branch runs only for the
        // last entry when isTagretState is false and the module padding is positive.
        if (isTagretState || index != previousVersion - 1 || bottomPadding <= 0) {
            int mBottomPadding = groupBuyPojo.getBottomPadding();
            //非最后一条数据增加底部间距
            if (index != previousVersion - 1 && mBottomPadding > 0) {
                int padding = NumberUtil.sizeToPx(mBottomPadding);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewBottomSpace.getLayoutParams();
                // Layout params are reassigned only when the height changes, avoiding a new layout
                // pass on rebinds with the same size.
                if (layoutParams.height != padding) {
                    layoutParams.height = padding;
                    viewBottomSpace.setLayoutParams(layoutParams);
                }
                viewBottomSpace.setVisibility(View.VISIBLE);
            } else {
                if (viewBottomSpace.getVisibility() != View.GONE) {
                    viewBottomSpace.setVisibility(View.GONE);
                }
            }
            if (topSpaceView.getVisibility() != View.GONE) {
                topSpaceView.setVisibility(View.GONE);
            }

        } else {
            // Here the module's bottom padding sizes the top spacer, and the bottom spacer is
            // hidden.
            int padding = NumberUtil.sizeToPx(bottomPadding);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topSpaceView.getLayoutParams();
            if (layoutParams.height != padding) {
                layoutParams.height = padding;
                topSpaceView.setLayoutParams(layoutParams);
            }
            topSpaceView.setVisibility(View.VISIBLE);
            if (viewBottomSpace.getVisibility() != View.GONE) {
                viewBottomSpace.setVisibility(View.GONE);
            }
        }

        groupBuyView.setGroupBuyData(mContext, mPosition, modulePOJO, i, groupBuyPojo, mClickListener);
    }
}
