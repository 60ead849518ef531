/*
 * Groups a list of USAListPOJO entries under a single date string; both are read-only and null
 * until assigned.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ViewHistoryPOJO implements Serializable {
    private List<USAListPOJO> list;
    private String date;

    public List<USAListPOJO> getList() {
        return list;
    }

    public String getDate() {
        return date;
    }
}
