/*
 * Holds one timed image item: id, image URL, request URL, ratio, start and end time strings and
 * labels, and extends GLLocalTimerTaskPOJO.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;

/**
 * 首页带倒计时的图片模块的一项
 */
public class LayoutImageTimerPOJO extends GLLocalTimerTaskPOJO {
    private long id;
    private String imgUrl;
    private String requestUrl;
    private double ratio;
    /**
     * Times are kept as text; this class neither parses them nor checks that start comes before
     * end.
     */
    private String startTime;
    private String endTime;
    private List<LabelPOJO> labelPOJOList;

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public double getRatio() {
        return ratio;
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
}
