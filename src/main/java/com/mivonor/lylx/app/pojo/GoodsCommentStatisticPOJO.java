/*
 * Summary above the comment list: product name, thumbnail, price text, score, good-rate text and
 * the tag filters, each tag a CommentTagPOJO.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评价统计
 */
public class GoodsCommentStatisticPOJO implements Serializable {
    private String shareName;
    private String mainThumbImgUrl;
    private String price;
    private float score;
    /**
     * A string kept as received; nothing derives it from score.
     */
    private String goodRate;//好评率
    private List<CommentTagPOJO> tags;

    public String getShareName() {
        return shareName;
    }

    public String getMainThumbImgUrl() {
        return mainThumbImgUrl;
    }

    public String getPrice() {
        return price;
    }

    public float getScore() {
        return score;
    }

    public String getGoodRate() {
        return goodRate;
    }

    public List<CommentTagPOJO> getTags() {
        return tags;
    }

    /** 评价标签 */
    public static class CommentTagPOJO implements Serializable {
        /**
         * Numeric value of the tag, held apart from tagName and count.
         */
        private int tagValue;
        private String tagName;
        private int count;
        /**
         * No setter exists, so the selection state cannot be changed through this class.
         */
        private boolean selected;//当前是否按此标签筛选

        public int getTagValue() {
            return tagValue;
        }

        public String getTagName() {
            return tagName;
        }

        public int getCount() {
            return count;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
