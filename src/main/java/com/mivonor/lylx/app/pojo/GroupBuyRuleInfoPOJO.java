/*
 * Group-buy rules on the detail page: a title, rule text lines, an info image with its proportion
 * and a detail page URL, all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情页的团购规则
 */
public class GroupBuyRuleInfoPOJO implements Serializable {
    private String title;
    private List<String> ruleText;
    private String groupBuyInfoImg;
    /**
     * Ratio for groupBuyInfoImg; when unset it is 0.0, the default for a double field.
     */
    private double groupBuyInfoImgProportion;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public List<String> getRuleText() {
        return ruleText;
    }

    public String getGroupBuyInfoImg() {
        return groupBuyInfoImg;
    }

    public double getGroupBuyInfoImgProportion() {
        return groupBuyInfoImgProportion;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
