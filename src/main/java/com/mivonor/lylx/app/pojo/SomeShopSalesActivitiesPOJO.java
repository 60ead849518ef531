/*
 * Holds one shop sales activity: its id, name, a checked flag and two lists of ids, mutexAct and
 * shareIds. Equality and hashing use actId alone. The flag and both lists can be replaced through
 * setters without changing which activity an instance counts as, so it stays findable in a hash
 * set while edited.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺的优惠活动（满减等），含互斥与共享的活动 id
 */
public class SomeShopSalesActivitiesPOJO implements Serializable {
    private long actId;
    /**
     * Set per instance. Nothing here reads mutexAct when the flag changes, so any exclusion
     * between activities is handled outside this class.
     */
    private boolean checkShopSales;
    /**
     * Lists of boxed Long values. Compare entries with equals or after unboxing, since == compares
     * references for values outside the small cached range.
     */
    private List<Long> mutexAct;
    private List<Long> shareIds;
    private String actName;

    public long getActId() {
        return actId;
    }

    public boolean isCheckShopSales() {
        return checkShopSales;
    }

    public void setCheckShopSales(boolean checkShopSales) {
        this.checkShopSales = checkShopSales;
    }

    public List<Long> getMutexAct() {
        return mutexAct;
    }

    public void setMutexAct(List<Long> mutexAct) {
        this.mutexAct = mutexAct;
    }

    public List<Long> getShareIds() {
        return shareIds;
    }

    public void setShareIds(List<Long> shareIds) {
        this.shareIds = shareIds;
    }

    public String getActName() {
        return actName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass() comparison means a subclass instance never equals this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // For example, two instances with actId 12, one checked and one not, are equal.
        return actId == ((SomeShopSalesActivitiesPOJO) o).actId;
    }

    /**
     * 购物车刷新时按它认出同一个优惠活动
     */
    @Override
    public int hashCode() {
        // Hashes only actId, the same field equals compares.
        return ObjectUtils.hash(actId);
    }
}
