/*
 * A group-buy participant with id, avatar, name, buy time text, uToken and the GroupGoodsPojo
 * items bought, adding id, name, time and items to what GroupBuyUserListPOJO holds.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 参团用户
 */
public class GroupBuyUserPojo implements Serializable {
    private long id;
    private String avatar;
    private String userName;
    private String buyTime;
    private String uToken;
    private List<GroupGoodsPojo> shareList;

    public long getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getuToken() {
        return uToken;
    }

    public List<GroupGoodsPojo> getShareList() {
        return shareList;
    }
}
