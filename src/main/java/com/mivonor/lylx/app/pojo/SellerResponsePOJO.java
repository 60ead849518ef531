/*
 * Holds a seller ad response: a success flag and a list of ads. Each ad has creative elements (an
 * image and a title), click and impression tracking URL lists, a site URL and a click-through URL.
 * The types nest three deep, from SellerResponsePOJO to AdsPOJO to CreativeElements, and each
 * level offers getters only. Nothing here sets a default, so callers walking getAds() and then
 * getCreative_elements() check each level for null.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SellerResponsePOJO implements Serializable {
    /**
     * False by default, so an instance built without data reads as unsuccessful with a null ads
     * list.
     */
    private boolean success;
    private List<SellerResponsePOJO.AdsPOJO> ads;

    public boolean isSuccess() {
        return success;
    }

    public List<SellerResponsePOJO.AdsPOJO> getAds() {
        return ads;
    }

    public static class AdsPOJO implements Serializable {
        private SellerResponsePOJO.AdsPOJO.CreativeElements creative_elements;
        /**
         * Click and impression tracking are two separate lists of plain URL strings, and either
         * may be null.
         */
        private List<String> click_tracking_urls;
        private List<String> imp_tracking_urls;
        private String site_url;
        private String click_through_url;

        public SellerResponsePOJO.AdsPOJO.CreativeElements getCreative_elements() {
            return creative_elements;
        }

        public List<String> getClick_tracking_urls() {
            return click_tracking_urls;
        }

        public List<String> getImp_tracking_urls() {
            return imp_tracking_urls;
        }

        public String getSite_url() {
            return site_url;
        }

        public String getClick_through_url() {
            return click_through_url;
        }

        public static class CreativeElements implements Serializable {
            private String image;
            private String title;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
