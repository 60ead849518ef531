/*
 * Immutable leaf of the province, city and district hierarchy, pairing a district name with its
 * zip code, both fixed at construction.
 */
package com.mivonor.lylx.app.model;

import java.io.Serializable;

public class DistrictModel implements Serializable {
    private String name;
    private String zipcode;

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }
}
