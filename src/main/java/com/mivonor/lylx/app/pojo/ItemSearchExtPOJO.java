/*
 * Carries one global-search response as a serializable bean: paging numbers, the found product
 * list, an activity list, activity and banner info, and two further product lists. Every member is
 * a getter or setter with no checks, so any reference may be null and the paging numbers are kept
 * exactly as set. Serializing an instance requires every object it references to be Serializable
 * as well.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 全局搜索信息
 *
 *
 */
public class ItemSearchExtPOJO implements Serializable{
    /**
     * The setter stores the caller's list reference itself, not a copy, so later changes to that
     * list show through the getter; the same holds for each list field here.
     */
    private List<SellHotListPOJO> sellHotList;
    private int pageSize;//每页条数
    private int totalCount;//总条数
    private int currentPage;//当前页数
    /**
     * Stored as given; nothing here derives it from totalCount and pageSize, so code that changes
     * one of them must set the others too.
     */
    private int totalPage;//总页数
    private List<USAListPOJO> searchList;//商品列表
    private List<SearchActivityResultPOJO> activityList;//活动列表
    private MaskInfoPOJO maskInfo;//活动信息
    private BannerIntroducePOJO bannerIntroduce;//横向滚动信息
    private List<ShareProductPOJO> showProductList;

    public List<SellHotListPOJO> getSellHotList() {
        return sellHotList;
    }

    public void setSellHotList(List<SellHotListPOJO> sellHotList) {
        this.sellHotList = sellHotList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<USAListPOJO> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<USAListPOJO> searchList) {
        this.searchList = searchList;
    }

    public List<SearchActivityResultPOJO> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<SearchActivityResultPOJO> activityList) {
        this.activityList = activityList;
    }

    public MaskInfoPOJO getMaskInfo() {
        return maskInfo;
    }

    public void setMaskInfo(MaskInfoPOJO maskInfo) {
        this.maskInfo = maskInfo;
    }

    public BannerIntroducePOJO getBannerIntroduce() {
        return bannerIntroduce;
    }

    public void setBannerIntroduce(BannerIntroducePOJO bannerIntroduce) {
        this.bannerIntroduce = bannerIntroduce;
    }

    public List<ShareProductPOJO> getShowProductList() {
        return showProductList;
    }

    public void setShowProductList(List<ShareProductPOJO> showProductList) {
        this.showProductList = showProductList;
    }
}
