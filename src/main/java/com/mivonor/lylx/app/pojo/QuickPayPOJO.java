/*
 * A read-only order number and fee plus a pay result typed as Object. Callers must check and cast
 * the result's runtime type before using it.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class QuickPayPOJO implements Serializable {
    private String orderNum;
    private double orderFee;
    private Object payResult;

    public String getOrderNum() {
        return orderNum;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public Object getPayResult() {
        return payResult;
    }
}
