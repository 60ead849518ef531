/*
 * Wraps favorited goods as CollectDetailGoodsPOJO items; dataList is null when it was never
 * filled.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的商品
 */
public class CollectGoodsPOJO implements Serializable {
    private List<CollectDetailGoodsPOJO> dataList;

    public List<CollectDetailGoodsPOJO> getDataList() {
        return dataList;
    }
}
