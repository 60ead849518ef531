/*
 * Category with an int id, name, image, maskKey and proportion, holding ChildCategoryPOJO children
 * as the lowest level of the category tree.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 二级分类
 */
public class CategoryPOJO implements Serializable {
    private int categoryId;
    private String name;
    private String img;
    private String maskKey;
    /**
     * A float here, whereas most proportion fields in this package are double.
     */
    private float proportion;
    private List<ChildCategoryPOJO> childCategories;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public float getProportion() {
        return proportion;
    }

    public List<ChildCategoryPOJO> getChildCategories() {
        return childCategories;
    }
}
