/*
 * List wrapper giving favorited albums as CollectDetailRecommendPOJO entries in one dataList that
 * may be null.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的专辑列表
 */
public class CollectRecommendPOJO implements Serializable {
    private List<CollectDetailRecommendPOJO> dataList;

    public List<CollectDetailRecommendPOJO> getDataList() {
        return dataList;
    }
}
