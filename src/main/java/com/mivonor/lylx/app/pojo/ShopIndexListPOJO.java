/*
 * Wraps a list of shop index entries. The list is null when unset, so callers check it before
 * iterating.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;
import java.io.Serializable;

public class ShopIndexListPOJO implements Serializable {
    private List<ShopIndexInnerPOJO> innerPOJOs;

    public List<ShopIndexInnerPOJO> getInnerPOJOs() {
        return innerPOJOs;
    }
}
