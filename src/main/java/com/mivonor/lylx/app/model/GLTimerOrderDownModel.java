/*
 * Pairs an order number with the TextView given for its payment countdown; both fields are plain
 * references and stay null until set.
 */
package com.mivonor.lylx.app.model;

import android.widget.TextView;

import java.io.Serializable;

/**
 * 用于订单支付时的倒计时
 */
public class GLTimerOrderDownModel implements Serializable {

    private String orderNum;

    private TextView tvPayTimeout;

    public TextView getTvPayTimeout() {
        return tvPayTimeout;
    }

    public void setTvPayTimeout(TextView tvPayTimeout) {
        this.tvPayTimeout = tvPayTimeout;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
