/*
 * One comment on a post or information item: ids, the author with avatar and labels, the
 * replied-to user name, the content, two time strings, a numeric last-update stamp and the
 * mentioned users. Every field is read-only, and both lists stay null when absent.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子/资讯的一条评论
 */
public class CommentListPOJO implements Serializable {
    /**
     * id and commentId are separate fields that nothing here ties together, so use whichever one
     * the calling API expects.
     */
    private long id;
    private long commentId;
    private long userId;
    private String userName;
    private String userAvatar;
    private String replayUserName;//回复的用户名
    private String content;
    private String commentTime;
    private String createTime;
    /**
     * The only numeric time in this class; commentTime and createTime are strings, so ordering and
     * comparison should use this long.
     */
    private long lastUpdateTimeStamp;
    private List<LabelPOJO> userLabelList;
    private List<AtUsersPOJO> atUsers;

    public long getId() {
        return id;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getReplayUserName() {
        return replayUserName;
    }

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public List<LabelPOJO> getUserLabelList() {
        return userLabelList;
    }

    public List<AtUsersPOJO> getAtUsers() {
        return atUsers;
    }
}
