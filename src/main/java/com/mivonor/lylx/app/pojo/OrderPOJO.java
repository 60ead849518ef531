/*
 * Carries one order's summary for a list row: its number, fee, sub-orders, payment options and
 * status. Only orderStatus and millisUntilFinished have setters, so these are the two values a
 * caller can update in place, for example to count down a remaining time.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderPOJO implements Serializable {
    private String orderNum;
    private double orderFee;
    private List<Integer> supportPayTypeList;
    private List<SubOrderPOJO> itemOrders;
    private int orderStatus;
    private String endTime;
    /**
     * Not derived from endTime in this class. It stays 0 unless something sets it.
     */
    private long millisUntilFinished;
    private long userId;
    private String returnPriceText;
    private String buttonTitle;
    private List<Integer> payTypeList;
    private int orderCommentStatus;

    public String getOrderNum() {
        return orderNum;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public List<Integer> getSupportPayTypeList() {
        return supportPayTypeList;
    }

    public List<SubOrderPOJO> getItemOrders() {
        return itemOrders;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public void setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    public long getUserId() {
        return userId;
    }

    public String getReturnPriceText() {
        return returnPriceText;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public List<Integer> getPayTypeList() {
        return payTypeList;
    }

    public int getOrderCommentStatus() {
        return orderCommentStatus;
    }
}
