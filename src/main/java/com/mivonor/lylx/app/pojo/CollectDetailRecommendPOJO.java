/*
 * Favorited album entry: id, title, author, cover image with proportion, a total share count, an
 * int mDistance and a list of CollectSharePOJO shares. All fields are read-only, and nothing here
 * ties totalShareNum to the length of the shares list.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的专辑
 */
public class CollectDetailRecommendPOJO implements Serializable {
    private long id;
    private String title;
    private String authorName;
    private String imgUrl;
    private double proportion;
    private int totalShareNum;
    private int mDistance;
    private List<CollectSharePOJO> shares;

    public long getId() {
        return id;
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

    public int getmDistance() {
        return mDistance;
    }

    public List<CollectSharePOJO> getShares() {
        return shares;
    }
}
