/*
 * Serializable holder for one delivery description string, stored and returned with no checks.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 商品配送
 *
 */
public class ItemTransPOJO implements Serializable {
    private String transDesc;//商品配送描述
    public String getTransDesc() {
        return transDesc;
    }

    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }
}
