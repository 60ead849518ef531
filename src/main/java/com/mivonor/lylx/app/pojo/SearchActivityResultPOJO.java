/*
 * A read-only pair of an image string and a numeric id for one search result entry.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class SearchActivityResultPOJO implements Serializable {
    private String actImg;
    private long actId;

    public String getActImg() {
        return actImg;
    }

    public long getActId() {
        return actId;
    }
}
