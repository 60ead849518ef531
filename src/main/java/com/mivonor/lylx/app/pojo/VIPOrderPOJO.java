/*
 * Holds a VIP order number and its price.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class VIPOrderPOJO implements Serializable {

    private String vipOrderNum;
    /**
     * A double that defaults to 0.0 when no price is set.
     */
    private double price;

    public String getVipOrderNum() {
        return vipOrderNum;
    }

    public void setVipOrderNum(String vipOrderNum) {
        this.vipOrderNum = vipOrderNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
