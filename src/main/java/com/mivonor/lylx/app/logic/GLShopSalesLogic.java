/*
 * Keeps, per shop id, which cart goods and which shop sales activities the user has checked, and
 * turns that state into order-submission and cart-settlement payloads. Each shop maps to a
 * CheckedShopSalesEntity that holds two insertion-ordered maps: goods keyed by shopping cart id,
 * and activities keyed by activity id. addCheckedGoods and setShopSalesChecked write into these
 * maps; checking an activity first drops any checked activities it lists as mutually exclusive.
 * The build methods and getCheckedActIds read the whole map. release nulls the map, and each
 * public method except setShopSalesChecked calls initMap to re-create it.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;

import com.mivonor.lylx.app.model.GLShopCartSettlementModel;
import com.mivonor.lylx.app.model.GLShoppingCartsModel;
import com.mivonor.lylx.app.model.GLSubmitOrderDataModel;
import com.mivonor.lylx.app.pojo.SomeShopSalesActivitiesPOJO;
import com.mivonor.lylx.app.pojo.SubOrderPOJO;
import com.mivonor.lylx.app.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLShopSalesLogic {
    private final Context mContext;
    /**
     * Keyed by shop id in insertion order, so the built lists follow the order in which shops were
     * first stored.
     */
    private Map<Long, CheckedShopSalesEntity> mShopSalesMap = null;

    public GLShopSalesLogic(Context context) {
        mContext = context;
        initMap();
    }

    private void initMap() {
        if (mShopSalesMap == null) {
            mShopSalesMap = Collections.synchronizedMap(new LinkedHashMap<Long, CheckedShopSalesEntity>());
        }
    }

    /**
     * Only shops with at least one checked good produce an entry; a shop with checked activities
     * but no goods is skipped. Returns null, not an empty list, when no shop qualifies.
     */
    public List<GLSubmitOrderDataModel> buildSubmitOrderData() {
        initMap();

        List<GLSubmitOrderDataModel> listSubmitOrderDataModel = new ArrayList<>();
        GLSubmitOrderDataModel submitOrderDataModel;
        boolean isAdd = false;

        for (Map.Entry<Long, CheckedShopSalesEntity> entry : mShopSalesMap.entrySet()) {
            long shopId = entry.getKey();
            CheckedShopSalesEntity shopSalesEntity = entry.getValue();
            submitOrderDataModel = new GLSubmitOrderDataModel();

            List<Long> shoppingCarts = new ArrayList<>();
            List<Long> actIds = new ArrayList<>();
            Map<Long, SubOrderPOJO> checkedGoodsMap = shopSalesEntity.getCheckedGoodsMap();

            if (checkedGoodsMap != null && !checkedGoodsMap.isEmpty()) {
                for (SubOrderPOJO pojo : checkedGoodsMap.values()) {
                    shoppingCarts.add(pojo.getShoppingCartId());
                }

                submitOrderDataModel.setShoppingCarts(shoppingCarts);
            }

            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = shopSalesEntity.getCheckedShopSalesMap();

            if (checkedShopSalesMap != null && !checkedShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitiesPOJO pojo : checkedShopSalesMap.values()) {
                    actIds.add(pojo.getActId());
                }

                submitOrderDataModel.setActIds(actIds);
            }

            // The activity ids were set above, but they are dropped together with the model when
            // the shop has no goods.
            if (!CollectionUtil.isCollectionEmpty(shoppingCarts)) {
                submitOrderDataModel.setShopId(shopId);
                listSubmitOrderDataModel.add(submitOrderDataModel);
                isAdd = true;
            }
        }

        return isAdd ? listSubmitOrderDataModel : null;
    }

    /**
     * 获得当前选中的活动ID
     *
     * @return 　结果以逗号分隔
     */
    public String getCheckedActIds() {
        initMap();

        // Each id gets a leading comma and the first comma is cut afterwards. Example: ids 5 and 9
        // build ",5,9", which becomes "5,9"; with no ids the result is "".
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<Long, CheckedShopSalesEntity> entry : mShopSalesMap.entrySet()) {
            CheckedShopSalesEntity shopSalesEntity = entry.getValue();
            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = shopSalesEntity.getCheckedShopSalesMap();

            if (checkedShopSalesMap != null && !checkedShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitiesPOJO pojo : checkedShopSalesMap.values()) {
                    sb.append(",").append(pojo.getActId());
                }
            }
        }

        String actIds = sb.toString();
        int len = actIds.length();

        if (len > 0) {
            actIds = actIds.substring(1, len);
        }

        return actIds;
    }

    /**
     * Uses the same selection rules as buildSubmitOrderData, but each good carries its cart id and
     * buy number instead of the id alone.
     */
    public ArrayList<GLShopCartSettlementModel> buildShoppingCartSettlements() {
        initMap();

        ArrayList<GLShopCartSettlementModel> listCartSettlement = new ArrayList<>();
        GLShopCartSettlementModel cartSettlement;
        boolean isAdd = false;

        for (Map.Entry<Long, CheckedShopSalesEntity> entry : mShopSalesMap.entrySet()) {
            long shopId = entry.getKey();
            CheckedShopSalesEntity shopSalesEntity = entry.getValue();
            cartSettlement = new GLShopCartSettlementModel();

            List<GLShoppingCartsModel> shoppingCarts = new ArrayList<>();
            List<Long> actIds = new ArrayList<>();
            Map<Long, SubOrderPOJO> checkedGoodsMap = shopSalesEntity.getCheckedGoodsMap();

            if (checkedGoodsMap != null && !checkedGoodsMap.isEmpty()) {
                for (SubOrderPOJO pojo : checkedGoodsMap.values()) {
                    GLShoppingCartsModel model = new GLShoppingCartsModel();
                    model.setShoppingCartId(pojo.getShoppingCartId());
                    model.setBuyNum(pojo.getBuyNum());
                    shoppingCarts.add(model);
                }

                cartSettlement.setShoppingCarts(shoppingCarts);
            }

            Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = shopSalesEntity.getCheckedShopSalesMap();

            if (checkedShopSalesMap != null && !checkedShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitiesPOJO pojo : checkedShopSalesMap.values()) {
                    actIds.add(pojo.getActId());
                }

                cartSettlement.setActIds(actIds);
            }

            if (!CollectionUtil.isCollectionEmpty(shoppingCarts)) {
                cartSettlement.setShopId(shopId);
                listCartSettlement.add(cartSettlement);
                isAdd = true;
            }
        }

        return isAdd ? listCartSettlement : null;
    }

    /**
     * Never returns null. A newly created entity is not stored here, so callers must put it into
     * mShopSalesMap themselves, as addCheckedGoods and addCheckedShopSales do.
     */
    private CheckedShopSalesEntity getOrCreateEntity(long shopId) {
        initMap();

        CheckedShopSalesEntity entity = mShopSalesMap.get(shopId);

        return entity == null ? new CheckedShopSalesEntity() : entity;
    }

    public void setShopSalesChecked(long shopId, boolean checked, SomeShopSalesActivitiesPOJO shopSalesPOJO) {
        // A null activity is ignored whatever the checked flag.
        if (shopSalesPOJO != null) {
            if (checked) {
                addCheckedShopSales(shopId, shopSalesPOJO);
            } else {
                removeCheckedShopSales(shopId, shopSalesPOJO);
            }
        }
    }

    public void addCheckedGoods(long shopId, SubOrderPOJO subOrderPOJO) {
        initMap();

        CheckedShopSalesEntity entity = getOrCreateEntity(shopId);
        long shoppingCartId = subOrderPOJO.getShoppingCartId();
        Map<Long, SubOrderPOJO> checkedGoodsMap = entity.getCheckedGoodsMap();
        SubOrderPOJO pojo = checkedGoodsMap.get(shoppingCartId);

        // Removing before putting moves an already-checked cart id to the end of the insertion
        // order and replaces the stored object with the new one.
        if (pojo != null) {
            checkedGoodsMap.remove(shoppingCartId);
        }

        checkedGoodsMap.put(shoppingCartId, subOrderPOJO);
        // Needed because the entity may have been created just now and not stored yet.
        mShopSalesMap.put(shopId, entity);
    }

    public void release() {
        if (mShopSalesMap != null) {
            mShopSalesMap.clear();
            mShopSalesMap = null;
            System.gc();
        }
    }

    /**
     * For a duplicate activity id the first stored object is kept and the new one is ignored.
     */
    private void putShopSales(SomeShopSalesActivitiesPOJO pojo, Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap) {
        long actId = pojo.getActId();
        SomeShopSalesActivitiesPOJO salesActivitiesPOJO = checkedShopSalesMap.get(actId);

        if (salesActivitiesPOJO == null) {
            checkedShopSalesMap.put(actId, pojo);
        }
    }

    /**
     * Example: checking activity 3 whose mutex list is [1, 2] while 1 and 7 are checked. Activity
     * 1 gets setCheckShopSales(false) and is removed, 2 is not found, and 3 is added, leaving 7
     * and 3. One match per mutex id is enough because activity ids are map keys.
     */
    private void addCheckedShopSales(long shopId, SomeShopSalesActivitiesPOJO salesActivitiesPOJO) {
        CheckedShopSalesEntity entity = getOrCreateEntity(shopId);
        List<Long> mutexActIds = salesActivitiesPOJO.getMutexAct();
        Map<Long, SomeShopSalesActivitiesPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();

        if (CollectionUtil.isCollectionEmpty(mutexActIds)) {
            putShopSales(salesActivitiesPOJO, checkedShopSalesMap);
        } else {
            for (Long mutexActId : mutexActIds) {
                Iterator<SomeShopSalesActivitiesPOJO> itr = checkedShopSalesMap.values().iterator();

                while (itr.hasNext()) {
                    SomeShopSalesActivitiesPOJO pojo = itr.next();
                    Long actId = pojo.getActId();

                    if (mutexActId.equals(actId)) {
                        pojo.setCheckShopSales(false);
                        itr.remove();
                        break;
                    }
                }
            }

            putShopSales(salesActivitiesPOJO, checkedShopSalesMap);
        }

        mShopSalesMap.put(shopId, entity);
    }

    private void removeCheckedShopSales(long shopId, SomeShopSalesActivitiesPOJO salesActivitiesPOJO) {
        long actId = salesActivitiesPOJO.getActId();
        removeCheckedShopSalesById(shopId, actId);
    }

    /**
     * getOrCreateEntity never returns null. For a shop not stored yet, this stores a new empty
     * entity.
     */
    private void removeCheckedShopSalesById(long shopId, long actId) {
        CheckedShopSalesEntity entity = getOrCreateEntity(shopId);

        if (entity != null) {
            entity.getCheckedShopSalesMap().remove(actId);
            mShopSalesMap.put(shopId, entity);
        }
    }

    /**
     * Each getter calls init first, so callers always get a non-null map.
     */
    private class CheckedShopSalesEntity implements Serializable {
        private Map<Long, SubOrderPOJO> mCheckedGoodsMap;
        private Map<Long, SomeShopSalesActivitiesPOJO> mCheckedShopSalesMap;

        public CheckedShopSalesEntity() {
            init();
        }

        private void init() {
            if (mCheckedGoodsMap == null) {
                mCheckedGoodsMap = Collections.synchronizedMap(new LinkedHashMap<Long, SubOrderPOJO>());
            }

            if (mCheckedShopSalesMap == null) {
                mCheckedShopSalesMap = Collections.synchronizedMap(new LinkedHashMap<Long, SomeShopSalesActivitiesPOJO>());
            }
        }

        public Map<Long, SubOrderPOJO> getCheckedGoodsMap() {
            init();

            return mCheckedGoodsMap;
        }

        public Map<Long, SomeShopSalesActivitiesPOJO> getCheckedShopSalesMap() {
            init();

            return mCheckedShopSalesMap;
        }
    }
}
