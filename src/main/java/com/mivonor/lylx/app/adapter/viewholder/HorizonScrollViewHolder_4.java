/*
 * Binds one horizontally scrolling home-page row of four product cards plus a "more" entry inside
 * an UltimateRecyclerView list. The constructor looks up every child view once and calls
 * initDefaults to compute pixel sizes, the price format and the label renderer. bind then resets
 * the scroll position, fills each card from the matching index of the share list and attaches
 * fresh click listeners. A card click looks up a tab id and a data type for its share id in static
 * maps held by GLNewHomeFragment and opens the goods detail screen. The more entry opens an
 * activity detail built from the closet data.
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
import com.bumptech.glide.util.Util;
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
 * Holder for a layout with exactly four card slots. Each bindItem method reads its own fixed index
 * without a size check, so a non-null list passed to bind must hold at least four shares or get
 * throws IndexOutOfBoundsException.
 */
public class HorizonScrollViewHolder_4 extends UltimateRecyclerviewViewHolder {

    private Context mContext; // 上下文对象
    private int mMargin; // 外间距
    private boolean hasMoreUrl;//是否有url
    /**
     * Pixel value of 95dp from DeviceUtil.dp2px. Every bindItem call passes it as both the width
     * and the height of the label area.
     */
    private int mWidth; //图片宽度
    private int imageHeight; //图片高度
    /**
     * Format text read from R.string.unit_price. Each bindItem passes the rounded price string to
     * String.format as its one argument.
     */
    private String unitPriceFormat;//单价
    /**
     * Built once per holder with a fixed page-name string and no module name. Of the click
     * listeners, only item four's passes this shared instance.
     */
    private final GLViewPageDataModel viewPageDataModel;
    private DisplayImageOptions displayOptions;

    /**
     * One renderer created with mContext and shared by all four cards.
     */
    private LabelImageRenderer mLableViewLogic;//标签渲染逻辑类

    private final LinearLayout rootLayout;
    /**
     * Rewound to the left edge on every bind, so a recycled holder does not keep the horizontal
     * offset of the row it showed before.
     */
    private final HorizontalScrollView scrollView;
    // ****** 第一个Item
    private final LinearLayout item1Layout;
    private final ImageView item1Image;
    private final RelativeLayout item1LabelLayout;
    private final TextView item1Title;
    private final TextView item1Price;
    // ****** 第二个Item
    private final LinearLayout item2Layout;
    private final ImageView item2Image;
    private final RelativeLayout item2LabelLayout;
    private final TextView item2Title;
    private final TextView item2Price;
    // ****** 第三个Item
    private final LinearLayout item3Layout;
    private final ImageView item3Image;
    private final RelativeLayout item3LabelLayout;
    private final TextView item3Title;
    private final TextView item3Price;
    // ****** 第四个Item
    private final LinearLayout item4Layout;
    private final ImageView item4Image;
    private final RelativeLayout item4LabelLayout;
    private final TextView item4Title;
    private final TextView item4Price;
    // ****** 更多
    private final LinearLayout moreLayout;

    /**
     * shareList, mModulePOJO and mClosetPOJO are overwritten by each bind. The click listeners
     * capture the bind parameters directly rather than reading these fields.
     */
    private List<SharePOJO> shareList;
    private ModulePOJO mModulePOJO;//模块POJO
    private LayoutClosetPOJO mClosetPOJO;


    /**
     * mContext is assigned before initDefaults runs, because the LabelImageRenderer created there
     * is built from it. Every view lookup happens here once, so bind only changes content and
     * listeners.
     */
    public HorizonScrollViewHolder_4(View itemView, Context ctx, ItemClickCallback callback) {
        super(itemView, callback);
        mContext = ctx;
        // Uses the same fixed page-name string that createModuleModel passes to each new model.
        viewPageDataModel = new GLViewPageDataModel("\u9996\u9875");
        // 获取基本控件
        rootLayout = (LinearLayout) UiHelper.findView(itemView, R.id.ll_all);
        scrollView = (HorizontalScrollView) UiHelper.findView(itemView, R.id.scroll);
        item1Layout = (LinearLayout) UiHelper.findView(itemView, R.id.ll_hr_home_1);
        item1Image = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg_1);
        item1LabelLayout = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList_1);
        item1Title = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle_1);
        item1Price = (TextView) UiHelper.findView(itemView, R.id.tvPrice_1);
        item2Layout = (LinearLayout) UiHelper.findView(itemView, R.id.ll_hr_home_2);
        item2Image = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg_2);
        item2LabelLayout = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList_2);
        item2Title = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle_2);
        item2Price = (TextView) UiHelper.findView(itemView, R.id.tvPrice_2);
        item3Layout = (LinearLayout) UiHelper.findView(itemView, R.id.ll_hr_home_3);
        item3Image = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg_3);
        item3LabelLayout = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList_3);
        item3Title = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle_3);
        item3Price = (TextView) UiHelper.findView(itemView, R.id.tvPrice_3);
        item4Layout = (LinearLayout) UiHelper.findView(itemView, R.id.ll_hr_home_4);
        item4Image = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg_4);
        item4LabelLayout = (RelativeLayout) UiHelper.findView(itemView, R.id.rlLableList_4);
        item4Title = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle_4);
        item4Price = (TextView) UiHelper.findView(itemView, R.id.tvPrice_4);
        moreLayout = (LinearLayout) UiHelper.findView(itemView, R.id.ll_more);

        // Runs last, after mContext and all views are set.
        initDefaults();
    }


    /**
     * Computes values that do not depend on the bound data: display options, pixel sizes from dp,
     * the price format and the label renderer. They are computed once per holder instead of on
     * every bind.
     */
    private void initDefaults() {

        // 图片显示配置
        displayOptions = ImageOptionsUtils.buildDisplayOptions(R.drawable.shape_round_white_bg
                , R.drawable.shape_round_white_bg
                , R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        // 图片宽度
        mWidth = DeviceUtil.dp2px(95.0F);
        // Pixel value of 94dp, one dp less than mWidth.
        imageHeight = DeviceUtil.dp2px(94.0F);
        // 外间距
        mMargin = DeviceUtil.dp2px(10.0F);
        // 获取资源
        unitPriceFormat = UiHelper.getString(R.string.unit_price);
        // 获取标签渲染逻辑类对象
        mLableViewLogic = new LabelImageRenderer(mContext);
    }

    /**
     * Stores the new data, rewinds the scroll, fills the cards when shares is non-null and then
     * replaces every click listener. Because the listeners are recreated on each call, a click
     * always acts on the shares, module and closet from the latest bind.
     */
    public void bind(int position, boolean hasMoreUrl, final ModulePOJO modulePOJO, final LayoutClosetPOJO closetPOJO, final List<SharePOJO> shares) {
        this.hasMoreUrl = hasMoreUrl;
        mModulePOJO = modulePOJO;
        mClosetPOJO = closetPOJO;
        shareList = shares;
        // smoothScrollTo animates back to x = 0 rather than jumping there.
        scrollView.smoothScrollTo(0, 0);
        // With a null list no card is refilled, so the views keep whatever text and images they
        // showed before. The listeners below are still attached, but the card listeners return at
        // once.
        if (null != shares) {
            bindItem1(shares);
            bindItem2(shares);
            bindItem3(shares);
            bindItem4(shares);
        }
        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same null guard as in bind. Without it, shares.get would throw a
                // NullPointerException on the click.
                if (null == shares) return;
                // Both maps are keyed by share id and hold their values as strings, which are
                // parsed on each click. A share id missing from either map yields null, and
                // parsing null throws NumberFormatException.
                HashMap<Long, String> dataTypeMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> tabIdMap = GLNewHomeFragment.shareIdToTabId;
                // Opens the detail screen with the share id, a fresh page model carrying the
                // module name, the tab id as a Long and the data type as an int.
                ActivityRouter.openGoodsDetail(mContext, shares.get(0).getShareId(), createModuleModel(modulePOJO),
                        Long.valueOf(Long.parseLong(tabIdMap.get(shares.get(0).getShareId()))),
                        Integer.parseInt(dataTypeMap.get(shares.get(0).getShareId())));
            }
        });
        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == shares) return;
                HashMap<Long, String> dataTypeMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> tabIdMap = GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(1).getShareId(), createModuleModel(modulePOJO),
                        Long.valueOf(Long.parseLong(tabIdMap.get(shares.get(1).getShareId()))),
                        Integer.parseInt(dataTypeMap.get(shares.get(1).getShareId())));
            }
        });
        item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == shares) return;
                HashMap<Long, String> dataTypeMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> tabIdMap = GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(2).getShareId(), createModuleModel(modulePOJO),
                        Long.valueOf(Long.parseLong(tabIdMap.get(shares.get(2).getShareId()))),
                        Integer.parseInt(dataTypeMap.get(shares.get(2).getShareId())));
            }
        });
        item4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == shares) return;
                HashMap<Long, String> dataTypeMap = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> tabIdMap = GLNewHomeFragment.shareIdToTabId;
                // Passes the shared viewPageDataModel from the constructor rather than a model
                // from createModuleModel, so the module name is not set on this model here.
                ActivityRouter.openGoodsDetail(mContext, shares.get(3).getShareId(), viewPageDataModel,
                        Long.valueOf(Long.parseLong(tabIdMap.get(shares.get(3).getShareId()))),
                        Integer.parseInt(dataTypeMap.get(shares.get(3).getShareId())));
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closetPOJO is not null-checked; a null value makes this click throw. Proportion,
                // id, request URL and data type are read at click time from the closet captured at
                // bind.
                double proportion = closetPOJO.getProportion();
                long id = closetPOJO.getId();
                ActivityRouter.openActiveDetailForResult(mContext, id, proportion, closetPOJO.getRequestUrl(), createModuleModel(modulePOJO), closetPOJO.getDataType());
            }
        });
    }

    /**
     * Fills card one from list index 0 with an image, positioned labels, a formatted price and a
     * title.
     */
    private void bindItem1(List<SharePOJO> list) {
        // Util.isOnMainThread gates the Glide load. Off the main thread the image view keeps its
        // previous picture while the labels, price and title still update.
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(list.get(0).getImgUrl())
                    .into(item1Image);
        }
        // The label area is sized as a square of mWidth by mWidth pixels.
        mLableViewLogic.showPositionedLabels(item1LabelLayout, mWidth, mWidth, list.get(0).getLabelPOJOList());
        // The price is first rounded to two decimals, then turned into a string and finally
        // inserted into the unit-price format.
        String price = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(list.get(0).getPrice()));
        String priceStr = String.format(unitPriceFormat, price);
        item1Price.setText(priceStr);
        item1Title.setText(list.get(0).getItemTitle());
    }

    /**
     * Same steps as bindItem1, applied to index 1 and card two's views.
     */
    private void bindItem2(List<SharePOJO> list) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(list.get(1).getImgUrl())
                    .into(item2Image);
        }
        mLableViewLogic.showPositionedLabels(item2LabelLayout, mWidth, mWidth, list.get(1).getLabelPOJOList());
        String price = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(list.get(1).getPrice()));
        String priceStr = String.format(unitPriceFormat, price);
        item2Price.setText(priceStr);
        item2Title.setText(list.get(1).getItemTitle());
    }

    /**
     * Same steps for index 2 and card three.
     */
    private void bindItem3(List<SharePOJO> list) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(list.get(2).getImgUrl())
                    .into(item3Image);
        }
        mLableViewLogic.showPositionedLabels(item3LabelLayout, mWidth, mWidth, list.get(2).getLabelPOJOList());
        String price = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(list.get(2).getPrice()));
        String priceStr = String.format(unitPriceFormat, price);
        item3Price.setText(priceStr);
        item3Title.setText(list.get(2).getItemTitle());
    }

    /**
     * Same steps for index 3 and card four. This is the highest index read, so it sets the
     * four-element minimum.
     */
    private void bindItem4(List<SharePOJO> list) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(list.get(3).getImgUrl())
                    .into(item4Image);
        }
        mLableViewLogic.showPositionedLabels(item4LabelLayout, mWidth, mWidth, list.get(3).getLabelPOJOList());
        String price = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(list.get(3).getPrice()));
        String priceStr = String.format(unitPriceFormat, price);
        item4Price.setText(priceStr);
        item4Title.setText(list.get(3).getItemTitle());
    }

    /**
     * Builds a new model on each call, so clicks never share one mutable instance. modulePOJO must
     * be non-null, since its module name is read first. The page refer is set to the REFER_HOME
     * value.
     */
    @NonNull
    private GLViewPageDataModel createModuleModel(ModulePOJO modulePOJO) {
        String moduleName = modulePOJO.getModuleName();
        GLViewPageDataModel model = new GLViewPageDataModel("\u9996\u9875");
        model.setModuleName(moduleName);
        model.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return model;
    }
}
