/*
 * Holds one entry with a count, title, icon and jump target, all set once through the constructor.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 个人中心图文入口(图标、名称、数量及跳转)
 */
public class ImageTextSignPOJO implements Serializable {
    private int count;
    private String title;
    private String icon;
    private BasePageJumpPOJO jumpPOJO;

    /**
     * The constructor is the only way to set these fields, and no method changes them afterwards;
     * a null icon or jump is stored as is.
     */
    public ImageTextSignPOJO(int count, String title, String icon, BasePageJumpPOJO jumpPOJO) {
        this.count = count;
        this.title = title;
        this.icon = icon;
        this.jumpPOJO = jumpPOJO;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public BasePageJumpPOJO getJumpPOJO() {
        return jumpPOJO;
    }
}
