/*
 * Builds, inside one vertical layout, an order's goods grouped by shop: a name header per shop,
 * then one row per sub-order, then, for type 1, one checkbox per shop promotion. setGoodsItem
 * clears and rebuilds everything from the given list, using createGoodsRow, createButton and
 * newText for the pieces. With type 1, every sub-order and each promotion's initial checked state
 * go into the GLShopSalesLogic, and a checkbox toggle updates the POJO and the logic before
 * mShopSalesListener is told. With type 2, rows get refund-status and logistics buttons. Every
 * item click goes through mItemClickListener and is ignored unless mAllowClickItem is true.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.logic.GLShopSalesLogic;
import com.mivonor.lylx.app.pojo.ShopOfOrderPOJO;
import com.mivonor.lylx.app.pojo.SomeShopSalesActivitiesPOJO;
import com.mivonor.lylx.app.pojo.SubOrderPOJO;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import java.util.Map;

/**
 * 订单里按店铺分组的商品列表。
 * type 1（确认订单）：商品记入 GLShopSalesLogic，店铺促销可勾选，勾选变化后回调；
 * type 2（订单详情）：每件商品带售后状态、查看物流按钮，点击回调。
 */
public class GLOrderGoodsItemView extends LinearLayout {

    /**
     * Receives taps on a shop header or on a goods row or button. onSubItemClick's view is either
     * the row (id rlGoodsItem) or one of its buttons (id tvRefundStatusBtn or tvViewLogistics), so
     * a caller can tell them apart by v.getId().
     */
    public interface IDetailGoodsItemClickListner {
        void onShopItemClick(View v, ShopOfOrderPOJO shopOfOrder);

        void onSubItemClick(View v, SubOrderPOJO subOrder);
    }

    /**
     * Called after the user toggles a promotion checkbox, once the GLShopSalesLogic has already
     * been updated.
     */
    public interface OnCheckedChanagedShopSalesListener {
        void onCheckedChanaged(boolean isChecked);
    }

    /**
     * Read at click time, not when the handlers are attached, so changing it later also affects
     * views already built. It defaults to false, which turns every item click into a no-op.
     */
    private boolean mAllowClickItem;
    private IDetailGoodsItemClickListner mItemClickListener;
    private OnCheckedChanagedShopSalesListener mShopSalesListener;
    /**
     * 10dp in pixels and the base unit for all spacing here. For example, at density 3 it is 30px,
     * giving 15px vertical row padding, 10px vertical button padding and a 240px (80dp) thumbnail.
     */
    private final int mPadding;

    public GLOrderGoodsItemView(Context context) {
        this(context, null);
    }

    public GLOrderGoodsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mPadding = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setAllowClickItem(boolean allowClickItem) {
        mAllowClickItem = allowClickItem;
    }

    public void setDetailGoodsItemClickListner(IDetailGoodsItemClickListner listener) {
        mItemClickListener = listener;
    }

    public void setOnCheckedChanagedShopSalesListener(OnCheckedChanagedShopSalesListener listener) {
        mShopSalesListener = listener;
    }

    /**
     * Rebuilds the whole view from shops, and a null list leaves it empty. Type 1 feeds every
     * sub-order into shopSalesLogic and appends promotion checkboxes, type 2 adds per-goods
     * buttons, and any other type shows plain rows. A null shopSalesLogic only skips the
     * bookkeeping.
     */
    public void setGoodsItem(int type, GLShopSalesLogic shopSalesLogic, List<ShopOfOrderPOJO> shops) {
        // Views from an earlier call are dropped, but nothing is taken out of shopSalesLogic, so
        // calling this again with the same logic adds the goods to it once more.
        removeAllViews();
        if (shops == null) {
            return;
        }
        for (final ShopOfOrderPOJO shop : shops) {
            TextView tvShop = newText(shop.getShopName(), 14, 0xff333333);
            tvShop.setPadding(mPadding, mPadding, mPadding, mPadding);
            // The shop captured here belongs to this iteration, so each header reports its own
            // shop.
            tvShop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAllowClickItem && mItemClickListener != null) {
                        mItemClickListener.onShopItemClick(v, shop);
                    }
                }
            });
            addView(tvShop);
            List<SubOrderPOJO> subOrders = shop.getItemOrders();
            if (subOrders != null) {
                for (SubOrderPOJO subOrder : subOrders) {
                    // Goods are registered before addShopSales runs, so the logic already holds
                    // the shop's goods when the promotion states are set.
                    if (type == 1 && shopSalesLogic != null) {
                        shopSalesLogic.addCheckedGoods(shop.getShopId(), subOrder);
                    }
                    addView(createGoodsRow(type, subOrder));
                }
            }
            if (type == 1) {
                addShopSales(shopSalesLogic, shop);
            }
        }
    }

    /** skuMap 是 {"颜色":"黑色","尺码":"S"} 形式的 JSON，显示为“颜色:黑色　尺码:S” */
    private static String skuText(String skuMap) {
        // Null or empty input gives an empty string, so the sku line is still added but blank.
        // Every pair is followed by a full-width space (U+3000), including the last one, and pairs
        // appear in the iteration order of the map Gson returns.
        if (TextUtils.isEmpty(skuMap)) {
            return "";
        }
        Map<String, String> map = new Gson().fromJson(skuMap, new TypeToken<Map<String, String>>() {
        }.getType());
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getKey()).append(":").append(entry.getValue()).append("\u3000");
        }
        return builder.toString();
    }

    /**
     * Builds one goods row: a center-cropped 80dp thumbnail on the left, then a column holding the
     * title (at most two lines), the sku text, and the price with the quantity after an x. Only
     * type 2 adds the right-aligned button bar. The row's own click reports subOrder with the row
     * as the view.
     */
    private View createGoodsRow(int type, final SubOrderPOJO subOrder) {
        LinearLayout row = new LinearLayout(getContext());
        // Every row gets the same id, so the id marks the kind of view, not a particular row.
        row.setId(R.id.rlGoodsItem);
        row.setOrientation(HORIZONTAL);
        row.setPadding(mPadding, mPadding / 2, mPadding, mPadding / 2);
        row.setBackgroundColor(0xfff8f8f8);
        int imageSize = mPadding * 8;
        ImageView ivImage = new ImageView(getContext());
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(ivImage, new LayoutParams(imageSize, imageSize));
        ImageUtil.displayImage(subOrder.getMainImage(), ivImage);

        LinearLayout info = new LinearLayout(getContext());
        info.setOrientation(VERTICAL);
        info.setPadding(mPadding, 0, 0, 0);
        TextView tvTitle = newText(subOrder.getItemTitle(), 13, 0xff333333);
        tvTitle.setMaxLines(2);
        info.addView(tvTitle);
        info.addView(newText(skuText(subOrder.getSkuMap()), 12, 0xff999999));
        info.addView(newText("\u00a5" + NumberUtil.formatTwoDecimals(subOrder.getCurrentPrice()) + "  x" + subOrder.getBuyNum(), 13, 0xff333333));
        if (type == 2) {
            LinearLayout buttons = new LinearLayout(getContext());
            buttons.setOrientation(HORIZONTAL);
            buttons.setGravity(Gravity.RIGHT);
            // subOrderStatus 是 GLOrderStatusEnum 的名字；退款中/已退款的商品显示状态按钮
            String subStatus = subOrder.getSubOrderStatus();
            // valueOf below runs only after the name has matched one of these two constants, so it
            // never sees an unknown status. Any other status, or null, shows no status button.
            if (GLOrderStatusEnum.ORDER_STATUS_REFUND.name().equals(subStatus)
                    || GLOrderStatusEnum.ORDER_STATUS_REFUNDING.name().equals(subStatus)) {
                buttons.addView(createButton(R.id.tvRefundStatusBtn, GLOrderStatusEnum.valueOf(subStatus).readableName(), subOrder));
            }
            // The logistics button appears only when a package number is present.
            if (!TextUtils.isEmpty(subOrder.getPackageNo())) {
                buttons.addView(createButton(R.id.tvViewLogistics, "查看物流", subOrder));
            }
            info.addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Width 0 with weight 1 makes the text column fill whatever width the thumbnail leaves.
        row.addView(info, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setSubItemClick(row, subOrder);
        return row;
    }

    /**
     * Each button sets its own click handler, so a tap on a button reports the button view rather
     * than the row.
     */
    private TextView createButton(int id, String text, SubOrderPOJO subOrder) {
        TextView button = newText(text, 12, 0xff666666);
        button.setId(id);
        button.setBackgroundColor(0xffeeeeee);
        button.setPadding(mPadding, mPadding / 3, mPadding, mPadding / 3);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = mPadding;
        button.setLayoutParams(lp);
        setSubItemClick(button, subOrder);
        return button;
    }

    private void setSubItemClick(View view, final SubOrderPOJO subOrder) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllowClickItem && mItemClickListener != null) {
                    mItemClickListener.onSubItemClick(v, subOrder);
                }
            }
        });
    }

    /** 店铺促销勾选项：初始按服务端的勾选状态记入 logic，勾选变化后通知页面重新结算 */
    private void addShopSales(final GLShopSalesLogic shopSalesLogic, final ShopOfOrderPOJO shop) {
        // A shop with no promotion list adds no checkboxes.
        List<SomeShopSalesActivitiesPOJO> activities = shop.getShopSalesActivities();
        if (activities == null) {
            return;
        }
        for (final SomeShopSalesActivitiesPOJO activity : activities) {
            if (shopSalesLogic != null) {
                // Seeds the logic with the server's checked state for each activity before any
                // user interaction.
                shopSalesLogic.setShopSalesChecked(shop.getShopId(), activity.isCheckShopSales(), activity);
            }
            CheckBox cbActivity = new CheckBox(getContext());
            cbActivity.setText(activity.getActName());
            cbActivity.setTextSize(13);
            // setChecked runs before the listener is attached, so the initial state neither fires
            // onCheckedChanged nor notifies the page.
            cbActivity.setChecked(activity.isCheckShopSales());
            cbActivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writing the choice back into the POJO means a later rebuild from the same
                    // shops keeps the user's selection.
                    activity.setCheckShopSales(isChecked);
                    if (shopSalesLogic != null) {
                        shopSalesLogic.setShopSalesChecked(shop.getShopId(), isChecked, activity);
                    }
                    if (mShopSalesListener != null) {
                        mShopSalesListener.onCheckedChanaged(isChecked);
                    }
                }
            });
            addView(cbActivity);
        }
    }

    /**
     * The size is in sp, setTextSize's default unit, and the color is an ARGB int.
     */
    private TextView newText(String text, int sizeSp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        return tv;
    }
}
