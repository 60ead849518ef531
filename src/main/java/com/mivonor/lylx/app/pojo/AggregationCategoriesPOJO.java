/*
 * Named top-level category wrapping CategoryPOJO children, which in turn hold ChildCategoryPOJO
 * lists, forming a three-level tree.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 一级分类及其下的分类
 */
public class AggregationCategoriesPOJO implements Serializable {
    private String name;
    private List<CategoryPOJO> categories;

    public String getName() {
        return name;
    }

    public List<CategoryPOJO> getCategories() {
        return categories;
    }
}
