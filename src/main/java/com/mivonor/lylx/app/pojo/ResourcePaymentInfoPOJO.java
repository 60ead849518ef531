/*
 * A read-only pair of an info string and a logo string, each returned exactly as received.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ResourcePaymentInfoPOJO implements Serializable {
    private String info;
    private String logo;

    public String getInfo() {
        return info;
    }

    public String getLogo() {
        return logo;
    }
}
