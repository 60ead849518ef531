/*
 * One coupon: id, couponNum, description, value, price and share limit tips, validity start and
 * end as strings, an int status, an expiring-soon flag and a jump target. Every field is read-only
 * and defaults to null, 0 or false when absent.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponListPOJO implements Serializable {
    private long id;
    private String couponNum;//优惠券名称
    private String couponDesc;
    /**
     * A double, so fractional amounts such as 5.5 survive; format with fixed decimals before
     * display so that values like 4.9999999 do not appear.
     */
    private double couponValue;
    private String priceLimitTip;
    private String shareLimitTip;
    private String startTime;
    private String endTime;
    /**
     * A raw int whose meaning this class does not define; CouponPOJO keeps separate counts of
     * unused, used and overdue coupons.
     */
    private int status;
    private boolean willOverdue;//是否即将过期
    private BasePageJumpPOJO jump;

    public long getId() {
        return id;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public String getPriceLimitTip() {
        return priceLimitTip;
    }

    public String getShareLimitTip() {
        return shareLimitTip;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean isWillOverdue() {
        return willOverdue;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }
}
