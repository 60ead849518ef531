/*
 * Home-page group-buy module: a bottom padding and the GroupBuyInfoListPOJO items, which bring
 * their own countdown state.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页团购模块的一项
 */
public class GroupBuyPOJO implements Serializable {
    private int bottomPadding;
    private List<GroupBuyInfoListPOJO> groupBuyInfoList;

    public int getBottomPadding() {
        return bottomPadding;
    }

    public List<GroupBuyInfoListPOJO> getGroupBuyInfoList() {
        return groupBuyInfoList;
    }
}
