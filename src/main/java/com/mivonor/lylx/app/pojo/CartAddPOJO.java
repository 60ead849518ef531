/*
 * Holds a single int count, which defaults to 0 when absent.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 加入购物车的结果
 */
public class CartAddPOJO implements Serializable {
    private int count;//购物车商品数

    public int getCount() {
        return count;
    }
}
