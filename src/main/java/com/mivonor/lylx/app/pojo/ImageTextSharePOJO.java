/*
 * Holds the content for an image-and-text share: QR code URL, summary title and text, trademark
 * image, description, item image and title, shop logo and name, and current and original prices,
 * all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 图文分享
 */
public class ImageTextSharePOJO implements Serializable {
    private String qrCodeUrl;
    private String summaryTitle;
    private String summaryContent;
    private String trademarkImg;
    private String description;
    private String itemImg;
    private String itemTitle;
    private String shopLogo;
    private String shopName;
    /**
     * Both prices are strings and are kept as given text; no parsing or formatting happens here.
     */
    private String curPrice;
    private String oriPrice;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public String getSummaryContent() {
        return summaryContent;
    }

    public String getTrademarkImg() {
        return trademarkImg;
    }

    public String getDescription() {
        return description;
    }

    public String getItemImg() {
        return itemImg;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getCurPrice() {
        return curPrice;
    }

    public String getOriPrice() {
        return oriPrice;
    }
}
