/*
 * Shows one home-feed module as a horizontal strip of six goods cards plus a "more" entry, inside
 * a RecyclerView holder. The constructor finds every child view once, and initViews then sets
 * sizes, image options, the price format and the label renderer. Each bind call stores the module
 * data and scrolls the strip back to its start. It then shows or hides the six cards, fills each
 * card through its own helper, and attaches fresh click listeners. A card click opens goods
 * detail, with tab id and data type read from static maps on GLNewHomeFragment keyed by share id.
 * A click on "more" opens the closet's active-detail page.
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
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;

/**
 * 商品模块，6个商品水平滚动显示
 */

public class HorizonScrollViewHolder_6 extends UltimateRecyclerviewViewHolder {
    /**
     * Built once here with a fixed title, but the click handlers do not use it; each click builds
     * its own model through createPageModel.
     */
    private final GLViewPageDataModel viewPageDataModel;
    private final HorizontalScrollView scrollView;
    /**
     * itemLayoutN, itemImageN, itemLabelLayoutN, itemTitleN and itemPriceN all belong to card N,
     * and card N always shows shareList index N-1.
     */
    private final LinearLayout itemLayout1, itemLayout2,itemLayout3,itemLayout4,itemLayout5,itemLayout6,moreLayout;
    private final ImageView itemImage1,itemImage2,itemImage3,itemImage4,itemImage5,itemImage6;
    private final RelativeLayout itemLabelLayout1,itemLabelLayout2,itemLabelLayout3,itemLabelLayout4,itemLabelLayout5,itemLabelLayout6;
    private final TextView itemTitle1, itemTitle2,itemTitle3,itemTitle4,itemTitle5,itemTitle6;
    private final TextView itemPrice1,itemPrice2,itemPrice3,itemPrice4,itemPrice5,itemPrice6;
    private final LinearLayout allLayout;
    /**
     * Set in initViews, with the same round white drawable passed for all three drawable arguments
     * and RGB_565 as the bitmap config.
     */
    private DisplayImageOptions imageOptions;
    private java.util.List<SharePOJO> shareList;
    /**
     * Resource format string that takes one string argument, the already rounded and stringified
     * price.
     */
    private String unitPriceFormat;
    private int mHeight;//item height
    /**
     * 95dp in pixels; the label renderer gets it as both width and height, so labels are placed in
     * a square area.
     */
    private int mWidth;//item width
    private LabelImageRenderer mLableViewLogic;
    private int mMargin;
    private Context mContext;
    private boolean hasMoreUrl;
    /**
     * mModulePOJO and mClosetPOJO are refreshed on each bind, but the listeners capture the bind
     * parameters directly rather than reading these fields.
     */
    private ModulePOJO mModulePOJO;
    private LayoutClosetPOJO mClosetPOJO;

    /**
     * The layout passed in must contain every id looked up below, because the references are final
     * and are looked up only here.
     */
    public HorizonScrollViewHolder_6(final View parentView, Context context, ItemClickCallback listener) {
        super(parentView, listener);
        this.mContext = context;
        viewPageDataModel = new GLViewPageDataModel("\u9996\u9875");
        allLayout = UiHelper.findView(parentView, R.id.ll_all);//背景
        scrollView = UiHelper.findView(parentView, R.id.scroll);
        itemLayout1 = UiHelper.findView(parentView, R.id.ll_hr_home_1);
        itemImage1 = UiHelper.findView(parentView, R.id.ivGoodsImg_1);
        itemLabelLayout1 = UiHelper.findView(parentView, R.id.rlLableList_1);
        itemTitle1 = UiHelper.findView(parentView, R.id.tvGoodsTitle_1);
        itemPrice1 = UiHelper.findView(parentView, R.id.tvPrice_1);
        itemLayout2 = UiHelper.findView(parentView, R.id.ll_hr_home_2);
        itemImage2 = UiHelper.findView(parentView, R.id.ivGoodsImg_2);
        itemLabelLayout2 = UiHelper.findView(parentView, R.id.rlLableList_2);
        itemTitle2 = UiHelper.findView(parentView, R.id.tvGoodsTitle_2);
        itemPrice2 = UiHelper.findView(parentView, R.id.tvPrice_2);
        itemLayout3 = UiHelper.findView(parentView, R.id.ll_hr_home_3);
        itemImage3 = UiHelper.findView(parentView, R.id.ivGoodsImg_3);
        itemLabelLayout3 = UiHelper.findView(parentView, R.id.rlLableList_3);
        itemTitle3 = UiHelper.findView(parentView, R.id.tvGoodsTitle_3);
        itemPrice3 = UiHelper.findView(parentView, R.id.tvPrice_3);
        itemLayout4 = UiHelper.findView(parentView, R.id.ll_hr_home_4);
        itemImage4 = UiHelper.findView(parentView, R.id.ivGoodsImg_4);
        itemLabelLayout4 = UiHelper.findView(parentView, R.id.rlLableList_4);
        itemTitle4 = UiHelper.findView(parentView, R.id.tvGoodsTitle_4);
        itemPrice4 = UiHelper.findView(parentView, R.id.tvPrice_4);
        itemLayout5 = UiHelper.findView(parentView, R.id.ll_hr_home_5);
        itemImage5 = UiHelper.findView(parentView, R.id.ivGoodsImg_5);
        itemLabelLayout5 = UiHelper.findView(parentView, R.id.rlLableList_5);
        itemTitle5 = UiHelper.findView(parentView, R.id.tvGoodsTitle_5);
        itemPrice5 = UiHelper.findView(parentView, R.id.tvPrice_5);
        itemLayout6 = UiHelper.findView(parentView, R.id.ll_hr_home_6);
        itemImage6 = UiHelper.findView(parentView, R.id.ivGoodsImg_6);
        itemLabelLayout6 = UiHelper.findView(parentView, R.id.rlLableList_6);
        itemTitle6 = UiHelper.findView(parentView, R.id.tvGoodsTitle_6);
        itemPrice6 = UiHelper.findView(parentView, R.id.tvPrice_6);

        moreLayout = UiHelper.findView(parentView, R.id.ll_more);
        // Runs last because LabelImageRenderer is built from mContext, which is assigned above.
        initViews();
    }

    private void initViews() {
        imageOptions = ImageOptionsUtils.createImageOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        // Card sizes depend only on screen density, so they are computed once per holder rather
        // than on each bind.
        mWidth = DeviceUtil.dp2px(95.0F);
        mHeight = DeviceUtil.dp2px(94.0F);
        mMargin = DeviceUtil.dp2px(10.0F);
        unitPriceFormat = UiHelper.getString(R.string.unit_price);
        mLableViewLogic = new LabelImageRenderer(mContext);
    }


    /**
     * shareList must be null or hold at least six entries, because slots 1 to 6 always read
     * indexes 0 to 5. When it is null, the six slots are hidden until a later bind supplies a
     * list. needAdjust4ParentPadding is only stored in
     * hasMoreUrl.
     */
    public void bind(int index, boolean needAdjust4ParentPadding, final ModulePOJO dataBean, final LayoutClosetPOJO closetPOJO, final java.util.List<SharePOJO> shareList) {
        // Each bind overwrites the state left by the previous row, because the same holder is
        // reused for different list positions.
        hasMoreUrl = needAdjust4ParentPadding;
        mModulePOJO = dataBean;
        mClosetPOJO = closetPOJO;
        this.shareList = shareList;
        // A reused holder would otherwise keep the scroll offset of the row it showed before, so
        // the strip scrolls back to its left edge.
        scrollView.smoothScrollTo(0,0);
        // A null list hides all six cards with GONE, so they take no space. The "more" entry's
        // visibility is never changed here.
        int itemVisibility = null != shareList ? View.VISIBLE : View.GONE;
        itemLayout1.setVisibility(itemVisibility);
        itemLayout2.setVisibility(itemVisibility);
        itemLayout3.setVisibility(itemVisibility);
        itemLayout4.setVisibility(itemVisibility);
        itemLayout5.setVisibility(itemVisibility);
        itemLayout6.setVisibility(itemVisibility);
        // When the list is null the helpers are skipped, so the hidden views still hold the
        // previous row's image, title and price until a later bind refills them.
        if (null != shareList) {
            bindFirstItem(shareList);
            bindSecondItem(shareList);
            bindThirdItem(shareList);
            bindFourthItem(shareList);
            bindFifthItem(shareList);
            bindSixthItem(shareList);
        }
        // Listeners are replaced on every bind, and each one captures this call's shareList
        // parameter and dataBean rather than the fields.
        itemLayout1.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card's share id is the key into both static maps. The values must be
                    // numeric strings, because the tab id goes through Long.parseLong and the data
                    // type through Integer.parseInt before routing.
                    HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                    ActivityRouter.openGoodsDetail(mContext, shareList.get(0).getShareId(), createPageModel(dataBean), Long.valueOf(Long.parseLong(shareIdToTabId.get(shareList.get(0).getShareId()))), Integer.parseInt(shareIdToDataType.get(shareList.get(0).getShareId())));
                }
            });
        // Cards two to six repeat the card-one handler, each reading the list index one below its
        // card number.
        itemLayout2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                        HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                        ActivityRouter.openGoodsDetail(mContext, shareList.get(1).getShareId(), createPageModel(dataBean), Long.valueOf(Long.parseLong(shareIdToTabId.get(shareList.get(1).getShareId()))), Integer.parseInt(shareIdToDataType.get(shareList.get(1).getShareId())));
                    }
        });
        itemLayout3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                        HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                        ActivityRouter.openGoodsDetail(mContext, shareList.get(2).getShareId(), createPageModel(dataBean), Long.valueOf(Long.parseLong(shareIdToTabId.get(shareList.get(2).getShareId()))), Integer.parseInt(shareIdToDataType.get(shareList.get(2).getShareId())));
                    }
        });
        itemLayout4.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                        HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                        ActivityRouter.openGoodsDetail(mContext, shareList.get(3).getShareId(), createPageModel(dataBean), Long.valueOf(Long.parseLong(shareIdToTabId.get(shareList.get(3).getShareId()))), Integer.parseInt(shareIdToDataType.get(shareList.get(3).getShareId())));
                    }
        });
        itemLayout5.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                        HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                        ActivityRouter.openGoodsDetail(mContext, shareList.get(4).getShareId(), createPageModel(dataBean), Long.valueOf(Long.parseLong(shareIdToTabId.get(shareList.get(4).getShareId()))), Integer.parseInt(shareIdToDataType.get(shareList.get(4).getShareId())));
                    }
        });
        itemLayout6.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                        HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                        ActivityRouter.openGoodsDetail(mContext, shareList.get(5).getShareId(), createPageModel(dataBean), Long.valueOf(Long.parseLong(shareIdToTabId.get(shareList.get(5).getShareId()))), Integer.parseInt(shareIdToDataType.get(shareList.get(5).getShareId())));
                    }
        });
        // Uses the closet's id, proportion, request URL and data type, plus a page model built
        // from the module. closetPOJO and dataBean must therefore be non-null by the time of the
        // click.
        moreLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.openActiveDetailForResult(mContext, closetPOJO.getId(), closetPOJO.getProportion(), closetPOJO.getRequestUrl(),createPageModel(dataBean), closetPOJO.getDataType());
                    }
        });
    }

    /**
     * Fills card one from index 0 in this order: image, labels, price, then title. The five
     * helpers below do the same for indexes 1 to 5.
     */
    private void bindFirstItem(List<SharePOJO> shareList) {
        // The image is requested only on the main thread. From any other thread the ImageView
        // keeps whatever it showed before.
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
            .load((shareList.get(0).getImgUrl())).into(itemImage1);
        }

        // The item's label list is laid out in card one's label container, over an mWidth by
        // mWidth area.
        mLableViewLogic.showPositionedLabels(itemLabelLayout1, mWidth, mWidth, shareList.get(0).getLabelPOJOList());
        // The price is rounded by roundToTwoDecimals, turned to text by doubleToString, and then
        // placed into the unit_price format.
        String format = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareList.get(0).getPrice())));
        itemPrice1.setText(format);
        itemTitle1.setText(shareList.get(0).getItemTitle());
    }
    /**
     * Card two, index 1. The steps are the same as bindFirstItem.
     */
    private void bindSecondItem(List<SharePOJO> shareList) {
        if (Util.isOnMainThread()){
            Glide.with(mContext)
            .load((shareList.get(1).getImgUrl())).into(itemImage2);
        }

        mLableViewLogic.showPositionedLabels(itemLabelLayout2, mWidth, mWidth, shareList.get(1).getLabelPOJOList());
        String format = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareList.get(1).getPrice())));
        itemPrice2.setText(format);
        itemTitle2.setText(shareList.get(1).getItemTitle());
    }
    /**
     * Card three, index 2. A list shorter than three entries fails here on get(2).
     */
    private void bindThirdItem(List<SharePOJO> shareList) {
        if (Util.isOnMainThread()) {
        Glide.with(mContext)
            .load((shareList.get(2).getImgUrl())).into(itemImage3);
        }
        mLableViewLogic.showPositionedLabels(itemLabelLayout3, mWidth, mWidth, shareList.get(2).getLabelPOJOList());
        String format = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareList.get(2).getPrice())));
        itemPrice3.setText(format);
        itemTitle3.setText(shareList.get(2).getItemTitle());
    }
    /**
     * Card four, index 3.
     */
    private void bindFourthItem(List<SharePOJO> shareList) {
        if (Util.isOnMainThread()) {
        Glide.with(mContext)
            .load((shareList.get(3).getImgUrl())).into(itemImage4);
        }
        mLableViewLogic.showPositionedLabels(itemLabelLayout4, mWidth, mWidth, shareList.get(3).getLabelPOJOList());
        String format = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareList.get(3).getPrice())));
        itemPrice4.setText(format);
        itemTitle4.setText(shareList.get(3).getItemTitle());
    }
    /**
     * Card five, index 4.
     */
    private void bindFifthItem(List<SharePOJO> shareList) {
        if (Util.isOnMainThread()){
            Glide.with(mContext)
                .load((shareList.get(4).getImgUrl())).into(itemImage5);
        }
        mLableViewLogic.showPositionedLabels(itemLabelLayout5, mWidth, mWidth, shareList.get(4).getLabelPOJOList());
        String format = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareList.get(4).getPrice())));
        itemPrice5.setText(format);
        itemTitle5.setText(shareList.get(4).getItemTitle());
    }
    /**
     * Card six, index 5. This is the highest index read, which is why the bind contract asks for
     * at least six entries.
     */
    private void bindSixthItem(List<SharePOJO> shareList) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                .load((shareList.get(5).getImgUrl())).into(itemImage6);
        }
        mLableViewLogic.showPositionedLabels(itemLabelLayout6, mWidth, mWidth, shareList.get(5).getLabelPOJOList());
        String format = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareList.get(5).getPrice())));
        itemPrice6.setText(format);
        itemTitle6.setText(shareList.get(5).getItemTitle());
    }

    /**
     * Builds a new page model for each click, carrying the module name and the home page-refer
     * value. Each navigation therefore gets its own instance instead of sharing the field, and
     * dataBean must be non-null because its module name is read first.
     */
    @NonNull
    private GLViewPageDataModel createPageModel(ModulePOJO dataBean) {
        String moduleName = dataBean.getModuleName();
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("\u9996\u9875");
        viewPageDataModel.setModuleName(moduleName);
        // The refer value comes from the enum constant for the home page, so every navigation from
        // this module is tagged with the same refer.
        viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return viewPageDataModel;
    }
}
