/*
 * Flattens shopping-cart data into one row list and binds each row kind to its own view holder.
 * For every shop it emits a shop row, one row per goods, an optional group-buy row and one row per
 * sales activity. updateData hands the work to a background task: removeDuplicates merges the
 * incoming shops into those already held in shopCartPOJOs, the rows are rebuilt, and the callback
 * swaps them into mData, notifies the adapter and reports to OnDataChangeListener. The task also
 * collects disabled goods into shopCartListPOJOs and sets allChecked, which bindShop later reads.
 * Row binding removes the header offset from the adapter position first, so holders always work
 * with data indexes.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.concurrent.FutureCallback;
import com.mivonor.lylx.app.concurrent.TaskFuture;
import com.mivonor.lylx.app.concurrent.BackgroundTask;
import com.mivonor.lylx.app.logic.GLShopCartLogic;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLShopCartDataModel;
import com.mivonor.lylx.app.model.GLShopCartTagModel;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.ShopCartListPOJO;
import com.mivonor.lylx.app.pojo.ShopCartPOJO;
import com.mivonor.lylx.app.pojo.SomeShopSalesActivitiesPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLShopCartLabelView;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Function: 购物车适配器
 *
 */
public class GLShopCartAdapter extends SwipeableUltimateViewAdapter {

    /**
     * Log tag used by removeDuplicates.
     */
    private static final String TAG = "GLShopCartAdapter";

    /**
     * Merged shops held between calls. It is null until the first updateData. removeDuplicates
     * reads it as the existing state, the background task replaces its contents, and clear()
     * empties it.
     */
    private List<ShopCartPOJO> shopCartPOJOs;   // 购物车数据源

    /**
     * Disabled goods gathered while rows are built. The list is created lazily when the first
     * disabled goods appears, grows on each rebuild, and is emptied only by clear().
     */
    private List<ShopCartListPOJO> shopCartListPOJOs = null;

    /**
     * Set by the background task from GLShopCartLogic.shouldShowTips over the disabled goods, and
     * also by setAllChecked. bindShop reads it to decide whether the first shop row keeps its top
     * spacing.
     */
    private boolean allChecked = false;

    /**
     * May be null, in which case updateData skips the report.
     */
    private OnDataChangeListener listener = null;

    private final DisplayImageOptions mOptions;     // 配置类

    private final String unitPriceFormat;  // 商品单价


    /**
     * Single swipe mode lets at most one row be swiped open at a time. Images use RGB_565, which
     * drops alpha and takes two bytes per pixel. The unit price pattern is read once here and
     * reused for every goods row.
     */
    public GLShopCartAdapter(Context mContext, List<GLShopCartDataModel> items, ItemClickCallback itemClickCallback, OnDataChangeListener listener) {
        super(mContext, items, itemClickCallback);
        this.listener = listener;
        setSwipeMode(SwipeItemManagerInterface.Mode.Single);
        mOptions = ImageOptionsUtils.getDisplayOptions(Bitmap.Config.RGB_565);
        unitPriceFormat = UiHelper.getString(R.string.unit_price);
    }

    public List<ShopCartPOJO> getShopCartPOJOs() {
        return shopCartPOJOs;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    /**
     * This only changes the flag. Rows show the new value at their next bind, because nothing here
     * notifies the adapter.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public List<ShopCartListPOJO> getShopCartListPOJOs() {
        return shopCartListPOJOs;
    }

    /**
     * 更新数据
     */
    public synchronized void updateData(final List<ShopCartPOJO> shopCartPOJOData, final boolean isCheckCart, final boolean isEmpty, final int lastPos) {
        // synchronized covers only creating the lists and submitting the task. The merge and the
        // row rebuild run later in the background task, and the callback then moves the rows into
        // mData and notifies the adapter.
        if (shopCartPOJOs == null) {
            shopCartPOJOs = new ArrayList<>();
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Rows are built into this local list so that mData is not touched until the callback
        // runs.
        final List<GLShopCartDataModel> rows = new ArrayList<>();
        // The task returns TRUE when rows were rebuilt and FALSE when the merged data was empty.
        // The callback below receives that result.
        ZFLApplication.getInstance().getAppDataHolder()
                .submit(new BackgroundTask<Boolean>() {
                    @Override
                    public Boolean run() {
                        // On the first load this returns the incoming list itself. Later calls get
                        // a new merged list, or null for empty input.
                        List<ShopCartPOJO> shopCartPOJOList = removeDuplicates(shopCartPOJOData);
                        final Boolean result;
                        if (CollectionUtil.isCollectionEmpty(shopCartPOJOList)) {   // 空列表
                            result = Boolean.FALSE;
                        } else {
                            // Clearing before addAll does not lose the merged data, because
                            // removeDuplicates never returns shopCartPOJOs itself: it returns
                            // null, the argument, or a new list.
                            shopCartPOJOs.clear();
                            shopCartPOJOs.addAll(shopCartPOJOList);
                            for (ShopCartPOJO shopCartPOJO : shopCartPOJOList) {
                                List<ShopCartListPOJO> cartListPOJOs = shopCartPOJO
                                        .getShoppingCartListPOJOs();
                                // A shop without goods stays in shopCartPOJOs but gets no rows, so
                                // neither its header nor its activities are shown.
                                if (CollectionUtil
                                        .isCollectionEmpty(cartListPOJOs))
                                    continue;
                                // 1.店铺模型
                                GLShopCartDataModel shopModel = new GLShopCartDataModel(
                                        ViewTypes.TYPE_SHOP);
                                shopModel.setShopCartPOJO(shopCartPOJO);
                                rows.add(shopModel);

                                // 2.商品模型
                                for (ShopCartListPOJO goods : cartListPOJOs) {
                                    // Type 0 marks a goods row. ViewTypes keeps its own values
                                    // clear of it.
                                    GLShopCartDataModel goodsModel = new GLShopCartDataModel(0);
                                    goodsModel.setShopCartPOJO(shopCartPOJO);
                                    goodsModel.setShopCartListPOJO(goods);
                                    // A disabled goods still gets a normal row. It is also
                                    // gathered for shouldShowTips and for callers of
                                    // getShopCartListPOJOs.
                                    if (goods.isDisabled()) {    // 失效商品
                                        if (shopCartListPOJOs == null) {
                                            shopCartListPOJOs = new ArrayList<>();
                                        }
                                        shopCartListPOJOs.add(goods);
                                    }
                                    rows.add(goodsModel);
                                }

                                // 3.团购模型
                                if (!TextUtils.isEmpty(shopCartPOJO
                                        .getGroupBuyActivityName())) {
                                    GLShopCartDataModel swipeModel = new GLShopCartDataModel(
                                            ViewTypes.TYPE_GROUP_BUY);
                                    swipeModel.setShopCartPOJO(shopCartPOJO);
                                    rows.add(swipeModel);
                                }

                                // 4.优惠活动模型
                                List<SomeShopSalesActivitiesPOJO> activitiesPOJOList = shopCartPOJO.getSomeShopSalesActivitys();
                                if (!CollectionUtil.isCollectionEmpty(activitiesPOJOList)) {
                                    for (SomeShopSalesActivitiesPOJO activitiesPOJO : activitiesPOJOList) {
                                        GLShopCartDataModel sales = new GLShopCartDataModel(
                                                ViewTypes.TYPE_SALES_ACTIVE);
                                        sales.setShopCartPOJO(shopCartPOJO);
                                        sales.setSomeShopSalesActivitiesPOJO(activitiesPOJO);
                                        rows.add(sales);
                                    }
                                }
                            }

                            // shopCartListPOJOs may still be null here if no disabled goods has
                            // ever been seen. allChecked is only reassigned on this non-empty
                            // path.
                            allChecked = GLShopCartLogic.shouldShowTips(shopCartListPOJOs);
                            result = Boolean.TRUE;
                        }
                        return result;
                    }
                }, new FutureCallback<Boolean>() {
                    @Override
                    public void onFutureDone(TaskFuture<Boolean> future) {
                        // Only a TRUE result replaces the rows. On FALSE, or when the future is
                        // null, the previous rows stay in mData.
                        if (future != null && Boolean.TRUE.equals(future.get())) {
                            mData.clear();
                            mData.addAll(rows);
                        }
                        // Every case rebinds all rows: mData is rebuilt whole, and the goods of a
                        // later page can join a shop already shown, in the middle of the list.
                        notifyDataSetChanged();
                        // The listener hears both TRUE and FALSE. It is skipped only when the
                        // future or its value is null.
                        if (listener != null && future != null && future.get() != null) {
                            listener.onDataChange(future.get());
                        }
                    }
                });
    }

    /**
     * 去除重复商品
     */
    private List<ShopCartPOJO> removeDuplicates(
            List<ShopCartPOJO> shopCartPOJOData) {
        // A null return for empty input makes updateData take its FALSE path.
        List<ShopCartPOJO> shopCartPOJOList = null;
        if (CollectionUtil.isCollectionEmpty(shopCartPOJOData))
            return shopCartPOJOList;
        LogUtil.logDebug(TAG, "正在去掉重复商品");
        // With nothing held yet there is nothing to merge into, so the incoming shops are used
        // unchanged.
        if (CollectionUtil.isCollectionEmpty(shopCartPOJOs))
            return shopCartPOJOData;
        // Held shops keep their order at the front, and incoming shops not already present are
        // appended. Example: held [A], incoming [A, B], where the incoming A equals the held A,
        // gives [A, B].
        List<ShopCartPOJO> tempShopList = new ArrayList<>(shopCartPOJOs);
        // Goods and sales lists are keyed by shop hashCode. The mutex and share id sets are keyed
        // by activity hashCode, so matching activities pool their ids across every shop they
        // appear in.
        final LinkedHashMap<Integer, List<ShopCartListPOJO>> goodsHashMap = new LinkedHashMap<>();
        final LinkedHashMap<Integer, List<SomeShopSalesActivitiesPOJO>> salesHashMap = new LinkedHashMap<>();
        final LinkedHashMap<Integer, Set<Long>> mutexMap = new LinkedHashMap<>();
        final LinkedHashMap<Integer, Set<Long>> shareIdMap = new LinkedHashMap<>();
        for (ShopCartPOJO shopCartPOJO : shopCartPOJOs) {  // 遍历店铺
            // Goods are copied so that appending new ones leaves the shop's own list alone until
            // the second loop writes the merged list back.
            List<ShopCartListPOJO> goodsList = new ArrayList<>(shopCartPOJO
                    .getShoppingCartListPOJOs());     // 当前店铺下的商品
            final List<SomeShopSalesActivitiesPOJO> salesList = shopCartPOJO
                    .getSomeShopSalesActivitys();
            // This starts from the held shop's activities. Incoming activities not already present
            // (by equals) are appended to it.
            List<SomeShopSalesActivitiesPOJO> combinationSalesList = new ArrayList<>();// 合并优惠活动
            if (!CollectionUtil.isCollectionEmpty(salesList)) { // 初始化优惠活动列表
                combinationSalesList.addAll(salesList);
            }
            int shopHashCode = shopCartPOJO.hashCode();
            for (ShopCartPOJO tempShop : shopCartPOJOData) {    // 遍历新数据中的店铺
                if (shopHashCode == tempShop.hashCode()) {  // 唯一确定一家店铺
                    List<ShopCartListPOJO> tempGoodsList = tempShop
                            .getShoppingCartListPOJOs();
                    // This continue, like the one for empty activities below, also skips the
                    // tempShopList check at the end of the loop for this incoming shop.
                    if (CollectionUtil.isCollectionEmpty(tempGoodsList))
                        continue;
                    for (ShopCartListPOJO tempGoods : tempGoodsList) {
                        // Duplicates are detected with equals. Example: held goods [g1, g2] and
                        // incoming [g2, g3] merge into [g1, g2, g3].
                        if (!goodsList.contains(tempGoods))
                            goodsList.add(tempGoods);
                    }

                    List<SomeShopSalesActivitiesPOJO> tempSalesList = tempShop
                            .getSomeShopSalesActivitys();
                    if (CollectionUtil.isCollectionEmpty(tempSalesList))
                        continue;
                    for (SomeShopSalesActivitiesPOJO tempSales : tempSalesList) {
                        List<Long> mutexIds = tempSales.getMutexAct();    // 优惠活动互斥的活动
                        List<Long> shareIds = tempSales.getShareIds();  // 优惠活动共享的id

                        int hashCode = tempSales.hashCode();
                        // A set may already exist if an activity with the same hashCode was met
                        // earlier in this pass, possibly under another shop, so the ids keep
                        // accumulating.
                        Set<Long> mutexSet = mutexMap.get(hashCode);
                        Set<Long> shareSet = shareIdMap.get(hashCode);
                        if (mutexSet == null) {
                            mutexSet = new HashSet<>();
                        }
                        if (!CollectionUtil.isCollectionEmpty(mutexIds)) {
                            mutexSet.addAll(mutexIds);
                        }
                        if (shareSet == null) {
                            shareSet = new HashSet<>();
                        }
                        if (!CollectionUtil.isCollectionEmpty(shareIds)) {
                            shareSet.addAll(shareIds);
                        }
                        // The held activity with the same hashCode adds its own ids too. Example:
                        // incoming mutex [7] plus held mutex [8] gives the set {7, 8}.
                        if (!CollectionUtil.isCollectionEmpty(salesList)) {
                            for (SomeShopSalesActivitiesPOJO sales : salesList) {
                                List<Long> mutexAct = sales.getMutexAct();
                                List<Long> shareIdsList = sales.getShareIds();
                                if (hashCode == sales.hashCode()) {
                                    if (!CollectionUtil.isCollectionEmpty(mutexAct)) {
                                        mutexSet.addAll(mutexAct);
                                    }
                                    if (!CollectionUtil.isCollectionEmpty(shareIdsList)) {
                                        shareSet.addAll(shareIdsList);
                                    }
                                }
                            }
                        }
                        mutexMap.put(hashCode, mutexSet);
                        shareIdMap.put(hashCode, shareSet);
                        if (!combinationSalesList.contains(tempSales))
                            combinationSalesList.add(tempSales);
                    }
                }
                // This runs for every incoming shop that reached this point, matching or not.
                // Shops equal to one already listed are not added twice.
                if (!tempShopList.contains(tempShop))
                    tempShopList.add(tempShop);
            }
            // One entry is written per held shop, even when no incoming shop matched, so those
            // shops keep their existing goods and activities.
            goodsHashMap.put(shopHashCode, goodsList);
            salesHashMap.put(shopHashCode, combinationSalesList);
        }

        // Second pass: merged lists are written back into the shop and activity objects
        // themselves, and those objects go into the result.
        shopCartPOJOList = new ArrayList<>();
        for (ShopCartPOJO shopCartPOJO : tempShopList) {
            int shopHashCode = shopCartPOJO.hashCode();
            List<ShopCartListPOJO> goodsList = goodsHashMap.get(shopHashCode);
            // An empty merged goods list leaves the shop's own list in place.
            if (!CollectionUtil.isCollectionEmpty(goodsList))
                shopCartPOJO.setShoppingCartListPOJOs(goodsList);
            List<SomeShopSalesActivitiesPOJO> salesList = salesHashMap
                    .get(shopHashCode);
            // Newly appended shops have no map entry, so they keep their own activities.
            if (salesList == null) {
                salesList = shopCartPOJO.getSomeShopSalesActivitys();
            }
            List<SomeShopSalesActivitiesPOJO> combinationSalesList = new ArrayList<>();// 合并优惠活动
            if (!CollectionUtil.isCollectionEmpty(salesList)) {
                for (SomeShopSalesActivitiesPOJO sales : salesList) {
                    int hashCode = sales.hashCode();
                    Set<Long> mutexSet = mutexMap.get(hashCode);
                    // Both sets exist only for activities whose hashCode was seen among the
                    // incoming data.
                    Set<Long> shareIdSet = shareIdMap.get(hashCode);

                    List<Long> mutexActList = new ArrayList<>();
                    List<Long> shareIdsList = new ArrayList<>();
                    if (!CollectionUtil.isCollectionEmpty(mutexSet)) {
                        mutexActList.addAll(mutexSet);
                    }
                    if (!CollectionUtil.isCollectionEmpty(shareIdSet)) {
                        shareIdsList.addAll(shareIdSet);
                    }
                    // Ids are replaced only when a set exists; otherwise the activity keeps its
                    // lists. The new lists follow HashSet iteration order, so the original order
                    // of ids is not kept.
                    if (mutexSet != null) {
                        sales.setMutexAct(mutexActList);
                    }
                    if (shareIdSet != null) {
                        sales.setShareIds(shareIdsList);
                    }

                    combinationSalesList.add(sales);
                }
            }
            // The shop always gets a fresh list. It is empty when the shop had no activities.
            shopCartPOJO.setSomeShopSalesActivitys(combinationSalesList);
            shopCartPOJOList.add(shopCartPOJO);
        }
        return shopCartPOJOList;
    }

    /**
     * 店铺标记
     */
    private class ShopViewHolder extends
            UltimateRecyclerviewViewHolder {

        private final View topSpace;        // 顶部间距

        private final ImageView selectAllIcon;      // 整个店铺是否选择

        private final LinearLayout labelListLayout;    // 店铺标签

        private final TextView shopNameText;      // 店铺名称

        private final TextView shopDescText;        // 店铺简介

        /**
         * Each holder owns its own renderer, built with the adapter's context.
         */
        private final LabelImageRenderer mLableViewLogic;   // 标签逻辑对象

        /**
         * The holder registers itself as click listener for the check icon, the name and the
         * description, so all three lead to the same row click handling.
         */
        ShopViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            mLableViewLogic = new LabelImageRenderer(mContext);
            topSpace = UiHelper.findView(itemView, R.id.viewShopTopSpace);
            selectAllIcon = (ImageView) UiHelper.findView(itemView, R.id.ivSelectedShopAll);
            labelListLayout = (LinearLayout) UiHelper.findView(itemView, R.id.llLableList);
            shopNameText = (TextView) UiHelper.findView(itemView, R.id.tvShopName);
            shopDescText = (TextView) UiHelper.findView(itemView, R.id.tvShopDesc);

            ClickUtil.setClickListener(selectAllIcon, this);
            ClickUtil.setClickListener(shopNameText, this);
            ClickUtil.setClickListener(shopDescText, this);
        }

        public void bindShop(int index, GLShopCartDataModel dataModel) {
            // This stores the data index, with the header offset already removed, rather than the
            // adapter position.
            mPosition = index;
            ShopCartPOJO shopCartPOJO = dataModel.getShopCartPOJO();
            // Only the first row drops its top spacing, and only while allChecked is false.
            // Example: index 0 with allChecked true keeps the spacing.
            if (index == 0 && !allChecked) {
                topSpace.setVisibility(View.GONE);
            } else {
                topSpace.setVisibility(View.VISIBLE);
            }
            // The shop check icon is disabled when isAllDisabled() reports true.
            selectAllIcon.setEnabled(!shopCartPOJO.isAllDisabled());

            // 初始化店铺选中按钮
            GLShopCartLogic.setCheckedIcon(shopCartPOJO.isCheckAllByShop(), selectAllIcon);

            final List<LabelPOJO> labelPOJOList = shopCartPOJO.getLabelPOJOList();
            // The label images go into labelListLayout with a margin of 0.
            mLableViewLogic.showLabelImagesWithMargin(labelListLayout,
                    labelPOJOList, 0);
            shopNameText.setText(shopCartPOJO.getShopName());

            String shopDesc = shopCartPOJO.getShopDesc();
            // An empty description hides its view. The visibility must be set both ways because
            // holders are recycled between shops.
            if (TextUtils.isEmpty(shopDesc)) {
                shopDescText.setVisibility(View.GONE);
            } else {
                shopDescText.setVisibility(View.VISIBLE);
                shopDescText.setText(shopDesc);
            }
        }
    }

    /**
     * 商品holder
     */
    private class GoodsViewHolder extends
            UltimateRecyclerviewViewHolder {

        private final TextView tvGoodsTitle;    // 商品标题
        private final TextView tvGoodsPrice;    // 商品售价
        private final TextView tvBuyNum;        // 当前购买数量
        private final TextView sizeDescText;    // 商品规格描述
        private final ImageView selectGoodsIcon;    // 勾选商品图标
        private final ImageView ivGoodsImg;     // 商品图片
        private final TextView underShelfText;  // 商品下架标题
        private final ImageView ivIncrease;      // 加一
        private final ImageView ivDecrease;      // 减一
        private LinearLayout deleteSlideLayout;     //左滑显示的删除
        private final LinearLayout deleteLayout;    // 删除图标
        private final ImageView deleteIcon;         // 删除图标
        private final TextView deleteText;          // 删除标题
        private final LinearLayout goodsLayout;             //商品的Layout

        private final GLShopCartLabelView labelView;         // 商品标签控件
        private final TextView tvLimitNumText;      // 限购文案
        private final GLShopCartLabelView shareLimitLabelView;  // 共享商品标签控件

        /**
         * Every click target is registered with the holder, including the four delete views from
         * both the swipe panel and the inline delete. Each tap goes through the same row click
         * handling.
         */
        GoodsViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            deleteSlideLayout = (LinearLayout) UiHelper.findView(itemView, R.id.llSlidevDelete);
            deleteText = (TextView) UiHelper.findView(itemView, R.id.tvDelete);
            goodsLayout = (LinearLayout) UiHelper.findView(itemView, R.id.llGoodsItem);
            selectGoodsIcon = (ImageView) UiHelper.findView(itemView, R.id.ivSelectedGoods);
            ivGoodsImg = (ImageView) UiHelper.findView(itemView, R.id.ivGoodsImg);
            underShelfText = (TextView) UiHelper.findView(itemView, R.id.tvUnderShelf);
            tvGoodsTitle = (TextView) UiHelper.findView(itemView, R.id.tvGoodsTitle);
            tvGoodsPrice = (TextView) UiHelper.findView(itemView, R.id.tvGoodsPrice);
            sizeDescText = (TextView) UiHelper.findView(itemView, R.id.tvGoodsSizeDesc);
            ivDecrease = (ImageView) UiHelper.findView(itemView, R.id.ivDecrease);
            tvBuyNum = (TextView) UiHelper.findView(itemView, R.id.tvBuyNum);
            ivIncrease = (ImageView) UiHelper.findView(itemView, R.id.ivIncrease);
            deleteLayout = (LinearLayout) UiHelper.findView(itemView, R.id.llDelete);
            deleteIcon = (ImageView) UiHelper.findView(itemView, R.id.ivDelete);
            labelView = (GLShopCartLabelView) UiHelper.findView(itemView, R.id.flLabelView);
            shareLimitLabelView = (GLShopCartLabelView) UiHelper.findView(itemView, R.id.flShareLimitLable);
            tvLimitNumText = (TextView) UiHelper.findView(itemView, R.id.tvLimitNumText);

            ClickUtil.setClickListener(goodsLayout, this);
            ClickUtil.setClickListener(selectGoodsIcon, this);
            ClickUtil.setClickListener(ivDecrease, this);
            ClickUtil.setClickListener(ivIncrease, this);
            ClickUtil.setClickListener(deleteSlideLayout, this);
            ClickUtil.setClickListener(deleteText, this);
            ClickUtil.setClickListener(deleteLayout, this);
            ClickUtil.setClickListener(deleteIcon, this);
        }

        public void bindGoods(int index, GLShopCartDataModel goods) {
            mPosition = index;
            final ShopCartListPOJO shopCartListPOJO = goods
                    .getShopCartListPOJO();
            // 初始化数量加减器
            GLShopCartTagModel buyNumTag = new GLShopCartTagModel(ivDecrease,
                    tvBuyNum, ivIncrease);
            ivDecrease.setTag(buyNumTag);
            ivIncrease.setTag(buyNumTag);

            GLShopCartLogic.setCheckedIcon(
                    shopCartListPOJO.isCheckByGoods(), selectGoodsIcon);
            ImageUtil.displayImage(shopCartListPOJO.getItemImgUrl(),
                    this.ivGoodsImg, mOptions);
            final boolean isDisabled = shopCartListPOJO.isDisabled();
            // The under-shelf marker shows exactly when the goods is disabled.
            if (isDisabled) {    // 商品下架
                this.underShelfText.setVisibility(View.VISIBLE);
            } else {
                this.underShelfText.setVisibility(View.GONE);
            }
            shareLimitLabelView.setActiveShareLimitLable(shopCartListPOJO.getLabelList());
            // The title is set one frame later, after the shared-limit labels have been laid out.
            // Until then the holder still shows the previous title.
            shareLimitLabelView.post(new Runnable() {
                @Override
                public void run() {
                    // The last child's right edge is only measured after layout, which is why this
                    // work happens inside post.
                    int childCount = shareLimitLabelView.getChildCount();
                    StringBuilder space = new StringBuilder();
                    if (childCount > 0) {
                        String str = " ";
                        float blankSize = tvGoodsTitle.getPaint().measureText(str);
                        // 按最后一个标签的右边界折算需要在标题前填充的空格数
                        int blank = (int) ( shareLimitLabelView.getChildAt(childCount - 1).getRight()/ blankSize) + 1;
                        for (int i = 0; i< blank; i++) {
                            space.append(str);
                        }
                    }
                    tvGoodsTitle.setText(space.append(shopCartListPOJO.getItemTitle()).toString());
                }
            });

            String goodsPrice;
            // A positive groupBuyId selects the group-buy price. Otherwise the current item price
            // is shown. Both are formatted with the same unit price pattern.
            if (shopCartListPOJO.getGroupBuyId() > 0) {
                goodsPrice = String.format(unitPriceFormat,
                        shopCartListPOJO.getGroupBuyPrice());
            } else {
                goodsPrice = String.format(unitPriceFormat,
                        shopCartListPOJO.getItemCurPrice());
            }
            this.tvGoodsPrice.setText(goodsPrice);
            bindProperties(shopCartListPOJO);
            long buyNum = shopCartListPOJO.getBuyNum();
            long stockNum = shopCartListPOJO.getStock();
            int limitNum = shopCartListPOJO.getLimitNum();
            // A count of zero or below is displayed and evaluated as 1.
            if (buyNum <= 0) {
                buyNum = 1;
            }
            this.tvBuyNum.setText(String.valueOf(buyNum));

            boolean disabled = false;
            // Minus is disabled at the floor of 1 and for disabled goods.
            if (isDisabled || buyNum == 1) {
                disabled = true;
            }
            GLShopCartLogic.setMinusButtonState(!disabled, ivDecrease);


            boolean enable = true;
            // Plus is disabled for disabled goods, at the stock limit, or at a positive purchase
            // limit. Example: stock 5, limit 3, count 3 gives plus disabled. A limit of 0 means no
            // limit applies. Stock 0 with the count raised to 1 also disables plus.
            if (isDisabled || buyNum >= stockNum
                    || (limitNum > 0 && buyNum >= limitNum)) {
                enable = false;
            }
            GLShopCartLogic.setPlusButtonState(enable, ivIncrease);

            String limitNumText = shopCartListPOJO.getLimitNumText();
            // The limit text shows only when both a positive limit and non-empty text are present.
            // It is cleared otherwise so a recycled holder does not keep a previous goods' text.
            if (limitNum > 0 && !TextUtils.isEmpty(limitNumText)) {
                tvLimitNumText.setText(limitNumText);
                tvLimitNumText.setVisibility(View.VISIBLE);
            } else {
                tvLimitNumText.setText("");
                tvLimitNumText.setVisibility(View.GONE);
            }
            labelView.setLabelListData(shopCartListPOJO.getItemLabelPOJOList());
        }

        // 商品属性在价格下方展示
        private void bindProperties(ShopCartListPOJO goods) {
            StringBuilder proper = new StringBuilder();//规格描述
            String aName = goods.getaPropertyName();
            String bName = goods.getbPropertyName();
            if (!TextUtils.isEmpty(aName) && !aName.equals("无需设置")) {
                proper.append(goods.getaPropertyName()).append(":");
                proper.append(goods.getaProper());
                // An ideographic space separates the first property from the second. It is also
                // left at the end of the text when the second property is omitted.
                proper.append("\u3000");
            }
            if (!TextUtils.isEmpty(bName) && !bName.equals("无需设置")) {
                proper.append(goods.getbPropertyName()).append(":");
                proper.append(goods.getbProper());
            }
            String propertyStr = proper.toString();
            // The view is hidden when neither property qualifies.
            if (!TextUtils.isEmpty(propertyStr)) {
                sizeDescText.setVisibility(View.VISIBLE);
                sizeDescText.setText(propertyStr);
            } else {
                sizeDescText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 优惠活动holder
     */
    private class SalesActiveViewHolder extends
            UltimateRecyclerviewViewHolder {

        private final ImageView selectActiveIcon;   // 勾选优惠活动图标

        private final TextView salesPromotionsText; // 优惠活动描述

        SalesActiveViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            selectActiveIcon = (ImageView) UiHelper.findView(itemView, R.id.ivSelectedActive);
            salesPromotionsText = (TextView) UiHelper.findView(itemView,
                    R.id.tvSalesPromotions);
            ClickUtil.setClickListener(selectActiveIcon, this);
            ClickUtil.setClickListener(salesPromotionsText, this);
        }

        public void bindSalesActive(int index, GLShopCartDataModel dataModel) {
            // This stores the data index, not the adapter position.
            mPosition = index;
            final ShopCartPOJO shopCartPOJO = dataModel.getShopCartPOJO();
            final SomeShopSalesActivitiesPOJO salesActive = dataModel.getSomeShopSalesActivitiesPOJO();
            // The activity check icon is disabled when the shop reports isAllDisabled().
            selectActiveIcon.setEnabled(!shopCartPOJO.isAllDisabled());
            GLShopCartLogic.setCheckedIcon(salesActive.isCheckShopSales(), selectActiveIcon);
            salesPromotionsText.setText(salesActive.getActName());
        }
    }

    /**
     * 团购holder
     */
    private class GroupBuyViewHolder extends
            UltimateRecyclerviewViewHolder {

        private final ImageView selectActiveIcon;    // 勾选优惠活动图标

        private final TextView salesPromotionsText; // 优惠活动描述

        /**
         * Uses the same layout as activity rows, but the check icon is made invisible and disabled
         * once, so only the text is clickable.
         */
        GroupBuyViewHolder(View itemView, ItemClickCallback itemClickCallback) {
            super(itemView, itemClickCallback);
            selectActiveIcon = (ImageView) UiHelper.findView(itemView, R.id.ivSelectedActive);
            salesPromotionsText = (TextView) UiHelper.findView(itemView, R.id.tvSalesPromotions);
            selectActiveIcon.setEnabled(false);
            selectActiveIcon.setVisibility(View.INVISIBLE);
            ClickUtil.setClickListener(salesPromotionsText, this);
        }

        public void bindGroupBuy(int index, GLShopCartDataModel dataModel) {
            mPosition = index;
            final ShopCartPOJO swipeToAction = dataModel.getShopCartPOJO();
            // The row shows the shop's group-buy activity name. The same name decided, in
            // updateData, whether this row exists at all.
            salesPromotionsText.setText(swipeToAction.getGroupBuyActivityName());
        }
    }

    @Override
    public void remove(int pos) {
        // Nothing is taken out of mData here. The caller must already have removed the row's data.
        // The range-change call makes later rows rebind with their shifted indexes.
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Rows report their model's type: 0 for goods, or one of the ViewTypes values. When
        // getItem returns null, the superclass decides.
        GLShopCartDataModel bean = getItem(position);
        if (bean != null) {
            return bean.getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        // Returns a plain holder built without a click callback.
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        // Activity rows and group-buy rows share one layout but get different holders. Goods rows
        // of type 0, and every other type, are left to the superclass.
        if (viewType == ViewTypes.TYPE_SHOP) {
            View itemView = mInflater.inflate(R.layout.item_shopcart_shop, parent, false);
            holder = new ShopViewHolder(itemView, mItemClickCallback);
        } else if (viewType == ViewTypes.TYPE_SALES_ACTIVE) {
            View itemView = mInflater.inflate(R.layout.item_shopcart_sales_active, parent, false);
            holder = new SalesActiveViewHolder(itemView, mItemClickCallback);
        } else if (viewType == ViewTypes.TYPE_GROUP_BUY) {
            View itemView = mInflater.inflate(R.layout.item_shopcart_sales_active, parent, false);
            holder = new GroupBuyViewHolder(itemView, mItemClickCallback);
        } else {
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup view) {
        // No header holder is created here.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Builds the goods holder from the goods row layout, with the adapter's click callback.
        View itemView = mInflater.inflate(R.layout.item_shopcart_goods, parent, false);
        return new GoodsViewHolder(itemView, mItemClickCallback);
    }

    @Override
    public void clear() {
        // Emptying the held shops makes the next updateData treat its input as a first load, with
        // no merge.
        super.clear();
        // Both lists are null until updateData creates them, hence the checks.
        if (shopCartPOJOs != null) {
            shopCartPOJOs.clear();
        }
        if (shopCartListPOJOs != null) {
            shopCartListPOJOs.clear();
        }
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // When hasHeaderView() is true, positions shift down by one, so position 1 maps to index 0. getItemId
        // and onBindSwipeViewHolder use the same mapping.
        return hasHeaderView() ? position - 1 : position;
    }

    @Override
    public long getItemId(int position) {
        return hasHeaderView() ? position - 1 : position;
    }

    @Override
    public void onBindSwipeViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Turns the adapter position into a data index. The same index goes to the swipe binding
        // and to every holder.
        int index = hasHeaderView() ? position - 1 : position;
        GLShopCartDataModel bean = getItem(index);
        switch (getItemViewType(position)) {
            // Cases 1 to 3 are the superclass's own view types. They only take the full span, and
            // case 1 also calls the empty header binder.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case ViewTypes.TYPE_SHOP:
                ((ShopViewHolder) holder).bindShop(index, bean);
                break;
            case 0:     // 商品
                // The superclass binds the swipe behaviour with the data index before the goods
                // content is filled in.
                super.onBindSwipeViewHolder(holder, index);
                GoodsViewHolder holder0 = (GoodsViewHolder) holder;
                // A null model is skipped, so the recycled holder keeps whatever it showed before.
                if (holder0 != null && bean != null) {
                    holder0.bindGoods(index, bean);
                }
                break;
            case ViewTypes.TYPE_SALES_ACTIVE:
                ((SalesActiveViewHolder) holder).bindSalesActive(index, bean);
                break;
            case ViewTypes.TYPE_GROUP_BUY:
                ((GroupBuyViewHolder) holder).bindGroupBuy(index, bean);
                break;
            default:
                break;
        }
    }

    /**
     * Values must stay clear of 0, used for goods rows, and of 1 to 3, which onBindSwipeViewHolder handles separately.
     */
    public class ViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLShopCartDataModel>.VIEW_TYPES {

        /**
         * TYPE_SALES_ACTIVE and TYPE_GROUP_BUY inflate the same layout but are bound by different
         * holders.
         */
        public static final int TYPE_SHOP = 0x04;

        public static final int TYPE_SALES_ACTIVE = 0x05;

        public static final int TYPE_GROUP_BUY = 0x06;

    }

    /**
     * Called from updateData's callback with the task result: TRUE after rows were rebuilt, FALSE
     * when the merged data was empty.
     */
    public interface OnDataChangeListener {

        void onDataChange(boolean hasGoods);
    }

    /**
     * 购物车列表数据
     */
    @SuppressWarnings("unchecked")
    public List<GLShopCartDataModel> getList() {
        // Returns the adapter's own backing list, so any change made through it alters what the
        // adapter binds.
        return mData;
    }

    @Override
    public GLShopCartDataModel getItem(int position) {
        // Narrows the superclass item to the row model. Every row in mData is one, since
        // updateData only adds models.
        return (GLShopCartDataModel) super.getItem(position);
    }
}
