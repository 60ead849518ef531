/*
 * Title, body text and button label for an address prompt; all three are plain strings that
 * default to null when absent.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 地址提示
 */
public class AddressWarningPOJO implements Serializable {
    private String title;
    private String text;
    private String button;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButton() {
        return button;
    }
}
