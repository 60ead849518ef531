/*
 * A read-only pair of share information and an int page type. The page type codes are not defined
 * here.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ReceiptPOJO implements Serializable {
    private ShareInfoPOJO shareInfo;
    private int pageType;

    public ShareInfoPOJO getShareInfo() {
        return shareInfo;
    }

    public int getPageType() {
        return pageType;
    }
}
