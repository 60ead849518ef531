/*
 * Holds one closet item: id, cover image and its proportion, title, author, request URL, share
 * list and total, labels, and start and end times, while inheriting from GLLocalTimerTaskPOJO. All
 * of its own fields are read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;

/**
 * 首页衣橱(专辑)模块的一项：封面、标题、作者、商品列表，以及活动的起止时间
 */
public class LayoutClosetPOJO extends GLLocalTimerTaskPOJO {
    private long id;
    private String title;
    private String authorName;
    private String imgUrl;//封面图
    private double proportion;//封面宽高比
    private double ratio;//倒计时控件的缩放比例
    private String requestUrl;//活动详情请求地址
    /**
     * An int code with no values defined in this class.
     */
    private int dataType;
    private int totalShareNum;//商品总数
    /**
     * startTime and endTime are plain strings; no parsing or comparison happens in this class.
     */
    private String startTime;
    private String endTime;
    /**
     * Nothing here ties the size of shares to totalShareNum, which is a separate count.
     */
    private List<SharePOJO> shares;
    private List<LabelPOJO> labelPOJOList;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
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

    public int getDataType() {
        return dataType;
    }

    public int getTotalShareNum() {
        return totalShareNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<SharePOJO> getShares() {
        return shares;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }
}
