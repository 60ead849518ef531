/*
 * Group-buy list page: server time, header text, total count, two image proportions, a carousel of
 * BasePageJumpPOJO entries and the GroupBuyInfoListPOJO items.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 团购活动列表
 */
public class GroupBuyListPOJO implements Serializable {
    private long systemTime;//服务器时间
    private String groupBuyText;
    /**
     * Comes from the server; nothing ties it to the size of groupBuyInfoList.
     */
    private int totalNum;
    private double groupBuyProportion;
    private double carouselFigureProportion;
    private List<BasePageJumpPOJO> carouselFigureList;//轮播图
    private List<GroupBuyInfoListPOJO> groupBuyInfoList;

    public long getSystemTime() {
        return systemTime;
    }

    public String getGroupBuyText() {
        return groupBuyText;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public double getGroupBuyProportion() {
        return groupBuyProportion;
    }

    public double getCarouselFigureProportion() {
        return carouselFigureProportion;
    }

    public List<BasePageJumpPOJO> getCarouselFigureList() {
        return carouselFigureList;
    }

    public List<GroupBuyInfoListPOJO> getGroupBuyInfoList() {
        return groupBuyInfoList;
    }
}
