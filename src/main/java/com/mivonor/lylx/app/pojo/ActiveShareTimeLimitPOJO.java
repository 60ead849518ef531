/*
 * Time-limited activity with two raw long bounds and its share list. Any unit conversion, or any
 * check that the start comes before the end, is left to callers.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 限时活动
 */
public class ActiveShareTimeLimitPOJO implements Serializable {
    private long activityStartTime;
    private long activityEndTime;
    private List<SharePOJO> activityShareList;

    public long getActivityStartTime() {
        return activityStartTime;
    }

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public List<SharePOJO> getActivityShareList() {
        return activityShareList;
    }
}
