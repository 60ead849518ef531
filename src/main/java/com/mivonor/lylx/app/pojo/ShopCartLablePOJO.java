/*
 * Holds the look and text of one cart label: image URL, text, background color and alpha, font
 * color, and a click text with its click flag, all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ShopCartLablePOJO implements Serializable {
    private String imgUrl;
    private String text;
    private String backgroundColor;
    /**
     * A float with no range enforced here. It reads 0 when unset.
     */
    private float backgroundAlpha;
    private String fontColor;
    /**
     * clickText and click are separate fields, and nothing here ties the text to the flag.
     */
    private String clickText;
    private boolean click;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getText() {
        return text;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getClickText() {
        return clickText;
    }

    public boolean isClick() {
        return click;
    }
}
