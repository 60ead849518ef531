/*
 * Keeps one countdown task per string key and turns each tick into text on the item's timer view.
 * startTimer cancels any task already stored under the key. It then builds a TimeTaskLogic whose
 * listener writes the remaining days, hours, minutes and seconds, and the status, into the task
 * object, and stores the task in the map. Each tick goes through refreshTimer, which draws only
 * when the object's view model and that model's minute text view both carry the object's tag. All
 * drawing goes through one shared ActiveTimeViewBinder, and release cancels every stored task and
 * empties the map.
 */
package com.mivonor.lylx.app.util;

import android.text.TextUtils;

import com.mivonor.lylx.app.logic.ActiveTimeViewBinder;
import com.mivonor.lylx.app.logic.TimeTaskLogic;
import com.mivonor.lylx.app.model.GLTimerViewModel;
import com.mivonor.lylx.app.pojo.GLLocalTimerTaskPOJO;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  管理多个倒计时器。负责时间展示，转化及倒计时器的管理
 */
public class LocalTimerManager<T extends GLLocalTimerTaskPOJO> {
    /**
     * A single binder shared by every timer; the item size given to the constructor or to
     * updateLayout applies to all of them.
     */
    private final ActiveTimeViewBinder displayer;
    /**
     * Holds one task per key; putting a new task under an existing key replaces it, and release
     * walks this map to cancel tasks.
     */
    private final LinkedHashMap<String, TimeTaskLogic> timers;

    public LocalTimerManager() {
        // Size starts at 0 by 0 until updateLayout supplies real pixel values.
        this(0, 0);
    }

    public LocalTimerManager(int width, int height) {
        displayer = new ActiveTimeViewBinder<>(width, height);
        timers = new LinkedHashMap<>();
    }

    public void updateLayout(int widthPx, int heightPx) {
        // Only changes the size held by the shared binder; nothing is redrawn here.
        displayer.setItemSize(widthPx, heightPx);

    }

    public void startTimer(String timerKey, T taskPOJO, String startTime, String endTime) {
        // A null or empty start or end time returns before the map is touched, so a task already
        // running under this key keeps running.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) return;

        TimeTaskLogic timerTask = timers.get(timerKey);
        // The old task is cancelled before its map entry is overwritten, because after the put
        // below release could no longer reach it.
        if (timerTask != null) timerTask.cancel();

        timerTask = new TimeTaskLogic<>(taskPOJO, startTime, endTime, new TimeTaskLogic.TimeTaskListener<T>() {

            @Override
            public void onStatusChanged(T object, int timeStatus) {
                // A status change only stores the new status on the object; the view is not
                // redrawn until the next tick or an explicit update call.
                updateStatus(object, timeStatus);
            }

            @Override
            public void onTick(T taskPOJO, int timerStatus, TimeTaskLogic.RemainingTime remainingTime) {
                if (taskPOJO != null) {
                    taskPOJO.setDays(remainingTime.days);
                    taskPOJO.setHours(remainingTime.hours);
                    taskPOJO.setMinutes(remainingTime.minutes);
                    taskPOJO.setSeconds(remainingTime.seconds);
                    // The refresh runs after all four fields are set, so the text is drawn from
                    // one consistent remaining time.
                    refreshTimer(taskPOJO);
                }
            }

            // Not one of the listener's overrides; it is called from onStatusChanged and ignores a
            // null object.
            public void updateStatus(T taskPOJO, int timerStatus) {
                if (taskPOJO != null) {
                    taskPOJO.setTimerStatus(timerStatus);
                }
            }
        });

        timers.put(timerKey, timerTask);
    }

    private void refreshTimer(T taskPOJO) {
        if (taskPOJO == null) return;

        String taskPojoTag = taskPOJO.getTag();
        GLTimerViewModel viewModel = taskPOJO.getTimerViewModel();
        // Drawing needs both tag checks to pass: the view model's tag and the tag on its minute
        // text view must equal the object's tag. getTag() on the view model and getTvTimeMinute()
        // must not return null, because methods are called on their results.
        if (viewModel != null && viewModel.getTag().equals(taskPojoTag)) {
            Object viewTag = viewModel.getTvTimeMinute().getTag();
            if (viewTag != null && viewTag.equals(taskPojoTag)) {
                displayer.setTimeText(viewModel, taskPOJO);
            }
        }
    }

    public void updateTime(double timeInMillis, T taskPOJO) {
        if (taskPOJO == null) return;

        String taskPojoTag = taskPOJO.getTag();
        GLTimerViewModel viewModel = taskPOJO.getTimerViewModel();
        if (viewModel != null && viewModel.getTag().equals(taskPojoTag)) {
            Object viewTag = viewModel.getTvTimeMinute().getTag();
            if (viewTag != null && viewTag.equals(taskPojoTag)) {
                // Uses the same tag checks as refreshTimer, but draws a given time in milliseconds
                // through bindViewModel with the fixed mode 2 and the object's current status.
                displayer.bindViewModel(2, viewModel, timeInMillis, taskPOJO.getTimerStatus());
            }
        }
    }

    public void updateTimeByType(int timeWidgetMode, double timeInMillis, T taskPOJO) {
        if (taskPOJO == null) return;

        String taskPojoTag = taskPOJO.getTag();
        GLTimerViewModel viewModel = taskPOJO.getTimerViewModel();
        if (viewModel != null && viewModel.getTag().equals(taskPojoTag)) {
            Object viewTag = viewModel.getTvTimeMinute().getTag();
            if (viewTag != null && viewTag.equals(taskPojoTag)) {
                // Identical to updateTime except that the caller picks the mode; updateTime(t, p)
                // does the same as updateTimeByType(2, t, p).
                displayer.bindViewModel(timeWidgetMode, viewModel, timeInMillis, taskPOJO.getTimerStatus());
            }
        }
    }

    /**
     * Draws at once with no tag checks, onto whatever view model the caller passes; only a null
     * task object is rejected.
     */
    public void renderTimer(GLTimerViewModel viewModel, T taskPOJO) {
        if (taskPOJO == null) {
            return;
        }

        displayer.setTimeText(viewModel, taskPOJO);
    }

    /**
     * Cancels every stored task, then clears the map so none can be cancelled twice; the manager
     * can still take new timers afterwards.
     */
    public void release() {
        if (timers != null) {
            for (Map.Entry<String, TimeTaskLogic> entry : timers.entrySet()) {
                TimeTaskLogic timerTask = entry.getValue();
                if (timerTask != null) {
                    timerTask.cancel();
                }
            }
            timers.clear();
        }
    }
}
