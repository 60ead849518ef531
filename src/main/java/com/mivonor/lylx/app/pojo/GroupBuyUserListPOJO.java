/*
 * A participant's avatar and uToken; the getter is named getuToken, matching the lowercase u in
 * the field.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 参团用户
 */
public class GroupBuyUserListPOJO implements Serializable {
    private String avatar;
    private String uToken;

    public String getAvatar() {
        return avatar;
    }

    public String getuToken() {
        return uToken;
    }
}
