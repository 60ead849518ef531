/*
 * Leaf category entry with a name, an image and a maskKey. disableFrame defaults to false, so the
 * frame stays on unless the data turns it off.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 二级分类下的子分类
 */
public class ChildCategoryPOJO implements Serializable {
    private String name;
    private String img;
    private String maskKey;
    private boolean disableFrame;//不显示边框

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public boolean isDisableFrame() {
        return disableFrame;
    }
}
