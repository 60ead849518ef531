/*
 * Holds a share result: a callback URL, a title and an image, plus three string fields t, k and v.
 * Every field is read-only through its getter and null when unset.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ShareResultPOJO implements Serializable {
    private String callbackUrl;
    private String title;
    private String image;
    private String t;
    private String k;
    private String v;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getT() {
        return t;
    }

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }
}
