/*
 * Supplies a horizontal goods strip: one card per SharePOJO, then one trailing "more" cell. That
 * is why the count is goods.size() + 1 and only the last position has view type 1. init runs once
 * from the constructor and fixes the pixel sizes, the price format string and the label renderer
 * that every card shares. getView inflates a layout for each type only when no recycled view is
 * given, and keeps the child views in a FightViewHolder tag. bindGoods then fills a card's image,
 * positioned labels, current price, struck-through original price and title.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class FightAloneAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ModulePOJO module;
    private LayoutClosetPOJO layoutCloset;
    private List<SharePOJO> goods; // 商品列表

    private DisplayImageOptions displayOptions;
    /**
     * Card container size: 95dp converted to pixels, used as both width and height and as the area
     * for labels.
     */
    private int mWidth;
    /**
     * The image is 94dp, 1dp smaller than its 95dp container.
     */
    private int imageSize;
    private int mMargin;
    private String priceFormat;
    private LabelImageRenderer mLableViewLogic;

    public FightAloneAdapter(Context context, ModulePOJO module, LayoutClosetPOJO layoutCloset, List<SharePOJO> goods) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.module = module;
        this.layoutCloset = layoutCloset;
        this.goods = goods;
        init();
    }

    private void init() {
        // 图像加载
        displayOptions = ImageOptionsUtils.createOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        mWidth = DeviceUtil.dp2px(95.0F);
        imageSize = DeviceUtil.dp2px(94.0F);
        mMargin = DeviceUtil.dp2px(10.0F);
        priceFormat = UiHelper.getString(R.string.unit_price);
        mLableViewLogic = new LabelImageRenderer(mContext);
    }

    @Override
    public int getCount() {
        // The extra row is the "more" cell: with 5 goods the count is 6 and position 5 is the
        // "more" cell.
        return this.goods.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to goods.size() gets type 1. With 3 goods, positions 0–2 are
        // cards and 3 is "more".
        return (position == this.goods.size()) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter recycling keeps views separate per type because getViewTypeCount returns 2.
        // So a recycled convertView here always carries a holder that has the goods fields set.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                FightViewHolder holder = new FightViewHolder();
                convertView = mInflater.inflate(R.layout.item_fight_alone_scroll_view, null);
                holder.goodsScrollView = (LinearLayout) UiHelper.findView(convertView, R.id.llScrollGoodsView);
                holder.rlGoodsContainer = (RelativeLayout) UiHelper.findView(convertView, R.id.rlGoodsContainer);
                holder.ivGoodsImg = (ImageView) UiHelper.findView(convertView, R.id.ivGoodsImg);
                holder.rlLableList = (RelativeLayout) UiHelper.findView(convertView, R.id.rlLableList);
                holder.tvGoodsTitle = (TextView) UiHelper.findView(convertView, R.id.tvGoodsTitle);
                holder.priceView = (TextView) UiHelper.findView(convertView, R.id.tvPrice);
                holder.orgPriceView = (TextView) UiHelper.findView(convertView, R.id.tvOrgPrice);

                // A new card is bound right away, so it shows its data the first time it appears.
                bindGoods(holder, position);
                convertView.setTag(holder);
            } else {
                FightViewHolder holder = (FightViewHolder) convertView.getTag();
                bindGoods(holder, position);
            }
        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                FightViewHolder holder = new FightViewHolder();
                convertView = mInflater.inflate(R.layout.item_fight_alone_more_view, null);
                holder.moreContainer = (LinearLayout) UiHelper.findView(convertView, R.id.llClosetMore);

                bindMoreView(holder, position);
                convertView.setTag(holder);
            } else {
                // A recycled "more" cell is returned without rebinding because it carries no
                // per-position data.
                FightViewHolder holder = (FightViewHolder) convertView.getTag();
            }
        } else {
            convertView = null;
        }

        return convertView;
    }

    /**
     * One holder class serves both layouts. A "more" cell's holder only has moreContainer set and
     * a card's holder only has the goods fields set, so bindGoods must only get a card holder.
     */
    class FightViewHolder {
        private LinearLayout moreContainer;  // more信息view

        private LinearLayout goodsScrollView;  // goods信息view
        private RelativeLayout rlGoodsContainer;
        private ImageView ivGoodsImg;
        private RelativeLayout rlLableList;
        private TextView tvGoodsTitle;
        private TextView priceView;
        private TextView orgPriceView;
    }

    private void bindGoods(FightViewHolder holder, int position) {
        SharePOJO goods = this.goods.get(position);
        int width = mWidth;
        // 容器布局信息
        LinearLayout.LayoutParams serviceAreaLp = (LinearLayout.LayoutParams) holder.rlGoodsContainer.getLayoutParams();
        serviceAreaLp.width = mWidth;
        // Height is set to the same 95dp as the width, so the container is square.
        serviceAreaLp.height = width;
        holder.rlGoodsContainer.setLayoutParams(serviceAreaLp);
        // 商品图片
        RelativeLayout.LayoutParams goodsLp = (RelativeLayout.LayoutParams) holder.ivGoodsImg.getLayoutParams();
        goodsLp.width = imageSize;
        goodsLp.height = imageSize;
        holder.ivGoodsImg.setLayoutParams(goodsLp);
        ImageOptionsUtils.setImageSize(imageSize, imageSize, holder.ivGoodsImg);
        ImageUtil.displayImage(goods.getImgUrl(), holder.ivGoodsImg, displayOptions);
        // lable list
        holder.rlLableList.setVisibility(View.GONE);
        holder.rlLableList.removeAllViews();
        List<LabelPOJO> labels = goods.getLabelPOJOList();
        mLableViewLogic.showPositionedLabels(holder.rlLableList, mWidth, mWidth, labels);
        // 价格显示
        double price = NumberUtil.roundToTwoDecimals(goods.getPrice());
        // The rounded price text is put into the unit_price format string.
        String priceStr = String.format(priceFormat, NumberUtil.doubleToString(price));
        holder.priceView.setText(priceStr);
        double oriPrice = NumberUtil.roundToTwoDecimals(goods.getOriPrice());
        if (price == oriPrice) {
            holder.orgPriceView.setVisibility(View.GONE);
        } else {
            String oriPriceStr = String.format(priceFormat, NumberUtil.doubleToString(oriPrice));
            holder.orgPriceView.setText(oriPriceStr);
            // Visibility is set in both branches because a recycled card may still be GONE from an
            // earlier item whose prices matched.
            ViewUtil.setStrikeThrough(holder.orgPriceView);
            holder.orgPriceView.setVisibility(View.VISIBLE);
        }
        // 商品说明显示
        holder.tvGoodsTitle.setText(goods.getItemTitle());

    }

    private void bindMoreView(FightViewHolder holder, int position) {
    }

}
