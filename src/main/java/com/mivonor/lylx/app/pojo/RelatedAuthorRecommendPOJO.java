/*
 * A read-only block recommending one author, with an image, labels, title, author name, id and
 * proportion, plus a nested list of that author's recommended shares.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class RelatedAuthorRecommendPOJO implements Serializable {
    private String imgUrl;
    private List<LabelPOJO> labelPOJOList;
    private String title;
    /**
     * Stored as received, so it need not equal the size of shares.
     */
    private int totalShareNum;
    private String authorName;
    private List<RecommendSharesPOJO> shares;
    private long id;
    private double proportion;

    public String getImgUrl() {
        return imgUrl;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalShareNum() {
        return totalShareNum;
    }

    public String getAuthorName() {
        return authorName;
    }

    public List<RecommendSharesPOJO> getShares() {
        return shares;
    }

    public long getId() {
        return id;
    }

    public double getProportion() {
        return proportion;
    }
}
