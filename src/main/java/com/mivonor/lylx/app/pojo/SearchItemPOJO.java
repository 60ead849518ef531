/*
 * A search entry with text, an int id and an int type. Only the text has a setter, so an instance
 * made with the no-arg constructor keeps id and type at 0.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class SearchItemPOJO implements Serializable {
    private String text;
    private int id;
    private int type;

    public SearchItemPOJO() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
