/*
 * Builds the home page's horizontal goods row: one card per SharePOJO plus a trailing "more" cell.
 * The count is goods.size() + 1, and only the last position has type 1. getView inflates a new
 * layout on every call instead of reusing the recycled view, and loads the card image with Glide.
 * Each card shows the image, labels drawn by LabelImageRenderer, a rounded and formatted price,
 * and the title. No original price is shown.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HomeHorizonAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ModulePOJO module;
    private LayoutClosetPOJO layoutCloset;
    private List<SharePOJO> goods; // 商品列表

    private DisplayImageOptions displayOptions;
    private int mWidth;
    private int imageSize;
    private int mMargin;
    private String priceFormat;
    private LabelImageRenderer mLableViewLogic;

    public HomeHorizonAdapter(Context context, ModulePOJO module, LayoutClosetPOJO layoutCloset, List<SharePOJO> goods) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.module = module;
        this.layoutCloset = layoutCloset;
        this.goods = goods;
        init();
    }

    private void init() {
        // 图像加载
        displayOptions = ImageOptionsUtils.createOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        // Card side of 95dp in pixels, passed as both width and height of the label area.
        mWidth = DeviceUtil.dp2px(95.0F);
        imageSize = DeviceUtil.dp2px(94.0F);
        mMargin = DeviceUtil.dp2px(10.0F);
        priceFormat = UiHelper.getString(R.string.unit_price);
        mLableViewLogic = new LabelImageRenderer(mContext);
    }

    @Override
    public int getCount() {
        // For example, 4 goods give 5 rows, and position 4 is the "more" cell.
        return this.goods.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == this.goods.size()) ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View myView = null;
        if (getItemViewType(position) == 0) {
            // Inflating with a null root drops the layout_ attributes of the layout's root view.
            // The parent's default layout params apply instead.
            myView = mInflater.inflate(R.layout.item_home_horizon_scroll_view, null);
            ImageView goodsImg = (ImageView) UiHelper.findView(myView, R.id.ivGoodsImg);
            RelativeLayout rlLableList = (RelativeLayout) UiHelper.findView(myView, R.id.rlLableList);
            TextView goodsTitle = (TextView) UiHelper.findView(myView, R.id.tvGoodsTitle);
            TextView priceView = (TextView) UiHelper.findView(myView, R.id.tvPrice);

            SharePOJO sharePOJO = this.goods.get(position);
            final String imageURL = sharePOJO.getImgUrl();

            // Glide is called only on the main thread. Otherwise the image view keeps whatever the
            // inflated layout gives it.
            if (Util.isOnMainThread()) {
                Glide.with(mContext).load(imageURL).into(goodsImg);
            }
            // Labels are cleared and hidden before showPositionedLabels draws them into the 95dp
            // square.
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labels = sharePOJO.getLabelPOJOList();
            mLableViewLogic.showPositionedLabels(rlLableList, mWidth, mWidth, labels);
            // The rounded price fills the unit_price format string. This adapter does not compare
            // it with an original price.
            double price = NumberUtil.roundToTwoDecimals(sharePOJO.getPrice());
            String priceStr = String.format(priceFormat, NumberUtil.doubleToString(price));
            priceView.setText(priceStr);
            goodsTitle.setText(sharePOJO.getItemTitle());
        } else if (getItemViewType(position) == 1) {
            // 更多
            myView = mInflater.inflate(R.layout.item_home_horizon_more_view, null);
        }
        return myView;
    }


}
