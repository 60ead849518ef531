/*
 * Renders one module of the home page as a grid of image tiles with an optional bottom spacer.
 * bindData reads the column count, insets and spacing from the item's ModulePOJO. It derives each
 * cell's width from the screen width and its height from the module's proportion. It then installs
 * a BaseAdapter whose cells load their image with Glide, draw positioned labels, and pass their
 * transition info to AdvertClickActionUtil when tapped. The bound item is remembered, so binding
 * the same instance again does no work.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLHomeDataItem;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

/**
 * 首页
 * 水平，垂直分类
 */
public class GLHomeTripleImgHolder extends UltimateRecyclerviewViewHolder {
    private Context mContext;
    private LayoutInflater mInflater;

    private GridView mGridView;
    private LabelImageRenderer labelBinder;
    /**
     * The last item passed to bindData, compared by reference to skip rebinding.
     */
    private GLHomeDataItem dataItem;

    private final View spaceView;

    public GLHomeTripleImgHolder(View itemView, Context context, ItemClickCallback clickCallback) {
        super(itemView, clickCallback);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mGridView = UiHelper.findView(itemView, R.id.item_home_triple_grid);
        labelBinder = new LabelImageRenderer(mContext);
        spaceView = UiHelper.findView(itemView, R.id.viewSpace);
    }

    public void bindData(GLHomeDataItem item) {
        // This is a reference check only: changing an item's fields and binding the same instance
        // again leaves the grid as it was.
        if (item != dataItem) {
            dataItem = item;
            final List<LayoutBaseGridPOJO> baseGridList = dataItem.mBaseGridPOJOs;
            // With no grid entries nothing below runs, so the adapter and spacer keep what the
            // previous item set, while dataItem already points at the new one.
            if (!CollectionUtil.isCollectionEmpty(baseGridList)) {
                final ModulePOJO modulePOJO = item.mModulePOJO;
                // Must be at least 1, since the cell width below divides by it.
                int columnCount = modulePOJO.getColumnNumber();

                // Every module spacing value is halved before dp conversion; for example, an inset
                // of 20 becomes 10dp.
                int paddingTop = DeviceUtil.dp2px(modulePOJO.getTopInsetsPadding() / 2);
                int paddingLeft = DeviceUtil.dp2px(modulePOJO.getLeftInsetsPadding() / 2);
                int paddingBottom = DeviceUtil.dp2px(modulePOJO.getBottomInsetsPadding() / 2);
                int paddingRight = DeviceUtil.dp2px(modulePOJO.getRightInsetsPadding() / 2);
                int verticalSpace = DeviceUtil.dp2px(modulePOJO.getLinePadding() / 2);
                int horizontalSpace = DeviceUtil.dp2px(modulePOJO.getColumnPadding() / 2);

                mGridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mGridView.setNumColumns(columnCount);
                mGridView.setVerticalSpacing(verticalSpace);
                mGridView.setHorizontalSpacing(horizontalSpace);

                // Cells share the screen width left after side padding and the gaps between
                // columns. For example, width 1080, paddings of 15 and 15, and three columns with
                // 9 between them give (1080 - 30 - 18) / 3 = 344.
                final int gridWidth = (DeviceUtil.getScreenWidth() - paddingLeft - paddingRight - (columnCount - 1) * horizontalSpace) / columnCount;
                double ratio = dataItem.mModulePOJO.getProportion();
                // A non-positive proportion falls back to 1, which gives square cells.
                if (ratio <= 0) {
                    ratio = 1;
                }
                // Proportion is width over height; for example, 344 / 0.8 gives a cell 430 pixels
                // tall.
                final int height = (int) (gridWidth / ratio);
                mGridView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return baseGridList.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return baseGridList.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        final LayoutBaseGridPOJO proPOJO = baseGridList.get(position);

                        if (null == convertView) {
                            convertView = mInflater.inflate(R.layout.item_trip_img_grid, parent, false);
                            // Size is set only when the cell is first inflated; recycled cells
                            // keep it. The click listener is set on every call, for the tile shown.
                            convertView.setLayoutParams(new AbsListView.LayoutParams(gridWidth, height));
                        }
                        ClickUtil.setNoFastClickListener(convertView, new ClickUtil.NoFastClickListener() {
                            @Override
                            public void onNoFastClick(View v) {
                                // Each tile's navigation comes from its own transition info, which
                                // AdvertClickActionUtil handles.
                                AdvertClickActionUtil.handleAdvertClick(mContext, proPOJO.getTransitionInfo());
                            }
                        });

                        ImageView imageView = UiHelper.findView(convertView, R.id.item_trip_grid_img);
                        // Glide is asked for the image on every getView call, including for
                        // recycled cells.
                        Glide.with(mContext)
                                .load(baseGridList.get(position).getImageUrl())
                                .into(imageView);
                        RelativeLayout labelLayout = UiHelper.findView(convertView, R.id.item_trip_grid_label);
                        // Labels are placed using the same cell size that was given to the layout
                        // params.
                        labelBinder.showPositionedLabels(labelLayout, gridWidth, height, proPOJO.getLabelPOJOList());
                        return convertView;
                    }
                });

                // A positive bottom padding shows the spacer with that height and color; zero or
                // less hides it.
                int bottom = modulePOJO.getBottomPadding();
                if (bottom > 0) {
                    spaceView.setVisibility(View.VISIBLE);
                    int px = NumberUtil.sizeToPx(bottom);
                    // A bad or missing color string is ignored, and the spacer keeps its previous
                    // background.
                    try {
                        spaceView.setBackgroundColor(Color.parseColor(modulePOJO.getBottomPaddingColor()));
                    } catch (Exception e) {
                    }
                    // The cast assumes the spacer's parent is a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                    // Params are set only when the height changes, which avoids a needless layout
                    // pass.
                    if (params.height != px) {
                        params.height = px;
                        spaceView.setLayoutParams(params);
                    }
                } else {
                    if (spaceView.getVisibility() != View.GONE) {
                        spaceView.setVisibility(View.GONE);
                    }
                }

            }

        }
    }


}
