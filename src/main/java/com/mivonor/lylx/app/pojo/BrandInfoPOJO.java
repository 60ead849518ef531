/*
 * Brand option in a filter: a display name and a long id, which defaults to 0 when absent.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 筛选条件中的品牌
 */
public class BrandInfoPOJO implements Serializable {
    private String name;
    private long id;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }
}
