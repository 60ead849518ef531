/*
 * Holds a shop's name and long id, read-only. The id reads 0 when unset.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ShopInfoPOJO implements Serializable {
    private String name;
    private long id;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }
}
