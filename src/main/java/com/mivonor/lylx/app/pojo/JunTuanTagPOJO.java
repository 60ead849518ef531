/*
 * Holds one tag's id, name, index image and boutique flag, all read-only; the flag reads false
 * when not supplied.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 菌团标签
 */
public class JunTuanTagPOJO implements Serializable {
    private long tagId;
    private String tagName;
    private String indexImg;
    private boolean boutique;//是否精品标签

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public boolean isBoutique() {
        return boutique;
    }
}
