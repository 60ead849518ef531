/*
 * Group-buy participants on the detail page: a title, a join count and users with avatar and
 * uToken; joinPeople is kept apart from the list size.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情页的参团信息
 */
public class GroupBuyPeopleInfoPOJO implements Serializable {
    private String title;
    private int joinPeople;
    private List<GroupBuyUserListPOJO> groupBuyUserList;

    public String getTitle() {
        return title;
    }

    public int getJoinPeople() {
        return joinPeople;
    }

    public List<GroupBuyUserListPOJO> getGroupBuyUserList() {
        return groupBuyUserList;
    }
}
