/*
 * Wraps favorited information items as ZuiInInformationListPOJO entries in one dataList, which is
 * null if absent.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的资讯
 */
public class CollectInformationPOJO implements Serializable {
    private List<ZuiInInformationListPOJO> dataList;

    public List<ZuiInInformationListPOJO> getDataList() {
        return dataList;
    }
}
