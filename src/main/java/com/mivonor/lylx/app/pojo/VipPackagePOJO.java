/*
 * One package entry: an int vipType, a price kept as a String rather than a number, and an info
 * text.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class VipPackagePOJO implements Serializable {
    private int vipType;
    private String price;
    private String vipInfo;

    public int getVipType() {
        return vipType;
    }

    public String getPrice() {
        return price;
    }

    public String getVipInfo() {
        return vipInfo;
    }
}
