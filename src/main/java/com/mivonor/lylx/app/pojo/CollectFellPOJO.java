/*
 * Wraps the favorited posts as ShowProductPOJO items in dataList, which may be null.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的帖子
 */
public class CollectFellPOJO implements Serializable {
    private List<ShowProductPOJO> dataList;

    public List<ShowProductPOJO> getDataList() {
        return dataList;
    }
}
