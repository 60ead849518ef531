/*
 * Selection for one shop's local cart: the chosen items as add-to-cart entries, along with the
 * applicable activity ids and the shop id.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.LocalAddToCartPOJO;
import java.io.Serializable;
import java.util.List;

public class GLLocalShopCheckedDataModel implements Serializable {
    private List<LocalAddToCartPOJO> localCartShareInfoParams;
    private List<Long> actIds;
    /**
     * actIds and shopId have setters but no getters, and shopId is 0 if it is never set.
     */
    private long shopId;

    public GLLocalShopCheckedDataModel() {
    }

    public List<LocalAddToCartPOJO> getLocalCartShareInfoParams() {
        return localCartShareInfoParams;
    }

    public void setLocalCartShareInfoParams(List<LocalAddToCartPOJO> localCartShareInfoParams) {
        this.localCartShareInfoParams = localCartShareInfoParams;
    }

    public void setActIds(List<Long> actIds) {
        this.actIds = actIds;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
