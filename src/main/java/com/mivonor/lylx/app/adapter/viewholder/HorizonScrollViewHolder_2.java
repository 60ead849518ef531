/*
 * Fills two product cards and a trailing "more" entry inside a horizontally scrolling home-page
 * row. The constructor resolves the views of both cards once and then calls initConfig, which
 * fixes the label area size, the price format and the label renderer. Each bindData call resets
 * the scroll, renders shares 0 and 1 through bindItem1 and bindItem2, and replaces all three tap
 * listeners. Card taps turn a share id into a tab id and data type using static maps on
 * GLNewHomeFragment before opening goods detail. The more entry opens the closet's activity
 * detail, and every tap builds its own page model with buildPageModel.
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

public class HorizonScrollViewHolder_2 extends UltimateRecyclerviewViewHolder {
    private final LinearLayout allLayout;
    private final HorizontalScrollView scrollView;
    private final LinearLayout item1Layout;
    private final ImageView item1Image;

    private final RelativeLayout item1LabelLayout;
    private final TextView item1Title;
    private final TextView item1Price;
    private final LinearLayout item2Layout;
    private final ImageView item2Image;

    private final RelativeLayout item2LabelLayout;
    private final TextView item2Title;
    private final TextView item2Price;
    private final LinearLayout moreLayout;

    private String unitPriceFormat;
    private LabelImageRenderer mLableViewLogic;

    private int mWidth;
    private Context mContext;
    private int itemHeight;

    private DisplayImageOptions displayOptions;
    private List<SharePOJO> sharePojoList;
    private int mMargin;
    private boolean hasMoreUrl;
    private LayoutClosetPOJO mClosetPOJO;
    private ModulePOJO mModulePOJO;
    private final GLViewPageDataModel viewPageDataModel;


    /**
     * Views for both cards are resolved a single time into final fields; initConfig is called last
     * because the label renderer it builds reads mContext, which is set at the top.
     */
    public HorizonScrollViewHolder_2(View itemView, Context context, ItemClickCallback listener) {
        super(itemView, listener);
        mContext = context;
        viewPageDataModel = new GLViewPageDataModel("\u9996\u9875");
        allLayout = (LinearLayout) UiHelper.findView(itemView, R.id.ll_all);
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
        moreLayout = (LinearLayout) UiHelper.findView(itemView, R.id.ll_more);
        initConfig();
    }

    private void initConfig() {
        displayOptions = ImageOptionsUtils.createDisplayOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        // Serves as both width and height of each card's label area, so labels are laid out in a
        // square of this pixel size.
        mWidth = DeviceUtil.dp2px(95f);

        itemHeight = DeviceUtil.dp2px(94f);
        mMargin = DeviceUtil.dp2px(10f);
        // Holds the format string that later receives the rounded price text as its one argument.
        unitPriceFormat = UiHelper.getString(R.string.unit_price);
        mLableViewLogic = new LabelImageRenderer(mContext);
    }

    /**
     * A non-null list must hold at least two elements, because indexes 0 and 1 are read both when
     * binding and when a card is tapped, and List.get throws on a shorter list.
     */
    public void bindData(int position, boolean hasMoreUrl, ModulePOJO modulePojo, LayoutClosetPOJO closetPojo, List<SharePOJO> sharePojos) {
        this.hasMoreUrl = hasMoreUrl;
        mModulePOJO = modulePojo;
        mClosetPOJO = closetPojo;
        sharePojoList = sharePojos;
        // Without this, a recycled holder would open at whatever offset the row it showed before
        // was scrolled to.
        scrollView.smoothScrollTo(0, 0);
        // Card content is skipped for a null list, but the listeners below are still replaced.
        // Taps read the list captured here, and do nothing while it is null.
        if (sharePojos != null) {
            bindItem1(sharePojos);
            bindItem2(sharePojos);
        }

        // Each listener captures the parameters of this call rather than the fields, so a tap
        // always uses the list, module and closet passed to the latest bind.
        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == sharePojos) return;
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                // Both maps store strings keyed by share id; the first share's id needs a numeric
                // entry in each, because a missing entry yields null and Long.parseLong or
                // Integer.parseInt then throws NumberFormatException.
                ActivityRouter.openGoodsDetail(mContext, sharePojos.get(0).getShareId(), buildPageModel(modulePojo), Long.valueOf(Long.parseLong(shareIdToTabId.get(sharePojos.get(0).getShareId()))), Integer.parseInt(shareIdToDataType.get(sharePojos.get(0).getShareId())));
            }
        });
        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == sharePojos) return;
                HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
                HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
                // Same lookup as the first card but for index 1; that share's id also needs
                // numeric entries in both static maps.
                ActivityRouter.openGoodsDetail(mContext, sharePojos.get(1).getShareId(), buildPageModel(modulePojo), Long.valueOf(Long.parseLong(shareIdToTabId.get(sharePojos.get(1).getShareId()))), Integer.parseInt(shareIdToDataType.get(sharePojos.get(1).getShareId())));
            }
        });

        // This listener has no null check, so closetPojo must be non-null whenever the more entry
        // can be tapped, even after a bind with a null list.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double proportion = closetPojo.getProportion();
                long id = closetPojo.getId();
                ActivityRouter.openActiveDetailForResult(mContext, id, proportion, closetPojo.getRequestUrl(), buildPageModel(modulePojo), closetPojo.getDataType());
            }
        });
    }

    private void bindItem1(List<SharePOJO> sharePojos) {
        // Glide runs only on the main thread; from any other thread the image view keeps its
        // previous picture while labels, price and title are still replaced.
        if (Util.isOnMainThread()) {
            Glide
                    .with(mContext)
                    .load(sharePojos.get(0).getImgUrl())
                    .into(item1Image);
        }
        mLableViewLogic.showPositionedLabels(item1LabelLayout, mWidth, mWidth, sharePojos.get(0).getLabelPOJOList());
        // The price goes through NumberUtil rounding to two decimals and conversion to text, and
        // the result fills unitPriceFormat.
        String priceStr = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(sharePojos.get(0).getPrice())));
        item1Price.setText(priceStr);
        item1Title.setText(sharePojos.get(0).getItemTitle());
    }

    /**
     * Mirrors bindItem1 for the share at index 1, writing into the second card's views with the
     * same label size and price format.
     */
    private void bindItem2(List<SharePOJO> sharePojos) {
        if (Util.isOnMainThread()) {
            Glide
                    .with(mContext)
                    .load(sharePojos.get(1).getImgUrl())
                    .into(item2Image);
        }
        mLableViewLogic.showPositionedLabels(item2LabelLayout, mWidth, mWidth, sharePojos.get(1).getLabelPOJOList());
        item2Price.setText(String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(sharePojos.get(1).getPrice()))));
        item2Title.setText(sharePojos.get(1).getItemTitle());
    }

    /**
     * Returns a new model per tap, carrying the constant page title also used in the constructor,
     * the module's name and the home refer value; modulePojo must be non-null since its name is
     * read first.
     */
    @NonNull
    private GLViewPageDataModel buildPageModel(ModulePOJO modulePojo) {
        String moduleName = modulePojo.getModuleName();
        GLViewPageDataModel dataModel = new GLViewPageDataModel("\u9996\u9875");
        dataModel.setModuleName(moduleName);
        dataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return dataModel;
    }
}
