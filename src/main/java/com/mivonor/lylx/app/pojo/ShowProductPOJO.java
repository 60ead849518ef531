/*
 * Holds one show-product post with its author details, counts, images, comments, shared items,
 * tags and topic. Setters exist only for zaned, zanNum, followed, favorite, favoriteNum and
 * showFollowedIcon, so those are the only values callers can change after the object is built.
 * Nothing couples a flag to its count, so setting one leaves the other as it was. experienceList
 * holds more ShowProductPOJO, so a post nests others of its own type. The nested StatusPOJO is not
 * used by any field of the outer class.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ShowProductPOJO implements Serializable {
    /**
     * zaned and zanNum have separate setters. Changing zaned does not touch zanNum, so a caller
     * changing one also sets the other.
     */
    private boolean zaned;
    private long zanNum;
    private long id;
    private long userId;
    private boolean followed;
    /**
     * createTimestamp (long) and createTime (String) are separate fields, and neither is derived
     * from the other here.
     */
    private long createTimestamp;
    private List<SharePOJO> shareList;
    /**
     * commentNum is a long while favoriteNum and fansNum are ints, so totals mixing them are
     * computed in long.
     */
    private long commentNum;
    private int favoriteNum;
    private boolean favorite;
    private String showProductTitle;
    private boolean showFollowedIcon;
    /**
     * Same type as this class. Each nested item may carry its own experienceList, and code walking
     * them recursively has to stop at null lists.
     */
    private List<ShowProductPOJO> experienceList;
    private List<LabelPOJO> userLabelList;
    private boolean myData;
    /**
     * A list of ImagePOJO, not a single URL string.
     */
    private List<ImagePOJO> imgUrl;
    private List<CommentListPOJO> commentList;
    private String experienceTitle;
    /**
     * An int. Its getter is named isBuyer but returns that int rather than a boolean.
     */
    private int buyer;
    private String countryImg;
    private String buyerImg;
    private String buyerTitle;
    /**
     * Its own count, separate from shareList's size.
     */
    private int shareListCount;
    private String topicName;
    private String content;
    private long topicId;
    private String userAvatar;
    private String userName;
    private int showProductNum;
    private int fansNum;
    private String createTime;
    private List<JunTuanTagPOJO> tagList;

    public boolean isZaned() {
        return zaned;
    }

    public void setZaned(boolean zaned) {
        this.zaned = zaned;
    }

    public long getZanNum() {
        return zanNum;
    }

    public void setZanNum(long zanNum) {
        this.zanNum = zanNum;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public List<SharePOJO> getShareList() {
        return shareList;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Like setFavoriteNum, this changes only its own field, so the favorite flag and its count are
     * updated with two calls.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getShowProductTitle() {
        return showProductTitle;
    }

    public boolean isShowFollowedIcon() {
        return showFollowedIcon;
    }

    /**
     * Changes only the icon flag, not followed.
     */
    public void setShowFollowedIcon(boolean showFollowedIcon) {
        this.showFollowedIcon = showFollowedIcon;
    }

    public List<ShowProductPOJO> getExperienceList() {
        return experienceList;
    }

    public List<LabelPOJO> getUserLabelList() {
        return userLabelList;
    }

    public boolean isMyData() {
        return myData;
    }

    public List<ImagePOJO> getImgUrl() {
        return imgUrl;
    }

    public List<CommentListPOJO> getCommentList() {
        return commentList;
    }

    public String getExperienceTitle() {
        return experienceTitle;
    }

    public int isBuyer() {
        return buyer;
    }

    public String getCountryImg() {
        return countryImg;
    }

    public String getBuyerImg() {
        return buyerImg;
    }

    public String getBuyerTitle() {
        return buyerTitle;
    }

    public int getShareListCount() {
        return shareListCount;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getContent() {
        return content;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public int getShowProductNum() {
        return showProductNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<JunTuanTagPOJO> getTagList() {
        return tagList;
    }

    /**
     * Carries an image URL with float width and height. A caller can take imgHeight / imgWidth as
     * an aspect ratio, so 800 by 600 gives 0.75. A width of 0 gives Infinity, or NaN when both are
     * 0.
     */
    public static class StatusPOJO implements Serializable {
        private float imgWidth;
        private float imgHeight;
        private String imageUrl;

        public float getImgWidth() {
            return imgWidth;
        }

        public float getImgHeight() {
            return imgHeight;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
