/*
 * Brief chat user record with an id, a name, an avatar and a blacklist flag. The flag's getter is
 * isIsBlacked, so callers must use that exact name.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 聊天用户的简要信息
 */
public class AddDataBasePOJO implements Serializable {
    private long userId;
    private String userName;
    private String userAvatar;
    private boolean isBlacked;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public boolean isIsBlacked() {
        return isBlacked;
    }
}
