/*
 * Running totals for the checked cart items: a long count and three BigDecimal sums for current,
 * group-buy and original price.
 */
package com.mivonor.lylx.app.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class GLShopCartCheckedModel implements Serializable {
    private long totalCount;
    // 金额从 0 起累加（GLShopCartLogic 直接在其上 add/subtract）
    private BigDecimal totalPrice = BigDecimal.ZERO;
    /**
     * BigDecimal is immutable, so add or subtract returns a new value that must be stored back
     * through the setter; for example, setTotalPrice(getTotalPrice().add(new BigDecimal("9.90")))
     * turns 0 into 9.90.
     */
    private BigDecimal totalGroupBuyPrice = BigDecimal.ZERO;
    private BigDecimal totalOrgPrice = BigDecimal.ZERO;

    public GLShopCartCheckedModel() {
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getTotalGroupBuyPrice() {
        return totalGroupBuyPrice;
    }

    public void setTotalGroupBuyPrice(BigDecimal totalGroupBuyPrice) {
        this.totalGroupBuyPrice = totalGroupBuyPrice;
    }

    public BigDecimal getTotalOrgPrice() {
        return totalOrgPrice;
    }

    public void setTotalOrgPrice(BigDecimal totalOrgPrice) {
        this.totalOrgPrice = totalOrgPrice;
    }
}
