/*
 * Details of a chat group: id, title, summary, image, a message reminder setting and two
 * ChatUserInfoPOJO lists, operators and members.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊详情
 */
public class GroupBaseDetailPOJO implements Serializable {
    private long id;
    private String title;
    private String groupSummary;
    private String imgUrl;
    /**
     * Int setting kept as received; its values are not interpreted here.
     */
    private int msgAlter;//消息提醒
    /**
     * operators and members are separate lists; nothing here removes a user who appears in both.
     */
    private List<ChatUserInfoPOJO> operators;
    private List<ChatUserInfoPOJO> members;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGroupSummary() {
        return groupSummary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMsgAlter() {
        return msgAlter;
    }

    public List<ChatUserInfoPOJO> getOperators() {
        return operators;
    }

    public List<ChatUserInfoPOJO> getMembers() {
        return members;
    }
}
