/*
 * A mutable carrier for an order's number, fee, user id, a type code and an entry request code. It
 * is built empty with the no-arg constructor and then filled through setters. Unset numeric fields
 * stay 0 and orderNum stays null until set.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class OrderTagPOJO implements Serializable {
    private String orderNum;
    private double orderFee;
    private long userId;
    private int type;
    private int entryRequestCode;

    public OrderTagPOJO() {
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEntryRequestCode() {
        return entryRequestCode;
    }

    public void setEntryRequestCode(int entryRequestCode) {
        this.entryRequestCode = entryRequestCode;
    }
}
