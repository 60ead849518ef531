/*
 * Describes a share prompt: whether to show it, a callback URL, display styling (font color,
 * background, image and a proportion) and a list of shareable order items. Each ShareItemPOJO
 * carries its own image, share URL, title, text, sub-order id and fee. Each item also has a check
 * flag, which is the only field with a setter in either class. Item selection is therefore the one
 * piece of state a caller changes in place.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SharePayPOJO implements Serializable {
    /**
     * Getter only, so the flag stays whatever the object was built with, and false by default.
     */
    private boolean showBomb;
    private String callbackUrl;
    private List<SharePayPOJO.ShareItemPOJO> shareItemPOJOs;
    private String shareDesc;
    private String fontColor;
    private String background;
    private String image;
    /**
     * A double with no range checked here. It is 0 when unset.
     */
    private double proportion;

    public boolean isShowBomb() {
        return showBomb;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public List<SharePayPOJO.ShareItemPOJO> getShareItemPOJOs() {
        return shareItemPOJOs;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getBackground() {
        return background;
    }

    public String getImage() {
        return image;
    }

    public double getProportion() {
        return proportion;
    }

    public static class ShareItemPOJO implements Serializable {
        private String imgUrl;
        private String shareUrl;
        private String itemTitle;
        private String shareContent;
        private long subOrderId;
        /**
         * False on a new instance. setCheck changes it per item, so the selection lives in each
         * item rather than in a separate collection.
         */
        private boolean check;
        /**
         * A double, so summing the fees of several checked items is floating-point arithmetic with
         * rounding.
         */
        private double shareFee;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public long getSubOrderId() {
            return subOrderId;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public double getShareFee() {
            return shareFee;
        }
    }
}
