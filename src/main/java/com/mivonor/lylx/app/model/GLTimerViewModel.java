/*
 * Bundles the views of one countdown display with its time range: a status view, day, hour, minute
 * and second groups of three TextViews each, an active-only view and a LinearLayout, plus start
 * and end times as longs and as strings. Each accessor just reads or replaces one field, and no
 * method derives one value from another, so the long and string times can disagree unless the
 * caller sets both. Every field is transient, so Java serialization writes none of them.
 */
package com.mivonor.lylx.app.model;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

public class GLTimerViewModel implements Serializable {

    /**
     * Starts as Integer 0 on construction, but initializers of transient fields do not run on
     * deserialization, so a deserialized instance has a null tag; callers comparing tags must
     * allow for both.
     */
    private transient Object tag = 0;

    private transient TextView tvTimeStatus;
    private transient TextView tvDay;
    /**
     * Each time unit uses three views: a plain one, one suffixed 1 and one suffixed Text. The day,
     * hour, minute and second groups all follow this pattern.
     */
    private transient TextView tvDay1;
    private transient TextView tvDayText;
    private transient TextView tvTimeHour;
    private transient TextView tvTimeHour1;
    private transient TextView tvTimeHourText;
    private transient TextView tvTimeMinute;
    private transient TextView tvTimeMinute1;
    private transient TextView tvTimeMinuteText;
    private transient TextView tvTimeSecond;
    private transient TextView tvTimeSecond1;
    private transient TextView tvTimeSecondText;
    private transient TextView tvActiveOnly;
    private transient LinearLayout llActiveTime;
    /**
     * The long times and their string forms are separate fields; a deserialized copy has 0 here
     * and null strings, since transient fields get default values.
     */
    private transient long startTime;
    private transient long endTime;
    private transient String strStartTime;
    private transient String strEndTime;

    public LinearLayout getLlActiveTime() {
        return llActiveTime;
    }

    public void setLlActiveTime(LinearLayout llActiveTime) {
        this.llActiveTime = llActiveTime;
    }

    public TextView getTvActiveOnly() {
        return tvActiveOnly;
    }

    public void setTvActiveOnly(TextView tvActiveOnly) {
        this.tvActiveOnly = tvActiveOnly;
    }

    public TextView getTvTimeStatus() {
        return tvTimeStatus;
    }

    public void setTvTimeStatus(TextView tvTimeStatus) {
        this.tvTimeStatus = tvTimeStatus;
    }

    public TextView getTvDay() {
        return tvDay;
    }

    public void setTvDay(TextView tvDay) {
        this.tvDay = tvDay;
    }

    public TextView getTvDay1() {
        return tvDay1;
    }

    public void setTvDay1(TextView tvDay1) {
        this.tvDay1 = tvDay1;
    }

    public TextView getTvDayText() {
        return tvDayText;
    }

    public void setTvDayText(TextView tvDayText) {
        this.tvDayText = tvDayText;
    }

    public TextView getTvTimeHour() {
        return tvTimeHour;
    }

    public void setTvTimeHour(TextView tvTimeHour) {
        this.tvTimeHour = tvTimeHour;
    }

    public TextView getTvTimeHour1() {
        return tvTimeHour1;
    }

    public void setTvTimeHour1(TextView tvTimeHour1) {
        this.tvTimeHour1 = tvTimeHour1;
    }

    public TextView getTvTimeHourText() {
        return tvTimeHourText;
    }

    public void setTvTimeHourText(TextView tvTimeHourText) {
        this.tvTimeHourText = tvTimeHourText;
    }

    public TextView getTvTimeMinute() {
        return tvTimeMinute;
    }

    public void setTvTimeMinute(TextView tvTimeMinute) {
        this.tvTimeMinute = tvTimeMinute;
    }

    public TextView getTvTimeMinute1() {
        return tvTimeMinute1;
    }

    public void setTvTimeMinute1(TextView tvTimeMinute1) {
        this.tvTimeMinute1 = tvTimeMinute1;
    }

    public TextView getTvTimeMinuteText() {
        return tvTimeMinuteText;
    }

    public void setTvTimeMinuteText(TextView tvTimeMinuteText) {
        this.tvTimeMinuteText = tvTimeMinuteText;
    }

    public TextView getTvTimeSecond() {
        return tvTimeSecond;
    }

    public void setTvTimeSecond(TextView tvTimeSecond) {
        this.tvTimeSecond = tvTimeSecond;
    }

    public TextView getTvTimeSecond1() {
        return tvTimeSecond1;
    }

    public void setTvTimeSecond1(TextView tvTimeSecond1) {
        this.tvTimeSecond1 = tvTimeSecond1;
    }

    public TextView getTvTimeSecondText() {
        return tvTimeSecondText;
    }

    public void setTvTimeSecondText(TextView tvTimeSecondText) {
        this.tvTimeSecondText = tvTimeSecondText;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Accepts any object, including null, replacing the initial 0.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Stores the value as given; nothing checks that startTime is not after endTime or keeps
     * strStartTime in step.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStrStartTime() {
        return strStartTime;
    }

    public void setStrStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }

    public String getStrEndTime() {
        return strEndTime;
    }

    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }
}
