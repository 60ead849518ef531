/*
 * Holds a list of comments and a total count. total is a separate field, not list.size(), so the
 * two can differ.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ShowDetailReplyPOJO implements Serializable {
    private List<CommentListPOJO> list;
    private int total;

    public List<CommentListPOJO> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
