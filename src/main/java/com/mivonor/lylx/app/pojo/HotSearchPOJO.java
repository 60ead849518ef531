/*
 * Groups search suggestions in two lists: default keywords as plain strings and hot keywords as
 * items that carry text plus a jump.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 热门搜索
 */
public class HotSearchPOJO implements Serializable {
    private List<String> defaultKeywords;
    private List<HotSearchItemPOJO> hotKeywords;

    public List<String> getDefaultKeywords() {
        return defaultKeywords;
    }

    public List<HotSearchItemPOJO> getHotKeywords() {
        return hotKeywords;
    }
}
