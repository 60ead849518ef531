/*
 * Hot feed page: a list of ZuiInHotListPOJOS items, a list of ZuiInHotBannerPOJO banners with
 * their display proportion, and an int adPosition.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInHotPOJO implements Serializable {
    private List<ZuiInHotListPOJOS> hotInformations;
    /**
     * adPosition is a bare int; this class does not check it against the size of hotInformations.
     */
    private int adPosition;
    private List<ZuiInHotBannerPOJO> hotBanners;
    private double hotBannerProportion;

    public List<ZuiInHotListPOJOS> getHotInformations() {
        return hotInformations;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public List<ZuiInHotBannerPOJO> getHotBanners() {
        return hotBanners;
    }

    public double getHotBannerProportion() {
        return hotBannerProportion;
    }
}
