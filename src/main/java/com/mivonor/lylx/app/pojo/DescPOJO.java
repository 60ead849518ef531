/*
 * Activity description block carrying an image with its proportion, a text, or both; nothing in
 * the class chooses between them.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 活动描述：图片或文字
 */
public class DescPOJO implements Serializable {
    private String image;
    private double proportion;
    private String text;

    public String getImage() {
        return image;
    }

    public double getProportion() {
        return proportion;
    }

    public String getText() {
        return text;
    }
}
