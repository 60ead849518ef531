/*
 * Holds one row as two display strings, so the amount in value is text and no arithmetic is done
 * on it here.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 订单金额明细的一行，如"商品总额 ¥100.00"
 */
public class OrderSettlementInfoPOJO implements Serializable {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
