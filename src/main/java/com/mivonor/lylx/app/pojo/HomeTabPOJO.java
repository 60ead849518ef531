/*
 * Holds a bottom tab's name and icon for two states, normal and selected, as four strings; every
 * field has both a getter and a setter.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 底部导航项
 */
public class HomeTabPOJO implements Serializable {
    private String normalName;
    /**
     * The selected pair is separate from the normal pair, so setting only the normal name or icon
     * leaves the selected value null until it is set too.
     */
    private String selectedName;
    private String normalIcon;
    private String selectedIcon;

    public String getNormalName() {
        return normalName;
    }

    public void setNormalName(String normalName) {
        this.normalName = normalName;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public String getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(String normalIcon) {
        this.normalIcon = normalIcon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }
}
