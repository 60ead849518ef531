/*
 * Detail of one topic: name, image and proportion, summary, counts, its information entries, and a
 * list of other topics. Only followed has a setter, so a follow toggle can update it in place
 * while followNum stays as received.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInTopicDetailPOJO implements Serializable {
    private String topicName;
    private boolean followed;
    private long topicId;
    /**
     * Unlike ZuiInInformationDetailPOJO, this class does not extend ZuiInTopicListPOJO, though it
     * repeats several of its fields.
     */
    private List<ZuiInInformationListPOJO> informationList;
    private double topicImgProportion;
    private String topicImg;
    private int informationNum;
    private int followNum;
    private String topicSummary;
    /**
     * showTopicListPosition is an int kept alongside topicList; this class neither bounds it nor
     * uses it to split informationList.
     */
    private int showTopicListPosition;
    private List<ZuiInTopicListPOJO> topicList;

    public String getTopicName() {
        return topicName;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public long getTopicId() {
        return topicId;
    }

    public List<ZuiInInformationListPOJO> getInformationList() {
        return informationList;
    }

    public double getTopicImgProportion() {
        return topicImgProportion;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public int getInformationNum() {
        return informationNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public String getTopicSummary() {
        return topicSummary;
    }

    public int getShowTopicListPosition() {
        return showTopicListPosition;
    }

    public List<ZuiInTopicListPOJO> getTopicList() {
        return topicList;
    }
}
