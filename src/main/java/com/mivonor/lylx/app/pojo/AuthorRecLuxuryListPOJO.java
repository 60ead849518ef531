/*
 * One item of the light-luxury album list: album id, title, author, cover image with proportion,
 * total share count, labels and a list of shares. totalShareNum is a separate field, and nothing
 * here keeps it equal to shares.size().
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 轻奢专辑列表的一项
 */
public class AuthorRecLuxuryListPOJO implements Serializable {
    private long authorRecId;
    private String title;
    private String authorName;
    private String imgUrl;
    private double proportion;
    private int totalShareNum;
    private List<LabelPOJO> labelPOJOList;
    private List<SharePOJO> shares;

    public long getAuthorRecId() {
        return authorRecId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getProportion() {
        return proportion;
    }

    public int getTotalShareNum() {
        return totalShareNum;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public List<SharePOJO> getShares() {
        return shares;
    }
}
