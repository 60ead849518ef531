/*
 * Wraps the list of product comments shown under a brand; the list may be null.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌下商品评价
 */
public class GoodsBrandCommentPOJO implements Serializable {
    private List<GoodsCommentPOJO> brandComments;

    public List<GoodsCommentPOJO> getBrandComments() {
        return brandComments;
    }
}
