/*
 * Carries one page of a show listing: a product list, a title image with its ratio, a topic list
 * and a tag list each with a ratio, and paging values. Every member is a getter or setter with no
 * checks, so list fields may be null and no paging value is validated or derived.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class LoveShowPOJO implements Serializable {
    private List<ShowProductPOJO> rsList;//商品信息
    private String titleImg;//标题图片
    private double titleImgProportion;//标题图片宽高比
    /**
     * The list reference is kept as passed in, as with the other list fields, so edits by the
     * caller show here.
     */
    private List<JunTuanTopicPOJO> topicList;//圆形列表
    private List<JunTuanTagPOJO> tagList;//圆形列表
    private double topicProportion;
    private double tagProportion;
    private int total;//总页期数
    /**
     * Stored as given; nothing here computes it from total and limit, so changing one does not
     * update the others.
     */
    private int totalPage;//总页数
    /**
     * page and limit are stored without range checks, so zero or negative values are kept as set.
     */
    private int page;
    private int limit;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ShowProductPOJO> getRsList() {
        return rsList;
    }

    public void setRsList(List<ShowProductPOJO> rsList) {
        this.rsList = rsList;
    }

    public List<JunTuanTopicPOJO> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<JunTuanTopicPOJO> topicList) {
        this.topicList = topicList;
    }

    public List<JunTuanTagPOJO> getTagList() {
        return tagList;
    }

    public void setTagList(List<JunTuanTagPOJO> tagList) {
        this.tagList = tagList;
    }

    public double getTopicProportion() {
        return topicProportion;
    }

    public void setTopicProportion(double topicProportion) {
        this.topicProportion = topicProportion;
    }

    public double getTagProportion() {
        return tagProportion;
    }

    public void setTagProportion(double tagProportion) {
        this.tagProportion = tagProportion;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * 返回标题图片
     *
     * @return 标题图片
     */
    public String getTitleImg() {
        return titleImg;
    }

    /**
     * 设置标题图片
     *
     * @param titleImg 标题图片
     */
    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    /**
     * 返回标题图片宽高比
     *
     * @return 标题图片宽高比
     */
    public double getTitleImgProportion() {
        return titleImgProportion;
    }

    /**
     * 设置标题图片宽高比
     *
     * @param titleImgProportion 标题图片宽高比
     */
    public void setTitleImgProportion(double titleImgProportion) {
        this.titleImgProportion = titleImgProportion;
    }
}
