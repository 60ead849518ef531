/*
 * Named home-page module of automatic recommendations; each IndexAuthorRecComplexPOJO in the list
 * is one entry, and the list may be null.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页自动推荐
 */
public class AuthorAutoRecommendPOJO implements Serializable {
    private String moduleName;
    private List<IndexAuthorRecComplexPOJO> autoRecommends;

    public String getModuleName() {
        return moduleName;
    }

    public List<IndexAuthorRecComplexPOJO> getAutoRecommends() {
        return autoRecommends;
    }
}
