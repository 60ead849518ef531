/*
 * Groups entries into a list of sets, each set pairing a join time string with its list of group
 * buy entries.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class MyGroupBuyListResultPOJO implements Serializable {
    private List<MyGroupBuyListPOJO> myGroupByListPojos;

    public List<MyGroupBuyListPOJO> getMyGroupByListPojos() {
        return myGroupByListPojos;
    }

    /**
     * Static, so its instances hold no reference to an outer object and serialize on their own.
     */
    public static class MyGroupBuyListPOJO implements Serializable {
        private String joinTime;
        private List<MyGroupBuyInfoPOJO> groupBuyInfoList;

        public String getJoinTime() {
            return joinTime;
        }

        public List<MyGroupBuyInfoPOJO> getGroupBuyInfoList() {
            return groupBuyInfoList;
        }
    }
}
