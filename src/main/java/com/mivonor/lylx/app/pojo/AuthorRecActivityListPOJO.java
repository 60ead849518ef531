/*
 * One entry in the more-activities list, extending GLLocalTimerTaskPOJO. It adds an activity id
 * and an album id, an image with both a proportion and a ratio value, a request URL, start and end
 * times, labels and shares. Every field it adds is read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;

/**
 * 更多活动列表的一项
 */
public class AuthorRecActivityListPOJO extends GLLocalTimerTaskPOJO {
    private long actId;//活动id
    private long authorRecId;
    private String imgUrl;
    private double proportion;
    private double ratio;
    private String requestUrl;
    /**
     * The start and end times are strings, not timestamps, so any countdown must parse them first.
     */
    private String startTime;
    private String endTime;
    private List<LabelPOJO> labelPOJOList;
    private List<SharePOJO> shares;

    public long getActId() {
        return actId;
    }

    public long getAuthorRecId() {
        return authorRecId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getProportion() {
        return proportion;
    }

    public double getRatio() {
        return ratio;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public List<SharePOJO> getShares() {
        return shares;
    }
}
