/*
 * Topic entry with id, name, image, last update time, information count and a list of
 * ZuiInInformationListPOJO. It is the base of ZuiInInformationDetailPOJO, which inherits these
 * fields.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInTopicListPOJO implements Serializable {
    private long topicId;
    /**
     * followed is the only field with a setter, both here and in the subclass that inherits it.
     */
    private boolean followed;
    private long lastUpdateTimeStamp;
    private List<ZuiInInformationListPOJO> informationList;
    private String topicImg;
    private String topicName;
    private int informationNum;

    public long getTopicId() {
        return topicId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public List<ZuiInInformationListPOJO> getInformationList() {
        return informationList;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getInformationNum() {
        return informationNum;
    }
}
