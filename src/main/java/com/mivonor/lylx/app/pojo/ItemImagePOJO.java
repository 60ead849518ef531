/*
 * Holds one detail image as a URL and a float aspect ratio, which reads 0 when not supplied.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 商品详情图
 */
public class ItemImagePOJO implements Serializable {
    private String imageUrl;
    private float aspectRatio;

    public String getImageUrl() {
        return imageUrl;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
