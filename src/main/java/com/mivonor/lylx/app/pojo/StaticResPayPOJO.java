/*
 * Holds payment settings: an order list of Integer codes, plus one ResourcePaymentInfoPOJO each
 * for alipay, wxpay, unionpay and jalrevio, all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class StaticResPayPOJO implements Serializable {
    /**
     * Boxed Integers, so unboxing a null entry throws NullPointerException.
     */
    private List<Integer> order;
    private ResourcePaymentInfoPOJO alipay;
    private ResourcePaymentInfoPOJO wxpay;
    private ResourcePaymentInfoPOJO unionpay;
    private ResourcePaymentInfoPOJO jalrevio;

    public List<Integer> getOrder() {
        return order;
    }

    public ResourcePaymentInfoPOJO getAlipay() {
        return alipay;
    }

    public ResourcePaymentInfoPOJO getWxpay() {
        return wxpay;
    }

    public ResourcePaymentInfoPOJO getUnionpay() {
        return unionpay;
    }

    public ResourcePaymentInfoPOJO getJalrevio() {
        return jalrevio;
    }
}
