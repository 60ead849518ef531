/*
 * Wraps a list of found users. The getter returns the stored list itself, or null if none was set.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;
import java.io.Serializable;

public class SearchNewFriendPOJO implements Serializable {
    private List<SearchNewFriendListPOJO> list;


    public List<SearchNewFriendListPOJO> getList() {
        return list;
    }
}
