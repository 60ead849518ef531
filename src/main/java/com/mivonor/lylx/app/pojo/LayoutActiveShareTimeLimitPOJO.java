/*
 * Pairs a current and a next time-limited activity in one serializable holder; both are references
 * set and read without checks, so either may be null when unset.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 发现页面 限时购 实体信息
 *
 *
 */
public class LayoutActiveShareTimeLimitPOJO implements Serializable{
    private ActiveShareTimeLimitPOJO currentActivity;
    private ActiveShareTimeLimitPOJO nextActivity;

    public ActiveShareTimeLimitPOJO getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(ActiveShareTimeLimitPOJO currentActivity) {
        this.currentActivity = currentActivity;
    }

    public ActiveShareTimeLimitPOJO getNextActivity() {
        return nextActivity;
    }

    public void setNextActivity(ActiveShareTimeLimitPOJO nextActivity) {
        this.nextActivity = nextActivity;
    }
}
