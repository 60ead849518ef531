/*
 * Holds a shared product's URL, its id and a user id, all read-only. The ids are longs that read 0
 * when unset.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ShareProductPOJO implements Serializable {
    private String url;
    private long userId;
    private long id;

    public String getUrl() {
        return url;
    }

    public long getUserId() {
        return userId;
    }

    public long getId() {
        return id;
    }
}
