/*
 * Holds one size filter option, made of a key name, a size string and a selected flag, all set in
 * the constructor. Only the selected flag can change later. Unlike the other filter types here, it
 * is Serializable rather than Parcelable.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ScreenSizePOJO implements Serializable {
    private String keyName;
    private String sizeNum;
    private boolean select;

    public ScreenSizePOJO(String keyName, String sizeNum, boolean select) {
        this.keyName = keyName;
        this.sizeNum = sizeNum;
        this.select = select;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getSizeNum() {
        return sizeNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
