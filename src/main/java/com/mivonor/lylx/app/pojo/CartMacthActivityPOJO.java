/*
 * Carries a gift-activity result for the cart: the activity id, a message, whether the condition
 * is met, and the gift brand, categories, count and single-item weight. Values are only stored and
 * returned, and nothing here derives match from the other fields.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class CartMacthActivityPOJO implements Serializable {
    private long actId;// 赠品活动id
    private String alterMsg;// 提示消息
    /**
     * Defaults to false, so an object whose match was never set reads as not matching.
     */
    private boolean match;// 是否达到赠品条件
    private long giftBrandId;// 赠品品牌id
    private int giftFirstCategory;// 赠品分类id
    private int giftNum;// 满多少元可赠送的赠品数量
    private int giftSecondCategory;// 赠品二级分类id
    /**
     * Holds one gift's weight, not a total; no method here multiplies it by giftNum.
     */
    private double giftWeight;// 赠品的单个重量

    public long getActId() {
        return actId;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }

    public String getAlterMsg() {
        return alterMsg;
    }

    public void setAlterMsg(String alterMsg) {
        this.alterMsg = alterMsg;
    }

    public long getGiftBrandId() {
        return giftBrandId;
    }

    public void setGiftBrandId(long giftBrandId) {
        this.giftBrandId = giftBrandId;
    }

    public int getGiftFirstCategory() {
        return giftFirstCategory;
    }

    public void setGiftFirstCategory(int giftFirstCategory) {
        this.giftFirstCategory = giftFirstCategory;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getGiftSecondCategory() {
        return giftSecondCategory;
    }

    public void setGiftSecondCategory(int giftSecondCategory) {
        this.giftSecondCategory = giftSecondCategory;
    }

    public double getGiftWeight() {
        return giftWeight;
    }

    public void setGiftWeight(double giftWeight) {
        this.giftWeight = giftWeight;
    }

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }
}
