/*
 * Wraps the USAListPOJO goods recommended for an album in a single list; dataList may be null.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑推荐商品
 */
public class AuthroRecommendPOJO implements Serializable {
    private List<USAListPOJO> dataList;

    public List<USAListPOJO> getDataList() {
        return dataList;
    }
}
