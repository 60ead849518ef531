/*
 * Read-only list entry for one information item. It is tagged with a topic id and name, and holds
 * an image with its proportion, a browse count and an informationNum count.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ZuiInInformationListPOJO implements Serializable {
    private long informationId;
    private long topicId;
    /**
     * lastUpdateTimeStamp is a long while informationPublishTime is a String, so only the former
     * can be compared numerically.
     */
    private long lastUpdateTimeStamp;
    private String informationImg;
    private String informationTitle;
    private String topicName;
    private int informationNum;
    private double informationImgProportion;
    /**
     * showBrowseNum is a separate flag from browseNum; browseNum holds its value even when the
     * flag is false.
     */
    private boolean showBrowseNum;
    private int browseNum;
    private String informationPublishTime;

    public long getInformationId() {
        return informationId;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public String getInformationImg() {
        return informationImg;
    }

    public String getInformationTitle() {
        return informationTitle;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getInformationNum() {
        return informationNum;
    }

    public double getInformationImgProportion() {
        return informationImgProportion;
    }

    public boolean isShowBrowseNum() {
        return showBrowseNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public String getInformationPublishTime() {
        return informationPublishTime;
    }
}
