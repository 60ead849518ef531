/*
 * Featured review: the comment id, the reviewer's name and image, a score, the text, and
 * CommentImagesPOJO images, each with full and thumbnail URLs. The score is a float, so a value
 * like 4.5 is kept as it is rather than rounded to a whole number.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情页的精选评价
 */
public class ChosenCommentsPOJO implements Serializable {
    private long commentId;
    private String userName;
    private String userImage;
    private float score;
    private String commentContent;
    private List<CommentImagesPOJO> commentImages;

    public long getCommentId() {
        return commentId;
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

    public String getCommentContent() {
        return commentContent;
    }

    public List<CommentImagesPOJO> getCommentImages() {
        return commentImages;
    }
}
