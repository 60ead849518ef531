/*
 * Renders a list of orders, each row showing the order number, status, total price, one row per
 * purchased item and the action buttons that fit the order's status, and keeps a pay-by countdown
 * on pending orders. The adapter's bindItem turns the adapter position into a data index and hands
 * the order to OrderViewHolder.bindOrder, which resets the recycled row, builds the goods rows and
 * records each pending order's countdown TextView in the shared timerModels map keyed by order
 * number. updatePayTimeout takes an order number and remaining milliseconds, looks the order up in
 * that map and rewrites the text only if the view still shows that order. clearTimers drops the
 * map, and the next pending bind rebuilds it. Button and goods-row taps go to the item callback,
 * and a long press on the order number offers to copy it.
 */
package com.mivonor.lylx.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.logic.OrderPaymentManager;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLTimerOrderDownModel;
import com.mivonor.lylx.app.pojo.OrderPOJO;
import com.mivonor.lylx.app.pojo.SubOrderPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.NumberFormatUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the base adapter's mData, mInflater, mContext and mItemClickCallback; every data element is
 * expected to be an OrderPOJO, because getItem casts it.
 */
public class GLOrderListAdapter extends UltimateViewAdapter {

    private static final String TAG = "GLOrderListAdapter";
    /**
     * Order number to countdown model for pending orders, one entry per order, reused across
     * rebinds so it points at the TextView that last showed that order. It is null after
     * clearTimers until bindOrder creates it again.
     */
    private LinkedHashMap<String, GLTimerOrderDownModel> timerModels = new LinkedHashMap<>();
    /**
     * Format string that receives the assembled duration text as its only argument in
     * showCountdown.
     */
    private final String payTimeoutFormat = UiHelper.getString(R.string.pay_timeout);

    /**
     * Unit suffixes appended after each part of the countdown; the day, hour and minute parts
     * appear only when nonzero, the seconds part always.
     */
    private final String dayUnit = UiHelper.getString(R.string.day);
    private final String hourUnit = UiHelper.getString(R.string.hour1);
    private final String minuteUnit = UiHelper.getString(R.string.minute1);
    private final String secondUnit = UiHelper.getString(R.string.second);
    /**
     * Display options shared by every goods thumbnail in buildGoodsList.
     */
    private final DisplayImageOptions mOptions = ImageOptionsUtils.getDefaultOptions();
    /**
     * Format that receives each goods row's buy count.
     */
    private final String mOrderCountText = UiHelper.getString(R.string.order_count);

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header binding goes to bindEmptyViewHolder, which does nothing.
        bindEmptyViewHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createOrderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return wrapViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // bindItem applies the header offset before reading data.
        bindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    public GLOrderListAdapter(Context context, List list, ItemClickCallback itemClickCallback) {
        super(context, list, itemClickCallback);
    }

    public UltimateRecyclerviewViewHolder wrapViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createOrderViewHolder(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached; the RecyclerView
        // attaches it itself.
        View itemView = mInflater.inflate(R.layout.item_order_list_layout, parent, false);
        return new OrderViewHolder(mContext, itemView, mItemClickCallback);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the data rows held by the base adapter.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position returns the same id 0, so all items fall under a single header group.
        return 0;
    }

    public void bindItem(UltimateRecyclerviewViewHolder rawHolder, int position) {
        // With hasHeaderView() true, the data index is one less than the adapter position. getItemViewType
        // still takes the unshifted position.
        int pos = position;
        if (hasHeaderView()) {
            pos = position - 1;
        }

        // Type 0 rows are orders and read data at pos; types 2 and 3 take no data and are only
        // stretched across the full span.
        switch (getItemViewType(position)) {
            case 0:
                OrderViewHolder holder = (OrderViewHolder) rawHolder;
                OrderPOJO pojo = getItem(pos);
                // The holder gets the data index, not the adapter position, and keeps it as
                // mPosition for click callbacks.
                holder.bindOrder(pos, pojo);
                break;

            case 2:
            case 3:
                setFullSpan(rawHolder.itemView);
                break;
        }
    }

    public UltimateRecyclerviewViewHolder createEmptyViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindEmptyViewHolder(UltimateRecyclerviewViewHolder rawHolder, int position) {
    }

    /**
     * Refreshes one pending order's countdown. It returns without effect when the number is empty,
     * when clearTimers has nulled the map, or when no model is stored for that number.
     */
    public void updatePayTimeout(String orderNumber, long timeoutMillis) {
        if (TextUtils.isEmpty(orderNumber) || timerModels == null) {
            return;
        }

        GLTimerOrderDownModel model = timerModels.get(orderNumber);
        // bindOrder always stores a model under its own order number, so this comparison only
        // turns away a model whose number was changed after it was stored.
        if (model == null || !model.getOrderNum().equals(orderNumber)) {
            return;
        }

        TextView tvPayTimeout = model.getTvPayTimeout();
        // Holders are recycled and bindOrder retags the countdown view with each order it shows.
        // Once the view has moved to another order, the old model's tag no longer matches, and its
        // ticks are dropped instead of overwriting the other row.
        if (tvPayTimeout.getTag() != null && ((String) tvPayTimeout.getTag()).equals(orderNumber)) {
            showCountdown(model, timeoutMillis);
        }
    }

    /**
     * At zero or below the label is hidden. Otherwise TimeUtil.splitDuration breaks the
     * milliseconds into day, hour, minute and second parts, which are joined and placed into
     * payTimeoutFormat.
     */
    private void showCountdown(GLTimerOrderDownModel model, long timeoutMillis) {
        TextView tvPayTimeout = model.getTvPayTimeout();
        if (timeoutMillis <= 0) {
            tvPayTimeout.setVisibility(View.GONE);
            tvPayTimeout.invalidate();
        } else {
            Map<String, Long> times = TimeUtil.splitDuration(timeoutMillis);
            // Each get is unboxed to a long, so the map from splitDuration must contain all four
            // keys.
            long day = times.get("day");
            long hour = times.get("hour");
            long minute = times.get("minute");
            long second = times.get("second");

            StringBuilder builder = new StringBuilder();

            // For a split of day 0, hour 0, minute 3, second 7, only the minute and second parts
            // are appended: formatTimeUnit(3) plus minuteUnit, then formatTimeUnit(7) plus
            // secondUnit. A split of day 1 with everything else zero still ends with the seconds
            // part.
            if (day > 0) {
                builder.append(day).append(dayUnit);
            }

            if (hour > 0) {
                builder.append(NumberFormatUtil.formatTimeUnit(hour)).append(hourUnit);
            }

            if (minute > 0) {
                builder.append(NumberFormatUtil.formatTimeUnit(minute)).append(minuteUnit);
            }

            builder.append(NumberFormatUtil.formatTimeUnit(second)).append(secondUnit);

            String timeText = builder.toString();
            String payTimeoutText = String.format(payTimeoutFormat, timeText);
            tvPayTimeout.setVisibility(View.VISIBLE);
            tvPayTimeout.setText(payTimeoutText);
            tvPayTimeout.invalidate();
        }
    }

    /**
     * After this, updatePayTimeout ignores every order until bindOrder binds a pending order and
     * recreates the map.
     */
    public void clearTimers() {
        if (timerModels != null) {
            timerModels.clear();
            timerModels = null;
        }
    }

    /**
     * Holds one order row's views and is the click listener for its buttons and goods rows. order
     * and mPosition are replaced on each bind, so the click handlers and the copy dialog act on
     * whatever order the holder shows when tapped.
     */
    private class OrderViewHolder extends UltimateRecyclerviewViewHolder {
        private final String orderNumberFormat;

        private final Context mContext;
        private final TextView tvOrderNumber;
        private final TextView tvOrderStatus;
        private final LinearLayout goodsContainer;
        private final View goodsDivider;
        private final TextView tvTotalPrice;
        private final TextView tvReturnPriceText;

        /**
         * Created on the first long press and reused by later ones for this holder.
         */
        private Dialog orderMenuDialog = null;
        private OrderPOJO order = null;

        private final TextView tvDelOrder;
        private final TextView tvPayment;
        private final LinearLayout llQuickPay;
        private final ImageView ivQuickPayImage;
        private final TextView tvQuickPayName;
        private final TextView tvPayExpire;
        private final TextView tvEvaluate;
        private final TextView tvAddEvaluate;
        private final TextView tvContactCustomerService;
        private final TextView tvConfirmReceipt;
        private final TextView tvPayTimeout;

        OrderViewHolder(Context context, View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);

            mContext = context;
            tvOrderNumber = (TextView) UiHelper.findView(itemView, R.id.tvOrderNumber);
            tvPayTimeout = (TextView) UiHelper.findView(itemView, R.id.tvPayTimeout);
            tvOrderStatus = (TextView) UiHelper.findView(itemView, R.id.tvOrderStatus);
            goodsContainer = (LinearLayout) UiHelper.findView(itemView, R.id.llGoodsItem);
            goodsDivider = UiHelper.findView(itemView, R.id.viewLineGoods);
            tvTotalPrice = (TextView) UiHelper.findView(itemView, R.id.tvTotalPrice);
            tvReturnPriceText = (TextView) UiHelper.findView(itemView, R.id.tvReturnPriceText);
            tvDelOrder = (TextView) UiHelper.findView(itemView, R.id.tvDelOrder);
            tvPayment = (TextView) UiHelper.findView(itemView, R.id.tvPayment);
            llQuickPay = (LinearLayout) UiHelper.findView(itemView, R.id.llQuickPay);
            ivQuickPayImage = (ImageView) UiHelper.findView(itemView, R.id.ivQuickPayImage);
            tvQuickPayName = (TextView) UiHelper.findView(itemView, R.id.tvQuickPayName);
            tvPayExpire = (TextView) UiHelper.findView(itemView, R.id.tvPayExpire);
            tvEvaluate = (TextView) UiHelper.findView(itemView, R.id.tvEvaluate);
            tvAddEvaluate = (TextView) UiHelper.findView(itemView, R.id.tvAddEvaluate);
            tvContactCustomerService = (TextView) UiHelper.findView(itemView, R.id.tvContactCustomerService);
            tvConfirmReceipt = (TextView) UiHelper.findView(itemView, R.id.tvConfirmReceipt);
            orderNumberFormat = UiHelper.getString(R.string.order_number);

            // Action-button taps reach onNoFastClick, whose switch does not list these ids, so
            // they fall to the base handling with the item callback.
            ClickUtil.setNoFastClickListener(tvDelOrder, this);
            ClickUtil.setNoFastClickListener(tvPayment, this);
            ClickUtil.setNoFastClickListener(llQuickPay, this);
            ClickUtil.setNoFastClickListener(tvEvaluate, this);
            ClickUtil.setNoFastClickListener(tvAddEvaluate, this);
            ClickUtil.setNoFastClickListener(tvContactCustomerService, this);
            ClickUtil.setNoFastClickListener(tvConfirmReceipt, this);

            // Returning true consumes the long press, so no plain click fires after it.
            tvOrderNumber.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialog();
                    return true;
                }
            });
        }

        /**
         * Every view is reset first because holders are recycled. Buttons and labels are hidden,
         * texts and colors restored, and then the status switch turns on only what this order
         * needs.
         */
        public void bindOrder(int position, OrderPOJO pojo) {
            mPosition = position;
            order = pojo;
            String orderNumber = pojo.getOrderNum();
            String fullOrderNumber = String.format(orderNumberFormat, orderNumber);
            tvOrderNumber.setText(fullOrderNumber);

            int currentStatus = pojo.getOrderStatus();
            GLOrderStatusEnum statusEnum = GLOrderStatusEnum.valueOf(currentStatus);

            String statusText;
            // An order whose pay time ran out is labelled with the pending status name, while the
            // switch below still treats it as expired and shows the closed notice instead of a
            // countdown.
            if (currentStatus == GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value) {
                statusText = GLOrderStatusEnum.ORDER_STATUS_CREATE.readableName();
            } else {
                statusText = statusEnum.readableName();
            }

            tvOrderStatus.setText(statusText);

            // set total price
            String rawTotalPrice = NumberUtil.formatTwoDecimals(pojo.getOrderFee());
            String totalPriceText = "¥" + rawTotalPrice;
            tvTotalPrice.setText(totalPriceText);

            // hide all buttons by default
            tvDelOrder.setVisibility(View.GONE);
            tvPayment.setVisibility(View.GONE);
            llQuickPay.setVisibility(View.GONE);
            tvPayExpire.setVisibility(View.GONE);
            tvEvaluate.setVisibility(View.GONE);
            tvAddEvaluate.setVisibility(View.GONE);
            tvContactCustomerService.setVisibility(View.GONE);
            tvConfirmReceipt.setVisibility(View.GONE);
            tvPayTimeout.setVisibility(View.GONE);
            tvReturnPriceText.setVisibility(View.GONE);

            // reset timeout text
            tvPayTimeout.setText("");
            // The tag is what lets updatePayTimeout tell whether this view still belongs to the
            // order. The red color is restored because an expired order bound earlier leaves the
            // view light gray.
            tvPayTimeout.setTag(orderNumber);
            tvPayTimeout.setTextColor(UiHelper.getColor(R.color.red1));

            // build goods list
            if (CollectionUtil.isCollectionEmpty(pojo.getItemOrders())) {
                goodsContainer.setVisibility(View.GONE);
                goodsDivider.setVisibility(View.GONE);
            } else {
                goodsContainer.setVisibility(View.VISIBLE);
                goodsDivider.setVisibility(View.VISIBLE);
                LinearLayout rawLayout = buildGoodsList(pojo.getItemOrders());
                goodsContainer.removeAllViews();
                goodsContainer.addView(rawLayout);
            }

            // Read once and used by both the wait-confirm and the finish cases.
            String returnPriceText = pojo.getReturnPriceText();

            // reset delete button style
            tvDelOrder.setBackgroundResource(R.drawable.shape_round_black_border);
            tvDelOrder.setTextColor(UiHelper.getColor(R.color.zfl_black));

            // Statuses not listed here keep every button hidden, as reset above.
            switch (statusEnum) {
                case ORDER_STATUS_CREATE:
                    tvDelOrder.setVisibility(View.VISIBLE);
                    tvPayment.setVisibility(View.VISIBLE);
                    llQuickPay.setVisibility(View.VISIBLE);
                    // bindPaymentView fills the pay button and quick-pay row and returns a pay
                    // type, which is stored as the quick-pay view's tag.
                    int payType = OrderPaymentManager.bindPaymentView(
                            101, tvPayment, llQuickPay, ivQuickPayImage,
                            tvQuickPayName, pojo.getButtonTitle(), pojo.getPayTypeList());
                    llQuickPay.setTag(payType);
                    if (timerModels == null) {
                        timerModels = new LinkedHashMap<>();
                    }
                    // Reusing the existing model keeps one entry per order and repoints it at this
                    // holder's TextView.
                    GLTimerOrderDownModel model = timerModels.get(orderNumber);
                    if (model == null) {
                        model = new GLTimerOrderDownModel();
                    }
                    model.setOrderNum(orderNumber);
                    model.setTvPayTimeout(tvPayTimeout);

                    // 待支付状态时，有超时时间
                    long timeoutMillis = pojo.getMillisUntilFinished();

                    // showCountdown below sets visibility again, hiding at zero or below and
                    // showing the text otherwise.
                    if (timeoutMillis <= 0) {
                        tvPayTimeout.setVisibility(View.GONE);
                    } else {
                        tvPayTimeout.setVisibility(View.VISIBLE);
                    }

                    if (timerModels == null) {
                        timerModels = new LinkedHashMap<>();
                    }

                    // put replaces any older entry for the same order; in a LinkedHashMap a
                    // repeated key keeps its first insertion position.
                    timerModels.put(orderNumber, model);

                    // Shows the remaining time at once from the order data, so the row has text
                    // before the first updatePayTimeout call.
                    showCountdown(model, timeoutMillis);
                    break;

                // The countdown view is reused for the closed notice in light gray; no timer model
                // is added in this case.
                case ORDER_STATUS_PAY_EXPIRE:
                    tvDelOrder.setVisibility(View.VISIBLE);
                    tvPayExpire.setVisibility(View.VISIBLE);
                    tvPayTimeout.setVisibility(View.VISIBLE);
                    tvPayTimeout.setText(UiHelper.getString(R.string.order_is_closed));
                    tvPayTimeout.setTextColor(UiHelper.getColor(R.color.zfl_light_gray));
                    break;

                case ORDER_STATUS_WAIT_SEND:
                    tvContactCustomerService.setVisibility(View.VISIBLE);
                    break;

                case ORDER_STATUS_WAIT_CONFIRM:
                    tvConfirmReceipt.setVisibility(View.VISIBLE);

                    // Text made only of digits hides the refund note; any other text is shown as
                    // it is.
                    if (TextUtils.isDigitsOnly(returnPriceText)) {
                        tvReturnPriceText.setVisibility(View.GONE);
                    } else {
                        tvReturnPriceText.setVisibility(View.VISIBLE);
                        tvReturnPriceText.setText(returnPriceText);
                    }

                    break;

                case ORDER_STATUS_CLOSE:
                    tvDelOrder.setVisibility(View.VISIBLE);
                    tvDelOrder.setBackgroundResource(R.drawable.button_red);
                    tvDelOrder.setTextColor(UiHelper.getColor(R.color.standard_white));
                    break;

                case ORDER_STATUS_FINISH:
                    tvDelOrder.setVisibility(View.VISIBLE);

                    int commentStatus = pojo.getOrderCommentStatus();
                    // 0 shows evaluate, 1 shows add evaluate and 2 shows neither; any other value
                    // leaves both hidden from the reset.
                    switch (commentStatus) {
                        case 0:
                            tvEvaluate.setVisibility(View.VISIBLE);
                            tvAddEvaluate.setVisibility(View.GONE);
                            break;

                        case 1:
                            tvEvaluate.setVisibility(View.GONE);
                            tvAddEvaluate.setVisibility(View.VISIBLE);
                            break;

                        case 2:
                            tvEvaluate.setVisibility(View.GONE);
                            tvAddEvaluate.setVisibility(View.GONE);
                            break;
                    }

                    // Same refund-note rule as in the wait-confirm case.
                    if (TextUtils.isDigitsOnly(returnPriceText)) {
                        tvReturnPriceText.setVisibility(View.GONE);
                    } else {
                        tvReturnPriceText.setVisibility(View.VISIBLE);
                        tvReturnPriceText.setText(returnPriceText);
                    }

                    break;
            }
        }

        /**
         * Builds the dialog on first use, then shows the same instance each time.
         */
        private void showDialog() {
            if (orderMenuDialog == null) {
                initMenuDialog();
            }

            orderMenuDialog.show();
        }

        private void initMenuDialog() {
            orderMenuDialog = new Dialog(mContext, R.style.GLCustomMenuDialog);

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_context_latyout,
                    null, false);

            TextView tvMenuText = (TextView) UiHelper.findView(view, R.id.tvMenuText);
            tvMenuText.setText(UiHelper.getString(R.string.copy_order_num));

            orderMenuDialog.setContentView(view);

            orderMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            // A tap anywhere on the menu view reads order at click time, so it copies the number
            // of the order currently bound. It copies the formatted text and shows a toast only
            // when the number is not empty, and dismisses the dialog in either case.
            ClickUtil.setNoFastClickListener(view, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    String orderNumber = order.getOrderNum();

                    if (!TextUtils.isEmpty(orderNumber)) {
                        String orderNumberText = String.format(
                                UiHelper.getString(R.string.zflorder_num_is), orderNumber);
                        StringUtil.copyText(mContext, orderNumberText);
                        LogUtil.logDebug(TAG, "复制订单号成功");
                        ToastNetworkHelper.showToast(mContext,
                                UiHelper.getString(R.string.copy_success));
                    }

                    orderMenuDialog.dismiss();
                }
            });

            // 80% of the screen width, centered; for example, a 1080 px wide screen gives 864.
            int dialogWidth = (int) (DeviceUtil.getScreenSize(mContext).x * 0.8f);
            WindowManager.LayoutParams attr = orderMenuDialog.getWindow().getAttributes();
            attr.gravity = Gravity.CENTER;
            attr.width = dialogWidth;
        }

        @Override
        public void onNoFastClick(View v) {
            switch (v.getId()) {
                case R.id.rlGoodsItem:
                case R.id.tvViewLogistics:
                    // buildGoodsList gives both views their row index as tag, which this cast
                    // relies on.
                    int subPosition = (int) v.getTag();
                    // Only a SubItemClickCallback receives the row index. Any other callback gets
                    // the plain click handling.
                    if (mItemClickCallback != null && mItemClickCallback instanceof SubItemClickCallback) {
                        ((SubItemClickCallback) mItemClickCallback).onClickItem(mPosition, subPosition, v);
                    } else {
                        super.onNoFastClick(v);
                    }
                    break;

                default:
                    // Action buttons and any other ids go to the base handling.
                    super.onNoFastClick(v);
                    break;
            }
        }

        /**
         * Builds a fresh vertical LinearLayout with one inflated row per sub-order, which
         * bindOrder swaps into goodsContainer. Each row's body and logistics button carry the
         * index i and listen through this holder, so a tap reports mPosition and i.
         */
        private LinearLayout buildGoodsList(List<SubOrderPOJO> itemOrders) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            int total = itemOrders.size();

            for (int i = 0; i < total; ++i) {
                SubOrderPOJO pojo = itemOrders.get(i);
                // build main body
                View itemView = mInflater.inflate(R.layout.item_order_list_goods_layout, linearLayout, false);

                View viewLine = UiHelper.findView(itemView, R.id.viewLine);
                RelativeLayout rlGoodsItem = (RelativeLayout) UiHelper.findView(itemView, R.id.rlGoodsItem);
                ImageView ivGoodsImg = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg);
                TextView tvGoodsTitle = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle);
                TextView tvGoodsPrice = (TextView) UiHelper.findView(itemView, R.id.tvGoodsPrice);
                TextView tvGoodsSizeDesc = (TextView) UiHelper.findView(itemView, R.id.tvGoodsSizeDesc);
                TextView tvGoodsCount = (TextView) UiHelper.findView(itemView, R.id.tvGoodsCount);
                TextView tvRefundStatus = (TextView) UiHelper.findView(itemView, R.id.tvRefundStatus);
                TextView tvViewLogistics = (TextView) UiHelper.findView(itemView, R.id.tvViewLogistics);
                FrameLayout flFloat = (FrameLayout) UiHelper.findView(itemView, R.id.flFloat);
                TextView tvFloatText = (TextView) UiHelper.findView(itemView, R.id.tvFloatText);

                rlGoodsItem.setTag(i);
                tvViewLogistics.setTag(i);
                ClickUtil.setNoFastClickListener(rlGoodsItem, this);
                ClickUtil.setNoFastClickListener(tvViewLogistics, this);

                // The divider goes above every row except the first, so lines appear only between
                // rows.
                if (i == 0) {
                    viewLine.setVisibility(View.GONE);
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                }

                ImageUtil.displayImage(pojo.getMainImage(), ivGoodsImg, mOptions);
                tvGoodsTitle.setText(pojo.getItemTitle());
                // set labels
                CustomLinkLogic.setLabels(mContext, tvGoodsTitle, pojo.getLabelPOJOList());
                // set price
                String rawPrice = NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(pojo.getCurrentPrice()));
                String realPrice = "¥" + rawPrice;
                tvGoodsPrice.setText(realPrice);
                tvGoodsCount.setText(String.format(mOrderCountText, pojo.getBuyNum()));

                // choose at most 2 items
                String skuMap = pojo.getSkuMap();
                String key1 = null;
                String value1 = null;
                String key2 = null;
                String value2 = null;
                Map<String, String> methodMap;

                if (!TextUtils.isEmpty(skuMap)) {
                    Gson methodGson = new Gson();
                    methodMap = methodGson.fromJson(skuMap, new TypeToken<Map<String, String>>() {
                    }.getType());

                    for (Map.Entry<String, String> entry : methodMap.entrySet()) {
                        if (key1 == null) {
                            key1 = entry.getKey();
                            value1 = entry.getValue();
                        } else if (key2 == null) {
                            key2 = entry.getKey();
                            value2 = entry.getValue();
                        }
                    }
                }

                StringBuilder builder = new StringBuilder();

                // Empty keys are skipped, and the size line is hidden when nothing was collected.
                if (!TextUtils.isEmpty(key1)) {
                    builder.append(key1).append(":");
                    builder.append(value1).append("　");
                }

                if (!TextUtils.isEmpty(key2)) {
                    builder.append(key2).append(":");
                    builder.append(value2).append("　");
                }

                if (builder.length() > 0) {
                    tvGoodsSizeDesc.setVisibility(View.VISIBLE);
                    tvGoodsSizeDesc.setText(builder.toString());
                } else {
                    tvGoodsSizeDesc.setVisibility(View.GONE);
                }

                // Both stay hidden unless the sub-order status below turns one on.
                tvViewLogistics.setVisibility(View.GONE);
                tvRefundStatus.setVisibility(View.GONE);

                String packageNo = pojo.getPackageNo();

                // The package number is shown in the floating overlay only when present.
                if (TextUtils.isEmpty(packageNo)) {
                    flFloat.setVisibility(View.GONE);
                } else {
                    flFloat.setVisibility(View.VISIBLE);
                    tvFloatText.setText(packageNo);
                }

                // The sub-order's own status decides: wait-confirm and finish show the logistics
                // button, refund and refunding show the status name; any other status shows
                // neither.
                GLOrderStatusEnum goodsStatus = GLOrderStatusEnum.valueOf(pojo.getSubOrderStatus());
                switch (goodsStatus) {
                    case ORDER_STATUS_WAIT_CONFIRM:
                        tvViewLogistics.setVisibility(View.VISIBLE);
                        break;

                    case ORDER_STATUS_FINISH:
                        tvViewLogistics.setVisibility(View.VISIBLE);
                        break;

                    case ORDER_STATUS_REFUND:
                    case ORDER_STATUS_REFUNDING:
                        tvRefundStatus.setVisibility(View.VISIBLE);
                        tvRefundStatus.setText(goodsStatus.readableName());
                        break;
                }

                linearLayout.addView(itemView);
            }

            return linearLayout;
        }
    }

    /**
     * 追加数据（不刷新，由调用方通知刷新）
     */
    public void addData(List<OrderPOJO> list) {
        // A null list is ignored. New orders go after the existing ones, so rows already shown
        // keep their indices.
        if (list != null) {
            mData.addAll(list);
        }
    }

    /**
     * 设置加载更多的底部视图
     */
    public void setFooterView(View footerView) {
        addFooterView(footerView);
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void showNoMore() {
        removeFooterView();
    }

    /**
     * 没有更多数据：去掉加载更多的底部视图
     */
    public void showNoMoreView() {
        // Same effect as showNoMore.
        removeFooterView();
    }

    @Override
    public OrderPOJO getItem(int position) {
        // Assumes every element is an OrderPOJO; any other element makes the cast throw
        // ClassCastException.
        return (OrderPOJO) super.getItem(position);
    }
}
