package com.mivonor.lylx.app.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class GLShopCartCheckedModel implements Serializable {
    private long totalCount;
    private BigDecimal totalPrice;
    private BigDecimal totalGroupBuyPrice;
    private BigDecimal totalOrgPrice;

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
