/*
 * Read-only row of an income list: the user (avatar, nick), an order fee with its display name, an
 * income status with its own name and description, and an amount.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class UserIncomeListPOJO implements Serializable {
    private String userAvatar;
    private String userNick;
    private String orderFeeName;
    /**
     * orderFee and amount are separate doubles; nothing in this class derives one from the other.
     */
    private double orderFee;
    private String incomeStatusDescName;
    private String incomeStatusDesc;
    private double amount;

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getOrderFeeName() {
        return orderFeeName;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public String getIncomeStatusDescName() {
        return incomeStatusDescName;
    }

    public String getIncomeStatusDesc() {
        return incomeStatusDesc;
    }

    public double getAmount() {
        return amount;
    }
}
