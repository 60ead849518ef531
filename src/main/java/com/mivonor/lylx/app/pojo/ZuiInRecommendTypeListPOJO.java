/*
 * Read-only option with a title, an image, a numeric id and a recommend flag that is false when
 * never assigned.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ZuiInRecommendTypeListPOJO implements Serializable {
    private String title;
    private boolean recommend;
    private long id;
    private String img;

    public String getTitle() {
        return title;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }
}
