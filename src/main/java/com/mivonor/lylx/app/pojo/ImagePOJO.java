/*
 * Describes an image with its URL, width, height, a proportion and the tags placed on it.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 发帖图片：本地路径或上传后的地址，尺寸及图片上的标签
 */
public class ImagePOJO implements Serializable {
    private String url;
    private int width;
    private int height;
    /**
     * Has no setter, so setting width or height does not update it; it keeps whatever value it
     * already held, or 0.0 if it was never filled.
     */
    private double proportion;
    private List<JunTuanImageTagPOJO> imgTag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getProportion() {
        return proportion;
    }

    public List<JunTuanImageTagPOJO> getImgTag() {
        return imgTag;
    }

    /**
     * Stores the given list itself, so later edits to that list show up here.
     */
    public void setImgTag(List<JunTuanImageTagPOJO> imgTag) {
        this.imgTag = imgTag;
    }
}
