/*
 * Detail of one of the user's own reviews, split into three nested parts: the reviewed item's
 * thumbnail, the review itself and a bottom poster. Each part is a static nested class
 * implementing Serializable, so the whole object can go through Java serialization. Each part can
 * also be null on its own, so screens must check every getter before use.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评价详情
 */
public class CommentDetailPOJO implements Serializable {
    private CommentItemBean commentItem;
    private CommentInfoBean commentInfo;
    private BotPosterBean botPoster;

    public CommentItemBean getCommentItem() {
        return commentItem;
    }

    public CommentInfoBean getCommentInfo() {
        return commentInfo;
    }

    public BotPosterBean getBotPoster() {
        return botPoster;
    }

    /** 评价的商品 */
    public static class CommentItemBean implements Serializable {
        private String mainThumbImgUrl;

        public String getMainThumbImgUrl() {
            return mainThumbImgUrl;
        }
    }

    /** 评价内容 */
    public static class CommentInfoBean implements Serializable {
        private float score;
        /**
         * Text shown alongside score; nothing here derives it from score, so the two can disagree.
         */
        private String scoreDesc;
        private String commentContent;
        /**
         * Uses the same CommentImagesPOJO type as ChosenCommentsPOJO, so the same image-handling
         * code can serve both.
         */
        private List<CommentImagesPOJO> commentImages;

        public float getScore() {
            return score;
        }

        public String getScoreDesc() {
            return scoreDesc;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public List<CommentImagesPOJO> getCommentImages() {
            return commentImages;
        }
    }

    /** 底部海报 */
    public static class BotPosterBean implements Serializable {
        private String content;
        private String url;
        private double proportion;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public double getProportion() {
            return proportion;
        }
    }
}
