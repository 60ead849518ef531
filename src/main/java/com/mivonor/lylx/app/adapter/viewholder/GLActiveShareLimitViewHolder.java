/*
 * Shows a timed promotion module: a header image scaled to screen width, an hours/minutes/seconds
 * countdown, and a horizontal goods list for the current or next session of the first element of
 * activityList. bind compares the clock with each session's start and end times, then shows a
 * session or asks mReloadDataListener to jump to this position. The compute methods store the
 * remaining milliseconds that the timer starters read, so a status must be computed before its
 * timer starts. isCurrent picks which session owns the list and the countdown; both timers may run
 * at once, but only the matching one writes the digits.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLActiveShareTimeGoodsAdapter;
import com.mivonor.lylx.app.callback.HomeCallback;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.pojo.ActiveShareTimeLimitPOJO;
import com.mivonor.lylx.app.pojo.LayoutActiveShareTimeLimitPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

/**
 * 活动优惠模块
 */
public class GLActiveShareLimitViewHolder extends UltimateRecyclerviewViewHolder {
    /**
     * The timers check this context and cancel themselves once it is an Activity that has been
     * destroyed.
     */
    private final Context mContext;
    private final HomeCallback mReloadDataListener;
    /**
     * mModulePOJO and mViewType are refreshed by every bind and forwarded with each goods click.
     */
    private ModulePOJO mModulePOJO;
    private ItemClickListener mClickListener;
    private int mViewType;
    private List<LayoutActiveShareTimeLimitPOJO> activityList;

    private ImageView headerImage;
    private LinearLayout headerLayout;
    private TextView statusText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView nextText;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private GLActiveShareTimeGoodsAdapter goodsAdapter;
    // 当前列表的状态
    private int currentStatus;
    private int nextStatus;
    /**
     * Status codes returned by the compute methods and kept in currentStatus and nextStatus;
     * statusNone means the session object is missing, and updateCountdown changes the label only
     * for running and not started.
     */
    private int statusNone = 0;
    private int statusNotStarted = 1;
    private int statusEnded = 2;
    private int statusRunning = 3;
    // 倒计时
    private CountDownTimer currentTimer;
    private CountDownTimer nextTimer;
    /**
     * Set by the compute methods and overwritten on every tick, so a next timer restarted by
     * showNext resumes from the last tick instead of the full span.
     */
    private long currentRemainMillis;
    private long nextRemainMillis;
    /**
     * True while the current session is shown; showCurrent and showNext flip it, and the nextText
     * button toggles between them.
     */
    private boolean isCurrent = true;
    private View rootView;

    public GLActiveShareLimitViewHolder(View itemView, ItemClickListener clickListener, HomeCallback reloadDataListener) {
        super(itemView);
        rootView = itemView;
        mContext = itemView.getContext();
        mClickListener = clickListener;
        mReloadDataListener = reloadDataListener;
        headerImage = UiHelper.findView(itemView, R.id.item_active_limit_img);
        headerLayout = UiHelper.findView(itemView, R.id.item_active_limit_header);
        statusText = UiHelper.findView(itemView, R.id.item_active_limit_status);
        hourText = UiHelper.findView(itemView, R.id.item_active_limit_time_hour);
        minuteText = UiHelper.findView(itemView, R.id.item_active_limit_time_minute);
        secondText = UiHelper.findView(itemView, R.id.item_active_limit_time_seconds);
        nextText = UiHelper.findView(itemView, R.id.item_active_limit_next);
        mRecyclerView = UiHelper.findView(itemView, R.id.item_active_limit_list);
        // Auto-measure lets the nested horizontal list take its height from its children when its
        // layout uses wrap_content.
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.hasFixedSize();
        goodsAdapter = new GLActiveShareTimeGoodsAdapter(mContext, new ItemClickCallback() {
            @Override
            public void onClickItem(int pos, View v) {
                switch (v.getId()) {
                    case R.id.llScrollGoodsView:
                        // Only taps on the goods cell layout are handled; the item is looked up by
                        // adapter position, reported with this module and view type, and tracked
                        // under the module name.
                        SharePOJO pojo = goodsAdapter.getItem(pos);
                        if (pojo != null && mClickListener != null) { //点击
                            mClickListener.onClick(mViewType, mModulePOJO, pojo);
                            //添加埋点
                            SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
                        }
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(goodsAdapter);
    }

    public void bind(int pos, int viewType, ModulePOJO modulePOJO, List<LayoutActiveShareTimeLimitPOJO> activityList) {
        mPosition = pos;
        mViewType = viewType;
        mModulePOJO = modulePOJO;
        this.activityList = activityList;

        //底部空白
        int bottomPadding = mModulePOJO.getBottomPadding();
        // Padding is set on every bind, so a recycled holder loses an earlier module's padding; a
        // background colour is applied only when padding is positive and a colour string is
        // present.
        rootView.setPadding(0, 0, 0, NumberUtil.sizeToPx(bottomPadding));
        if (bottomPadding > 0) {
            String bottomPaddingColor = mModulePOJO.getBottomPaddingColor();
            if (!TextUtils.isEmpty(bottomPaddingColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
                // -1 is opaque white (0xFFFFFFFF), which this check leaves unapplied.
                int color = Color.parseColor(bottomPaddingColor);
                if (color != -1) {
                    rootView.setBackgroundColor(color);
                }
            }
        }

        // 设置头部图片信息
        FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) headerImage.getLayoutParams();
        // Height follows the image proportion, e.g. a 1080-pixel-wide screen and proportion 2.5
        // give 432; the layout params are reassigned only when the height actually changes.
        int headerHeight = (int) (DeviceUtil.getScreenWidth() / mModulePOJO.getTitleImageProportion());
        if (headerParams.height != headerHeight) {
            headerParams.height = headerHeight;
            headerImage.setLayoutParams(headerParams);
        }
        Glide.with(mContext).load(mModulePOJO.getImage()).into(headerImage);

        // The listener is replaced on every bind and reads the fields at tap time. While the next
        // session is shown, a tap recomputes the current status: ended jumps to this position,
        // none does nothing (computeCurrentStatus has already hidden the button), and any other
        // status returns to the current session.
        ClickUtil.setNoFastClickListener(nextText, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // 点击查看下一个(明日精彩/返回上一页)
                if (isCurrent) {
                    // 显示下一个
                    showNext();
                } else {
                    int ccs = computeCurrentStatus();
                    if (ccs == statusEnded) {
                        mReloadDataListener.onJumpToPosition(mPosition);
                    } else if (ccs != statusNone) {
                        showCurrent();
                    }
                }
            }
        });

        // 设置头部左边距
        ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        // The left margin is a fraction of screen width, e.g. 1080 × 0.1 = 108 pixels.
        int rightMargin = (int) (DeviceUtil.getScreenWidth() * mModulePOJO.getTitleImageRatio());
        if (headerLayoutParams.leftMargin != rightMargin) {
            headerLayoutParams.leftMargin = rightMargin;
            headerLayout.setLayoutParams(headerLayoutParams);
        }

        // The last binding's timers stop here; the sessions below start those they need. With a
        // null or empty list nothing below runs, so the goods list keeps whatever it showed before.
        if (currentTimer != null) {
            currentTimer.cancel();
        }
        if (nextTimer != null) {
            nextTimer.cancel();
        }
        if (activityList != null && activityList.size() > 0) {
            // 计算当前状态
            nextText.setVisibility(View.VISIBLE);
            // The button is made visible first because either compute method hides it again when
            // its session object is null.
            int ccs = computeCurrentStatus();
            int cns = computeNextStatus();
            // Current ended with next ended or missing jumps; current ended with next running or
            // not started shows next. Otherwise the current session is shown, even when missing
            // (the list then stays empty), and the next timer runs behind it so its remaining time
            // stays current for a later switch.
            if (ccs == statusEnded && (cns == statusEnded || cns == statusNone)) {
                // 两个场次全部结束
                mReloadDataListener.onJumpToPosition(mPosition);
            } else if (ccs == statusEnded) {
                // 当前场次已经结束
                showNext();
            } else {
                //显示第一场
                showCurrent();
                if (cns != statusNone) {
                    // 启动下一场次定时器
                    startNextTimer();
                }
            }
        }
    }

    // 下一场次定时器
    private void startNextTimer() {
        // Only one next timer exists at a time; a new one starts only when the stored remaining
        // time is positive, and it ticks once per second.
        if (nextTimer != null) {
            nextTimer.cancel();
        }
        if (nextRemainMillis > 0) {
            nextTimer = new CountDownTimer(nextRemainMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Once the hosting Activity is destroyed the timer stops instead of touching
                    // views; otherwise it records the remaining time and writes the digits only
                    // while the next session is displayed.
                    if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                        cancel();
                    } else {
                        nextRemainMillis = millisUntilFinished;
                        if (!isCurrent) {
                            updateCountdown(millisUntilFinished);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                        cancel();
                    } else {
                        // On expiry with the next session shown, the status is recomputed: a
                        // session that has just started is shown again with a timer toward its
                        // end, while an ended or still not-started one makes the module ask for a
                        // jump to this position.
                        if (!isCurrent) {
                            int cns = computeNextStatus();
                            if (cns == statusRunning) {
                                // 如果是进行中，显示下一个
                                showNext();
                            } else if (cns != statusNone) {
                                mReloadDataListener.onJumpToPosition(mPosition);
                            }
                        }
                    }
                }
            };
            nextTimer.start();
        }
    }

    // 当前场次定时器
    private void startCurrentTimer() {
        if (currentTimer != null) {
            currentTimer.cancel();
        }
        if (currentRemainMillis > 0) {
            currentTimer = new CountDownTimer(currentRemainMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                        cancel();
                    } else {
                        currentRemainMillis = millisUntilFinished;
                        if (isCurrent) {
                            updateCountdown(millisUntilFinished);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                        cancel();
                    } else {
                        // When the current countdown expires while shown, the status is
                        // recomputed. E.g. start 10:00, end 12:00, bound at 09:59:00 gives 60,000
                        // ms to the start; at expiry it is running, so showCurrent restarts the
                        // timer for the two hours to the end, and an ended session switches to the
                        // next one.
                        if (isCurrent) {
                            int ccs = computeCurrentStatus();
                            if (ccs == statusRunning) {
                                // 如果是进行中，显示当前
                                showCurrent();
                            } else if (ccs != statusNone) {
                                // 显示下一场次
                                showNext();
                            }
                        }
                    }
                }
            };
            currentTimer.start();
        }
    }

    // 更新倒计时
    private void updateCountdown(long millis) {
        // Splits milliseconds into zero-padded parts, e.g. 3,725,000 gives 1 h, 2 min, 5 s, shown
        // as "01", "02", "05"; hours are not capped, so 100 hours show as "100".
        long hours = millis / 3600000;
        long minutes = (millis - 3600000 * hours) / (60 * 1000);
        long seconds = (millis - 3600000 * hours - 60000 * minutes) / 1000;
        hourText.setText(hours < 10 ? "0" + hours : String.valueOf(hours));
        minuteText.setText(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
        secondText.setText(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        // The label matches what the remaining time counts toward: detail_active_only for running
        // (counting to the end), detail_active_start_distance for not started (counting to the
        // start); an ended status leaves the label as it was.
        if ((isCurrent && currentStatus == statusRunning)
                || (!isCurrent && nextStatus == statusRunning)) {
            statusText.setText(R.string.detail_active_only);
        } else if ((isCurrent && currentStatus == statusNotStarted)
                || (!isCurrent && nextStatus == statusNotStarted)) {
            statusText.setText(R.string.detail_active_start_distance);
        }
    }

    // 显示当前场次
    private void showCurrent() {
        // 标记
        isCurrent = true;
        // 下一个按钮
        setNextTextTomorrow();
        // 启动定时
        startCurrentTimer();

        // 列表数据
        goodsAdapter.clear();
        // The list is always cleared first, so a missing current activity leaves it empty; the
        // scroll reset below shows the new session from its first item.
        int size = activityList == null ? 0 : activityList.size();
        if (size > 0) {
            // 添加当前列表数据
            ActiveShareTimeLimitPOJO pojo = activityList.get(0).getCurrentActivity();
            if (pojo != null) {
                goodsAdapter.addItems(pojo.getActivityShareList());
            }
        }
        goodsAdapter.notifyDataSetChanged();
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    // 显示下一场次
    private void showNext() {
        // 标记
        isCurrent = false;
        // Recomputed so the button offers tomorrow when the current session is over and there is
        // nothing to return to, and return when it can still be shown; this also refreshes
        // currentRemainMillis.
        int ccs = computeCurrentStatus();
        // 下一个按钮文字
        if (ccs == statusEnded) {
            setNextTextTomorrow();
        } else {
            setNextTextReturn();
        }
        // 定时器
        startNextTimer();

        // 列表数据
        goodsAdapter.clear();
        // Same filling as showCurrent, but from the next activity.
        int size = activityList == null ? 0 : activityList.size();
        if (size > 0) {
            // 添加下一场列表数据
            ActiveShareTimeLimitPOJO pojo = activityList.get(0).getNextActivity();
            if (pojo != null) {
                goodsAdapter.addItems(pojo.getActivityShareList());
            }
        }
        goodsAdapter.notifyDataSetChanged();
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    // 计算当前状态
    private int computeCurrentStatus() {
        // Needs a non-empty activityList. Ended is tested first, so a window whose end is not
        // after its start counts as ended. E.g. now 1,000, start 2,000, end 5,000 gives not
        // started with 1,000 ms left; now 3,000 gives running with 2,000 ms left. Remaining time
        // is stored only for those two states.
        ActiveShareTimeLimitPOJO currentPojo = activityList.get(0).getCurrentActivity();
        if (currentPojo == null) {
            // Side effect: nextText is hidden until the next bind with data shows it again.
            if (nextText.getVisibility() != View.GONE) {
                nextText.setVisibility(View.GONE);
            }
            return statusNone;
        } else {
            // 开始结束时间
            long startTime = currentPojo.getActivityStartTime();
            long endTime = currentPojo.getActivityEndTime();
            // 当前状态
            if (System.currentTimeMillis() >= endTime) {
                currentStatus = statusEnded;
            } else if (startTime > System.currentTimeMillis()) {
                currentRemainMillis = startTime - System.currentTimeMillis();
                currentStatus = statusNotStarted;
            } else {
                currentRemainMillis = endTime - System.currentTimeMillis();
                currentStatus = statusRunning;
            }
            return currentStatus;
        }
    }

    // 计算下个场次状态
    private int computeNextStatus() {
        // Same rules as computeCurrentStatus, applied to the next activity; a missing one hides
        // the button and returns statusNone without touching nextStatus.
        ActiveShareTimeLimitPOJO nextPojo = activityList.get(0).getNextActivity();
        if (nextPojo == null) {
            if (nextText.getVisibility() != View.GONE) {
                nextText.setVisibility(View.GONE);
            }
            return statusNone;
        } else {
            // 开始结束时间
            long startTime = nextPojo.getActivityStartTime();
            long endTime = nextPojo.getActivityEndTime();
            // 当前状态
            if (System.currentTimeMillis() >= endTime) {
                nextStatus = statusEnded;
            } else if (startTime > System.currentTimeMillis()) {
                nextRemainMillis = startTime - System.currentTimeMillis();
                nextStatus = statusNotStarted;
            } else {
                nextRemainMillis = endTime - System.currentTimeMillis();
                nextStatus = statusRunning;
            }
            return nextStatus;
        }
    }

    public void setNextTextTomorrow() {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size; the arrow sits right of the text here and left of it in setNextTextReturn.
        Drawable pic = mContext.getResources().getDrawable(R.drawable.iv_right_next);
        pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
        nextText.setCompoundDrawables(null, null, pic, null);
        nextText.setText(R.string.tomorrow_to_see);
    }

    public void setNextTextReturn() {
        Drawable pic = mContext.getResources().getDrawable(R.drawable.iv_back_left);
        pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
        nextText.setCompoundDrawables(pic, null, null, null);
        nextText.setText(R.string.return_to_last);
    }
}
