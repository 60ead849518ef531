/*
 * Holds a title, a suffix and two resource descriptors of the same type, one named static and one
 * named change. It is a plain bean with no logic.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class UrlToHtmlPOJO implements Serializable{

    private String title;
    /**
     * The two UrlToHtmlResPOJO fields are independent references, and either one can be null on
     * its own.
     */
    private UrlToHtmlResPOJO resZipStatic;
    private UrlToHtmlResPOJO resZipChange;
    private String suffix;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UrlToHtmlResPOJO getResZipStatic() {
        return resZipStatic;
    }

    public void setResZipStatic(UrlToHtmlResPOJO resZipStatic) {
        this.resZipStatic = resZipStatic;
    }

    public UrlToHtmlResPOJO getResZipChange() {
        return resZipChange;
    }

    public void setResZipChange(UrlToHtmlResPOJO resZipChange) {
        this.resZipChange = resZipChange;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
