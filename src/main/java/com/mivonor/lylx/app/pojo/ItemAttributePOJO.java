/*
 * Holds one item attribute as a read-only name and value text pair.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 商品属性
 */
public class ItemAttributePOJO implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
