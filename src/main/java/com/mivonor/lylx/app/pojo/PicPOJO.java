/*
 * A mutable pair of a picture string and its position, created empty and filled by setters. The
 * position is 0 and the picture is null until set.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class PicPOJO implements Serializable {
    private String picPhoto;
    private int position;

    public PicPOJO() {
    }

    public String getPicPhoto() {
        return picPhoto;
    }

    public void setPicPhoto(String picPhoto) {
        this.picPhoto = picPhoto;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
