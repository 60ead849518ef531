/*
 * Album or activity detail that extends BasePageJumpPOJO, so the same object can be passed
 * wherever a jump target is expected and can also be rendered as the detail page. It bundles the
 * header data, two cover image fields, share and participant counts, activity times as strings,
 * the server's current time, a share list URL, descriptions, labels, shares, group-buy users and
 * related albums. favorite is the only field that can be changed after loading.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;

/**
 * 专辑/活动详情(本身也作为跳转信息)
 */
public class AuthorRecPOJO extends BasePageJumpPOJO {
    private long id;
    private int type;//0 专辑 其它为活动(有倒计时)
    private String mainTitle;
    private String authorName;
    private String userAvatar;
    private String desc;
    private String image;
    private String imageNew;
    private double ratio;
    private int actShareNum;
    private String activityStartTime;
    private String activityEndTime;
    /**
     * Arrives in the same payload as activityStartTime and activityEndTime, so a countdown can be
     * computed against one clock source instead of the device time.
     */
    private String nowTime;//服务器时间
    private String reqShareListUrl;
    private int joinPeople;
    private boolean favorite;
    private List<DescPOJO> descApp;
    private List<LabelPOJO> labelPOJOList;
    private List<USAListPOJO> shares;
    private List<GroupBuyUserPojo> groupBuyUserList;
    private List<RelatedAuthorRecommendPOJO> relatedAuthorRecommend;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getImageNew() {
        return imageNew;
    }

    public double getRatio() {
        return ratio;
    }

    public int getActShareNum() {
        return actShareNum;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getReqShareListUrl() {
        return reqShareListUrl;
    }

    public int getJoinPeople() {
        return joinPeople;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Lets the page flip the flag locally after a favorite toggle, so the UI can reflect it
     * without reloading the whole detail.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public List<DescPOJO> getDescApp() {
        return descApp;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public List<USAListPOJO> getShares() {
        return shares;
    }

    public List<GroupBuyUserPojo> getGroupBuyUserList() {
        return groupBuyUserList;
    }

    public List<RelatedAuthorRecommendPOJO> getRelatedAuthorRecommend() {
        return relatedAuthorRecommend;
    }
}
