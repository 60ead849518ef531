/*
 * Read-only item of a hot information list, except browseNum, which also has a setter so a caller
 * can update the count in place.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInHotListPOJOS implements Serializable {
    private int browseNum;
    private BasePageJumpPOJO transitionInfo;
    /**
     * The publish time is held twice: informationPublishTime as a long and publishTime as a
     * String. Nothing here keeps the two consistent.
     */
    private long informationPublishTime;
    private String informationTitle;
    /**
     * signImgProportion belongs with signImg and reads 0.0 when never assigned.
     */
    private double signImgProportion;
    private String informationImg;
    private String signImg;
    private String contents;
    private String publishTime;
    /**
     * The labels list is returned by reference, so changes made through it alter this object.
     */
    private List<LabelPOJO> labelPOJOList;

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public long getInformationPublishTime() {
        return informationPublishTime;
    }

    public String getInformationTitle() {
        return informationTitle;
    }

    public double getSignImgProportion() {
        return signImgProportion;
    }

    public String getInformationImg() {
        return informationImg;
    }

    public String getSignImg() {
        return signImg;
    }

    public String getContents() {
        return contents;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }
}
