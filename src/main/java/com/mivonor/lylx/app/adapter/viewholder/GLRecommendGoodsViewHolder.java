/*
 * Displays one row of a grouped horizontal product module. Each holder owns a horizontal
 * UltimateRecyclerView backed by a GLClosetGoodsScrollAdapter that is created once. bind sizes the
 * bottom spacer and the list margin depending on whether this row is the last of its module group,
 * then clears, reattaches and refills the adapter. The holder is also the adapter's
 * ItemClickCallback. onClickItem looks up the clicked GLClosetScrollDataItem and forwards either
 * the goods item or, for the "more" view, the closet group to the ItemClickListener.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLClosetGoodsScrollAdapter;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.model.GLClosetScrollDataItem;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

/**
 * 横向滑动商品列表模块
 */
public class GLRecommendGoodsViewHolder extends UltimateRecyclerviewViewHolder implements ItemClickCallback {

    // 点击回调
    private final ItemClickListener mClickListener;

    /** 横向商品列表 **/
    private final UltimateRecyclerView urvList;
    /**
     * Created once and reused across binds, so each bind must clear it before refilling it.
     */
    private final GLClosetGoodsScrollAdapter scrollAdapter;

    /** 底部空白View，View的高度，由bottomPadding字段计算得出 **/
    private final View spaceView;


    /**
     * The spacer is looked up here; bind decides when it is shown.
     */
    public GLRecommendGoodsViewHolder(Context context, View itemView, ItemClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;

        urvList = UiHelper.findView(itemView, R.id.urvList);
        spaceView = UiHelper.findView(itemView, R.id.viewSpace);

        urvList.setHasFixedSize(false); // Size会变化，不能设置为true
        urvList.setSaveEnabled(true);
        // Lets list items scroll into the list's padding area instead of being clipped at it.
        urvList.setClipToPadding(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        urvList.setLayoutManager(layoutManager);

        // The adapter starts with no data, and this holder receives its item clicks.
        scrollAdapter = new GLClosetGoodsScrollAdapter(context, null, this);
        urvList.setAdapter(scrollAdapter);
    }

    /**
     * 绑定滑动商品数据
     * @param position         数据位置
     * @param index            在同一个类型中数据的位置（相同模块的位置索引）
     * @param count            相同类型模块的总数
     * @param hasBottomPadding 为true时不显示底部空白
     * @param viewType         加载模块类型
     * @param mulPOJO          模块数据
     * @param mData            分组数据
     * @param list             商品列表
     */
    public void bind(int position, int index, int count, boolean hasBottomPadding, int viewType, ModulePOJO mulPOJO, LayoutClosetPOJO mData, List<SharePOJO> list) {
        this.mPosition = position;

        // 底部空白
        int paddingSize = mulPOJO.getBottomPadding();
        // Example: with count 3, only index 2 can show the spacer, and only when the module's
        // padding is positive. Unlike the mix-grid holder, the height here is reassigned on every
        // bind.
        if (!hasBottomPadding && (index == count - 1) && paddingSize > 0) {
            int pxHeight = NumberUtil.sizeToPx(paddingSize);
            LinearLayout.LayoutParams paramsSpace = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            paramsSpace.height = pxHeight;
            spaceView.setLayoutParams(paramsSpace);
            spaceView.setVisibility(View.VISIBLE);
        } else {
            spaceView.setVisibility(View.GONE);
        }

        // 调整Group间隔大小
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) urvList.getLayoutParams();
        // Example: with count 1, index 0 is the last row and gets 10dp; with count 3, rows 0 and 1
        // get 20dp.
        if (index == count - 1) { // 最后一个，底部增加10的空隙
            params.bottomMargin = DeviceUtil.dp2px(10.0f);
        } else {
            params.bottomMargin = DeviceUtil.dp2px(20.0f);
        }
        urvList.setLayoutParams(params);

        // 加载组中数据
        // 重置ReclyView的滑动位置
        scrollAdapter.clear();
        urvList.setAdapter(scrollAdapter);
        scrollAdapter.setScrollData(viewType, mulPOJO, mData, list);
        scrollAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int position, View view) {
        // The adapter's item is cast to GLClosetScrollDataItem. Both branches below check it for
        // null before using it.
        final GLClosetScrollDataItem detail = (GLClosetScrollDataItem) scrollAdapter.getItem(position);

        switch (view.getId()) {
            // The goods item's own view type, module and item are forwarded unchanged.
            case R.id.llScrollGoodsView: // 商品点击
                if (detail != null) {
                    int viewType = detail.mViewType;
                    ModulePOJO mulPOJO = detail.mModulePOJO;
                    SharePOJO minPOJO = detail.mItemPOJO;
                    if (mClickListener != null) {
                        mClickListener.onClick(viewType, mulPOJO, minPOJO);

                    }
                }
                break;
            case R.id.llClosetMore: // 查看更多
                if (detail != null) {
                    ModulePOJO mulPOJO = detail.mModulePOJO;
                    LayoutClosetPOJO closetMulPOJO = detail.mClosetPOJO;
                    if (mClickListener != null) {
                        // The literal 2002 is passed in place of the item's view type, together
                        // with the closet group rather than a goods item.
                        mClickListener.onClick(2002, mulPOJO, closetMulPOJO);

                    }
                }
                break;
            // Clicks on any other view id are ignored.
            default:
                break;
        }
    }

}
