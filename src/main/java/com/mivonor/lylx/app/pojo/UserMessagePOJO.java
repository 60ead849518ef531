/*
 * Read-only message record: sender avatar and name, content, creation time as a string, an image
 * url, and the type, user id and id of a related record.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class UserMessagePOJO implements Serializable {
    private String fromUserAvatar;
    private String fromUserName;
    private String content;
    private String createTime;
    private String imgUrl;
    /**
     * recordType is a raw int with no named values in this class, and it reads 0 when never
     * assigned.
     */
    private int recordType;
    private long recordUserId;
    private long recordId;

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getRecordType() {
        return recordType;
    }

    public long getRecordUserId() {
        return recordUserId;
    }

    public long getRecordId() {
        return recordId;
    }
}
