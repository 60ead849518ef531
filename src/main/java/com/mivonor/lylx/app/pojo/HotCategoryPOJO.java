/*
 * Names one hot category at two levels, a first-level id and name and a second-level id and name,
 * all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 热门分类
 */
public class HotCategoryPOJO implements Serializable {
    private long firstCateId;
    private String firstCateName;
    /**
     * The second-level pair is independent of the first; nothing here checks that it belongs under
     * it.
     */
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
