/*
 * Holds a group's title, image URL and id, all read-only; id reads 0 when not supplied.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class MeiquanGroupPOJO implements Serializable {
    private String title;
    private String imgUrl;
    private long id;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getId() {
        return id;
    }
}
