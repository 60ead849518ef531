/*
 * Holds one search term: settable display text and a read-only jump target.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 搜索词
 */
public class HotSearchItemPOJO implements Serializable {
    private String text;
    /**
     * Only text has a setter, so changing the text leaves jump pointing where it did.
     */
    private BasePageJumpPOJO jump;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }
}
