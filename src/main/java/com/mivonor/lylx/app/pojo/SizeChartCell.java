/*
 * Holds one size-chart cell with an int weight and a string value. Only value has a setter, so a
 * caller can rewrite the cell text while the weight stays fixed.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 尺码表的一格；weight 为 1 的是尺码所在的格子
 */
public class SizeChartCell implements Serializable {
    private int weight;
    private String value;

    public int getWeight() {
        return weight;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
