/*
 * Coupon summary with three int counts for unused, used and overdue coupons plus the list itself.
 * The counts are separate fields, and nothing here keeps them equal to couponList.size().
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券
 */
public class CouponPOJO implements Serializable {
    private int unusedAmount;
    private int usedAmount;
    private int overdueAmount;
    private List<CouponListPOJO> couponList;

    public int getUnusedAmount() {
        return unusedAmount;
    }

    public int getUsedAmount() {
        return usedAmount;
    }

    public int getOverdueAmount() {
        return overdueAmount;
    }

    public List<CouponListPOJO> getCouponList() {
        return couponList;
    }
}
