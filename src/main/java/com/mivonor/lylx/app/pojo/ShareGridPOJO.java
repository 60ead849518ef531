/*
 * Describes one share-panel item that is set once through the constructor and never changed by its
 * own methods. equals and hashCode let two items with matching fields stand in for each other in
 * sets and lists.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.util.ObjectUtils;

import java.io.Serializable;

/**
 * 分享面板上的一项：名称和图标。按名称和图标比较相等
 */
public class ShareGridPOJO implements Serializable {
    private String name;
    /**
     * An int id for the item's image, compared by value in equals.
     */
    private int imgDrawable;

    public ShareGridPOJO(String name, int imgDrawable) {
        this.name = name;
        this.imgDrawable = imgDrawable;
    }

    public String getName() {
        return name;
    }

    public int getImgDrawable() {
        return imgDrawable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass() rather than instanceof, so an instance of a subclass never equals a
        // plain ShareGridPOJO.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShareGridPOJO that = (ShareGridPOJO) o;
        return imgDrawable == that.imgDrawable && ObjectUtils.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Passes the same two fields that equals compares.
        return ObjectUtils.hash(name, imgDrawable);
    }
}
