/*
 * Two ad-position switches. The snake_case field names produce the isIndex_banner style getters,
 * and both flags default to false when absent.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 广告开关
 */
public class AdSwitcherPOJO implements Serializable {
    private boolean index_banner;
    private boolean information_banner;

    public boolean isIndex_banner() {
        return index_banner;
    }

    public boolean isInformation_banner() {
        return information_banner;
    }
}
