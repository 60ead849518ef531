/*
 * A product comment thread: ids, shared product, sku, author, score, useful state, label and a
 * list of CommentPOJO entries. Only the useful flag and the useful count can change after the
 * object is filled, through their setters.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 一条商品评价(含追评)
 */
public class GoodsCommentPOJO implements Serializable {
    private long commentId;
    private long commentGroupId;
    private long shareId;
    private String shareTitle;
    private String sku;
    private String userName;
    private String userImage;
    private float score;
    private int isUseful;//当前用户是否点了有用 0否 1是
    private int usefulNum;
    private CommentLablePOJO label;
    private List<CommentPOJO> comments;

    public long getCommentId() {
        return commentId;
    }

    public long getCommentGroupId() {
        return commentGroupId;
    }

    public long getShareId() {
        return shareId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getSku() {
        return sku;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public float getScore() {
        return score;
    }

    public int getIsUseful() {
        return isUseful;
    }

    /**
     * Updates only the flag; usefulNum is separate, so marking a comment useful also needs
     * setUsefulNum, for example 0 to 1 with the count going from 12 to 13.
     */
    public void setIsUseful(int isUseful) {
        this.isUseful = isUseful;
    }

    public int getUsefulNum() {
        return usefulNum;
    }

    public void setUsefulNum(int usefulNum) {
        this.usefulNum = usefulNum;
    }

    public CommentLablePOJO getLabel() {
        return label;
    }

    public List<CommentPOJO> getComments() {
        return comments;
    }

    /** 评价内容，第一条为首评，之后为追评 */
    public static class CommentPOJO implements Serializable {
        /**
         * Text of this entry; commentTime is a string, so no date parsing happens here.
         */
        private String commentContent;
        private String commentTime;
        private String replyContent;//商家回复
        private int timeDelay;//追评距首评的天数
        /**
         * Null unless filled; nothing here defaults it to an empty list.
         */
        private List<CommentImagesPOJO> commentImages;

        public String getCommentContent() {
            return commentContent;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public int getTimeDelay() {
            return timeDelay;
        }

        public List<CommentImagesPOJO> getCommentImages() {
            return commentImages;
        }
    }
}
