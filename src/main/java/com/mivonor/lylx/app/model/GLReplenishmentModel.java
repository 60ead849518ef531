/*
 * Holds one supplementary charge whose kind is fixed at construction by a GLPaymentPayTypeEnum;
 * its text, amount and visibility are set afterwards.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.common.GLPaymentPayTypeEnum;

import java.io.Serializable;

/**
 * 订单详情里的一项补缴（补款或关税）
 */
public class GLReplenishmentModel implements Serializable {
    private GLPaymentPayTypeEnum payType;
    private String desc;
    /**
     * The amount is a double, unlike the BigDecimal totals in GLShopCartCheckedModel, and it is
     * 0.0 until set.
     */
    private double price;
    /**
     * Defaults to false until setShow(true) is called.
     */
    private boolean show;

    public GLReplenishmentModel(GLPaymentPayTypeEnum payType) {
        this.payType = payType;
    }

    public GLPaymentPayTypeEnum getPayType() {
        return payType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
