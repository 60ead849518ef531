/*
 * Badge for a category icon: an image URL plus integer width, height, left and top for placing it
 * over the icon; all four default to 0.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 分类图标上的角标
 */
public class CategoryLablePOJO implements Serializable {
    private String imgUrl;
    private int width;
    private int height;
    private int left;
    private int top;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }
}
