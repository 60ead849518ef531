/*
 * A product bought by a participant: shareId, image URL and title, read-only and listed in
 * GroupBuyUserPojo.shareList.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 参团用户买的商品
 */
public class GroupGoodsPojo implements Serializable {
    private long shareId;
    private String imgUrl;
    private String itemTitle;

    public long getShareId() {
        return shareId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }
}
