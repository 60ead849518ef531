/*
 * Read-only page model that bundles a protocol url and three images, each paired with a double
 * proportion. It also holds the lists of VipPackagePOJO and VipEquityPOJO entries.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class VipServicePOJO implements Serializable {
    private String userProtocolUrl;
    private String headImage;
    /**
     * Each proportion sits next to its image; all three are doubles, while VipEquityPOJO keeps its
     * proportion as a float.
     */
    private double headImageProportion;
    private String firstTitleImage;
    private double firstTitleProportion;
    private String secondTitleImage;
    private double secondTitleProportion;
    /**
     * Both lists are returned by reference and stay null when never assigned.
     */
    private List<VipPackagePOJO> vipPackageList;
    private List<VipEquityPOJO> vipEquityList;

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public String getHeadImage() {
        return headImage;
    }

    public double getHeadImageProportion() {
        return headImageProportion;
    }

    public String getFirstTitleImage() {
        return firstTitleImage;
    }

    public double getFirstTitleProportion() {
        return firstTitleProportion;
    }

    public String getSecondTitleImage() {
        return secondTitleImage;
    }

    public double getSecondTitleProportion() {
        return secondTitleProportion;
    }

    public List<VipPackagePOJO> getVipPackageList() {
        return vipPackageList;
    }

    public List<VipEquityPOJO> getVipEquityList() {
        return vipEquityList;
    }
}
