/*
 * Lists URL patterns as raw strings; nothing here compiles or matches them.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 本地H5资源配置
 */
public class HtmlResourcePOJO implements Serializable {
    private List<String> urlRegex;

    public List<String> getUrlRegex() {
        return urlRegex;
    }
}
