/*
 * Holds one group buy entry: a jump target, item image, name, group price, current item price,
 * number of people joined and a status code, all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class MyGroupBuyInfoPOJO implements Serializable {
    private BasePageJumpPOJO transitionInfo;
    private String groupBuyItemImg;
    private String groupBuyName;
    /**
     * Both prices are strings and are neither parsed nor compared here.
     */
    private String groupBuyPrice;
    private String itemCurPrice;
    private int joinPeople;
    /**
     * An int code with no values defined in this class.
     */
    private int groupStatus;

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public String getGroupBuyItemImg() {
        return groupBuyItemImg;
    }

    public String getGroupBuyName() {
        return groupBuyName;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public int getJoinPeople() {
        return joinPeople;
    }

    public int getGroupStatus() {
        return groupStatus;
    }
}
