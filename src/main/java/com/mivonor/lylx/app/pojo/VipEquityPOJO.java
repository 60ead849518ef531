/*
 * Read-only card holding an image, its imageProportion as a float, and first and second title
 * strings. imageProportion reads 0.0 when never assigned, so code that scales by it gets a zero
 * size.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class VipEquityPOJO implements Serializable {
    private float imageProportion;
    private String image;
    private String firstTitle;
    private String secondTitle;

    public float getImageProportion() {
        return imageProportion;
    }

    public String getImage() {
        return image;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }
}
