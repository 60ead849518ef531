/*
 * Group of shipping options on order confirmation; one ExpressSelectorPOJO is picked from
 * expressList, but nothing here enforces a single checked entry.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单的一组可选快递方式（每组选一种）
 */
public class ExpressSelectorGroupPOJO implements Serializable {
    private String title;
    private List<ExpressSelectorPOJO> expressList;

    public String getTitle() {
        return title;
    }

    public List<ExpressSelectorPOJO> getExpressList() {
        return expressList;
    }
}
