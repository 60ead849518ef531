/*
 * Carries one user's home page data: identity, avatar, summary, follow and fan counts, block and
 * follow flags, and a label list. Only the summary and the two flags have setters, so those are
 * the only values callers can change after the object is filled.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 用户主页信息
 */
public class HomePageInfoPOJO implements Serializable {
    private long userId;
    private String userName;
    private String userAvatar;
    private String userSummary;//个人简介
    private int followNum;
    private int fansNum;
    /**
     * Flipping isBlacked or isFollowed through their setters leaves followNum and fansNum as they
     * were; the counts change only when the whole object is replaced.
     */
    private boolean isBlacked;
    private boolean isFollowed;
    private List<LabelPOJO> userLabelList;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserSummary() {
        return userSummary;
    }

    public void setUserSummary(String userSummary) {
        this.userSummary = userSummary;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public boolean isBlacked() {
        return isBlacked;
    }

    public void setIsBlacked(boolean isBlacked) {
        this.isBlacked = isBlacked;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public List<LabelPOJO> getUserLabelList() {
        return userLabelList;
    }
}
