/*
 * Shows an activity countdown strip inside an item view. bind looks up the strip's views, computes
 * two vertical offsets from the item size and scale ratio, and starts a TimeTaskLogic whose status
 * and tick callbacks rewrite those views. bindViewModel instead takes views held by a
 * GLTimerViewModel together with a status supplied by the caller, and setTimeText fills in a
 * countdown from a GLLocalTimerTaskPOJO. The view fields are shared state: each bind or
 * bindViewModel call replaces them, and the listeners of every timer this binder created read
 * those fields, so they update whichever views were bound last.
 */
package com.mivonor.lylx.app.logic;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.model.GLTimerViewModel;
import com.mivonor.lylx.app.pojo.GLLocalTimerTaskPOJO;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;

/**
 * 绑定活动商品的时间
 */
public class ActiveTimeViewBinder<T> {

    /**
     * Item size as given to setItemSize; only calcPoint reads it, so a change affects the next
     * bind or bindViewModel, not offsets already captured by a running timer's listener.
     */
    private int mItemWidth;

    private int mItemHeight;

    /**
     * Views of the countdown strip, reassigned on every bind and bindViewModel; updateViewState
     * and onTick act on these fields rather than on views captured per timer.
     */
    private LinearLayout llActiveTime = null;
    private TextView tvActiveOnly = null;
    private TextView tvTimeMinute = null;
    private TextView tvTimeHour = null;
    private TextView tvTimeStatus = null;

    /**
     * Layout types understood by calcPoint; any other value yields offsets of zero.
     */
    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_ENDED = 2;


    public ActiveTimeViewBinder(int itemWidth, int itemHeight) {
        setItemSize(itemWidth, itemHeight);
    }

    /**
     * @param itemWidth  商品的宽度
     * @param itemHeight 商品的高度
     */
    public void setItemSize(int itemWidth, int itemHeight) {
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
    }

    /**
     * @param type       布局类型
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param scaleRatio 缩放比例
     */
    public TimeTaskLogic bind(T t, int type, View view, String startTime, String endTime, double scaleRatio) {

        llActiveTime = UiHelper.findView(view, R.id.llActiveTime);
        TimeTaskLogic logic = null;
        // A timer is created only when both times are present, because the TimeTaskLogic
        // constructor throws NullPointerException unless both are non-empty.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            llActiveTime.setVisibility(View.VISIBLE);

            tvActiveOnly = UiHelper.findView(view, R.id.tvActiveOnly);
            tvTimeMinute = UiHelper.findView(view, R.id.tvActiveTime);
            tvTimeHour = UiHelper.findView(view, R.id.tvActiveHour);
            tvTimeStatus = UiHelper.findView(view, R.id.tvActiveTips);
            tvActiveOnly.setVisibility(View.GONE);

            // Offsets and view fields must be ready before createTimer, because the TimeTaskLogic
            // constructor already fires onStatusChanged, which calls updateViewState with these
            // offsets and the fields set above.
            Point point = calcPoint(type, scaleRatio);
            logic = createTimer(t, startTime, endTime, point.x, point.y);
        } else {
            llActiveTime.setVisibility(View.GONE);
        }

        // Null when either time is empty; otherwise the returned timer keeps ticking until the
        // activity ends or cancel is called.
        return logic;
    }

    /**
     * Writes a countdown kept elsewhere into the view model's own minute view, leaving the shared
     * fields untouched.
     */
    public void setTimeText(GLTimerViewModel activeTime, GLLocalTimerTaskPOJO logic) {
        TextView tvTimeMinute = activeTime.getTvTimeMinute();
        String timeRemaining = TimeUtil.formatCountdown(logic.getDays(),
                logic.getHours(), logic.getMinutes(),
                logic.getSeconds());

        tvTimeMinute.setText(timeRemaining);
        tvTimeMinute.invalidate();
    }

    /**
     * Applies a caller-supplied status without starting a timer; afterwards any timer this binder
     * created earlier also writes into these view model views.
     */
    public void bindViewModel(int type, GLTimerViewModel viewModel, double scaleRatio, int activeTimerStatus) {
        llActiveTime = viewModel.getLlActiveTime();
        tvActiveOnly = viewModel.getTvActiveOnly();
        tvTimeMinute = viewModel.getTvTimeMinute();
        tvTimeHour = viewModel.getTvTimeHour();
        tvTimeStatus = viewModel.getTvTimeStatus();

        Point point = calcPoint(type, scaleRatio);
        updateViewState(activeTimerStatus, point.x, point.y);
    }


    /**
     * pointX and pointY are captured as finals, so a timer keeps the offsets of the bind call that
     * created it even if setItemSize changes later.
     */
    private TimeTaskLogic createTimer(final T t, String startTime, String endTime, final int pointX, final int pointY) {
        return new TimeTaskLogic<T>(t, startTime, endTime, new TimeTaskLogic.TimeTaskListener<T>() {
            @Override
            public void onStatusChanged(T t, int status) {
                updateViewState(status, pointX, pointY);
            }

            @Override
            public void onTick(T t, int status, TimeTaskLogic.RemainingTime remaining) {
                String timeRemaining = TimeUtil.formatCountdown(remaining.days,
                        remaining.hours, remaining.minutes,
                        remaining.seconds);

                tvTimeMinute.setText(timeRemaining);
                tvTimeMinute.invalidate();
            }
        });
    }

    /**
     * The four started, waiting and countdown codes show the minute view plus a label in the hour
     * view and use pointX as top margin; STATUS_ENDED and unknown codes show only the status view,
     * with the finished text or an empty one, at pointY.
     */
    private void updateViewState(int status, int pointX, int pointY) {
        String hourStr = "", tipsStr = "";
        boolean isActive = true;
        switch (status) {
            case TimeTaskLogic.STATUS_STARTED:
                hourStr = UiHelper.getString(R.string.active_is_starting);
                break;
            case TimeTaskLogic.STATUS_ENDED:
                tipsStr = UiHelper.getString(R.string.was_finished);
                isActive = false;
                break;
            case TimeTaskLogic.STATUS_WAITING:
                hourStr = UiHelper.getString(R.string.active_about_to_begin);
                break;
            case TimeTaskLogic.STATUS_COUNTDOWN_START:
                hourStr = UiHelper.getString(R.string.active_about_to_begin);
                break;
            case TimeTaskLogic.STATUS_COUNTDOWN_END:
                hourStr = UiHelper.getString(R.string.active_is_starting);
                break;
            default:
                isActive = false;
                break;
        }

        // Everything is hidden first so that switching between the active and ended layouts leaves
        // no view from the previous state visible.
        llActiveTime.setVisibility(View.VISIBLE);
        tvActiveOnly.setVisibility(View.GONE);
        tvTimeMinute.setVisibility(View.GONE);
        tvTimeHour.setVisibility(View.GONE);
        tvTimeStatus.setVisibility(View.GONE);

        if (isActive) {
            // The cast requires llActiveTime's layout params to be FrameLayout.LayoutParams; any
            // other parent makes it throw ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llActiveTime.getLayoutParams();
            layoutParams.topMargin = pointX;
            llActiveTime.setLayoutParams(layoutParams);

            tvTimeMinute.setVisibility(View.VISIBLE);
            tvTimeHour.setText(hourStr);
            tvTimeHour.setVisibility(View.VISIBLE);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llActiveTime.getLayoutParams();
            layoutParams.topMargin = pointY;
            llActiveTime.setLayoutParams(layoutParams);

            tvTimeStatus.setVisibility(View.VISIBLE);
            tvTimeStatus.setText(tipsStr);
            tvTimeStatus.invalidate();
        }
    }


    private Point calcPoint(int type, double scaleRatio) {
        int pointX = 0, pointY = 0;

        // Rounding happens before both branches, so both layouts divide by the same rounded ratio.
        scaleRatio = NumberUtil.roundToOneDecimal(scaleRatio);
        if (type == TYPE_ACTIVE) {
            int gridFigureWidth = (int) ((mItemWidth * 1f) / scaleRatio);
            int gridFigureHeight = (int) ((mItemHeight * 1f) / scaleRatio);
            // Example with width 300, height 500 and a rounded ratio of 2.0: gridFigureWidth 150,
            // gridFigureHeight 250, pointX = 500 - 150 - 250 + 75 = 175 and pointY = 500 - 150 -
            // 250 + 125 = 225.
            pointX = (int) (mItemHeight * 1f - gridFigureWidth - gridFigureHeight + (gridFigureHeight * 0.3f));
            pointY = (int) (mItemHeight * 1f - gridFigureWidth - gridFigureHeight + (gridFigureHeight * 0.5f));
        } else if (type == TYPE_ENDED) {
            // With the same numbers, imageHeight = 500 - 300 / 2.0 = 350, so both offsets become
            // 345.
            int imageHeight = (int) (mItemHeight * 1f - (mItemWidth * 1f) / scaleRatio);
            // 活动文字上移5px，上下距离一致
            pointX = imageHeight - 5;
            pointY = imageHeight - 5;
        }

        return new Point(pointX, pointY);
    }
}
