/*
 * Carries the content of one share: a message, body text, an image, a share URL and a title, along
 * with a share-button setting and whether login is needed first. All fields are read-only through
 * getters.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ShareContentPOJO implements Serializable {
    /**
     * Held as a String, not a boolean, so callers compare its text instead of testing it as a
     * flag. It is null when unset.
     */
    private String showShareButton;
    private String message;
    private String content;
    private String img;
    private String shareUrl;
    private String selfTitle;
    private boolean loginNeeded;

    public String getShowShareButton() {
        return showShareButton;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSelfTitle() {
        return selfTitle;
    }

    public boolean isLoginNeeded() {
        return loginNeeded;
    }
}
