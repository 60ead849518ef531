/*
 * A read-only user record of a name, an avatar string and a numeric id. An absent id reads as 0
 * and absent strings as null.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class RongUserInfoPOJO implements Serializable {
    private String userName;
    private String userAvatar;
    private long userId;

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserId() {
        return userId;
    }
}
