/*
 * Image URL plus a proportion value; proportion defaults to 0.0 when absent, so guard against it
 * before dividing.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 问答图片
 */
public class AnswerImagePOJO implements Serializable {
    private String url;
    private double proportion;

    public String getUrl() {
        return url;
    }

    public double getProportion() {
        return proportion;
    }
}
