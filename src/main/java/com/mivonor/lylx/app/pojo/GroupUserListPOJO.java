/*
 * Group member list: a total count and a list of ChatUserInfoPOJO; nothing ties total to the list
 * size.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 群成员列表
 */
public class GroupUserListPOJO implements Serializable {
    private int total;
    private List<ChatUserInfoPOJO> list;

    public int getTotal() {
        return total;
    }

    public List<ChatUserInfoPOJO> getList() {
        return list;
    }
}
