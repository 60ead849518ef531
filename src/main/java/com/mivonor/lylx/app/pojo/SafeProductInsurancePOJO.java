/*
 * A read-only notice with an icon string, a double proportion and a title. The same type is
 * embedded in both OrderOfShopPOJO and OrderSettlementPOJO.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class SafeProductInsurancePOJO implements Serializable {
    private String safeIcon;
    private double proportion;
    private String title;

    public String getSafeIcon() {
        return safeIcon;
    }

    public double getProportion() {
        return proportion;
    }

    public String getTitle() {
        return title;
    }
}
