/*
 * Builds, in code, a horizontal row made of a status text, eight digit TextViews in pairs for day,
 * hour, minute and second, and the unit labels between the pairs. The constructor hands every one
 * of these views to a single GLTimerViewModel, which a GroupBuyTimerUtil then writes into.
 * setTimerTask stamps one tag on the pojo, the view model and every text view, links the pojo to
 * the view model, and starts the timer. reset clears those tags and texts so that a recycled view
 * starts blank. The format setters change only the unit label texts and the colours.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.model.GLTimerViewModel;
import com.mivonor.lylx.app.pojo.GLLocalTimerTaskPOJO;
import com.mivonor.lylx.app.util.GroupBuyTimerUtil;

/**
 * 团购倒计时：状态文字 + 天/时/分/秒数字，由 GroupBuyTimerUtil 按 tag 刷新。
 * 格式 1 用冒号分隔，格式 2 用"时分秒"。
 */
public class GLActiveTimeDownView<T extends GLLocalTimerTaskPOJO> extends LinearLayout {
    /**
     * Created once for each view and bound to the child TextViews in the constructor. setTimerTask
     * attaches this same instance to each pojo it receives.
     */
    private final GLTimerViewModel mViewModel = new GLTimerViewModel();
    private final TextView tvStatus;
    private final TextView[] mDigits;
    private final TextView tvDayText, tvHourText, tvMinuteText, tvSecondText;

    public GLActiveTimeDownView(Context context) {
        this(context, null);
    }

    public GLActiveTimeDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLActiveTimeDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        tvStatus = newText();
        // The digits are used in pairs: indices 0-1 are days, 2-3 hours, 4-5 minutes and 6-7
        // seconds. The addView order below places each pair just before its unit label.
        mDigits = new TextView[8];
        for (int i = 0; i < mDigits.length; i++) {
            mDigits[i] = newText();
        }
        tvDayText = newText();
        tvHourText = newText();
        tvMinuteText = newText();
        tvSecondText = newText();
        addView(tvStatus);
        addView(mDigits[0]);
        addView(mDigits[1]);
        addView(tvDayText);
        addView(mDigits[2]);
        addView(mDigits[3]);
        addView(tvHourText);
        addView(mDigits[4]);
        addView(mDigits[5]);
        addView(tvMinuteText);
        addView(mDigits[6]);
        addView(mDigits[7]);
        addView(tvSecondText);
        tvDayText.setText("天");
        // The day pair and its label start hidden, and no code in this class makes them visible
        // again.
        mDigits[0].setVisibility(GONE);
        mDigits[1].setVisibility(GONE);
        tvDayText.setVisibility(GONE);
        mViewModel.setTvTimeStatus(tvStatus);
        mViewModel.setTvDay(mDigits[0]);
        mViewModel.setTvDay1(mDigits[1]);
        mViewModel.setTvDayText(tvDayText);
        mViewModel.setTvTimeHour(mDigits[2]);
        mViewModel.setTvTimeHour1(mDigits[3]);
        mViewModel.setTvTimeHourText(tvHourText);
        mViewModel.setTvTimeMinute(mDigits[4]);
        mViewModel.setTvTimeMinute1(mDigits[5]);
        mViewModel.setTvTimeMinuteText(tvMinuteText);
        mViewModel.setTvTimeSecond(mDigits[6]);
        mViewModel.setTvTimeSecond1(mDigits[7]);
        mViewModel.setTvTimeSecondText(tvSecondText);
        // The default format is the colon style, for example 12:05:09, with an empty label after
        // the seconds.
        setTimeFormat(GroupBuyTimerUtil.TIME_COLON);
    }

    private TextView newText() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(12);
        return tv;
    }

    public void setTimeDownGravity(int gravity) {
        setGravity(gravity);
    }

    public void setTimeFormat(int timeFormat) {
        // Any value other than TIME_COLON gets the Chinese units. For example, format 2 sets the
        // labels to 时, 分 and 秒.
        boolean colon = timeFormat == GroupBuyTimerUtil.TIME_COLON;
        tvHourText.setText(colon ? ":" : "时");
        tvMinuteText.setText(colon ? ":" : "分");
        tvSecondText.setText(colon ? "" : "秒");
    }

    public void setActiveStatusFormatFontColor(int color) {
        tvStatus.setTextColor(color);
    }

    public void setTimeFormatFontColor(int color) {
        for (TextView digit : mDigits) {
            digit.setTextColor(color);
        }
        tvDayText.setTextColor(color);
        tvHourText.setTextColor(color);
        tvMinuteText.setTextColor(color);
        tvSecondText.setTextColor(color);
    }

    /** 清掉上一次绑定的内容和 tag，避免复用时显示别的团的倒计时 */
    public void reset() {
        mViewModel.setTag("");
        tvStatus.setTag(null);
        tvStatus.setText("");
        for (TextView digit : mDigits) {
            digit.setTag(null);
            // Each digit shows "0" until the timer writes to it again. The status text is left
            // blank.
            digit.setText("0");
        }
    }

    /**
     * 绑定数据并启动倒计时：pojo 记住这组视图，计时器按 tag 判断视图是否仍属于它。
     */
    public void setTimerTask(int position, long startTime, long endTime, String tag, T pojo, GroupBuyTimerUtil<T> timerUtil) {
        // The pojo is tagged and linked to the view model before startTimer and updateStatusView
        // run, so both calls see this view's tag, position and view model.
        pojo.setTag(tag);
        pojo.setPosition(position);
        mViewModel.setTag(tag);
        mViewModel.setStartTime(startTime);
        mViewModel.setEndTime(endTime);
        // Every text view carries the same tag as the task. These are exactly the tags that reset
        // clears.
        tvStatus.setTag(tag);
        for (TextView digit : mDigits) {
            digit.setTag(tag);
        }
        pojo.setTimerViewModel(mViewModel);
        timerUtil.startTimer(tag, pojo, startTime, endTime);
        timerUtil.updateStatusView(pojo);
    }
}
