/*
 * Binds a module shown as a double grid. The root gets the module's bottom padding and background
 * colour, and the GLMutableMixGridDoubleView receives the grid type, module, grid list and click
 * listener. The grid view is refilled only when the list differs from the one kept in its tag.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLMutableMixGridDoubleView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class GLMutableMixGridDoubleViewHolder extends UltimateRecyclerviewViewHolder {
    private final Context mContext;
    private final ItemClickListener mClickListener;
    private final ImageView topImage;
    private final GLMutableMixGridDoubleView doubleGridView;
    private View itemRoot;

    public GLMutableMixGridDoubleViewHolder(Context context, View itemView, ItemClickListener clickListener) {
        super(itemView);
        mContext = context;
        mClickListener = clickListener;
        itemRoot = itemView;

        topImage = UiHelper.findView(itemView, R.id.ivMixGridTop);
        doubleGridView = UiHelper.findView(itemView, R.id.flMixGridDoubleView);

        // The top image is hidden once here, and bindData never shows it.
        topImage.setVisibility(View.GONE);
    }

    public void bindData(int position, int gridType, ModulePOJO module, List<LayoutBaseGridPOJO> baseGrids) {
        this.mPosition = position;

        // Only a positive padding is converted through NumberUtil.sizeToPx; other values reach
        // setPadding as they are.
        int paddingBottom = module.getBottomPadding();
        if (paddingBottom > 0) {
            paddingBottom = NumberUtil.sizeToPx(paddingBottom);
        }

        // A colour string that Color.parseColor rejects makes it throw; the exception is ignored
        // and the previous background stays.
        try {
            itemRoot.setBackgroundColor(Color.parseColor(module.getBottomPaddingColor()));
        } catch (Exception e) {

        }

        itemRoot.setPadding(0, 0, 0, paddingBottom);

        List<LayoutBaseGridPOJO> originData = (List<LayoutBaseGridPOJO>) doubleGridView.getTag();
        // List.equals compares element by element, so an equal list skips the refill even when
        // gridType or module differ from the last bind.
        if (originData == null || !originData.equals(baseGrids)) {
            doubleGridView.setMutableMixGridData(gridType, module, baseGrids, mClickListener);
            // tag用于判断数据是否变更
            doubleGridView.setTag(baseGrids);
        }
    }
}
