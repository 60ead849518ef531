/*
 * Fills a home-page row of seven product cards laid out in a horizontal scroll strip, plus a
 * trailing "more" cell, and wires their taps to navigation. The constructor looks up every card
 * view once and then calls initDefaults to prepare sizes, the price template and a label renderer.
 * bindData is the per-bind entry point: it rewinds the scroll, fills the seven cards through the
 * bindXxxGoods helpers and installs fresh click listeners. Card taps read the static maps shared
 * through GLNewHomeFragment to find each share's tab id and data type, and every navigation, card
 * or "more", receives a new page model from buildPageModel.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.fragment.GLNewHomeFragment;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;

/**
 * describe 首页展示7个商品
 */

public class HorizonScrollViewHolder_7 extends UltimateRecyclerviewViewHolder {

    /**
     * Cards are held per slot, numbered one to seven; each slot has a container that receives
     * taps, an image, a label overlay, a title and a price, and slot N is filled from list index
     * N-1.
     */
    private LinearLayout allLayout;
    private HorizontalScrollView scrollView;
    private LinearLayout homeLayout1;
    private ImageView goodsImage1;
    private RelativeLayout labelListLayout1;
    private TextView goodsTitle1;
    private TextView price1;

    private LinearLayout homeLayout2;
    private ImageView goodsImage2;
    private RelativeLayout labelListLayout2;
    private TextView goodsTitle2;
    private TextView price2;

    private LinearLayout homeLayout3;
    private ImageView goodsImage3;
    private RelativeLayout labelListLayout3;
    private TextView goodsTitle3;
    private TextView price3;

    private LinearLayout homeLayout4;
    private ImageView goodsImage4;
    private RelativeLayout labelListLayout4;
    private TextView goodsTitle4;
    private TextView price4;

    private LinearLayout homeLayout5;
    private ImageView goodsImage5;
    private RelativeLayout labelListLayout5;
    private TextView goodsTitle5;
    private TextView price5;

    private LinearLayout homeLayout6;
    private ImageView goodsImage6;
    private RelativeLayout labelListLayout6;
    private TextView goodsTitle6;
    private TextView price6;

    private LinearLayout homeLayout7;
    private ImageView goodsImage7;
    private RelativeLayout labelListLayout7;
    private TextView goodsTitle7;
    private TextView price7;
    /**
     * Trailing cell whose tap opens the module's detail page for result instead of a single
     * product.
     */
    private LinearLayout moreLayout;
    private Context mContext;

    private DisplayImageOptions displayOptions;

    private int mWidth;
    private int mHeight;

    private int mMargin;
    /**
     * Localized price template; each bind helper passes the formatted price text to String.format
     * as the single argument.
     */
    private String unitPriceFormat;

    private final GLViewPageDataModel viewPageDataModel;
    private LabelImageRenderer labelRenderer;

    /**
     * Resolves every child view up front so later binds only set content. The callback goes to the
     * base holder, and mContext is kept for Glide loads, label rendering and navigation.
     */
    public HorizonScrollViewHolder_7(View contentView, Context context, ItemClickCallback callback) {
        super(contentView, callback);
        this.mContext = context;
        viewPageDataModel = new GLViewPageDataModel("首页");
        allLayout = (LinearLayout) UiHelper.findView(contentView, R.id.ll_all);
        scrollView = (HorizontalScrollView) UiHelper.findView(contentView, R.id.scroll);
        homeLayout1 = (LinearLayout) UiHelper.findView(contentView, R.id.ll_hr_home_1);
        goodsImage1 = (ImageView) UiHelper.findView(contentView, R.id.ivGoodsImg_1);
        labelListLayout1 = (RelativeLayout) UiHelper.findView(contentView, R.id.rlLableList_1);
        goodsTitle1 = (TextView) UiHelper.findView(contentView, R.id.tvGoodsTitle_1);
        price1 = (TextView) UiHelper.findView(contentView, R.id.tvPrice_1);

        homeLayout2 = (LinearLayout) UiHelper.findView(contentView, R.id.ll_hr_home_2);
        goodsImage2 = (ImageView) UiHelper.findView(contentView, R.id.ivGoodsImg_2);
        labelListLayout2 = (RelativeLayout) UiHelper.findView(contentView, R.id.rlLableList_2);
        goodsTitle2 = (TextView) UiHelper.findView(contentView, R.id.tvGoodsTitle_2);
        price2 = (TextView) UiHelper.findView(contentView, R.id.tvPrice_2);

        homeLayout3 = (LinearLayout) UiHelper.findView(contentView, R.id.ll_hr_home_3);
        goodsImage3 = (ImageView) UiHelper.findView(contentView, R.id.ivGoodsImg_3);
        labelListLayout3 = (RelativeLayout) UiHelper.findView(contentView, R.id.rlLableList_3);
        goodsTitle3 = (TextView) UiHelper.findView(contentView, R.id.tvGoodsTitle_3);
        price3 = (TextView) UiHelper.findView(contentView, R.id.tvPrice_3);

        homeLayout4 = (LinearLayout) UiHelper.findView(contentView, R.id.ll_hr_home_4);
        goodsImage4 = (ImageView) UiHelper.findView(contentView, R.id.ivGoodsImg_4);
        labelListLayout4 = (RelativeLayout) UiHelper.findView(contentView, R.id.rlLableList_4);
        goodsTitle4 = (TextView) UiHelper.findView(contentView, R.id.tvGoodsTitle_4);
        price4 = (TextView) UiHelper.findView(contentView, R.id.tvPrice_4);

        homeLayout5 = (LinearLayout) UiHelper.findView(contentView, R.id.ll_hr_home_5);
        goodsImage5 = (ImageView) UiHelper.findView(contentView, R.id.ivGoodsImg_5);
        labelListLayout5 = (RelativeLayout) UiHelper.findView(contentView, R.id.rlLableList_5);
        goodsTitle5 = (TextView) UiHelper.findView(contentView, R.id.tvGoodsTitle_5);
        price5 = (TextView) UiHelper.findView(contentView, R.id.tvPrice_5);

        homeLayout6 = (LinearLayout) UiHelper.findView(contentView, R.id.ll_hr_home_6);
        goodsImage6 = (ImageView) UiHelper.findView(contentView, R.id.ivGoodsImg_6);
        labelListLayout6 = (RelativeLayout) UiHelper.findView(contentView, R.id.rlLableList_6);
        goodsTitle6 = (TextView) UiHelper.findView(contentView, R.id.tvGoodsTitle_6);
        price6 = (TextView) UiHelper.findView(contentView, R.id.tvPrice_6);

        homeLayout7 = (LinearLayout) UiHelper.findView(contentView, R.id.ll_hr_home_7);
        goodsImage7 = (ImageView) UiHelper.findView(contentView, R.id.ivGoodsImg_7);
        labelListLayout7 = (RelativeLayout) UiHelper.findView(contentView, R.id.rlLableList_7);
        goodsTitle7 = (TextView) UiHelper.findView(contentView, R.id.tvGoodsTitle_7);
        price7 = (TextView) UiHelper.findView(contentView, R.id.tvPrice_7);

        moreLayout = (LinearLayout) UiHelper.findView(contentView, R.id.ll_more);
        // Must run after mContext is assigned, because the label renderer is built from it.
        initDefaults();
    }

    private void initDefaults() {
        // Passes the same rounded white drawable for all three drawable arguments and decodes as
        // RGB_565, which uses 2 bytes per pixel and has no alpha channel.
        displayOptions = ImageOptionsUtils.buildDisplayOptions(R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        mWidth = DeviceUtil.dp2px(95.0F);
        mHeight = DeviceUtil.dp2px(94.0F);
        mMargin = DeviceUtil.dp2px(10.0F);
        unitPriceFormat = UiHelper.getString(R.string.unit_price);
        labelRenderer = new LabelImageRenderer(mContext);
    }

    /**
     * Called on every bind of this row. When shares is null the cards keep whatever they showed
     * before, yet all listeners are still replaced; the card listeners then return without acting.
     * Otherwise shares must hold at least seven entries, because indices 0 through 6 are read
     * directly.
     */
    public void bindData(int column, boolean isNeedLeft, final ModulePOJO modulePOJO, final LayoutClosetPOJO layoutClosetPOJO, final List<SharePOJO> shares) {
        // A recycled holder would otherwise keep the horizontal offset left from the previous row.
        scrollView.scrollTo(0, 0);
        if (shares != null) {
            // Each helper reads a fixed index, so the order of the list decides which product
            // fills which slot.
            bindFirstGoods(shares);
            bindSecondGoods(shares);
            bindThirdGoods(shares);
            bindFourthGoods(shares);
            bindFifthGoods(shares);
            bindSixthGoods(shares);
            bindSeventhGoods(shares);
        }

        //第一个商品的点击事件
        homeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures shares and modulePOJO as they were at bind time, so it
                // always acts on the list this row was last bound with.
                if (null == shares) return;
                SharePOJO data1 = shares.get(0);
                // Both maps are static and keyed by share id, and they hold strings that are
                // parsed to a long and an int below, so at tap time each map must hold a numeric
                // entry for this share.
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                // Opens the product detail with the share id, a new home page model, the parsed
                // tab id and the parsed data type.
                ActivityRouter.openGoodsDetail(mContext, data1.getShareId(),
                        buildPageModel(modulePOJO), Long.valueOf(Long.parseLong(shareIdToTabId.get(data1.getShareId()))), Integer.parseInt(shareIdToDataType.get(data1.getShareId())));
            }
        });

        //第二个商品点击事件
        homeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == shares) return;
                // Same flow as the first card, for index 1.
                SharePOJO data2 = shares.get(1);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, data2.getShareId(),
                        buildPageModel(modulePOJO), Long.valueOf(Long.parseLong(shareIdToTabId.get(data2.getShareId()))), Integer.parseInt(shareIdToDataType.get(data2.getShareId())));
            }
        });

        //第三个商品的点击事件
        homeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == shares) return;
                // Same flow as the first card, for index 2.
                SharePOJO data3 = shares.get(2);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, data3.getShareId(),
                        buildPageModel(modulePOJO), Long.valueOf(Long.parseLong(shareIdToTabId.get(data3.getShareId()))), Integer.parseInt(shareIdToDataType.get(data3.getShareId())));
            }
        });

        //第四个商品的点击事件
        homeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == shares) return;
                // Same flow as the first card, for index 3.
                SharePOJO data4 = shares.get(3);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, data4.getShareId(),
                        buildPageModel(modulePOJO), Long.valueOf(Long.parseLong(shareIdToTabId.get(data4.getShareId()))), Integer.parseInt(shareIdToDataType.get(data4.getShareId())));
            }
        });

        //第五个商品的点击事件
        homeLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == shares) return;
                SharePOJO data5 = shares.get(4);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                // The arguments read shares.get(4) again instead of data5; both refer to the same
                // element, so the result is identical.
                ActivityRouter.openGoodsDetail(mContext, shares.get(4).getShareId(),
                        buildPageModel(modulePOJO), Long.valueOf(Long.parseLong(shareIdToTabId.get(shares.get(4).getShareId()))), Integer.parseInt(shareIdToDataType.get(shares.get(4).getShareId())));
            }
        });

        //第六个商品的点击事件
        homeLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == shares) return;
                SharePOJO data6 = shares.get(5);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                // As in the fifth card, shares.get(5) is read again for each argument and yields
                // the same element as data6.
                ActivityRouter.openGoodsDetail(mContext, shares.get(5).getShareId(),
                        buildPageModel(modulePOJO), Long.valueOf(Long.parseLong(shareIdToTabId.get(shares.get(5).getShareId()))), Integer.parseInt(shareIdToDataType.get(shares.get(5).getShareId())));
            }
        });

        //第七个商品的点击事件
        homeLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == shares) return;
                // Same flow as the first card, for index 6, the last slot.
                SharePOJO data7 = shares.get(6);
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, data7.getShareId(),
                        buildPageModel(modulePOJO), Long.valueOf(Long.parseLong(shareIdToTabId.get(data7.getShareId()))), Integer.parseInt(shareIdToDataType.get(data7.getShareId())));
            }
        });

        //查看更多
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the card listeners there is no null check here; the tap reads
                // layoutClosetPOJO, which must be non-null, and forwards its id, proportion,
                // request URL and data type together with a new page model.
                final double proportion = layoutClosetPOJO.getProportion();
                final long id = layoutClosetPOJO.getId();
                ActivityRouter.openActiveDetailForResult(mContext, id, proportion, layoutClosetPOJO.getRequestUrl(), buildPageModel(modulePOJO), layoutClosetPOJO.getDataType());
            }
        });
    }

    /**
     * Glide loads without animation, so a recycled card swaps images without a crossfade. Labels
     * are laid out over a square area, because mWidth is passed as both width and height. The
     * price is rounded to two decimals by NumberUtil, turned into text and then inserted into the
     * unit-price template.
     */
    private void bindFirstGoods(List<SharePOJO> shares) {
        final SharePOJO share1 = shares.get(0);
        Glide.with(mContext).load(share1.getImgUrl()).dontAnimate().into(goodsImage1);
        labelRenderer.showPositionedLabels(labelListLayout1, mWidth, mWidth, share1.getLabelPOJOList());
        final String price1Str = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(share1.getPrice()));
        price1.setText(String.format(unitPriceFormat, price1Str));
        goodsTitle1.setText(share1.getItemTitle());
    }

    /**
     * Same steps as bindFirstGoods, applied to index 1 and the second slot's views.
     */
    private void bindSecondGoods(List<SharePOJO> shares) {
        final SharePOJO share2 = shares.get(1);
        Glide.with(mContext).load(share2.getImgUrl()).dontAnimate().into(goodsImage2);
        labelRenderer.showPositionedLabels(labelListLayout2, mWidth, mWidth, share2.getLabelPOJOList());
        final String price2Str = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(share2.getPrice()));
        price2.setText(String.format(unitPriceFormat, price2Str));
        goodsTitle2.setText(share2.getItemTitle());
    }

    /**
     * Same steps as bindFirstGoods, applied to index 2 and the third slot's views.
     */
    private void bindThirdGoods(List<SharePOJO> shares) {
        final SharePOJO share3 = shares.get(2);
        Glide.with(mContext).load(share3.getImgUrl()).dontAnimate().into(goodsImage3);
        labelRenderer.showPositionedLabels(labelListLayout3, mWidth, mWidth, share3.getLabelPOJOList());
        final String priceStr = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(share3.getPrice()));
        price3.setText(String.format(unitPriceFormat, priceStr));
        goodsTitle3.setText(share3.getItemTitle());
    }

    /**
     * Same steps as bindFirstGoods, applied to index 3 and the fourth slot's views.
     */
    private void bindFourthGoods(List<SharePOJO> shares) {
        final SharePOJO share4 = shares.get(3);
        Glide.with(mContext).load(share4.getImgUrl()).dontAnimate().into(goodsImage4);
        labelRenderer.showPositionedLabels(labelListLayout4, mWidth, mWidth, share4.getLabelPOJOList());
        final String price4Str = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(share4.getPrice()));
        price4.setText(String.format(unitPriceFormat, price4Str));
        goodsTitle4.setText(share4.getItemTitle());
    }

    /**
     * Same steps as bindFirstGoods, applied to index 4 and the fifth slot's views.
     */
    private void bindFifthGoods(List<SharePOJO> shares) {
        final SharePOJO share5 = shares.get(4);
        Glide.with(mContext).load(share5.getImgUrl()).dontAnimate().into(goodsImage5);
        labelRenderer.showPositionedLabels(labelListLayout5, mWidth, mWidth, share5.getLabelPOJOList());
        final String price5Str = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(share5.getPrice()));
        price5.setText(String.format(unitPriceFormat, price5Str));
        goodsTitle5.setText(share5.getItemTitle());
    }

    /**
     * Same steps as bindFirstGoods, applied to index 5 and the sixth slot's views.
     */
    private void bindSixthGoods(List<SharePOJO> shares) {
        final SharePOJO share6 = shares.get(5);
        Glide.with(mContext).load(share6.getImgUrl()).dontAnimate().into(goodsImage6);
        labelRenderer.showPositionedLabels(labelListLayout6, mWidth, mWidth, share6.getLabelPOJOList());
        final String price6Str = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(share6.getPrice()));
        price6.setText(String.format(unitPriceFormat, price6Str));
        goodsTitle6.setText(share6.getItemTitle());
    }

    /**
     * Same steps as bindFirstGoods, applied to index 6 and the seventh slot's views.
     */
    private void bindSeventhGoods(List<SharePOJO> shares) {
        final SharePOJO share7 = shares.get(6);
        Glide.with(mContext).load(share7.getImgUrl()).dontAnimate().into(goodsImage7);
        labelRenderer.showPositionedLabels(labelListLayout7, mWidth, mWidth, share7.getLabelPOJOList());
        final String price7Str = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(share7.getPrice()));
        price7.setText(String.format(unitPriceFormat, price7Str));
        goodsTitle7.setText(share7.getItemTitle());
    }

    /**
     * Builds a new page model on every call, tagged with the module's name and the home refer
     * value; modulePOJO must be non-null because its name is read unconditionally.
     */
    @NonNull
    private GLViewPageDataModel buildPageModel(ModulePOJO modulePOJO) {
        final String moduleName = modulePOJO.getModuleName();
        final GLViewPageDataModel pageDataModel = new GLViewPageDataModel("首页");
        pageDataModel.setModuleName(moduleName);
        pageDataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return pageDataModel;
    }
}
