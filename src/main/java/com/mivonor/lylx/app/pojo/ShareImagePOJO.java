/*
 * Describes an image to share. It has a type code fixed at construction, plus a file path, a URL
 * and a drawable resource that are filled in later through setters. imageType has no setter, while
 * the three sources can be set in any order or not at all. Unset sources read as null or 0.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ShareImagePOJO implements Serializable {
    private int imageType;
    private String imagePath;
    private String imageUrl;
    private int drawableRes;

    public ShareImagePOJO(int imageType) {
        this.imageType = imageType;
    }

    public int getImageType() {
        return imageType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
