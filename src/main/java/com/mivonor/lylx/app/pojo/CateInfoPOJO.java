/*
 * Category filter as two levels, each an id and name pair; an id of 0 is just the default and
 * cannot be told apart from a real id of 0.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 筛选条件中的分类
 */
public class CateInfoPOJO implements Serializable {
    private long firstCateId;
    private String firstCateName;
    private long secondCateId;
    private String secondCateName;

    public long getFirstCateId() {
        return firstCateId;
    }

    public String getFirstCateName() {
        return firstCateName;
    }

    public long getSecondCateId() {
        return secondCateId;
    }

    public String getSecondCateName() {
        return secondCateName;
    }
}
