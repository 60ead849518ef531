/*
 * Detail view of one information item. It extends ZuiInTopicListPOJO, so it also carries that
 * class's topic fields and followed flag. It adds counters, share options, an html body with a css
 * url, and two related information lists. favoriteNum, favorite, zaned and informationZanNum have
 * setters so a caller can update them locally; the other added fields are read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;

public class ZuiInInformationDetailPOJO extends ZuiInTopicListPOJO {
    private int favoriteNum;
    private int informationCommentNum;
    private List<SharePOJO> shareList;
    private boolean favorite;
    private boolean zaned;
    private int informationZanNum;
    private long informationId;
    /**
     * The body arrives as an html string and informationCssUrl names a separate stylesheet; this
     * class does not combine them.
     */
    private String informationHtmlText;
    private boolean disableShare;
    private String informationCssUrl;
    private List<ZuiInInformationListPOJO> otherInformationList;
    private List<ZuiInInformationListPOJO> recommendInformationList;

    public int getFavoriteNum() {
        return favoriteNum;
    }

    /**
     * The setters are independent: setFavorite leaves favoriteNum unchanged, and setZaned leaves
     * informationZanNum unchanged, so a caller must update both.
     */
    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public int getInformationCommentNum() {
        return informationCommentNum;
    }

    public List<SharePOJO> getShareList() {
        return shareList;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isZaned() {
        return zaned;
    }

    public void setZaned(boolean zaned) {
        this.zaned = zaned;
    }

    public int getInformationZanNum() {
        return informationZanNum;
    }

    public void setInformationZanNum(int informationZanNum) {
        this.informationZanNum = informationZanNum;
    }

    public long getInformationId() {
        return informationId;
    }

    public String getInformationHtmlText() {
        return informationHtmlText;
    }

    public boolean isDisableShare() {
        return disableShare;
    }

    public String getInformationCssUrl() {
        return informationCssUrl;
    }

    public List<ZuiInInformationListPOJO> getOtherInformationList() {
        return otherInformationList;
    }

    public List<ZuiInInformationListPOJO> getRecommendInformationList() {
        return recommendInformationList;
    }
}
