/*
 * Holds which cart goods and which sales activities (actIds) are checked, grouped per shop and
 * group-buy id, with a running count and price totals for each group. Checking or unchecking goods
 * goes through updateCheckedGoods into addGoods or removeGoods, which store the goods in a
 * per-group entity and adjust that entity's totals; activity checks go through updateShopSales.
 * The read-side methods walk the same shared map to build settlement data, request models for
 * server or local carts, overall totals and counts. The map is created lazily by initMap, so
 * methods that call it, directly or through getOrCreateEntity, rebuild it empty after release.
 * Static members add icon helpers for check and plus/minus views, and a process-wide counter and
 * close time that decide whether a tip is shown for a list of goods.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;
import android.widget.ImageView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLLocalShopCheckedDataModel;
import com.mivonor.lylx.app.model.GLShopCartCheckedModel;
import com.mivonor.lylx.app.model.GLShopCartDataModel;
import com.mivonor.lylx.app.model.GLShopCartSettlementModel;
import com.mivonor.lylx.app.model.GLShopCheckedDataModel;
import com.mivonor.lylx.app.model.GLShoppingCartsModel;
import com.mivonor.lylx.app.pojo.CartEditBuyNumPOJO;
import com.mivonor.lylx.app.pojo.LocalAddToCartPOJO;
import com.mivonor.lylx.app.pojo.ShopCartListPOJO;
import com.mivonor.lylx.app.pojo.ShopCartPOJO;
import com.mivonor.lylx.app.pojo.SomeShopSalesActivitiesPOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLShopCartLogic{

    /**
     * Used only for the analytics report sent while building settlement data.
     */
    private final Context mContext;
    /**
     * Selection state keyed by buildEntityKey, for example shop 12 with normal goods is "12_0" and
     * the same shop with group-buy 7 is "12_7". The LinkedHashMap keeps first-insertion order, and
     * re-putting an existing key keeps its place, so settlement lists groups in the order each was
     * first registered. It is nulled by release and rebuilt by initMap.
     */
    private Map<String, CheckedShopGoodsEntity> checkedEntityMap = null;

    public GLShopCartLogic(Context context) {
        mContext = context;
        initMap();
    }

    /**
     * Static, so one count is shared by every instance for the life of the process; nothing in
     * this class changes it except the increment and reset methods below.
     */
    private static int tipsShownCount = 0;

    public static void incrementTipsShownCount() {
        tipsShownCount++;
    }

    public static int getTipsShownCount() {
        return tipsShownCount;
    }

    public static void resetTipsShownCount() {
        tipsShownCount = 0;
    }

    public static long getTipsCloseTime() {
        // Stored under the key "shopCartTipsCloseTime"; setTipsCloseTime boxes the long to a Long,
        // which the cast below unboxes. A missing entry reads as 0, meaning never closed.
        Object val = CommonVariables.getInstance().getObject("shopCartTipsCloseTime");
        return val == null ? 0 : (long) val;
    }

    public static void setTipsCloseTime(long closeTimeMillis) {
        CommonVariables.getInstance().putObject("shopCartTipsCloseTime", closeTimeMillis);
    }

    public static boolean shouldShowTips(List<ShopCartListPOJO> invalidList) {
        // Trace: a null or empty list gives false. When the shown count is below 4, the list needs
        // at least 10 entries and either no close time or a close time more than three days old,
        // e.g. closed 4 days ago is 345,600,000 ms, which exceeds the limit and gives true, while
        // 9 entries gives false. When the count is 4 or more, any non-empty list gives true.
        boolean isShow = false;
        if (!CollectionUtil.isCollectionEmpty(invalidList)) {
            if (getTipsShownCount() < 4) {
                if (invalidList.size() >= 10) {
                    long nowTime = TimeUtil.getServerTime(true);
                    long closeTime = getTipsCloseTime();
                    // 3 * 24 * 3600 * 1000 is 259,200,000 ms, which fits in an int before it is
                    // widened for the long comparison.
                    isShow = closeTime == 0 || nowTime - closeTime > (3 * 24 * 3600 * 1000);
                }
            } else {
                isShow = true;
            }
        }
        return isShow;
    }

    public static void setCheckedIcon(boolean isSelected, ImageView verifyIv) {
        // Only swaps the drawable; the checked state itself lives in the POJO flags and
        // checkedEntityMap.
        if (isSelected) {
            verifyIv.setImageResource(R.drawable.icon_checked);
        } else {
            verifyIv.setImageResource(R.drawable.icon_unchecked);
        }
    }

    public static void setMinusButtonState(boolean isEnable, ImageView minusIv) {
        // Besides the drawable, setEnabled switches the view off so its click listener does not
        // fire, and invalidate forces the redraw.
        if (isEnable) {
            minusIv.setImageResource(R.drawable.jian_hao_ke_dian_ji);
            minusIv.setEnabled(true);
        } else {
            minusIv.setImageResource(R.drawable.jian_hao_bu_ke_dian_ji);
            minusIv.setEnabled(false);
        }
        minusIv.invalidate();
    }

    public static void setPlusButtonState(boolean isEnable, ImageView plusIv) {
        // Mirrors setMinusButtonState for the plus button: drawable, enabled state and redraw.
        if (isEnable) {
            plusIv.setImageResource(R.drawable.jia_hao_ke_dian_ji);
            plusIv.setEnabled(true);
        } else {
            plusIv.setImageResource(R.drawable.jia_hao_bu_ke_dian_ji);
            plusIv.setEnabled(false);
        }
        plusIv.invalidate();
    }
    

    private void initMap() {
        // Every method that reads checkedEntityMap calls this first, directly or through
        // getOrCreateEntity; that is what keeps the object usable after release has nulled the
        // map.
        if (null == checkedEntityMap) {
            checkedEntityMap = Collections.synchronizedMap(new LinkedHashMap<String, CheckedShopGoodsEntity>());
        }
    }

    /**
     * 提供给购物车结算的接口数据
     */
    public ResultData<ArrayList<GLShopCartSettlementModel>> getSettlementData() {
        // Builds one settlement entry per entity that has checked goods, carrying its cart ids,
        // buy counts and checked actIds. The result is a failure with the mixed-group message if
        // mixed group-buy ids are found, otherwise success with the list, otherwise a failure with
        // the empty-selection message.
        initMap();
        boolean hasSelectedGoods = false;
        // Collects distinct groupBuyIds across all checked goods of all shops, with 0 for normal
        // goods. Any second distinct value, for example 0 and 7, or 7 and 9, counts as a mix and
        // stops the whole scan.
        HashSet<Long> settlementGroupBuyIdSet = new HashSet<>();
        //购物车是否选择了拼团和普通混合数据
        boolean isMixGroupBuyData = false;
        ArrayList<GLShopCartSettlementModel> settlementModelList = new ArrayList<>();
        // The label lets the inner goods loop end both loops at once when a mix is found.
        outer:
        for (Map.Entry<String, CheckedShopGoodsEntity> stringCheckedShopGoodsEntityEntry : checkedEntityMap.entrySet()) {
            CheckedShopGoodsEntity checkedShopGoodsEntity = stringCheckedShopGoodsEntityEntry.getValue();
            long shopId = checkedShopGoodsEntity.getShopId();
            GLShopCartSettlementModel settlementModel = new GLShopCartSettlementModel();
            List<GLShoppingCartsModel> shoppingCarts = new ArrayList<>();
            List<Long> actIds = new ArrayList<>();

            Map<String, ShopCartListPOJO> checkedGoodsMap = checkedShopGoodsEntity.getCheckedGoodsMap();
            if (null != checkedGoodsMap && !checkedGoodsMap.isEmpty()) {
                for (ShopCartListPOJO cartListPOJO : checkedGoodsMap.values()) {
                    long groupBuyId = cartListPOJO.getGroupBuyId();

                    GLShoppingCartsModel shoppingCartsModel = new GLShoppingCartsModel();
                    shoppingCartsModel.setShoppingCartId(cartListPOJO.getShoppingCartId());
                    shoppingCartsModel.setBuyNum(cartListPOJO.getBuyNum());
                    // Normal goods leave the model's group-buy id unset, so only group-buy goods
                    // send one.
                    if (groupBuyId > 0) {
                        shoppingCartsModel.setGroupBuyId(groupBuyId);
                    }
                    // The id is added before the size check, so the goods that causes the mix is
                    // itself neither added nor reported; goods scanned before it were already
                    // reported to analytics.
                    settlementGroupBuyIdSet.add(groupBuyId);
                    //选择的商品不能同时含有拼团和现价购买的数据
                    if (settlementGroupBuyIdSet.size() > 1) {
                        isMixGroupBuyData = true;
                        break outer;
                    }
                    shoppingCarts.add(shoppingCartsModel);
                    AnalyticsReporter.onOrderPost(mContext, cartListPOJO.getShareId(), cartListPOJO.getFirstCategory(), cartListPOJO.getSecondCategory());
                }
                settlementModel.setShoppingCarts(shoppingCarts);
            }
            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = checkedShopGoodsEntity.getCheckedShopSalesMap();
            if (null != checkedShopSalesMap && !checkedShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitiesPOJO someShopSalesActivitiesPOJO : checkedShopSalesMap.values()) {
                    actIds.add(someShopSalesActivitiesPOJO.getActId());
                }
                settlementModel.setActIds(actIds);
            }
            // An entity with only activities checked adds nothing, and its shopId is set only when
            // goods are present.
            if (!CollectionUtil.isCollectionEmpty(shoppingCarts)) {
                settlementModel.setShopId(shopId);
                settlementModelList.add(settlementModel);
                hasSelectedGoods = true;
            }

        }
        settlementGroupBuyIdSet.clear();
        ResultData<ArrayList<GLShopCartSettlementModel>> result = new ResultData<>();

        // The mix error takes priority even when other goods were collected, and in that case the
        // partial list is not returned.
        if (isMixGroupBuyData) {
            result.setSuccess(false);
            result.setMessage(UiHelper.getString(R.string.shopcart_selected_group_buy_err));
        } else if (hasSelectedGoods) {
            result.setSuccess(true);
            result.setData(settlementModelList);
        } else {
            result.setSuccess(false);
            result.setMessage(UiHelper.getString(R.string.balance_empty_tips));
        }
        return result;
    }

    /**
     * 构建选中的满减商品数据
     */
    public GLShopCheckedDataModel buildCheckedShopModel(long shopId, long groupBuyId) {
        GLShopCheckedDataModel model = new GLShopCheckedDataModel();
        // When nothing is checked for this shop and group, the entity is a fresh unregistered one,
        // so both id lists come back empty while the model still carries shopId.
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        List<Long> shoppingCartIds = new ArrayList<>();
        List<Long> actIds = new ArrayList<>();
        Collection<ShopCartListPOJO> checkedGoodsModels = checkedShopGoodsEntity.getCheckedGoodsMap().values();
        for (ShopCartListPOJO checkGoodsModel : checkedGoodsModels) {
            shoppingCartIds.add(checkGoodsModel.getShoppingCartId());
        }
        model.setShoppingCartIds(shoppingCartIds);

        Collection<SomeShopSalesActivitiesPOJO> checkedShopSalesModels = checkedShopGoodsEntity.getCheckedShopSalesMap().values();
        for (SomeShopSalesActivitiesPOJO checkedShopSalesModel : checkedShopSalesModels) {
            actIds.add(checkedShopSalesModel.getActId());
        }
        model.setActIds(actIds);
        model.setShopId(shopId);
        return model;
    }

    /**
     * 构建选中的满减商品数据
     */
    public GLLocalShopCheckedDataModel buildLocalCheckedShopModel(long shopId, long groupBuyId) {
        GLLocalShopCheckedDataModel model = new GLLocalShopCheckedDataModel();
        // Same walk as buildCheckedShopModel, but it emits local cart entries (shareId, skuId,
        // buyNum) for a cart kept without a server cart id.
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        List<LocalAddToCartPOJO> checkedCarts = new ArrayList<>();
        List<Long> actIds = new ArrayList<>();
        Collection<ShopCartListPOJO> checkedGoodsModels = checkedShopGoodsEntity.getCheckedGoodsMap().values();
        for (ShopCartListPOJO checkGoodsModel : checkedGoodsModels) {
            // Every entry takes the groupBuyId argument rather than the goods' own; addGoods files
            // goods under their own groupBuyId, so the two agree when the caller passes the id the
            // entity was looked up with.
            LocalAddToCartPOJO localAddToCartPOJO = new LocalAddToCartPOJO(checkGoodsModel.getShareId(), checkGoodsModel.getSkuId(), checkGoodsModel.getBuyNum(), groupBuyId);
            checkedCarts.add(localAddToCartPOJO);
        }
        model.setLocalCartShareInfoParams(checkedCarts);

        Collection<SomeShopSalesActivitiesPOJO> checkedShopSalesModels = checkedShopGoodsEntity.getCheckedShopSalesMap().values();
        for (SomeShopSalesActivitiesPOJO checkedShopSalesModel : checkedShopSalesModels) {
            actIds.add(checkedShopSalesModel.getActId());
        }
        model.setActIds(actIds);
        model.setShopId(shopId);
        return model;
    }

    /**
     * 构建选中的满减商品数据
     *
     * @param isGroupBuy 是否处于拼团
     */
    public GLShopCheckedDataModel buildCheckedShopModelByGroup(long shopId, long groupBuyId, boolean isGroupBuy) {
        GLShopCheckedDataModel model = new GLShopCheckedDataModel();
        // Like buildCheckedShopModel, but cart ids are filtered by the sign of each goods'
        // groupBuyId while activity ids are always all included.
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        List<Long> shoppingCartIds = new ArrayList<>();
        List<Long> actIds = new ArrayList<>();
        Collection<ShopCartListPOJO> checkedGoodsModels = checkedShopGoodsEntity.getCheckedGoodsMap().values();
        for (ShopCartListPOJO checkGoodsModel : checkedGoodsModels) {
            // isGroupBuy false keeps goods with groupBuyId of 0 or below, true keeps those above
            // 0; since an entity only holds goods of its own groupBuyId, one mode yields all its
            // cart ids and the other none.
            if (!isGroupBuy) {
                if (checkGoodsModel.getGroupBuyId() <= 0) {
                    shoppingCartIds.add(checkGoodsModel.getShoppingCartId());
                }
            } else {
                if (checkGoodsModel.getGroupBuyId() > 0) {
                    shoppingCartIds.add(checkGoodsModel.getShoppingCartId());
                }
            }
        }
        model.setShoppingCartIds(shoppingCartIds);

        Collection<SomeShopSalesActivitiesPOJO> checkedShopSalesModels = checkedShopGoodsEntity.getCheckedShopSalesMap().values();
        for (SomeShopSalesActivitiesPOJO checkedShopSalesModel : checkedShopSalesModels) {
            actIds.add(checkedShopSalesModel.getActId());
        }
        model.setActIds(actIds);
        model.setShopId(shopId);
        return model;
    }

    /**
     * 获取选中的满减商品列表
     *
     * @return return null当没有任何选当的商品
     */
    public List<GLShopCheckedDataModel> getCheckedShopModels() {
        // Returns null rather than an empty list when no entity has checked goods, so callers must
        // check for null; activity ids are only sent for shops that also have goods.
        initMap();
        boolean hasSelectedGoods = false;
        List<GLShopCheckedDataModel> modelList = new ArrayList<>();
        for (Map.Entry<String, CheckedShopGoodsEntity> stringCheckedShopGoodsEntityEntry : checkedEntityMap.entrySet()) {
            CheckedShopGoodsEntity checkedShopGoodsEntity = stringCheckedShopGoodsEntityEntry.getValue();
            long shopId = checkedShopGoodsEntity.getShopId();
            GLShopCheckedDataModel model = new GLShopCheckedDataModel();
            List<Long> shoppingCartIds = new ArrayList<>();
            List<Long> actIds = new ArrayList<>();
            Map<String, ShopCartListPOJO> checkedGoodsMap = checkedShopGoodsEntity.getCheckedGoodsMap();
            if (null != checkedGoodsMap && !checkedGoodsMap.isEmpty()) {
                for (ShopCartListPOJO checkGoodsModel : checkedGoodsMap.values()) {
                    shoppingCartIds.add(checkGoodsModel.getShoppingCartId());
                }
                model.setShoppingCartIds(shoppingCartIds);
            }
            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = checkedShopGoodsEntity.getCheckedShopSalesMap();
            if (null != checkedShopSalesMap && !checkedShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitiesPOJO checkedShopSalesModel : checkedShopSalesMap.values()) {
                    actIds.add(checkedShopSalesModel.getActId());
                }
                model.setActIds(actIds);
            }
            if (!CollectionUtil.isCollectionEmpty(shoppingCartIds)) {
                model.setShopId(shopId);
                modelList.add(model);
                hasSelectedGoods = true;
            }
        }
        if (hasSelectedGoods) {
            return modelList;
        }
        return null;
    }

    /**
     * 获取选中的本地满减商品列表
     *
     * @return return null当没有任何选当的商品
     */
    public List<GLLocalShopCheckedDataModel> getLocalCheckedShopModels() {
        // Local-cart counterpart of getCheckedShopModels, with the same null-on-empty rule and the
        // same per-shop filtering.
        initMap();
        boolean hasSelectedGoods = false;
        List<GLLocalShopCheckedDataModel> modelList = new ArrayList<>();
        for (Map.Entry<String, CheckedShopGoodsEntity> stringCheckedShopGoodsEntityEntry : checkedEntityMap.entrySet()) {
            CheckedShopGoodsEntity checkedShopGoodsEntity = stringCheckedShopGoodsEntityEntry.getValue();
            long shopId = checkedShopGoodsEntity.getShopId();
            GLLocalShopCheckedDataModel model = new GLLocalShopCheckedDataModel();
            List<LocalAddToCartPOJO> checkedCarts = new ArrayList<>();
            List<Long> actIds = new ArrayList<>();
            Map<String, ShopCartListPOJO> checkedGoodsMap = checkedShopGoodsEntity.getCheckedGoodsMap();
            if (null != checkedGoodsMap && !checkedGoodsMap.isEmpty()) {
                for (ShopCartListPOJO checkGoodsModel : checkedGoodsMap.values()) {
                    // Unlike buildLocalCheckedShopModel, each entry takes the goods' own
                    // groupBuyId.
                    LocalAddToCartPOJO localAddToCartPOJO = new LocalAddToCartPOJO(checkGoodsModel.getShareId(), checkGoodsModel.getSkuId(), checkGoodsModel.getBuyNum(), checkGoodsModel.getGroupBuyId());
                    checkedCarts.add(localAddToCartPOJO);
                }
                model.setLocalCartShareInfoParams(checkedCarts);
            }
            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = checkedShopGoodsEntity.getCheckedShopSalesMap();
            if (null != checkedShopSalesMap && !checkedShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitiesPOJO checkedShopSalesModel : checkedShopSalesMap.values()) {
                    actIds.add(checkedShopSalesModel.getActId());
                }
                model.setActIds(actIds);
            }
            if (!CollectionUtil.isCollectionEmpty(checkedCarts)) {
                model.setShopId(shopId);
                modelList.add(model);
                hasSelectedGoods = true;
            }
        }
        if (hasSelectedGoods) {
            return modelList;
        }
        return null;
    }

    /**
     * 判定所有数据是否都选提了
     */
    public boolean isAllChecked(List<ShopCartPOJO> shopCartPOAJOList) {
        // Uses the isCheckByGoods flags on the passed list, not checkedEntityMap. Example: 5 goods
        // with 2 disabled and the other 3 checked gives 3 == 3, true. A non-empty list with no
        // enabled goods gives 0 == 0 and also returns true; a null or empty list returns false.
        boolean isAllChecked = false;
        if (!CollectionUtil.isCollectionEmpty(shopCartPOAJOList)) {
            int validAmount = 0;
            int checkedAmount = 0;
            for (ShopCartPOJO shopCartPOJO : shopCartPOAJOList) {
                List<ShopCartListPOJO> shoppingCartListPOJOs = shopCartPOJO.getShoppingCartListPOJOs();
                if (!CollectionUtil.isCollectionEmpty(shoppingCartListPOJOs)) {
                    for (ShopCartListPOJO shoppingCarts : shoppingCartListPOJOs) {
                        if (!shoppingCarts.isDisabled()) {
                            validAmount++;
                            if (shoppingCarts.isCheckByGoods()) {
                                checkedAmount++;
                            }
                        }
                    }
                }
            }
            if (validAmount == checkedAmount) {
                isAllChecked = true;
            }
        }
        return isAllChecked;
    }

    /**
     * 同步选中的商品列表
     *
     * @param shopId          店铺ID
     * @param isChecked       选中还是取消提
     * @param shopCartListPOJO 商品
     */
    public void updateCheckedGoods(long shopId, boolean isChecked, ShopCartListPOJO shopCartListPOJO) {
        // A null goods is ignored; the entity touched is chosen by the goods' own groupBuyId, not
        // passed in.
        if (shopCartListPOJO != null) {
            if (isChecked) {
                addGoods(shopId, shopCartListPOJO);
            } else {
                removeGoods(shopId, shopCartListPOJO);
            }
        }
    }

    private String buildEntityKey(long shopId, long groupBuyId) {
        // Entity key, for example shop 12 and group-buy 0 give "12_0".
        return shopId + "_" + groupBuyId;
    }

    private String buildGoodsKey(long shareId, long skuId) {
        // Goods key used when not logged in, for example share 5 and sku 9 give "5_9"; logged-in
        // goods are keyed by the shopping cart id instead.
        return shareId + "_" + skuId;
    }

    /**
     * 从购物车中移除一个item
     */
    public boolean removeCartItem(GLShopCartDataModel shopCartDataModel, List<GLShopCartDataModel> shopCartContentList) {
        boolean isNoGoods = false;
        // The order is: unchecked first, so the totals drop, then dropped from the local cart when
        // ensureLoggedIn returns false, then removed from the display list. A row without goods
        // does nothing and returns false.
        ShopCartPOJO shopCartPOJO = shopCartDataModel.getShopCartPOJO();
        ShopCartListPOJO shopCartListPOJO = shopCartDataModel.getShopCartListPOJO();
        long shopId = shopCartPOJO.getShopId();
        if (null != shopCartListPOJO) {
            removeGoods(shopId, shopCartListPOJO);
            if (!UserSessionManager.ensureLoggedIn()) {
                LocalCartManager.removeFromLocalCart(shopCartListPOJO.getShareId(), shopCartListPOJO.getSkuId());
            }
            isNoGoods = removeFromCartList(shopCartContentList, shopId, shopCartListPOJO);
        }
        return isNoGoods;
    }

    private boolean removeFromCartList(List<GLShopCartDataModel> shopCartContentList, long shopId, ShopCartListPOJO shopCartListPOJO) {
        // Only rows of the same shop are examined. Type 4 rows lose the matching goods from their
        // ShopCartPOJO list, type 0 rows are dropped when they carry the goods, and type 5 rows
        // are dropped under the condition below. It returns true only when a type 4 row is removed
        // because its list became empty.
        boolean isNoGoods = false;
        if (!CollectionUtil.isCollectionEmpty(shopCartContentList)) {
            Iterator<GLShopCartDataModel> it = shopCartContentList.iterator();
            // Shared across the whole scan, so a type 5 row can only be removed when it comes
            // after a type 4 row of the same shop in which the goods was found.
            boolean hasFindInCartList = false;
            while (it.hasNext()) {
                GLShopCartDataModel next = it.next();
                ShopCartPOJO shopCartPOJO = next.getShopCartPOJO();
                long tempShopId = shopCartPOJO.getShopId();
                if (tempShopId == shopId) {
                    int type = next.getType();
                    List<ShopCartListPOJO> shoppingCartListPOJOs = shopCartPOJO.getShoppingCartListPOJOs();
                    if (type == 4) {
                        // Only the first match is removed from the list.
                        Iterator<ShopCartListPOJO> iterator = shoppingCartListPOJOs.iterator();
                        while (iterator.hasNext()) {
                            ShopCartListPOJO shopCartListPOJO1 = iterator.next();
                            if (isSameGoods(shopCartListPOJO1, shopCartListPOJO)) {
                                iterator.remove();
                                hasFindInCartList = true;
                                break;
                            }
                        }
                        if (hasFindInCartList) {
                            if (CollectionUtil.isCollectionEmpty(shoppingCartListPOJOs)) {
                                // Removing the row through the outer iterator keeps the scan going
                                // over the remaining rows.
                                it.remove();
                                //将无效商品的主单头也一并移除
                                isNoGoods = true;
                            }
                        }
                    } else if (type == 0) {
                        // A type 0 row holds a single goods directly, compared by isSameGoods.
                        if (isSameGoods(next.getShopCartListPOJO(), shopCartListPOJO)) {
                            it.remove();
                        }
                    } else if (type == 5) {
                        if (hasFindInCartList) {
                            // The type 5 row's own ShopCartPOJO goods list must be empty as well
                            // before the row is dropped.
                            if (CollectionUtil.isCollectionEmpty(shoppingCartListPOJOs)) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        }
        return isNoGoods;
    }

    public boolean isSameGoods(ShopCartListPOJO shopCartListPOJO1, ShopCartListPOJO shopCartListPOJO2) {
        // Uses the same identity rule as the checked-goods keys: cart id when logged in, shareId
        // plus skuId otherwise. The login state is read at call time, so switching login between
        // checking and comparing changes which fields count.
        if (UserSessionManager.ensureLoggedIn()) {
            if (shopCartListPOJO1.getShoppingCartId() != shopCartListPOJO2.getShoppingCartId()) {
                return false;
            }
        } else {
            if (shopCartListPOJO1.getShareId() != shopCartListPOJO2.getShareId()
                    || shopCartListPOJO1.getSkuId() != shopCartListPOJO2.getSkuId()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 取消选中满减动
     */
    public void uncheckShopSales(long shopId, long groupBuyId, List<SomeShopSalesActivitiesPOJO> shopSalesActivitysList) {
        // The list must be non-null. Only activities flagged as checked are touched; each one has
        // its flag cleared and is removed from the entity's checked activity map.
        for (SomeShopSalesActivitiesPOJO someShopSalesActivity : shopSalesActivitysList) {
            if (someShopSalesActivity.isCheckShopSales()) {
                someShopSalesActivity.setCheckShopSales(false);//取消满减活动
                updateShopSales(shopId, groupBuyId, false, someShopSalesActivity);
            }
        }
    }

    /**
     * 统计当前选中商品的个数
     */
    public int countCheckedGoods(List<ShopCartListPOJO> shoppingCartListPOJOs) {
        int count = 0;
        // Counts by the isCheckByGoods flag only; a null or empty list gives 0.
        if (CollectionUtil.isCollectionEmpty(shoppingCartListPOJOs)) {
            return count;
        }
        for (ShopCartListPOJO cartListPOJO : shoppingCartListPOJOs) {
            if (cartListPOJO.isCheckByGoods()) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return 数返回数选提满减活动的个数
     */
    public int countCheckedShopSales() {
        initMap();
        int count = 0;
        // Sums across all entities, so an actId checked under two groups of the same shop counts
        // twice.
        for (CheckedShopGoodsEntity checkedShopGoodsEntity : checkedEntityMap.values()) {
            int size = checkedShopGoodsEntity.getCheckedShopSalesMap().size();
            count += size;
        }
        return count;
    }

    /**
     * @return 统计有多选提的拼团商品
     */
    public int countGroupBuyGoods() {
        initMap();
        int count = 0;
        // An entity's set holds its goods' groupBuyId while it has checked goods, so this counts
        // group-buy entities with a selection. Example: shop 3 with goods checked under groups 7
        // and 8 plus normal goods gives 2.
        for (CheckedShopGoodsEntity checkedShopGoodsEntity : checkedEntityMap.values()) {
            for (Long groupBuyId : checkedShopGoodsEntity.getGroupBuyIds()) {
                if (groupBuyId > 0) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * 是否需要全选提
     */
    public synchronized boolean isAllSelectableChecked(long shopId, long groupBuyId, List<ShopCartListPOJO> cartListPOJOList) {
        // Synchronized on this instance, though the methods that change the map are not. It
        // returns false for a null or empty list.
        if (CollectionUtil.isCollectionEmpty(cartListPOJOList)) {
            return false;
        }
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        if (checkedShopGoodsEntity == null) {
            return false;
        }
        int disabledCount = 0;
        int checkedCount = 0;
        int cartListSize = cartListPOJOList.size();
        for (int i = 0; i < cartListSize; i++) {
            ShopCartListPOJO shopCartListPOJO = cartListPOJOList.get(i);
            // Disabled goods count toward disabledCount and are not matched against the checked
            // map.
            if (shopCartListPOJO.isDisabled()) {
                disabledCount++;
            } else {
                // For each enabled goods, every checked entry with the same identity adds one
                // while the goods' own flag is set. Example: 3 goods with 1 disabled and the other
                // 2 flagged and present in the map gives checkedCount 2.
                for (ShopCartListPOJO cartListPOJO2 : checkedShopGoodsEntity.getCheckedGoodsMap().values()) {
                    boolean isChecked = false;
                    if (UserSessionManager.ensureLoggedIn()) {
                        if (shopCartListPOJO.getShoppingCartId() == cartListPOJO2.getShoppingCartId()) {
                            isChecked = true;
                        }
                    } else {
                        if (shopCartListPOJO.getShareId() == cartListPOJO2.getShareId()
                                && shopCartListPOJO.getSkuId() == cartListPOJO2.getSkuId()) {
                            isChecked = true;
                        }
                    }
                    checkedCount = shopCartListPOJO.isCheckByGoods() && isChecked ? checkedCount + 1 : checkedCount;
                }
            }
        }
        // When every goods is disabled the result is false; otherwise it is true only when the
        // enabled count equals the matches, e.g. 3 - 1 == 2.
        if (cartListSize == disabledCount) {
            return false;
        } else {
            return cartListSize - disabledCount == checkedCount;
        }
    }

    private void updateTotals(long shopId, boolean isAdd, ShopCartListPOJO shopCartListPOJO) {
        // Adds or subtracts price times buyNum for one goods. Example: normal goods priced "12.5"
        // with buyNum 2 adds 25 to totalOrgPrice and 2 to totalCount, then totalPrice becomes the
        // group-buy total plus the normal total.
        initMap();
        long groupBuyId = shopCartListPOJO.getGroupBuyId();
        String key = buildEntityKey(shopId, groupBuyId);
        // addGoods and removeGoods register the entity before calling here, so this returns that
        // same instance and the totals land on it.
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        GLShopCartCheckedModel cartCheckedModelMap = checkedShopGoodsEntity.getCartCheckedModelMap();
        if (null == cartCheckedModelMap) {
            cartCheckedModelMap = new GLShopCartCheckedModel();
        }
        long buyNum = shopCartListPOJO.getBuyNum();
        long totalCount = cartCheckedModelMap.getTotalCount();
        String currentPrice;
        BigDecimal totalGroupPrice;
        // Group-buy goods use the group-buy price and bucket; all others use the current item
        // price and the normal bucket.
        if (groupBuyId > 0) {
            currentPrice = shopCartListPOJO.getGroupBuyPrice();
            totalGroupPrice = cartCheckedModelMap.getTotalGroupBuyPrice();
        } else {
            currentPrice = shopCartListPOJO.getItemCurPrice();
            totalGroupPrice = cartCheckedModelMap.getTotalOrgPrice();
        }
        // The double from NumberUtil goes to new BigDecimal(double), which keeps the double's
        // exact binary value; nothing here rounds the totals.
        double price = NumberUtil.parseDouble(currentPrice);
        BigDecimal multiplyPrice = new BigDecimal(price).multiply(new BigDecimal(buyNum));
        if (isAdd) {
            //添加商
            totalGroupPrice = totalGroupPrice.add(multiplyPrice);
            totalCount += buyNum;
        } else {
            totalGroupPrice = totalGroupPrice.subtract(multiplyPrice);
            totalCount -= buyNum;
        }
        cartCheckedModelMap.setTotalCount(totalCount);
        if (groupBuyId > 0) {
            cartCheckedModelMap.setTotalGroupBuyPrice(totalGroupPrice);
        } else {
            cartCheckedModelMap.setTotalOrgPrice(totalGroupPrice);
        }
        // totalPrice is always recomputed as the sum of both buckets, so it follows whichever
        // bucket just changed.
        cartCheckedModelMap.setTotalPrice(cartCheckedModelMap.getTotalGroupBuyPrice().add(cartCheckedModelMap.getTotalOrgPrice()));
        checkedEntityMap.put(key, checkedShopGoodsEntity);
    }

    /**
     * 更新选中商品的总价与数
     *
     * @param groupBuyId      分组ID与key值相同
     * @param changePriceNum  变化数选提数量
     */
    public void updateCartTotals(long shopId, long groupBuyId, boolean isAdd, long changePriceNum, ShopCartListPOJO shopCartListPOJO) {
        // Applies a change in quantity to an already-checked group, e.g. a change of 3 at price
        // 4.0 adds or subtracts 12 and 3 items. It does nothing when the entity has no checked
        // goods, so unselected goods never move the totals.
        initMap();
        String key = buildEntityKey(shopId, groupBuyId);
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        GLShopCartCheckedModel cartCheckedModelMap = checkedShopGoodsEntity.getCartCheckedModelMap();
        if (null == cartCheckedModelMap) {
            cartCheckedModelMap = new GLShopCartCheckedModel();
        }
        Map<String, ShopCartListPOJO> checkedGoodsMap = checkedShopGoodsEntity.getCheckedGoodsMap();
        if (null != checkedGoodsMap && !checkedGoodsMap.isEmpty()) {
            if (!checkedGoodsMap.values().isEmpty()) {
                //获取当前的数与总价
                long totalCount = cartCheckedModelMap.getTotalCount();
                //当前活动全选商品的总价
                String currentPrice;
                BigDecimal totalGroupPrice;
                if (groupBuyId > 0) {
                    currentPrice = shopCartListPOJO.getGroupBuyPrice();
                    totalGroupPrice = cartCheckedModelMap.getTotalGroupBuyPrice();
                } else {
                    currentPrice = shopCartListPOJO.getItemCurPrice();
                    totalGroupPrice = cartCheckedModelMap.getTotalOrgPrice();
                }
                //当前点击在增加的价格总数
                double price = NumberUtil.parseDouble(currentPrice);
                // changePriceNum is the change in quantity, not the new buy count.
                BigDecimal multiplyPrice = new BigDecimal(price).multiply(new BigDecimal(changePriceNum));
                if (isAdd) {
                    //添加商
                    totalGroupPrice = totalGroupPrice.add(multiplyPrice);
                    totalCount += changePriceNum;
                } else {
                    //移除商
                    totalGroupPrice = totalGroupPrice.subtract(multiplyPrice);
                    totalCount -= changePriceNum;
                }
                cartCheckedModelMap.setTotalCount(totalCount);
                if (groupBuyId > 0) {
                    cartCheckedModelMap.setTotalGroupBuyPrice(totalGroupPrice);
                } else {
                    cartCheckedModelMap.setTotalOrgPrice(totalGroupPrice);
                }
                cartCheckedModelMap.setTotalPrice(cartCheckedModelMap.getTotalGroupBuyPrice().add(cartCheckedModelMap.getTotalOrgPrice()));
                // Re-putting keeps the entity registered under its key even if getOrCreateEntity
                // had just created it.
                checkedEntityMap.put(key, checkedShopGoodsEntity);
            }
        }
    }

    /**
     * 获取当前所有已提商品的总价格
     */
    public GLShopCartCheckedModel getCheckedTotals() {
        // Sums count and totalPrice over entities that still have checked goods, so leftover
        // totals on emptied entities are ignored. When the map is empty the new model is returned
        // without setting count or price.
        initMap();
        GLShopCartCheckedModel shopCartCheckedModel = new GLShopCartCheckedModel();
        long totalCount = 0;
        BigDecimal totalTotalPrice = new BigDecimal(0);
        if (!checkedEntityMap.isEmpty()) {
            for (Map.Entry<String, CheckedShopGoodsEntity> stringCheckedShopGoodsEntityEntry : checkedEntityMap.entrySet()) {
                CheckedShopGoodsEntity checkedShopGoodsEntity = stringCheckedShopGoodsEntityEntry.getValue();
                Map<String, ShopCartListPOJO> checkedGoodsMap = checkedShopGoodsEntity.getCheckedGoodsMap();
                if (null != checkedGoodsMap && !checkedGoodsMap.isEmpty()) {
                    if (!checkedGoodsMap.values().isEmpty()) {
                        GLShopCartCheckedModel cartCheckedModelMap = checkedShopGoodsEntity.getCartCheckedModelMap();
                        totalCount += cartCheckedModelMap.getTotalCount();
                        totalTotalPrice = totalTotalPrice.add(cartCheckedModelMap.getTotalPrice());
                    }
                }
            }
            shopCartCheckedModel.setTotalCount(totalCount);
            shopCartCheckedModel.setTotalPrice(totalTotalPrice);
        }
        return shopCartCheckedModel;
    }

    /**
     * 累计编辑中商品的减免金额
     */
    public double calculateReduce(Map<Long, CartEditBuyNumPOJO> edtingNumMap) {
        // The edit map must be non-null. checkedEntityMap only acts as a gate: if it is empty the
        // result is 0, and otherwise it is the sum of getReduce over the edits, e.g. 5.0 and 2.5
        // give 7.5.
        initMap();
        double totalReducePrice = 0;
        if (edtingNumMap.isEmpty() || checkedEntityMap.isEmpty()) {
            return totalReducePrice;
        }
        for (Map.Entry<Long, CartEditBuyNumPOJO> cartEditBuyNumPOJOEntry : edtingNumMap.entrySet()) {
            CartEditBuyNumPOJO cartEditBuyNumPOJO = cartEditBuyNumPOJOEntry.getValue();
            totalReducePrice += cartEditBuyNumPOJO.getReduce();
        }
        return totalReducePrice;
    }

    /**
     * 获取当前所有已提商品的总价格与数
     */
    public GLShopCartCheckedModel updateGroupPrice(long targetShopId, long targetGroupBuyId, double totalFullCutPrice) {
        // Replaces, rather than subtracts from, the target group's bucket with totalFullCutPrice,
        // then sums all groups like getCheckedTotals. Example: a normal bucket of 100 replaced by
        // 85, with a group-buy bucket of 20, gives 105 for that entity. The target is only changed
        // when it has checked goods.
        initMap();
        GLShopCartCheckedModel shopCartCheckedModel = new GLShopCartCheckedModel();
        long totalCount = 0;
        BigDecimal totalTotalPrice = new BigDecimal(0);
        if (!checkedEntityMap.isEmpty()) {
            for (Map.Entry<String, CheckedShopGoodsEntity> stringCheckedShopGoodsEntityEntry : checkedEntityMap.entrySet()) {
                CheckedShopGoodsEntity checkedShopGoodsEntity = stringCheckedShopGoodsEntityEntry.getValue();
                long shopId = checkedShopGoodsEntity.getShopId();
                long groupBuyId = checkedShopGoodsEntity.getGroupBuyId();
                Map<String, ShopCartListPOJO> checkedGoodsMap = checkedShopGoodsEntity.getCheckedGoodsMap();
                if (null != checkedGoodsMap && !checkedGoodsMap.isEmpty()) {
                    if (!checkedGoodsMap.values().isEmpty()) {
                        //减少当前分组的价格
                        GLShopCartCheckedModel cartCheckedModelMap = checkedShopGoodsEntity.getCartCheckedModelMap();
                        if (shopId == targetShopId && groupBuyId == targetGroupBuyId) {
                            if (groupBuyId > 0) {
                                cartCheckedModelMap.setTotalGroupBuyPrice(new BigDecimal(totalFullCutPrice));
                            } else {
                                cartCheckedModelMap.setTotalOrgPrice(new BigDecimal(totalFullCutPrice));
                            }
                            cartCheckedModelMap.setTotalPrice(cartCheckedModelMap.getTotalGroupBuyPrice().add(cartCheckedModelMap.getTotalOrgPrice()));
                        }

                        totalCount += cartCheckedModelMap.getTotalCount();
                        totalTotalPrice = totalTotalPrice.add(cartCheckedModelMap.getTotalPrice());
                    }
                }

            }
            shopCartCheckedModel.setTotalCount(totalCount);
            shopCartCheckedModel.setTotalPrice(totalTotalPrice);
        }
        return shopCartCheckedModel;
    }

    /**
     * 更新满减活动活动
     */
    public void updateShopSales(long shopId, long groupBuyId, boolean isChecked, SomeShopSalesActivitiesPOJO shopSalesActivityModel) {
        // A null activity is ignored; checking adds it with mutual-exclusion handling, unchecking
        // removes it by actId.
        if (shopSalesActivityModel != null) {
            if (isChecked) {
                addShopSales(shopId, groupBuyId, shopSalesActivityModel);
            } else {
                cancelShopSales(shopId, groupBuyId, shopSalesActivityModel);
            }
        }
    }

    public void removeShopSales(long shopId, long groupBuyId, long actId) {
        // Acts only when the activity is currently checked in that group; its flag is cleared
        // before it is dropped from the map.
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        if (null != checkedShopGoodsEntity) {
            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = checkedShopGoodsEntity.getCheckedShopSalesMap();
            if (null != checkedShopSalesMap) {
                SomeShopSalesActivitiesPOJO someShopSalesActivitiesPOJO = checkedShopSalesMap.get(actId);
                if (null != someShopSalesActivitiesPOJO) {
                    someShopSalesActivitiesPOJO.setCheckShopSales(false);
                    cancelShopSales(shopId, groupBuyId, someShopSalesActivitiesPOJO);
                }
            }
        }
    }

    /**
     * 全选提功能实现
     *
     * @param isChecked      是否为全选提
     * @param modelList      购物车数据列表
     */
    public boolean setCheckAll(boolean isChecked, List<GLShopCartDataModel> modelList) {
        // Applies check-all by row type and reports whether anything changed; type 4 rows always
        // count as a change.
        boolean hasChangeSelected = false;
        if (!CollectionUtil.isCollectionEmpty(modelList)) {
            for (GLShopCartDataModel glShopCartDataModel : modelList) {
                int type = glShopCartDataModel.getType();
                ShopCartPOJO shopCartPOJO = glShopCartDataModel.getShopCartPOJO();
                long shopId = shopCartPOJO.getShopId();
                long groupBuyId = shopCartPOJO.getGroupBuyId();
                if (4 == type) {
                    // Only the shop-level flag is set; goods are handled by their own type 0 rows.
                    shopCartPOJO.setCheckAllByShop(isChecked);
                    hasChangeSelected = true;
                } else if (type == 0) {
                    List<ShopCartListPOJO> shoppingCartListPOJOs = shopCartPOJO.getShoppingCartListPOJOs();
                    // Counts disabled goods of the shop; an empty list also gives 0 == size and is
                    // marked all-disabled.
                    int size = shoppingCartListPOJOs.size();
                    int baseCount = 0;
                    for (ShopCartListPOJO shopCartListPOJO : shoppingCartListPOJOs)
                        baseCount = shopCartListPOJO.isDisabled() ? baseCount + 1 : baseCount;
                    //店铺下商品全部失效
                    if (baseCount == size) {
                        shopCartPOJO.setAllDisabled(true);
                        shopCartPOJO.setCheckAllByShop(false);
                    }
                    ShopCartListPOJO shopCartListPOJO = glShopCartDataModel.getShopCartListPOJO();
                    // Goods already in the wanted state, and disabled goods, are skipped, so
                    // repeating check-all does not add their totals twice.
                    if (isChecked == shopCartListPOJO.isCheckByGoods()) {
                        continue;
                    }
                    if (shopCartListPOJO.isDisabled()) {
                        continue;
                    }
                    // The flag is set before updateCheckedGoods so the goods stored in the checked
                    // map already carries it.
                    shopCartListPOJO.setCheckByGoods(isChecked);//全选提
                    updateCheckedGoods(shopId, isChecked, shopCartListPOJO);
                    hasChangeSelected = true;
                } else if (5 == type) {
                    // Type 5 rows only react to unchecking: all their checked activities are
                    // cleared; checking all does not check activities.
                    if (!isChecked) {
                        uncheckShopSales(shopId, groupBuyId, shopCartPOJO.getSomeShopSalesActivitys());
                    }
                }
            }
        }

        return hasChangeSelected;
    }

    public void clear() {
        // Empties the selection but keeps the map instance, unlike release.
        if (null != checkedEntityMap) {
            checkedEntityMap.clear();
        }
    }

    public void release() {
        // Nulls the map; any later call through initMap starts with a new empty map. System.gc is
        // only a request to the runtime.
        if (null != checkedEntityMap) {
            checkedEntityMap.clear();
            checkedEntityMap = null;
            System.gc();
        }
    }

    /**
     * 根据shopId与groupBuyId创建对应的实体毿
     */
    private CheckedShopGoodsEntity getOrCreateEntity(long shopId, long groupBuyId) {
        // A missing key yields a new entity that is not put in the map; callers that change it
        // must put it back under the same key for the change to last.
        initMap();
        CheckedShopGoodsEntity checkedShopGoodsEntity = checkedEntityMap.get(buildEntityKey(shopId, groupBuyId));
        if (null == checkedShopGoodsEntity) {
            checkedShopGoodsEntity = new CheckedShopGoodsEntity();
        }
        return checkedShopGoodsEntity;
    }

    /**
     * 添加选中的商品到list中
     */
    private void addGoods(long shopId, ShopCartListPOJO shopCartListPOJO) {
        // Goods are keyed by cart id when logged in and by shareId_skuId otherwise, filed under
        // the entity for the goods' own groupBuyId.
        initMap();
        long groupBuyId = shopCartListPOJO.getGroupBuyId();
        String key = buildEntityKey(shopId, groupBuyId);
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        String keyStr;
        if (UserSessionManager.ensureLoggedIn()) {
            keyStr = shopCartListPOJO.getShoppingCartId() + "";
        } else {
            keyStr = buildGoodsKey(shopCartListPOJO.getShareId(), shopCartListPOJO.getSkuId());
        }
        Map<String, ShopCartListPOJO> checkedGoodsMap = checkedShopGoodsEntity.getCheckedGoodsMap();
        ShopCartListPOJO tmpContent;
        tmpContent = checkedGoodsMap.get(keyStr);
        // Removing before putting moves an existing key to the end of the insertion order, where a
        // plain put would keep its old place. Adding goods already present still replaces the
        // object and adds its price and count again.
        if (tmpContent != null) {
            checkedGoodsMap.remove(keyStr);
        }

        checkedGoodsMap.put(keyStr, shopCartListPOJO);
        checkedShopGoodsEntity.setShopId(shopId);
        checkedShopGoodsEntity.setGroupBuyId(groupBuyId);
        // The same groupBuyId that forms the entity key, so the set holds one value per entity.
        checkedShopGoodsEntity.getGroupBuyIds().add(shopCartListPOJO.getGroupBuyId());
        // Registered before updateTotals, which looks the entity up by the same key.
        checkedEntityMap.put(key, checkedShopGoodsEntity);
        updateTotals(shopId, true, shopCartListPOJO);
    }

    /**
     * 勾选状态清除
     */
    private void removeGoods(long shopId, ShopCartListPOJO shopCartListPOJO) {
        long groupBuyId = shopCartListPOJO.getGroupBuyId();
        String key = buildEntityKey(shopId, groupBuyId);
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        ShopCartListPOJO removedGoods = null;
        if (null != checkedShopGoodsEntity) {
            String keyStr;
            // Must build the same key as addGoods, or nothing is removed.
            if (UserSessionManager.ensureLoggedIn()) {
                keyStr = shopCartListPOJO.getShoppingCartId() + "";
            } else {
                keyStr = buildGoodsKey(shopCartListPOJO.getShareId(), shopCartListPOJO.getSkuId());
            }
            removedGoods = checkedShopGoodsEntity.getCheckedGoodsMap().remove(keyStr);
            // When the last goods leaves, the groupBuyId is dropped so countGroupBuyGoods stops
            // counting it; the entity stays in the map with its activities and totals.
            if (checkedShopGoodsEntity.getCheckedGoodsMap().size() <= 0) {
                checkedShopGoodsEntity.getGroupBuyIds().remove(shopCartListPOJO.getGroupBuyId());
            }
            checkedEntityMap.put(key, checkedShopGoodsEntity);
        }
        // Totals are reduced only when the goods was actually in the map, so unchecking unselected
        // goods changes nothing.
        if (null != removedGoods) {
            updateTotals(shopId, false, shopCartListPOJO);
        }
    }

    private void putShopSales(SomeShopSalesActivitiesPOJO shopSalesActivityModel, Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap) {
        // The first instance stored for an actId is kept; a later duplicate is ignored.
        long actId = shopSalesActivityModel.getActId();
        SomeShopSalesActivitiesPOJO shopSalesActivityModel1 = checkedShopSalesMap.get(actId);
        if (null == shopSalesActivityModel1) {
            checkedShopSalesMap.put(actId, shopSalesActivityModel);
        }
    }

    /**
     * 添加满减活动
     */
    private void addShopSales(long shopId, long groupBuyId, SomeShopSalesActivitiesPOJO shopSalesActivityModel) {
        // For each actId in mutexAct, the first checked activity with that id has its flag cleared
        // and is removed before the new one is added. Example: checking act 7 with mutexAct [3]
        // while 3 is checked leaves only 7.
        String key = buildEntityKey(shopId, groupBuyId);
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        List<Long> mutexAct = shopSalesActivityModel.getMutexAct();
        Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = checkedShopGoodsEntity.getCheckedShopSalesMap();
        if (CollectionUtil.isCollectionEmpty(mutexAct)) {
            putShopSales(shopSalesActivityModel, checkedShopSalesMap);
        } else {
            for (Long mutexActId : mutexAct) {
                for (Iterator<SomeShopSalesActivitiesPOJO> iterator = checkedShopSalesMap.values().iterator(); iterator.hasNext(); ) {
                    SomeShopSalesActivitiesPOJO pojo = iterator.next();
                    if (mutexActId.equals(pojo.getActId())) {
                        pojo.setCheckShopSales(false);
                        iterator.remove();
                        break;
                    }
                }
            }
            putShopSales(shopSalesActivityModel, checkedShopSalesMap);
        }
        checkedEntityMap.put(key, checkedShopGoodsEntity);
    }

    /**
     * 删除或者取消选中改满减活动
     */
    private void cancelShopSales(long shopId, long groupBuyId, SomeShopSalesActivitiesPOJO shopSalesActivityModel) {
        String key = buildEntityKey(shopId, groupBuyId);
        // Removal is by actId alone, so any stored instance with that id is dropped.
        long actId = shopSalesActivityModel.getActId();
        removeShopSalesById(shopId, groupBuyId, actId);
    }

    private void removeShopSalesById(long shopId, long groupBuyId, long actId) {
        String key = buildEntityKey(shopId, groupBuyId);
        // Removing an absent actId changes nothing in the map, but the entity is still put, so a
        // new empty entity can be registered this way.
        CheckedShopGoodsEntity checkedShopGoodsEntity = getOrCreateEntity(shopId, groupBuyId);
        if (null != checkedShopGoodsEntity) {
            Map<Long, SomeShopSalesActivitiesPOJO> map = checkedShopGoodsEntity.getCheckedShopSalesMap();
            map.remove(actId);
            checkedEntityMap.put(key, checkedShopGoodsEntity);
        }
    }

    private void removeEntity(long shopId, long groupBuyId) {
        initMap();
        // Drops the whole group: its goods, activities, group ids and totals.
        String key = buildEntityKey(shopId, groupBuyId);
        checkedEntityMap.remove(key);
    }

    /**
     * Per shop and group-buy state: checked goods keyed as in addGoods, checked activities keyed
     * by actId, the running totals, and the set of groupBuyIds that have checked goods.
     */
    private class CheckedShopGoodsEntity implements Serializable {
        private Map<String, ShopCartListPOJO> mCheckedGoodsMap;
        private Map<Long, SomeShopSalesActivitiesPOJO> mCheckedShopSalesMap;
        private GLShopCartCheckedModel mCartCheckedModelMap;

        private HashSet<Long> mGroupBuyIds;
        private long mShopId;
        private long mGroupBuyId;

        CheckedShopGoodsEntity() {
            init();
        }

        /**
         * Fills any null field; every getter calls this first, so the maps, totals and set are
         * never null when read.
         */
        private void init() {
            if (null == mCheckedGoodsMap) {
                mCheckedGoodsMap = Collections.synchronizedMap(new LinkedHashMap<String, ShopCartListPOJO>());
            }
            if (null == mCheckedShopSalesMap) {
                mCheckedShopSalesMap = Collections.synchronizedMap(new LinkedHashMap<Long, SomeShopSalesActivitiesPOJO>());
            }
            if (null == mCartCheckedModelMap) {
                mCartCheckedModelMap = new GLShopCartCheckedModel();
            }
            if (null == mGroupBuyIds) {
                mGroupBuyIds = new HashSet<>();
            }
        }

        Map<String, ShopCartListPOJO> getCheckedGoodsMap() {
            init();
            return mCheckedGoodsMap;
        }

        Map<Long, SomeShopSalesActivitiesPOJO> getCheckedShopSalesMap() {
            init();
            return mCheckedShopSalesMap;
        }

        GLShopCartCheckedModel getCartCheckedModelMap() {
            init();
            return mCartCheckedModelMap;
        }

        HashSet<Long> getGroupBuyIds() {
            init();
            return mGroupBuyIds;
        }

        public long getShopId() {
            return mShopId;
        }

        public void setShopId(long shopId) {
            mShopId = shopId;
        }

        public long getGroupBuyId() {
            return mGroupBuyId;
        }

        public void setGroupBuyId(long groupBuyId) {
            mGroupBuyId = groupBuyId;
        }

        @Override
        public String toString() {
            return "CheckedShopGoodsEntity{" +
                    "mCheckedGoodsMap=" + mCheckedGoodsMap +
                    ", mCheckedShopSalesMap=" + mCheckedShopSalesMap +
                    ", mCartCheckedModelMap=" + mCartCheckedModelMap +
                    ", mGroupBuyIds=" + mGroupBuyIds +
                    ", mShopId=" + mShopId +
                    ", mGroupBuyId=" + mGroupBuyId +
                    '}';
        }
    }
}
