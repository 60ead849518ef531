/*
 * One page of product comments with page counters, overall statistics, and chosen and newest
 * comment lists.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评价列表
 */
public class GoodsCommentListPOJO implements Serializable {
    /**
     * Both counters are kept as received; nothing here checks page against totalPage.
     */
    private int page;
    private int totalPage;
    private GoodsCommentStatisticPOJO commentStatistics;
    private List<GoodsCommentPOJO> chosenComments;//精选评价
    private List<GoodsCommentPOJO> newestComments;//最新评价

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public GoodsCommentStatisticPOJO getCommentStatistics() {
        return commentStatistics;
    }

    public List<GoodsCommentPOJO> getChosenComments() {
        return chosenComments;
    }

    public List<GoodsCommentPOJO> getNewestComments() {
        return newestComments;
    }
}
