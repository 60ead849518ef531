/*
 * Read-only holder for two message strings from a redemption; with no setters, both getters return
 * null unless the fields are filled externally.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 兑换优惠码的结果
 */
public class ActFavocodePOJO implements Serializable {
    private String alterMsg1;
    private String alterMsg2;

    public String getAlterMsg1() {
        return alterMsg1;
    }

    public String getAlterMsg2() {
        return alterMsg2;
    }
}
