/*
 * Author header model that, unlike the read-only models beside it, is built in code through
 * setters: callers fill in the id, name, avatar, time, display image, title, description, jump
 * target, module name and position one by one. authorModuleName and modulePosition record which
 * module the item belongs to and its index there, so one object carries both its content and its
 * placement.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 作者信息头(专辑、活动页顶部及首页作者推荐)
 */
public class AuthorPOJO implements Serializable {
    private long authorRecId;
    private String authorName;
    private String userAvatar;
    private String time;
    private String desc;
    private String displayImageUrl;
    private String displayTitle;
    private BasePageJumpPOJO skipInfomation;
    private String authorModuleName;
    /**
     * Index within the module. It defaults to 0 if never set, which cannot be told apart from the
     * first position.
     */
    private int modulePosition;

    public void setAuthorRecId(long authorRecId) {
        this.authorRecId = authorRecId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDisplayImageUrl() {
        return displayImageUrl;
    }

    public void setDisplayImageUrl(String displayImageUrl) {
        this.displayImageUrl = displayImageUrl;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public BasePageJumpPOJO getSkipInfomation() {
        return skipInfomation;
    }

    /**
     * Stores the reference as given, so later changes to that jump object show through here as
     * well.
     */
    public void setSkipInfomation(BasePageJumpPOJO skipInfomation) {
        this.skipInfomation = skipInfomation;
    }

    public String getAuthorModuleName() {
        return authorModuleName;
    }

    public void setAuthorModuleName(String authorModuleName) {
        this.authorModuleName = authorModuleName;
    }

    public int getModulePosition() {
        return modulePosition;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }
}
