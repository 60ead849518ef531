/*
 * Holds one page of cart results: a list of ShopCartPOJO entries plus lastestId and nextPage
 * values, kept as given; nothing here computes or checks them, and each stays 0 or null until set.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CartListPOJO implements Serializable {
    private long lastestId;
    private int nextPage;
    private List<ShopCartPOJO> list;

    public long getLastestId() {
        return lastestId;
    }

    public void setLastestId(long lastestId) {
        this.lastestId = lastestId;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<ShopCartPOJO> getList() {
        return list;
    }

    public void setList(List<ShopCartPOJO> list) {
        this.list = list;
    }
}
