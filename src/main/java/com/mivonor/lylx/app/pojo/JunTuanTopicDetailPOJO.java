/*
 * Holds a topic's detail: id, name, description, image and its proportion, participant count, a
 * user list and a list of shown products, all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 话题详情
 */
public class JunTuanTopicDetailPOJO implements Serializable {
    private long topicId;
    private String topicName;
    private String topicDesc;
    private String topicImgUrl;
    private double proportion;
    /**
     * A separate count that need not equal userList's size; nothing here ties the two together.
     */
    private int participants;
    private List<ChatUserInfoPOJO> userList;
    private List<TopicShowProductPOJO> showProductList;

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public String getTopicImgUrl() {
        return topicImgUrl;
    }

    public double getProportion() {
        return proportion;
    }

    public int getParticipants() {
        return participants;
    }

    public List<ChatUserInfoPOJO> getUserList() {
        return userList;
    }

    public List<TopicShowProductPOJO> getShowProductList() {
        return showProductList;
    }
}
