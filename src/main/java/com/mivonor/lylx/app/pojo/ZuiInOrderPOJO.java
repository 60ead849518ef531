/*
 * Pairs two ZuiInPOJO entries, cut_price and group_buy, each with an int order and a name.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ZuiInOrderPOJO implements Serializable {
    private ZuiInOrderPOJO.ZuiInPOJO cut_price;
    private ZuiInOrderPOJO.ZuiInPOJO group_buy;

    public ZuiInOrderPOJO.ZuiInPOJO getCut_price() {
        return cut_price;
    }

    public ZuiInOrderPOJO.ZuiInPOJO getGroup_buy() {
        return group_buy;
    }

    /**
     * Static nested, so it can be created without an outer instance; order reads 0 when never
     * assigned.
     */
    public static class ZuiInPOJO implements Serializable {
        private int order;
        private String name;

        public int getOrder() {
            return order;
        }

        public String getName() {
            return name;
        }
    }
}
