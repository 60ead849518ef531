/*
 * Holds one author recommendation: id, author name and avatar, a time string, a description, a
 * display image and title, a jump target and a list of shares, all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页/个人中心的作者推荐
 */
public class IndexAuthorRecComplexPOJO implements Serializable {
    private long authorRecId;
    private String authorName;
    private String userAvatar;
    /**
     * Plain text; nothing here parses or compares it.
     */
    private String time;
    private String desc;
    private String displayImageUrl;
    private String displayTitle;
    private BasePageJumpPOJO skipInfomation;
    private List<USAListPOJO> shares;

    public long getAuthorRecId() {
        return authorRecId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public String getDisplayImageUrl() {
        return displayImageUrl;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public BasePageJumpPOJO getSkipInfomation() {
        return skipInfomation;
    }

    /**
     * Returns the stored list itself, so a caller that edits it also changes this object's data.
     */
    public List<USAListPOJO> getShares() {
        return shares;
    }
}
