/*
 * Holds the text of a prompt: a title, body text and the labels for its yes and no choices. All
 * are read-only and null when unset.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ShareInfoPOJO implements Serializable {
    private String title;
    private String text;
    private String yes;
    private String no;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getYes() {
        return yes;
    }

    public String getNo() {
        return no;
    }
}
