/*
 * Holds one topic's id, name, description, image URL, participant count and proportion.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 菌团话题
 */
public class JunTuanTopicInfoPOJO implements Serializable {
    private long topicId;
    private String topicName;
    private String topicDesc;
    private String topicImgUrl;
    private int participants;//参与人数
    /**
     * Every field except proportion has a setter, so a topic built only through setters keeps
     * proportion at 0.0.
     */
    private double proportion;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getTopicImgUrl() {
        return topicImgUrl;
    }

    public void setTopicImgUrl(String topicImgUrl) {
        this.topicImgUrl = topicImgUrl;
    }

    public int getParticipants() {
        return participants;
    }

    /**
     * No range check; negative counts are stored as given.
     */
    public void setParticipants(int participants) {
        this.participants = participants;
    }

    public double getProportion() {
        return proportion;
    }
}
