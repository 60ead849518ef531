/*
 * Shows one home-page row of goods cards that scroll sideways, with up to ten fixed card slots and
 * a separate "more" entry. The constructor looks up every slot's views by id and then runs
 * initData, which sets the shared sizes, the price format string and the label renderer once per
 * holder. Each call to bindData scrolls back to the left edge and shows one slot per share. It
 * fills those slots with the numbered bind methods, which load the image, draw the labels, and set
 * the price and title. It then installs click listeners that read the static maps on
 * GLNewHomeFragment when tapped and route to a goods detail page or, for the "more" entry, to the
 * closet's detail page.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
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
 * Slot n, numbered 1 to 10, is built from an item layout, image, label overlay, title and price
 * field with the suffix n, and always shows shares.get(n - 1); the bind methods and click
 * listeners rely on that index mapping.
 */
public class HorizonScrollViewHolder extends UltimateRecyclerviewViewHolder {
    private int mMargin;// 间距
    /**
     * Passed as both width and height to the label renderer, so labels are placed inside a square
     * area of this size.
     */
    private int mWidth; // 固定的图片宽度
    private int imageHeight;
    /**
     * Used as the pattern for String.format, with the rounded price text as its only argument.
     */
    private String unitPriceFormat; // 单价格式
    private DisplayImageOptions placeholderOptions;
    /**
     * Created in initData from mContext, and the same instance draws labels for all ten slots.
     */
    private LabelImageRenderer mLableViewLogic;
    private Context mContext;
    private final HorizontalScrollView scrollView;
    private ModulePOJO mModulePOJO;
    private LayoutClosetPOJO mClosetPOJO;
    private List<SharePOJO> shareList;
    private boolean hasMoreUrl;
    /**
     * Created once per holder and handed to every navigation call, both goods detail and the
     * "more" entry.
     */
    private final GLViewPageDataModel viewPageDataModel;
    private final LinearLayout rootLayout;
    /**
     * Slot 1's views; slots 2 to 10 below follow the same five-field pattern.
     */
    private final LinearLayout itemLayout1;
    private final ImageView goodsImage1;
    private final RelativeLayout labelLayout1;
    private final TextView goodsTitle1;
    private final TextView price1;
    private final LinearLayout itemLayout2;
    private final ImageView goodsImage2;
    private final RelativeLayout labelLayout2;
    private final TextView goodsTitle2;
    private final TextView price2;
    private final LinearLayout itemLayout3;
    private final ImageView goodsImage3;
    private final RelativeLayout labelLayout3;
    private final TextView goodsTitle3;
    private final TextView price3;
    private final LinearLayout itemLayout4;
    private final ImageView goodsImage4;
    private final RelativeLayout labelLayout4;
    private final TextView goodsTitle4;
    private final TextView price4;
    private final LinearLayout itemLayout5;
    private final ImageView goodsImage5;
    private final RelativeLayout labelLayout5;
    private final TextView goodsTitle5;
    private final TextView price5;
    private final LinearLayout itemLayout6;
    private final ImageView goodsImage6;
    private final RelativeLayout labelLayout6;
    private final TextView goodsTitle6;
    private final TextView price6;
    private final LinearLayout itemLayout7;
    private final ImageView goodsImage7;
    private final RelativeLayout labelLayout7;
    private final TextView goodsTitle7;
    private final TextView price7;
    private final LinearLayout itemLayout8;
    private final ImageView goodsImage8;
    private final RelativeLayout labelLayout8;
    private final TextView goodsTitle8;
    private final TextView price8;

    private final LinearLayout itemLayout9;
    private final ImageView goodsImage9;
    private final RelativeLayout labelLayout9;
    private final TextView goodsTitle9;
    private final TextView price9;

    private final LinearLayout itemLayout10;
    private final ImageView goodsImage10;
    private final RelativeLayout labelLayout10;
    private final TextView goodsTitle10;
    private final TextView price10;

    /**
     * Its click handler is installed on every bind with data, whatever the number of shares;
     * bindData never changes its visibility.
     */
    private final LinearLayout moreLayout;// 更多



    /**
     * Finds every slot view and then computes the display settings; ItemClickCallback goes to the
     * superclass.
     */
    public HorizonScrollViewHolder(View itemView, Context context, ItemClickCallback fragmentItemClick) {
        super(itemView, fragmentItemClick);
        // Must be assigned before initData runs, because initData builds the label renderer from
        // this context.
        this.mContext = context;
        viewPageDataModel = new GLViewPageDataModel("首页");

        // Each lookup depends on the inflated item layout containing these ids; the ids differ
        // only by their _1 to _10 suffix.
        rootLayout = UiHelper.findView(itemView, R.id.ll_all);
        scrollView = UiHelper.findView(itemView, R.id.scroll);
        itemLayout1 = UiHelper.findView(itemView, R.id.ll_hr_home_1);
        goodsImage1 = UiHelper.findView(itemView, R.id.ivGoodsImg_1);
        labelLayout1 = UiHelper.findView(itemView, R.id.rlLableList_1);
        goodsTitle1 = UiHelper.findView(itemView, R.id.tvGoodsTitle_1);
        price1 = UiHelper.findView(itemView, R.id.tvPrice_1);

        itemLayout2 = UiHelper.findView(itemView, R.id.ll_hr_home_2);
        goodsImage2 = UiHelper.findView(itemView, R.id.ivGoodsImg_2);
        labelLayout2 = UiHelper.findView(itemView, R.id.rlLableList_2);
        goodsTitle2 = UiHelper.findView(itemView, R.id.tvGoodsTitle_2);
        price2 = UiHelper.findView(itemView, R.id.tvPrice_2);

        itemLayout3 = UiHelper.findView(itemView, R.id.ll_hr_home_3);
        goodsImage3 = UiHelper.findView(itemView, R.id.ivGoodsImg_3);
        labelLayout3 = UiHelper.findView(itemView, R.id.rlLableList_3);
        goodsTitle3 = UiHelper.findView(itemView, R.id.tvGoodsTitle_3);
        price3 = UiHelper.findView(itemView, R.id.tvPrice_3);

        itemLayout4 = UiHelper.findView(itemView, R.id.ll_hr_home_4);
        goodsImage4 = UiHelper.findView(itemView, R.id.ivGoodsImg_4);
        labelLayout4 = UiHelper.findView(itemView, R.id.rlLableList_4);
        goodsTitle4 = UiHelper.findView(itemView, R.id.tvGoodsTitle_4);
        price4 = UiHelper.findView(itemView, R.id.tvPrice_4);

        itemLayout5 = UiHelper.findView(itemView, R.id.ll_hr_home_5);
        goodsImage5 = UiHelper.findView(itemView, R.id.ivGoodsImg_5);
        labelLayout5 = UiHelper.findView(itemView, R.id.rlLableList_5);
        goodsTitle5 = UiHelper.findView(itemView, R.id.tvGoodsTitle_5);
        price5 = UiHelper.findView(itemView, R.id.tvPrice_5);

        itemLayout6 = UiHelper.findView(itemView, R.id.ll_hr_home_6);
        goodsImage6 = UiHelper.findView(itemView, R.id.ivGoodsImg_6);
        labelLayout6 = UiHelper.findView(itemView, R.id.rlLableList_6);
        goodsTitle6 = UiHelper.findView(itemView, R.id.tvGoodsTitle_6);
        price6 = UiHelper.findView(itemView, R.id.tvPrice_6);

        itemLayout7 = UiHelper.findView(itemView, R.id.ll_hr_home_7);
        goodsImage7 = UiHelper.findView(itemView, R.id.ivGoodsImg_7);
        labelLayout7 = UiHelper.findView(itemView, R.id.rlLableList_7);
        goodsTitle7 = UiHelper.findView(itemView, R.id.tvGoodsTitle_7);
        price7 = UiHelper.findView(itemView, R.id.tvPrice_7);

        itemLayout8 = UiHelper.findView(itemView, R.id.ll_hr_home_8);
        goodsImage8 = UiHelper.findView(itemView, R.id.ivGoodsImg_8);
        labelLayout8 = UiHelper.findView(itemView, R.id.rlLableList_8);
        goodsTitle8 = UiHelper.findView(itemView, R.id.tvGoodsTitle_8);
        price8 = UiHelper.findView(itemView, R.id.tvPrice_8);

        itemLayout9 = UiHelper.findView(itemView, R.id.ll_hr_home_9);
        goodsImage9 = UiHelper.findView(itemView, R.id.ivGoodsImg_9);
        labelLayout9 = UiHelper.findView(itemView, R.id.rlLableList_9);
        goodsTitle9 = UiHelper.findView(itemView, R.id.tvGoodsTitle_9);
        price9 = UiHelper.findView(itemView, R.id.tvPrice_9);

        itemLayout10 = UiHelper.findView(itemView, R.id.ll_hr_home_10);
        goodsImage10 = UiHelper.findView(itemView, R.id.ivGoodsImg_10);
        labelLayout10 = UiHelper.findView(itemView, R.id.rlLableList_10);
        goodsTitle10 = UiHelper.findView(itemView, R.id.tvGoodsTitle_10);
        price10 = UiHelper.findView(itemView, R.id.tvPrice_10);

        moreLayout = UiHelper.findView(itemView, R.id.ll_more);
        // Runs last, after mContext is set and all views are found.
        initData();
    }

    // 初始化数据
    private void initData() {
        // 占位图片
        placeholderOptions = ImageOptionsUtils.buildDisplayOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        // The three sizes are given in dp and converted to pixels for the current screen; for
        // example, where dp2px scales by 2, 95 becomes 190.
        mWidth = DeviceUtil.dp2px(95);
        imageHeight = DeviceUtil.dp2px(94);
        mMargin = DeviceUtil.dp2px(10);
        // 单价格式
        unitPriceFormat = UiHelper.getString(R.string.unit_price);
        // One renderer shared by every slot's labels, kept for the life of the holder.
        mLableViewLogic = new LabelImageRenderer(mContext);
    }

    /**
     * Called on every bind, including when a recycled holder gets a different row. It records the
     * data, resets the scroll position, makes visible exactly the slots the list can fill, fills
     * them in index order, and then replaces each slot's click listener and the "more" listener
     * with ones that capture this call's shares and layoutClosetPOJO.
     */
    public void bindData(int position, final boolean hasMore, final ModulePOJO modulePOJO,
                         final LayoutClosetPOJO layoutClosetPOJO, final List<SharePOJO> shares) {
        // The listeners below read the final parameters rather than these fields, so each bind's
        // listeners see the lists from that bind.
        this.hasMoreUrl = hasMore;
        this.mModulePOJO = modulePOJO;
        this.mClosetPOJO = layoutClosetPOJO;
        this.shareList = shares;

        // A recycled holder may come from a row the user had scrolled, so it is moved back to the
        // left edge before new cards are shown.
        scrollView.smoothScrollTo(0,0);
        // With a null list, nothing below runs: the slots' visibility, contents and click
        // listeners stay as the previous bind left them.
        if (shares == null) {
            return;
        }
        // Sets visibility before any content is bound; for example, a size of 3 leaves slots 1 to
        // 3 visible and slots 4 to 10 gone.
        showSlots(shares.size());
        // Each branch for size n calls the first n binders in order, and binder k reads index k -
        // 1, so it only runs when the list has at least k entries. A size of 0 matches no branch,
        // so all slots stay hidden from showSlots.
        if (shares.size() == 1) {
            bindFirstItem(shares);
            itemLayout2.setVisibility(View.GONE);
            itemLayout3.setVisibility(View.GONE);
            itemLayout4.setVisibility(View.GONE);
            itemLayout5.setVisibility(View.GONE);
            itemLayout6.setVisibility(View.GONE);
            itemLayout7.setVisibility(View.GONE);
        } else if (shares.size() == 2) {
            bindFirstItem(shares);
            bindSecondItem(shares);
            itemLayout3.setVisibility(View.GONE);
            itemLayout4.setVisibility(View.GONE);
            itemLayout5.setVisibility(View.GONE);
            itemLayout6.setVisibility(View.GONE);
            itemLayout7.setVisibility(View.GONE);
        } else if (shares.size() == 3) {
            bindFirstItem(shares);
            bindSecondItem(shares);
            bindThirdItem(shares);
            itemLayout4.setVisibility(View.GONE);
            itemLayout5.setVisibility(View.GONE);
            itemLayout6.setVisibility(View.GONE);
            itemLayout7.setVisibility(View.GONE);
        } else if (shares.size() == 4) {
            bindFirstItem(shares);
            bindSecondItem(shares);
            bindThirdItem(shares);
            bindFourthItem(shares);
            itemLayout5.setVisibility(View.GONE);
            itemLayout6.setVisibility(View.GONE);
            itemLayout7.setVisibility(View.GONE);
        } else if (shares.size() == 5) {
            bindFirstItem(shares);
            bindSecondItem(shares);
            bindThirdItem(shares);
            bindFourthItem(shares);
            bindFifthItem(shares);
            itemLayout6.setVisibility(View.GONE);
            itemLayout7.setVisibility(View.GONE);
        } else if (shares.size() == 6) {
            bindFirstItem(shares);
            bindSecondItem(shares);
            bindThirdItem(shares);
            bindFourthItem(shares);
            bindFifthItem(shares);
            bindSixthItem(shares);
            itemLayout7.setVisibility(View.GONE);
        } else if (shares.size() == 7) {
            bindFirstItem(shares);
            bindSecondItem(shares);
            bindThirdItem(shares);
            bindFourthItem(shares);
            bindFifthItem(shares);
            bindSixthItem(shares);
            bindSeventhItem(shares);
        } else if (shares.size() == 8) {
            bindFirstItem(shares);
            bindSecondItem(shares);
            bindThirdItem(shares);
            bindFourthItem(shares);
            bindFifthItem(shares);
            bindSixthItem(shares);
            bindSeventhItem(shares);
            bindEighthItem(shares);
            itemLayout8.setVisibility(View.VISIBLE);
        } else if (shares.size() == 9) {
            bindFirstItem(shares);
            bindSecondItem(shares);
            bindThirdItem(shares);
            bindFourthItem(shares);
            bindFifthItem(shares);
            bindSixthItem(shares);
            bindSeventhItem(shares);
            bindEighthItem(shares);
            bindNinthItem(shares);
            itemLayout8.setVisibility(View.VISIBLE);
            itemLayout9.setVisibility(View.VISIBLE);
        } else if (shares.size() == 10) {
            bindFirstItem(shares);
            bindSecondItem(shares);
            bindThirdItem(shares);
            bindFourthItem(shares);
            bindFifthItem(shares);
            bindSixthItem(shares);
            bindSeventhItem(shares);
            bindEighthItem(shares);
            bindNinthItem(shares);
            bindTenthItem(shares);
            itemLayout8.setVisibility(View.VISIBLE);
            itemLayout9.setVisibility(View.VISIBLE);
            itemLayout10.setVisibility(View.VISIBLE);
        }
        // Slot 1 opens the goods detail for shares.get(0). The tab id and data type are looked up
        // in GLNewHomeFragment's static maps when the tap happens, not at bind time, so they
        // reflect what the fragment holds then. Both are stored as strings and parsed; for
        // example, entries "12" and "3" give tab 12 and type 3. If an id has no entry, parseLong
        // or parseInt receives null and throws NumberFormatException.
        itemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long,String> shareIdToDataType=GLNewHomeFragment.shareIdToDataType;
                HashMap<Long,String> shareIdToTabId=GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(0).getShareId(),viewPageDataModel,
                        Long.parseLong(shareIdToTabId.get(shares.get(0).getShareId())),
                        Integer.parseInt(shareIdToDataType.get(shares.get(0).getShareId())));
            }
        });


        // Same as slot 1 with index 1. Listeners are installed for all ten slots, but a GONE slot
        // receives no taps, so index k is only read while showSlots shows the slot, which it does
        // when the list has more than k entries.
        itemLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long,String> shareIdToDataType=GLNewHomeFragment.shareIdToDataType;
                HashMap<Long,String> shareIdToTabId=GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(1).getShareId(),viewPageDataModel,
                        Long.parseLong(shareIdToTabId.get(shares.get(1).getShareId())),
                        Integer.parseInt(shareIdToDataType.get(shares.get(1).getShareId())));
            }
        });

        // Slot 3 routes shares.get(2) in the same way.
        itemLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long,String> shareIdToDataType=GLNewHomeFragment.shareIdToDataType;
                HashMap<Long,String> shareIdToTabId=GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(2).getShareId(),viewPageDataModel,
                        Long.parseLong(shareIdToTabId.get(shares.get(2).getShareId())),
                        Integer.parseInt(shareIdToDataType.get(shares.get(2).getShareId())));
            }
        });

        // Slot 4 routes shares.get(3) in the same way.
        itemLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long,String> shareIdToDataType=GLNewHomeFragment.shareIdToDataType;
                HashMap<Long,String> shareIdToTabId=GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(3).getShareId(),viewPageDataModel,
                        Long.parseLong(shareIdToTabId.get(shares.get(3).getShareId())),
                        Integer.parseInt(shareIdToDataType.get(shares.get(3).getShareId())));
            }
        });

        // Slot 5 routes shares.get(4) in the same way.
        itemLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long,String> shareIdToDataType=GLNewHomeFragment.shareIdToDataType;
                HashMap<Long,String> shareIdToTabId=GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(4).getShareId(),viewPageDataModel,
                        Long.parseLong(shareIdToTabId.get(shares.get(4).getShareId())),
                        Integer.parseInt(shareIdToDataType.get(shares.get(4).getShareId())));
            }
        });

        // Slot 6 routes shares.get(5) in the same way.
        itemLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long,String> shareIdToDataType=GLNewHomeFragment.shareIdToDataType;
                HashMap<Long,String> shareIdToTabId=GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(5).getShareId(),viewPageDataModel,
                        Long.parseLong(shareIdToTabId.get(shares.get(5).getShareId())),
                        Integer.parseInt(shareIdToDataType.get(shares.get(5).getShareId())));
            }
        });

        // Slot 7 routes shares.get(6) in the same way.
        itemLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long,String> shareIdToDataType=GLNewHomeFragment.shareIdToDataType;
                HashMap<Long,String> shareIdToTabId=GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(6).getShareId(),viewPageDataModel,
                        Long.parseLong(shareIdToTabId.get(shares.get(6).getShareId())),
                        Integer.parseInt(shareIdToDataType.get(shares.get(6).getShareId())));
            }
        });

        // Slot 8 routes shares.get(7) in the same way.
        itemLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long,String> shareIdToDataType=GLNewHomeFragment.shareIdToDataType;
                HashMap<Long,String> shareIdToTabId=GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(7).getShareId(),viewPageDataModel,
                        Long.parseLong(shareIdToTabId.get(shares.get(7).getShareId())),
                        Integer.parseInt(shareIdToDataType.get(shares.get(7).getShareId())));
            }
        });

        // Slot 9 routes shares.get(8) in the same way.
        itemLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long,String> shareIdToDataType=GLNewHomeFragment.shareIdToDataType;
                HashMap<Long,String> shareIdToTabId=GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(8).getShareId(),viewPageDataModel,
                        Long.parseLong(shareIdToTabId.get(shares.get(8).getShareId())),
                        Integer.parseInt(shareIdToDataType.get(shares.get(8).getShareId())));
            }
        });

        // Slot 10 routes shares.get(9) in the same way.
        itemLayout10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Long,String> shareIdToDataType=GLNewHomeFragment.shareIdToDataType;
                HashMap<Long,String> shareIdToTabId=GLNewHomeFragment.shareIdToTabId;
                ActivityRouter.openGoodsDetail(mContext, shares.get(9).getShareId(),viewPageDataModel,
                        Long.parseLong(shareIdToTabId.get(shares.get(9).getShareId())),
                        Integer.parseInt(shareIdToDataType.get(shares.get(9).getShareId())));
            }
        });

        // The "more" entry uses only the closet data captured from this bind, not the shares.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double proportion = layoutClosetPOJO.getProportion();
                long id = layoutClosetPOJO.getId();
                // The closet's id, proportion, request URL and data type all go to the router
                // together with the shared page model.
                ActivityRouter.openActiveDetailForResult(mContext, id, proportion, layoutClosetPOJO.getRequestUrl(),viewPageDataModel,layoutClosetPOJO.getDataType());
            }
        });
    }

    /**
     * Fills slot 1 from index 0. The image loads with Glide, the label overlay is cleared and
     * redrawn for this share's labels, and the price and title text are set; the other nine
     * binders repeat these steps for their own index and views.
     */
    private void bindFirstItem(List<SharePOJO> shareData) {
        // Glide requires into() to be called on the main thread, so the load is skipped elsewhere;
        // in that case the image view keeps whatever it showed before while the text fields are
        // still updated.
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(shareData.get(0).getImgUrl())
                    .into(goodsImage1);
        }
        // Hides the overlay and removes its child views so labels from the share previously bound
        // to this recycled slot don't stay on screen; the overlay stays hidden unless the renderer
        // makes it visible.
        labelLayout1.setVisibility(View.GONE); // 清空标签相关视图
        labelLayout1.removeAllViews();
        // Uses mWidth for both dimensions, so label positions are computed in a square area the
        // size of the image.
        mLableViewLogic.showPositionedLabels(labelLayout1,  mWidth, mWidth, shareData.get(0).getLabelPOJOList());
        // 商品价格
        String goodsPrice = String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareData.get(0).getPrice())));
        // The price is first rounded to two decimals, then turned into text, and only then put
        // into the unit price pattern.
        price1.setText(goodsPrice);
        // 商品标题
        goodsTitle1.setText(shareData.get(0).getItemTitle());
    }

    /**
     * Slot 2 from index 1, same steps as bindFirstItem.
     */
    private void bindSecondItem(List<SharePOJO> shareData) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(shareData.get(1).getImgUrl())
                    .into(goodsImage2);
        }
        // Clears slot 2's labels before redrawing, as in slot 1.
        labelLayout2.setVisibility(View.GONE); // 清空标签相关视图
        labelLayout2.removeAllViews();
        mLableViewLogic.showPositionedLabels(labelLayout2,  mWidth, mWidth, shareData.get(1).getLabelPOJOList());
        // 商品价格
        price2.setText(String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareData.get(1).getPrice()))));
        // 商品标题
        goodsTitle2.setText(shareData.get(1).getItemTitle());
    }

    /**
     * Slot 3 from index 2.
     */
    private void bindThirdItem(List<SharePOJO> shareData) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(shareData.get(2).getImgUrl())
                    .into(goodsImage3);
        }
        // Clears slot 3's labels before redrawing them.
        labelLayout3.setVisibility(View.GONE); // 清空标签相关视图
        labelLayout3.removeAllViews();
        mLableViewLogic.showPositionedLabels(labelLayout3,  mWidth, mWidth, shareData.get(2).getLabelPOJOList());
        // 商品价格
        price3.setText(String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareData.get(2).getPrice()))));
        // 商品标题
        goodsTitle3.setText(shareData.get(2).getItemTitle());
    }

    /**
     * Slot 4 from index 3.
     */
    private void bindFourthItem(List<SharePOJO> shareData) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(shareData.get(3).getImgUrl())
                    .into(goodsImage4);
        }
        // Clears slot 4's labels before redrawing them.
        labelLayout4.setVisibility(View.GONE); // 清空标签相关视图
        labelLayout4.removeAllViews();
        mLableViewLogic.showPositionedLabels(labelLayout4,  mWidth, mWidth, shareData.get(3).getLabelPOJOList());
        // 商品价格
        price4.setText(String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareData.get(3).getPrice()))));
        // 商品标题
        goodsTitle4.setText(shareData.get(3).getItemTitle());
    }

    /**
     * Slot 5 from index 4.
     */
    private void bindFifthItem(List<SharePOJO> shareData) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(shareData.get(4).getImgUrl())
                    .into(goodsImage5);
        }
        // Clears slot 5's labels before redrawing them.
        labelLayout5.setVisibility(View.GONE); // 清空标签相关视图
        labelLayout5.removeAllViews();
        mLableViewLogic.showPositionedLabels(labelLayout5,  mWidth, mWidth, shareData.get(4).getLabelPOJOList());
        // 商品价格
        price5.setText(String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareData.get(4).getPrice()))));
        // 商品标题
        goodsTitle5.setText(shareData.get(4).getItemTitle());
    }

    /**
     * Slot 6 from index 5.
     */
    private void bindSixthItem(List<SharePOJO> shareData) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(shareData.get(5).getImgUrl())
                    .into(goodsImage6);
        }
        // Clears slot 6's labels before redrawing them.
        labelLayout6.setVisibility(View.GONE); // 清空标签相关视图
        labelLayout6.removeAllViews();
        mLableViewLogic.showPositionedLabels(labelLayout6,  mWidth, mWidth, shareData.get(5).getLabelPOJOList());
        // 商品价格
        price6.setText(String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareData.get(5).getPrice()))));
        // 商品标题
        goodsTitle6.setText(shareData.get(5).getItemTitle());
    }


    /**
     * Slot 7 from index 6.
     */
    private void bindSeventhItem(List<SharePOJO> shareData) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(shareData.get(6).getImgUrl())
                    .into(goodsImage7);
        }
        // Clears slot 7's labels before redrawing them.
        labelLayout7.setVisibility(View.GONE); // 清空标签相关视图
        labelLayout7.removeAllViews();
        mLableViewLogic.showPositionedLabels(labelLayout7,  mWidth, mWidth, shareData.get(6).getLabelPOJOList());
        // 商品价格
        price7.setText(String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareData.get(6).getPrice()))));
        // 商品标题
        goodsTitle7.setText(shareData.get(6).getItemTitle());
    }

    /**
     * Slot 8 from index 7.
     */
    private void bindEighthItem(List<SharePOJO> shareData) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(shareData.get(7).getImgUrl())
                    .into(goodsImage8);
        }
        // Clears slot 8's labels before redrawing them.
        labelLayout8.setVisibility(View.GONE); // 清空标签相关视图
        labelLayout8.removeAllViews();
        mLableViewLogic.showPositionedLabels(labelLayout8,  mWidth, mWidth, shareData.get(7).getLabelPOJOList());
        // 商品价格
        price8.setText(String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareData.get(7).getPrice()))));
        // 商品标题
        goodsTitle8.setText(shareData.get(7).getItemTitle());
    }

    /**
     * Slot 9 from index 8.
     */
    private void bindNinthItem(List<SharePOJO> shareData) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(shareData.get(8).getImgUrl())
                    .into(goodsImage9);
        }
        // Clears slot 9's labels before redrawing them.
        labelLayout9.setVisibility(View.GONE); // 清空标签相关视图
        labelLayout9.removeAllViews();
        mLableViewLogic.showPositionedLabels(labelLayout9,  mWidth, mWidth, shareData.get(8).getLabelPOJOList());
        // 商品价格
        price9.setText(String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareData.get(8).getPrice()))));
        // 商品标题
        goodsTitle9.setText(shareData.get(8).getItemTitle());
    }

    /**
     * Slot 10 from index 9, the last slot this holder has.
     */
    private void bindTenthItem(List<SharePOJO> shareData) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(shareData.get(9).getImgUrl())
                    .into(goodsImage10);
        }
        // Clears slot 10's labels before redrawing them.
        labelLayout10.setVisibility(View.GONE); // 清空标签相关视图
        labelLayout10.removeAllViews();
        mLableViewLogic.showPositionedLabels(labelLayout10,  mWidth, mWidth, shareData.get(9).getLabelPOJOList());
        // 商品价格
        price10.setText(String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shareData.get(9).getPrice()))));
        // 商品标题
        goodsTitle10.setText(shareData.get(9).getItemTitle());
    }

    // Shows the first count slots and hides the rest.
    private void showSlots(int count) {
        // Array position i holds slot i + 1, in the same order the bind methods and listeners use.
        LinearLayout[] slots = {itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5,
                itemLayout6, itemLayout7, itemLayout8, itemLayout9, itemLayout10};
        // Loops over all ten slots on every call, so a slot shown by an earlier, larger bind is
        // hidden again when the new list is shorter.
        for (int i = 0; i < slots.length; i++) {
            // A count of 0 or less hides every slot, and a count of 10 or more shows all of them;
            // for example, a count of 4 shows slots 1 to 4 and hides 5 to 10.
            slots[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
    }
}
