/*
 * A group chat notice with content, icons, author name, an always-show flag, a read flag and a
 * jump. Only read has a setter, so the local read state can change while the rest stays as
 * received.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 群公告
 */
public class GroupChatNoticePOJO implements Serializable {
    private long id;
    private String content;
    private String noticeIcon;
    private String authorIcon;
    private String authorName;
    private boolean allShow;//一直显示
    /**
     * Not transient, so a serialized notice keeps its read state.
     */
    private boolean read;//本地记录是否已读
    private BasePageJumpPOJO transitionInfo;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getNoticeIcon() {
        return noticeIcon;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public String getAuthorName() {
        return authorName;
    }

    public boolean isAllShow() {
        return allShow;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }
}
