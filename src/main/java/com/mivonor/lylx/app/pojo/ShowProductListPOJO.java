/*
 * Holds a list of show products and a separate total count. total is not derived from list.size(),
 * so the two can differ.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ShowProductListPOJO implements Serializable {
    private List<ShowProductPOJO> list;
    private int total;

    public List<ShowProductPOJO> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
