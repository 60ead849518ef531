/*
 * Binds a horizontal strip of SharePOJO goods cards for an UltimateRecyclerView.
 * createItemViewHolder inflates each card into a ShareTimeGoodsHolder, and onBindViewHolder routes
 * through bindItemViewHolder to that holder's bind. Pixel sizes, image options and the price
 * format are computed once in the constructor and reused on every bind. Header holders are null
 * and header binding does nothing. Callers append data with addItems and must notify the adapter
 * themselves.
 */
package com.mivonor.lylx.app.adapter;

import java.util.List;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/*
 * 横向滚动的商品列表适配器，数据项为 SharePOJO
 */
public class GLActiveShareTimeGoodsAdapter extends UltimateViewAdapter
{

    /**
     * Display options built once with the RGB_565 bitmap config and passed to every image load in
     * bind.
     */
    private final DisplayImageOptions imageOptions;

    /**
     * Card width in pixels (104dp), written into each item's layout params in bind.
     */
    private final int mWidth;

    /**
     * Image width and height in pixels, 80dp by 84dp, set on the image view and also passed to
     * ImageOptionsUtils.setImageSize.
     */
    private final int imageWidth;

    private final int imageHeight;

    /**
     * Extra right margin (10dp) given only to the card at the last data index.
     */
    private final int mMargin;

    /**
     * Format string read from R.string.unit_price; bind substitutes the formatted price text into
     * it.
     */
    private final String priceFormat;

    public GLActiveShareTimeGoodsAdapter(Context context, ItemClickCallback callBack)
    {
        super(context, callBack);
        imageOptions = ImageOptionsUtils.createOptions(Bitmap.Config.RGB_565);
        mWidth = DeviceUtil.dp2px(104);
        imageWidth = DeviceUtil.dp2px(80);
        imageHeight = DeviceUtil.dp2px(84);
        mMargin = DeviceUtil.dp2px(10);
        priceFormat = UiHelper.getString(R.string.unit_price);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType)
    {
        return wrapViewHolder(view, viewType);
    }

    public UltimateRecyclerviewViewHolder wrapViewHolder(View view, int viewType)
    {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        return createItemViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
    {
        return createEmptyViewHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(final ViewGroup parent)
    {
        return new ShareTimeGoodsHolder(
                this.mInflater.inflate(R.layout.item_cloverflow_gallery_scroll_view, parent, false),
                this.mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount()
    {
        // Both branches yield the data size, so the item count is simply the number of data
        // entries, zero when there are none.
        int size = getDataSize();
        return size > 0 ? getDataSize() : size;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position)
    {
        bindEmptyViewHolder((UltimateRecyclerviewViewHolder) viewholder, position);
    }

    public void bindItemViewHolder(final UltimateRecyclerviewViewHolder holder,
            final int position)
    {
        // Wraps the position around the data size, so with 5 items position 7 binds item 2; the
        // wrapped index is also what bind compares with the last index.
        int pos = position % mData.size();
        final  SharePOJO  item = getItem(pos);
        ((ShareTimeGoodsHolder) holder).bind(pos, item);
    }

    @Override
    public long generateHeaderId(int position)
    {
        // Every position shares header id 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position)
    {
        bindItemViewHolder((UltimateRecyclerviewViewHolder) viewholder, position);
    }

    public UltimateRecyclerviewViewHolder createEmptyViewHolder(ViewGroup parent)
    {
        return null;
    }

    public void bindEmptyViewHolder(UltimateRecyclerviewViewHolder holder,
            int position)
    {

    }

    private class ShareTimeGoodsHolder extends UltimateRecyclerviewViewHolder
    {
        private final TextView priceView, orgPriceView;

        private final ImageView ivGoodsImg;

        private final TextView tvGoodsTitle;

        /**
         * Looks up the card's views once and routes clicks on the llScrollGoodsView container to
         * this holder, which was built with the item click callback.
         */
        ShareTimeGoodsHolder(View itemView, ItemClickCallback callBack)
        {
            super(itemView, callBack);
            LinearLayout llScrollGoodsView = (LinearLayout) UiHelper.findView(itemView,
                    R.id.llScrollGoodsView);
            ivGoodsImg = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg);
            tvGoodsTitle = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle);
            priceView = (TextView) UiHelper.findView(itemView, R.id.tvPrice);
            orgPriceView = (TextView) UiHelper.findView(itemView, R.id.tvOrgPrice);
            ClickUtil.setOnClickListener(llScrollGoodsView, this);
        }

        public void bind(int position, SharePOJO item)
        {
            // Records the wrapped index, not the raw adapter position, in mPosition.
            this.mPosition = position;
            int top = DeviceUtil.dp2px(10);
            int bottom = top;
            // Rewrites the recycled params on each bind: 10dp top, bottom and left margins, right
            // margin reset to 0 so a holder reused after showing the last card loses the extra
            // margin.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.width = mWidth;
            lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            lp.topMargin = top;
            lp.bottomMargin = bottom;
            lp.leftMargin = top;
            lp.rightMargin = 0;
            // 最后一项加右边距
            if(position == mData.size() - 1){
                lp.rightMargin = mMargin;
            }
            itemView.setLayoutParams(lp);
            // Forces the image view to the fixed 80x84dp size before loading, and gives
            // ImageOptionsUtils the same size.
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) ivGoodsImg.getLayoutParams();
            imgParams.width = imageWidth;
            imgParams.height = imageHeight;
            ivGoodsImg.setLayoutParams(imgParams);
            ImageOptionsUtils.setImageSize(imageWidth, imageHeight, ivGoodsImg);
            ImageUtil.displayImage(item.getImgUrl(), ivGoodsImg, imageOptions);
            // The price goes through NumberUtil.roundToTwoDecimals and doubleToString before it is
            // placed into the unit_price format.
            double d = NumberUtil.roundToTwoDecimals(item.getPrice());
            String priceText = String.format(priceFormat, NumberUtil.doubleToString(d));
            priceView.setText(priceText);
            tvGoodsTitle.setText(item.getItemTitle());
        }
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addItems(List<SharePOJO> list) {
        // A null list is ignored; items are appended to the end of mData.
        if (list != null) {
            mData.addAll(list);
        }
    }

    @Override
    public SharePOJO getItem(int position) {
        // Casts the base class item to SharePOJO, so mData must hold only SharePOJO entries.
        return (SharePOJO) super.getItem(position);
    }
}
