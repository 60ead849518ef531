/*
 * Counts down to an activity's start and then to its end, reporting each status and each
 * one-second tick to a TimeTaskListener. The constructor parses both times, and init picks the
 * first state at once: ended, already started (end countdown begins), or waiting (start countdown
 * begins). StartCountdown and EndCountdown are Runnables that decrement day, hour, minute and
 * second fields and repost themselves every 1000 ms on their own Handler; when the start count
 * runs out it hands over to the end countdown. Callbacks run synchronously inside the constructor
 * and afterwards on the thread whose Looper the handlers were bound to, and cancel stops both
 * loops.
 */
package com.mivonor.lylx.app.logic;

import android.os.Handler;
import android.text.TextUtils;

import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.TimeUtil;

import java.util.Date;

/**
 * 给活动时间定时器
 */
public class TimeTaskLogic<T> {

    private static final String TAG = "GLTimeTaskLogic";

    /**
     * Passed back unchanged as the first argument of every listener callback.
     */
    private final T mData;

    /**
     * 活动已开始
     */
    public static final int STATUS_STARTED = 1;

    /**
     * 活动结束
     */
    public static final int STATUS_ENDED = 2;

    /**
     * 活动未开始
     */
    public static final int STATUS_WAITING = 3;

    /**
     * 开始倒计时
     */
    public static final int STATUS_COUNTDOWN_START = 4;

    /**
     * 结束倒计时
     */
    public static final int STATUS_COUNTDOWN_END = 5;

    /**
     * 最大不能超过的小时数
     */
    private static final int MAX_HOUR = 24;

    /**
     * 最大不能超过分钟/秒
     */
    private static final int MAX_MINUTE_OR_SECOND = 59;

    /**
     * Created in init, so both stay null when the long constructor returns early on a zero time.
     */
    private TimeTaskLogic<T>.StartCountdown startCountdown;
    private TimeTaskLogic<T>.EndCountdown endCountdown;

    private Date startTime;
    private Date endTime;

    /**
     * 开始默认值
     */
    private int startDays = 0;
    /**
     * Together with startDays above, these form a mixed-radix counter filled by initStartRemaining
     * and decremented by StartCountdown, where seconds and minutes borrow to 59 and hours to 23.
     */
    private int startHours = 0;
    private int startMinutes = 0;
    private int startSeconds = 0;


    /**
     * 结束默认值
     */
    private int endDays = 0;
    /**
     * Same counter layout as the start fields, filled by initEndRemaining and decremented by
     * EndCountdown.
     */
    private int endHours = 0;
    private int endMinutes = 0;
    private int endSeconds = 0;

    /**
     * 是否开始完成
     */
    private boolean startFinished = false;

    /**
     * 是否结束完成
     */
    private boolean endFinished = false;

    /**
     * 是否已经开始
     */
    private boolean started = false;

    /**
     * 是否已经结束
     */
    private boolean ended = false;

    /**
     * 状态
     */
    private int status = STATUS_COUNTDOWN_START;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so a TimeTaskLogic
     * must be created on a Looper thread, and every later tick runs there.
     */
    private Handler handler = new Handler();
    private Handler endHandler = new Handler();

    private TimeTaskListener<T> listener = null;

    /**
     * One object reused on every tick by updateRemaining; it stays null until a tick runs while a
     * listener is set.
     */
    private RemainingTime remainingTime = null;

    /**
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param listener  回调函数
     */
    public TimeTaskLogic(T data, long startTime, long endTime, TimeTaskListener<T> listener) {
        mData = data;
        // A zero for either time skips init entirely: no listener is stored, no callback fires,
        // and status stays STATUS_COUNTDOWN_START.
        if (startTime == 0 || endTime == 0) {
            return;
        }

        this.startTime = TimeUtil.toDate(startTime);
        this.endTime = TimeUtil.toDate(endTime);
        init(listener);
    }

    /**
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param listener  回调函数
     */
    public TimeTaskLogic(T data, String startTime, String endTime, TimeTaskListener<T> listener) {
        this.mData = data;
        // Empty or null strings are rejected here; any other text goes to TimeUtil.parseDate.
        if (TextUtils.isEmpty(startTime)) {
            throw new NullPointerException("startTime is not null~~~");
        }

        if (TextUtils.isEmpty(endTime)) {
            throw new NullPointerException("endTime is not null~~~");
        }

        this.startTime = TimeUtil.parseDate(startTime);
        this.endTime = TimeUtil.parseDate(endTime);
        init(listener);
    }


    /**
     * Replacing the listener affects only later callbacks; those fired during construction went to
     * the constructor's listener.
     */
    public void setListener(TimeTaskListener<T> listener) {
        this.listener = listener;
    }

    /**
     * 初始化数据，运行倒计时
     *
     * @param listener 监听器
     */
    private void init(TimeTaskListener<T> listener) {
        this.listener = listener;
        startCountdown = new StartCountdown();
        endCountdown = new EndCountdown();

        // Only a positive span starts anything; when end is not after start, no callback fires, no
        // timer runs and status stays STATUS_COUNTDOWN_START.
        if (endTime.getTime() - startTime.getTime() > 0) {
            started = this.isStartReached();
            ended = isEndNotReached();

            LogUtil.logDebug(TAG, "活动是否已开始-->" + (started ? "已开始" : "未开始"));
            LogUtil.logDebug(TAG, "活动是否已结束-->" + (ended ? "已结束" : "未结束"));

            // ended is checked first, so an activity whose end has passed reports STATUS_ENDED
            // even when started is also true.
            if (ended) {
                status = STATUS_ENDED;
                if (this.listener != null) {
                    this.listener.onStatusChanged(mData, status);
                }
            } else {
                if (started) {
                    // startEndCountdown runs its first tick synchronously, so the listener sees
                    // STATUS_COUNTDOWN_END and a tick before this STATUS_STARTED notification, and
                    // status reads STATUS_STARTED until the next tick a second later.
                    startEndCountdown();
                    status = STATUS_STARTED;
                    if (this.listener != null) {
                        this.listener.onStatusChanged(mData, status);
                    }
                } else {
                    // STATUS_WAITING is reported before startTimer, whose synchronous first tick
                    // follows it with STATUS_COUNTDOWN_START unless the count is already zero.
                    status = STATUS_WAITING;
                    if (this.listener != null) {
                        this.listener.onStatusChanged(mData, status);
                    }
                    startTimer();
                }
            }
        }
    }

    /**
     * 开始计时器，倒计时
     */
    private void startTimer() {
        initStartRemaining();
        // run is called directly rather than posted, so the first decrement and its callbacks
        // happen before the constructor returns; only later ticks wait 1000 ms.
        startCountdown.run();
    }

    /**
     * 初始化倒计时所需的时间
     */
    private void initStartRemaining() {
        // All four differences use the same instant, so they describe one moment.
        long currentTime = TimeUtil.getCurrentTime(true);

        Date currentDate = new Date(currentTime);
        startDays = TimeUtil.diffDays(currentDate, startTime);
        startHours = TimeUtil.diffHours(currentDate, startTime);
        startMinutes = TimeUtil.diffMinutes(currentDate, startTime);
        startSeconds = TimeUtil.diffSeconds(currentDate, startTime);
    }

    /**
     * 初始化结束时间的倒计时
     */
    private void initEndRemaining() {
        long currentTime = TimeUtil.getCurrentTime(true);

        Date currentDate = new Date(currentTime);
        endDays = TimeUtil.diffDays(currentDate, endTime);
        endHours = TimeUtil.diffHours(currentDate, endTime);
        endMinutes = TimeUtil.diffMinutes(currentDate, endTime);
        endSeconds = TimeUtil.diffSeconds(currentDate, endTime);
    }

    /**
     * 开始倒计时完成，启动结束的时间
     */
    private void startEndCountdown() {
        initEndRemaining();
        endCountdown.run();
    }

    /**
     * @return 是否已经开始
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * @return 是否已经结束
     */
    public boolean isEnded() {
        return ended || status == STATUS_ENDED;
    }

    /**
     * @return 活动状态
     */
    public int getStatus() {
        return status;
    }


    /**
     * 取消倒计时
     */
    public void cancel() {
        // Removes only pending posts; counters, flags and status keep their values, and nothing
        // here restarts either loop.
        if (handler != null) {
            handler.removeCallbacks(startCountdown);
        }

        if (endHandler != null) {
            endHandler.removeCallbacks(endCountdown);
        }
    }

    /**
     * @return 当前剩余时间，带上当前状态
     */
    public RemainingTime getRemainingTime() {
        // Returns null until a tick has run with a listener; otherwise stamps the current status
        // onto the shared object before returning it.
        if (remainingTime != null) {
            remainingTime.status = status;
        }
        return remainingTime;
    }

    /**
     * 开始倒计时
     */
    private class StartCountdown implements Runnable {

        @Override
        public void run() {
            // Decrements by one second before checking: 1 d 0 h 0 m 0 s becomes 0 d 23 h 59 m 59
            // s, and 0 d 1 h 0 m 0 s becomes 0 h 59 m 59 s. A count of 1 s becomes all zeros and
            // is still reported by onTick; the handover happens on the following tick, when the
            // count is already zero.
            if (startDays == 0) {
                if (startHours == 0) {
                    if (startMinutes == 0) {
                        if (startSeconds == 0) {
                            startFinished = true;
                        } else {
                            startSeconds--;
                        }
                    } else {
                        if (startSeconds == 0) {
                            startSeconds = MAX_MINUTE_OR_SECOND;
                            startMinutes--;
                        } else {
                            startSeconds--;
                        }
                    }
                } else {
                    if (startSeconds == 0) {
                        startSeconds = MAX_MINUTE_OR_SECOND;
                        if (startMinutes == 0) {
                            startMinutes = MAX_MINUTE_OR_SECOND;
                            startHours--;
                        } else {
                            startMinutes--;
                        }
                    } else {
                        startSeconds--;
                    }
                }
            } else {
                if (startSeconds == 0) {
                    startSeconds = MAX_MINUTE_OR_SECOND;
                    if (startMinutes == 0) {
                        startMinutes = MAX_MINUTE_OR_SECOND;
                        if (startHours == 0) {
                            startHours = MAX_HOUR - 1;
                            startDays--;
                        } else {
                            startHours--;
                        }
                    } else {
                        startMinutes--;
                    }
                } else {
                    startSeconds--;
                }
            }

            // onStatusChanged fires on every tick with STATUS_COUNTDOWN_START, not only on change;
            // remainingTime and onTick are updated only with a listener set, but the repost
            // happens regardless.
            if (!startFinished) {
                status = STATUS_COUNTDOWN_START;
                if (listener != null) {
                    listener.onStatusChanged(mData, status);
                    remainingTime = updateRemaining(status, startDays, startHours, startMinutes, startSeconds);
                    listener.onTick(mData, status, remainingTime);
                }
                handler.postDelayed(this, 1000);
            } else {
                started = true;
                // The end countdown's first tick runs inside this call, so the listener gets
                // STATUS_COUNTDOWN_END before the STATUS_STARTED notification below.
                startEndCountdown();
                handler.removeCallbacks(this);

                LogUtil.logDebug(TAG, "时间结束，活动开始了~~~");
                status = STATUS_STARTED;
                if (listener != null) {
                    listener.onStatusChanged(mData, status);
                }
            }


        }
    }

    /**
     * 结束倒计时
     */
    private class EndCountdown implements Runnable {

        @Override
        public void run() {
            // Same one-second decrement as StartCountdown, applied to the end fields; a count
            // already at all zeros ends the loop.
            if (endDays == 0) {
                if (endHours == 0) {
                    if (endMinutes == 0) {
                        if (endSeconds == 0) {
                            endFinished = true;
                        } else {
                            endSeconds--;
                        }
                    } else {
                        if (endSeconds == 0) {
                            endSeconds = MAX_MINUTE_OR_SECOND;
                            endMinutes--;
                        } else {
                            endSeconds--;
                        }
                    }
                } else {
                    if (endSeconds == 0) {
                        endSeconds = MAX_MINUTE_OR_SECOND;
                        if (endMinutes == 0) {
                            endMinutes = MAX_MINUTE_OR_SECOND;
                            endHours--;
                        } else {
                            endMinutes--;
                        }
                    } else {
                        endSeconds--;
                    }
                }
            } else {
                if (endSeconds == 0) {
                    endSeconds = MAX_MINUTE_OR_SECOND;
                    if (endMinutes == 0) {
                        endMinutes = MAX_MINUTE_OR_SECOND;
                        if (endHours == 0) {
                            endHours = MAX_HOUR - 1;
                            endDays--;
                        } else {
                            endHours--;
                        }
                    } else {
                        endMinutes--;
                    }
                } else {
                    endSeconds--;
                }
            }

            // Nothing follows the end: once STATUS_ENDED is reported, this runnable is not
            // reposted and no loop remains.
            if (!endFinished) {
                status = STATUS_COUNTDOWN_END;
                if (listener != null) {
                    listener.onStatusChanged(mData, status);
                    remainingTime = updateRemaining(status, endDays, endHours, endMinutes, endSeconds);
                    listener.onTick(mData, status, remainingTime);
                }
                endHandler.postDelayed(this, 1000);
            } else {
                ended = true;
                endHandler.removeCallbacks(this);
                LogUtil.logDebug(TAG, "时间结束，活动结束了~~~");
                status = STATUS_ENDED;
                if (listener != null) {
                    listener.onStatusChanged(mData, status);
                }
            }
        }
    }


    /**
     * 当前剩余的时间在此接口进行刷新
     */
    public interface TimeTaskListener<T> {

        /**
         * @param status 当前活动的状态
         */
        void onStatusChanged(T t, int status);

        /**
         * 每隔一秒回调一次此接口
         *
         * @param status    当前活动状态
         * @param remaining 当前剩余时间
         */
        void onTick(T t, int status, RemainingTime remaining);
    }


    /**
     * 剩余时间
     */
    public static class RemainingTime {
        /**
         * Public mutable fields of the single instance held by the timer; updateRemaining
         * overwrites them each tick and getRemainingTime refreshes status.
         */
        public int status;
        public int days;
        public int hours;
        public int minutes;
        public int seconds;
    }

    /**
     * 判断开始时间是否达到，如果当前时间大于开始时间就是达到开始时间
     */
    private boolean isStartReached() {
        long currentTime = TimeUtil.getCurrentTime(true);
        long startMillis = startTime.getTime();
        // Any result of compareTime(start, now) other than 1 counts as reached.
        int isStartReached = TimeUtil.compareTime(startMillis, currentTime);
        LogUtil.logDebug(TAG, "比较是否开始-->当前时间-->" +
                TimeUtil.formatTime("yyyy-MM-dd HH:mm:ss", currentTime) +
                "，开始时间-->" + TimeUtil.formatTime("yyyy-MM-dd HH:mm:ss", startMillis) + ",startTime > currentTime-->" + isStartReached);
        return isStartReached != 1;
    }

    /**
     * 判断结束时间是否达到，如果当前时间大于结束时间就是达到结束时间
     */
    private boolean isEndNotReached() {
        long currentTime = TimeUtil.getCurrentTime(true);
        long endMillis = endTime.getTime();
        // init stores this result as ended; it is true for any result of compareTime(now, end)
        // other than -1.
        int isEndReached = TimeUtil.compareTime(currentTime, endMillis);

        LogUtil.logDebug(TAG, "比较是否结束-->当前时间-->" + TimeUtil.formatTime("yyyy-MM-dd HH:mm:ss", currentTime) +
                "，结束时间-->" + TimeUtil.formatTime("yyyy-MM-dd HH:mm:ss", endMillis)
                + ",strEndTime > currentTime-->" + isEndReached);
        return isEndReached != -1;
    }

    private RemainingTime updateRemaining(int status, int days, int hours, int minutes, int seconds) {
        // Creates the instance on first use and then reuses it, so a reference a listener keeps is
        // overwritten by later ticks.
        if (remainingTime == null) {
            remainingTime = new RemainingTime();
        }
        remainingTime.status = status;
        remainingTime.days = days;
        remainingTime.hours = hours;
        remainingTime.minutes = minutes;
        remainingTime.seconds = seconds;
        return remainingTime;
    }
}
