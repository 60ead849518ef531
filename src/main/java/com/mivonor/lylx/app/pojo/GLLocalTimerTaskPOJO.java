/*
 * Base state for local countdowns: remaining days, hours, minutes and seconds, a status, a tag, a
 * list position and the bound GLTimerViewModel. Every field is transient, so Java serialization of
 * a subclass keeps only the subclass's own fields and these come back as 0 or null. Each field has
 * a plain getter and setter with no range checks, so keeping the time parts consistent is up to
 * the caller.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.model.GLTimerViewModel;

import java.io.Serializable;

/**
 * 本地倒计时任务的基类：保存剩余时间、倒计时状态，以及当前绑定的视图(timerViewModel)和标记(tag)。
 * 视图只在界面上使用，不参与序列化。
 */
public class GLLocalTimerTaskPOJO implements Serializable {
    /**
     * No normalisation: setting seconds to 75 keeps 75 rather than carrying one into minutes.
     */
    private transient int days;
    private transient int hours;
    private transient int minutes;
    private transient int seconds;
    private transient int timerStatus;//倒计时状态
    private transient String tag;//绑定视图时的标记
    private transient int position;//列表中的位置
    private transient GLTimerViewModel timerViewModel;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    public void setTimerStatus(int timerStatus) {
        this.timerStatus = timerStatus;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public GLTimerViewModel getTimerViewModel() {
        return timerViewModel;
    }

    public void setTimerViewModel(GLTimerViewModel timerViewModel) {
        this.timerViewModel = timerViewModel;
    }
}
