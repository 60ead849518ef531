/*
 * Carries a single url string, read-only and null until assigned reflectively.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class UrlToHtmlResPOJO implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
