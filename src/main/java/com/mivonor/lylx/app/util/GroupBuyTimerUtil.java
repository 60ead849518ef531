/*
 * Runs countdown timers for items and writes their remaining time and status into the TextViews of
 * each item's GLTimerViewModel. Timers live in a map keyed by a caller-chosen tag, and every
 * TimeTaskLogic reports back through the one shared timerTaskListener. onTick copies the remaining
 * time into the pojo before refreshing digit views, and onStatusChanged stores the status before
 * refreshing the status text and notifying the TimeStatusListener. Views are written only when the
 * pojo's tag matches both the view model's tag and the tag stored on the relevant TextView. Call
 * release() to cancel every timer this object started.
 */
package com.mivonor.lylx.app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.logic.TimeTaskLogic;
import com.mivonor.lylx.app.logic.TimeTaskLogic.RemainingTime;
import com.mivonor.lylx.app.logic.TimeTaskLogic.TimeTaskListener;
import com.mivonor.lylx.app.model.GLTimerViewModel;
import com.mivonor.lylx.app.pojo.GLLocalTimerTaskPOJO;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GroupBuyTimerUtil<T extends GLLocalTimerTaskPOJO> {

	private static final String TAG = "GLGroupBuyTimeTaskUtil";

	//时间格式，默认是 00:00:00
	public static final int TIME_COLON = 1 ;
	public static final int TIME_SFM = 2;
	private static final int DAY = 0;
	private static final int HOUR = 1;
	private static final int MINUTE = 2;
	private static final int SECOND = 3;
	/**
	 * Either TIME_COLON or TIME_SFM; applyDayVisibility reads it to choose whether the second
	 * digits or the seconds label are shown.
	 */
	private int timeFormat = TIME_COLON;
	/**
	 * Text shown for statuses 3 and 4; setStatusText falls back to a string resource, so after
	 * construction it is never null.
	 */
	private String expiredText = null;
	private TimeStatusListener<T> listener = null;

	/**
	 * When true, onTick folds days into hours and the day views' visibility is never touched.
	 */
	private  boolean daysAsHours= true;

	public GroupBuyTimerUtil(TimeStatusListener<T> listener) {
		setStatusText(UiHelper.getString(R.string.start_from_the_distance));
		setListener(listener);
	}

	public GroupBuyTimerUtil(boolean isDaysAsHours) {
		// Chains to this() and then this(null), which set the default status text and a null
		// listener, before daysAsHours is overridden.
		this();
		daysAsHours = isDaysAsHours;
	}

	public GroupBuyTimerUtil() {
		this(null);
	}

	/**
	 * Insertion-ordered map from caller tag to its timer; startTimer keeps at most one entry per
	 * tag.
	 */
	private final LinkedHashMap<String, TimeTaskLogic> timerTasks = new LinkedHashMap<String, TimeTaskLogic>();

	public void setListener(TimeStatusListener<T> lis) {
		this.listener = lis;
	}

	public void setTimeFormat(int format) {
		this.timeFormat = format;
	}

	public void setStatusText(String text) {
		this.expiredText = TextUtils.isEmpty(text) ? UiHelper.getString(R.string.start_from_the_distance) : text;
	}

	public TimeTaskLogic startTimer(String tag, T pojo, long stopTime, long delayTime) {
		// Any running timer under the same tag is cancelled before being replaced, so it stops
		// sending ticks for this tag.
		TimeTaskLogic oldTimer = timerTasks.get(tag);
		if (oldTimer != null) {
			oldTimer.cancel();
		}
		TimeTaskLogic timer = new TimeTaskLogic<T>(pojo, stopTime, delayTime, timerTaskListener);
		timerTasks.put(tag, timer);
		return timer;
	}

	public void release() {
		TimeTaskLogic tempTimer = null;
		Iterator<Map.Entry<String, TimeTaskLogic>> iterator = timerTasks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, TimeTaskLogic> entry = iterator.next();
			tempTimer = entry.getValue();
			if (tempTimer != null) {
				tempTimer.cancel();
				tempTimer = null;
			}
		}
		// Cleared after cancelling, so a later startTimer finds no old timer to cancel again.
		timerTasks.clear();
	}

	private void refreshTimeViews(T pojo) {
		if (pojo != null) {
			String pojoTag = pojo.getTag();
			GLTimerViewModel timerViewModel = pojo.getTimerViewModel();
			if (timerViewModel == null) {
				return;
			}
			// Stops when the view model now shows a different item than this pojo.
			if (!timerViewModel.getTag().equals(pojoTag)) {
				return;
			}
			TextView lastTimeMinute = timerViewModel.getTvTimeMinute();
			// The minute view's tag marks which item the digit views currently display; a mismatch
			// leaves them untouched.
			Object lastTag = lastTimeMinute.getTag();
			if (lastTag != null && lastTag.equals(pojoTag)) {
				updateTimeViews(pojo);
			}
		}
	}

	public void updateStatusView(T pojo) {
		if (pojo != null) {
			String pojoTag = pojo.getTag();
			GLTimerViewModel timerViewModel = pojo.getTimerViewModel();
			if (timerViewModel == null) {
				return;
			}
			if (!timerViewModel.getTag().equals(pojoTag)) {
				return;
			}
			TextView tvTimeStatus = timerViewModel.getTvTimeStatus();
			Object lastTag = tvTimeStatus.getTag();
			if (lastTag != null && lastTag.equals(pojoTag)) {
				int timerStatus = pojo.getTimerStatus();
				String result = "";
				// Statuses 3 and 4 show expiredText, 1 and 5 the active text, 2 the finished text;
				// any other status clears the view to an empty string.
				switch (timerStatus) {
					case 3:
						result = expiredText;
						break;
					case 4:
						result = expiredText;
						break;
					case 1:
						result = UiHelper.getString(R.string.detail_active_only);
						break;
					case 5:
						result = UiHelper.getString(R.string.detail_active_only);
						break;
					case 2:
						result = UiHelper.getString(R.string.detail_is_over);
						break;
					default:
						break;
				}
				tvTimeStatus.setText(result);
			}
		}
	}

	public void updateTimeViews(T pojo) {
		int day = pojo.getDays();
		int hour = pojo.getHours();
		int minute = pojo.getMinutes();
		int second = pojo.getSeconds();
		// setDigitViews shows the last character in the second view and all earlier characters in
		// the first, so each text needs at least two characters.
		String dayText = TimeUtil.formatTwoDigits(day);
		String hourText = TimeUtil.formatTwoDigits(hour);
		String minuteText = TimeUtil.formatTwoDigits(minute);
		String secondText = TimeUtil.formatTwoDigits(second);
		GLTimerViewModel timerViewModel = pojo.getTimerViewModel();
		// Visibility is set before the digits, and day digits are written even when their views
		// are hidden.
		applyDayVisibility(day, timerViewModel);
		setDigitViews(DAY, dayText, timerViewModel);
		setDigitViews(HOUR, hourText, timerViewModel);
		setDigitViews(MINUTE, minuteText, timerViewModel);
		setDigitViews(SECOND, secondText, timerViewModel);
	}

	private void applyDayVisibility(int day, GLTimerViewModel timerViewModel) {
		TextView tvDay = timerViewModel.getTvDay();
		TextView tvDay1 = timerViewModel.getTvDay1();
		TextView tvDayText = timerViewModel.getTvDayText();

		TextView tvSecondText = timerViewModel.getTvTimeSecond();
		TextView tvSecondText1 = timerViewModel.getTvTimeSecond1();
		TextView tvSecondTag = timerViewModel.getTvTimeSecondText();
		// With days left, colon format shows the second digits and SFM hides them, while the
		// seconds label is always hidden; with no days, the second digits show and the label
		// appears only in SFM format.
		if (day > 0) {
			if (!daysAsHours) {
				tvDay.setVisibility(View.VISIBLE);
				tvDay1.setVisibility(View.VISIBLE);
				tvDayText.setVisibility(View.VISIBLE);
			}
			if (timeFormat == TIME_COLON) {
				tvSecondText.setVisibility(View.VISIBLE);
				tvSecondText1.setVisibility(View.VISIBLE);
			} else {
				tvSecondText.setVisibility(View.GONE);
				tvSecondText1.setVisibility(View.GONE);
			}
			tvSecondTag.setVisibility(View.GONE);
		} else {
			if (!daysAsHours) {
				tvDay.setVisibility(View.GONE);
				tvDay1.setVisibility(View.GONE);
				tvDayText.setVisibility(View.GONE);
			}
			tvSecondText.setVisibility(View.VISIBLE);
			tvSecondText1.setVisibility(View.VISIBLE);
			if (timeFormat == TIME_COLON) {
				tvSecondTag.setVisibility(View.GONE);
			} else {
				tvSecondTag.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setDigitViews(int type, String time, GLTimerViewModel timerViewModel) {
		// The last character goes to the second view and the rest to the first, e.g. "07" gives
		// "0" and "7", and "123" gives "12" and "3".
		String firstString = time.substring(0, time.length() - 1);
		String secondString = time.substring(time.length() - 1);
		switch (type) {
			case SECOND:
				setTextSafely(firstString, timerViewModel.getTvTimeSecond());
				setTextSafely(secondString, timerViewModel.getTvTimeSecond1());
				break;
			case MINUTE:
				setTextSafely(firstString, timerViewModel.getTvTimeMinute());
				setTextSafely(secondString, timerViewModel.getTvTimeMinute1());
				break;
			case HOUR:
				setTextSafely(firstString, timerViewModel.getTvTimeHour());
				setTextSafely(secondString, timerViewModel.getTvTimeHour1());
				break;
			case DAY:
				setTextSafely(firstString, timerViewModel.getTvDay());
				setTextSafely(secondString, timerViewModel.getTvDay1());
				break;
			default:
				break;
		}
	}

	private void setTextSafely(String value, TextView view) {
		// A view model that lacks some views, such as the day views, is skipped for those views
		// instead of failing.
		if (view != null) {
			view.setText(value);
			view.invalidate();
		}
	}


	private TimeTaskListener<T> timerTaskListener = new TimeTaskListener<T>() {
		@Override
		public void onTick(T pojo, int unfinished, RemainingTime time) {
			if (pojo != null) {
				// Example: 2 days and 5 hours left becomes days 0 and hours 53 (2 × 24 + 5).
				if(daysAsHours ){
					pojo.setDays(0);
					pojo.setHours(time.days * 24 + time.hours);
				}else{
					pojo.setDays(time.days);
					pojo.setHours(time.hours);
				}
				pojo.setMinutes(time.minutes);
				pojo.setSeconds(time.seconds);
				refreshTimeViews(pojo);
			}
		}
		@Override
		public void onStatusChanged(T pojo, int status) {
			if (pojo != null) {
				// The status is stored first because updateStatusView reads it back from the pojo.
				pojo.setTimerStatus(status);
				updateStatusView(pojo);
				if (listener != null) {
					listener.onTimeStatus(status, pojo);
				}
			}
		}
	};

	/**
	 * 定时器状态回调
	 */
	public interface TimeStatusListener<T extends GLLocalTimerTaskPOJO> {
		/**
		 * 定时器的状态监听
		 *
		 * @param status
		 *            定时器的状态
		 * @param pojo
		 *            定时器的实例对象
		 */
		void onTimeStatus(int status, T pojo);
	}

}
