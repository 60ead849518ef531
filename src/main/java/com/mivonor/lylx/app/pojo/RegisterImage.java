/*
 * A read-only image entry: a URL, a double proportion and a jump target, each returned as
 * received. The proportion is 0 when it was not provided.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class RegisterImage implements Serializable {
    private double proportion;
    private String url;
    private BasePageJumpPOJO jump;

    public double getProportion() {
        return proportion;
    }

    public String getUrl() {
        return url;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }
}
