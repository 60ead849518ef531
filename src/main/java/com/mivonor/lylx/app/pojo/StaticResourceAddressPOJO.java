/*
 * Holds the ID card title and info text for the address settings. Both are read-only strings that
 * are null when unset.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class StaticResourceAddressPOJO implements Serializable {
    private String idCardTitle;
    private String idCardInfo;

    public String getIdCardTitle() {
        return idCardTitle;
    }

    public String getIdCardInfo() {
        return idCardInfo;
    }
}
