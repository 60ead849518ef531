/*
 * A user mentioned in a comment, identified by a long id, with the display name alongside; the id
 * defaults to 0.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 被@的用户
 */
public class AtUsersPOJO implements Serializable {
    private long userId;
    private String userName;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
