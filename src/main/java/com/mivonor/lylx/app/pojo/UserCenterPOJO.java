/*
 * Immutable menu entry pairing a title, an icon string and a BasePageJumpPOJO. It is built through
 * its three-argument constructor, which takes title before icon, the reverse of the field order.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class UserCenterPOJO implements Serializable {
    private String icon;
    private String title;
    private BasePageJumpPOJO jump;

    public UserCenterPOJO(String title, String icon, BasePageJumpPOJO jump) {
        this.title = title;
        this.icon = icon;
        this.jump = jump;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }
}
