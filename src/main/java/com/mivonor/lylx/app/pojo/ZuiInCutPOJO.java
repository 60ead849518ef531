/*
 * Wraps a list of ZuiInCutListPOJO items together with values shared by all of them: a long
 * activityEndTime, an int addCutPriceNum and a labelText.
 */
package com.mivonor.lylx.app.pojo;

import java.util.List;
import java.io.Serializable;

public class ZuiInCutPOJO implements Serializable {
    private List<ZuiInCutListPOJO> bargainActivityPOJOList;

    /**
     * A long whose unit is not stated in this class; it reads 0 when never assigned.
     */
    private long activityEndTime;
    private int addCutPriceNum;
    private String labelText;

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public int getAddCutPriceNum() {
        return addCutPriceNum;
    }

    public String getLabelText() {
        return labelText;
    }

    public List<ZuiInCutListPOJO> getBargainActivityPOJOList() {
        return bargainActivityPOJOList;
    }
}
