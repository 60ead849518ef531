/*
 * A read-only pair of a display string and an int time. The class gives time no unit.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class PricePopPOJO implements Serializable {
    private String value;
    private int time;

    public String getValue() {
        return value;
    }

    public int getTime() {
        return time;
    }
}
