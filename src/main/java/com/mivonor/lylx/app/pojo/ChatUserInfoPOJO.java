/*
 * Id, name and avatar of a chat user; it has the same first three fields as AddDataBasePOJO but no
 * blacklist flag.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 群成员/话题参与者
 */
public class ChatUserInfoPOJO implements Serializable {
    private long userId;
    private String userName;
    private String userAvatar;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }
}
