/*
 * One group-buy activity in a list, extending GLLocalTimerTaskPOJO so it inherits the countdown
 * fields and bound view model. Server data (names, images, prices, head counts, start and end
 * times, status, labels, jump) is read-only except groupStatus and uniqueTag. Four Android views
 * from the bound row sit in transient fields that serialization skips; they come back null after
 * deserialization and must be set again when the item is bound to a row.
 */
package com.mivonor.lylx.app.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 团购活动列表的一项，倒计时期间还记着当前绑定的视图
 */
public class GroupBuyInfoListPOJO extends GLLocalTimerTaskPOJO {
    private long id;
    private String activityName;
    private String activitySubName;
    private String imgUrl;
    private String itemPCMainImage;//商品主图
    private String detailUrl;//团购规则页
    /**
     * groupPrice and oriPrice are doubles; nothing here compares them or computes a discount.
     */
    private double groupPrice;//团购价
    private double oriPrice;//原价
    /**
     * joinPeople is not capped at startPeople here; with 3 joined of 5 needed, 2 more are missing.
     */
    private int startPeople;//成团人数
    private int joinPeople;//已参团人数
    /**
     * Times are longs with no unit fixed by this class; GroupBuyListPOJO carries a server time
     * alongside these items.
     */
    private long startTime;
    private long endTime;
    private int groupStatus;//0未结束 1成团 2未成团
    private String uniqueTag;
    private BasePageJumpPOJO transitionInfo;
    private List<LabelPOJO> labelPOJOList;
    /**
     * Transient because android.view.View is not Serializable; writing these fields would throw
     * NotSerializableException.
     */
    private transient View timeDownLayout;
    private transient View finishLayout;
    private transient TextView finishHintText;
    private transient ImageView ivStatusImage;

    public long getId() {
        return id;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivitySubName() {
        return activitySubName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getItemPCMainImage() {
        return itemPCMainImage;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public int getStartPeople() {
        return startPeople;
    }

    public int getJoinPeople() {
        return joinPeople;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getUniqueTag() {
        return uniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public View getTimeDownLayout() {
        return timeDownLayout;
    }

    public void setTimeDownLayout(View timeDownLayout) {
        this.timeDownLayout = timeDownLayout;
    }

    public View getFinishLayout() {
        return finishLayout;
    }

    public void setFinishLayout(View finishLayout) {
        this.finishLayout = finishLayout;
    }

    public TextView getFinishHintText() {
        return finishHintText;
    }

    public void setFinishHintText(TextView finishHintText) {
        this.finishHintText = finishHintText;
    }

    public ImageView getIvStatusImage() {
        return ivStatusImage;
    }

    public void setIvStatusImage(ImageView ivStatusImage) {
        this.ivStatusImage = ivStatusImage;
    }
}
