/*
 * Holds a user entry in a list, with its id, name, avatar, labels and summary, plus flags for the
 * user interface: followed, checked and selected. It also carries a free key string and an int
 * keyId. There is no equals or hashCode, so entries compare by identity.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class UserRelPOJO implements Serializable {
    private long userId;
    private String userName;
    private String userAvatar;// 头像
    private List<LabelPOJO> userLabelList;//用户标签数组
    private String userSummary;//用户简介

    private boolean isFollowed; // 是否关注该用户
    /**
     * The explicit false matches Java's default for a boolean field.
     */
    private boolean isCheck = false;

    public String getUserSummary() {
        return userSummary;
    }

    public void setUserSummary(String userSummary) {
        this.userSummary = userSummary;
    }

    public List<LabelPOJO> getUserLabelList() {
        return userLabelList;
    }

    public void setUserLabelList(List<LabelPOJO> userLabelList) {
        this.userLabelList = userLabelList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The setter is named setIsCheck while the getter is isCheck(); callers must use these exact
     * names.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * These fields are declared among the methods, but a field's place in the class changes
     * nothing at runtime.
     */
    private boolean isSelected;// 标记是否被选中

    private String key;
    /**
     * Both the key and keyId are only stored and returned here; their values come from the caller.
     */
    private int keyId;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
