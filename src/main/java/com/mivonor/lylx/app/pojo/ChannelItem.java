/*
 * Channel menu entry: a name and a highlight flag that defaults to false.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 频道
 */
public class ChannelItem implements Serializable {
    private String menuName;
    private boolean light;//是否高亮

    public String getMenuName() {
        return menuName;
    }

    public boolean isLight() {
        return light;
    }
}
