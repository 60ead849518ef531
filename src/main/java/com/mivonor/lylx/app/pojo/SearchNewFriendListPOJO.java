/*
 * One user in a search result, with an id, avatar, name and summary, plus a follow flag that is
 * the only value that can change after creation.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class SearchNewFriendListPOJO implements Serializable {
    private boolean isFollowed;
    private long userId;
    private String userAvatar;
    private String userName;
    private String userSummary;

    /**
     * The accessor names repeat "Is" because the field itself is named isFollowed.
     */
    public boolean isIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSummary() {
        return userSummary;
    }
}
