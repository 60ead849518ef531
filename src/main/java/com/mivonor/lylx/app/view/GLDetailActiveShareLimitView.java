/*
 * Shows a red bar with one line of countdown text to the end time of a goods detail.
 * setDetailActiveShareLimitData resets the state, parses the end time, and starts the tick.
 * updateTime then reposts itself through mTick every second. Each tick recomputes the remaining
 * time from the current clock, so the delays do not add up to drift. The bar stays hidden when the
 * data has no countdown or no parsable end time. The public getters expose the status that the
 * last tick recorded.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.logic.TimeTaskLogic;
import com.mivonor.lylx.app.pojo.GoodsDetailPOJO;
import com.mivonor.lylx.app.util.TimeUtil;

import java.util.Date;

/**
 * 商详限时活动条：显示到结束时间的倒计时，结束后显示"活动已结束"。
 * 状态同 TimeTaskLogic：1 进行中，2 已结束，-1 没有限时活动。
 */
public class GLDetailActiveShareLimitView extends FrameLayout {
    private static final long SECOND = 1000L;
    private final TextView tvTime;
    private Date mEndTime;
    /**
     * Holds -1 until updateTime has run at least once, and is set back to -1 on every rebind.
     */
    private int mStatus = -1;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            updateTime();
        }
    };

    public GLDetailActiveShareLimitView(Context context) {
        this(context, null);
    }

    public GLDetailActiveShareLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailActiveShareLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tvTime = new TextView(context);
        tvTime.setTextSize(13);
        tvTime.setTextColor(0xffffffff);
        tvTime.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tvTime.setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundColor(0xffff3b30);
        addView(tvTime, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setDetailActiveShareLimitData(GoodsDetailPOJO goodsDetailPOJO) {
        // Cancels any pending tick before rebinding, so that two self-reposting chains never run
        // at the same time.
        release();
        mStatus = -1;
        mEndTime = null;
        if (goodsDetailPOJO == null || !goodsDetailPOJO.isShowCountDown() || TextUtils.isEmpty(goodsDetailPOJO.getEndTime())) {
            setVisibility(GONE);
            return;
        }
        mEndTime = TimeUtil.parseDate(goodsDetailPOJO.getEndTime());
        // An end time that cannot be parsed hides the bar, and no tick is scheduled.
        if (mEndTime == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        updateTime();
    }

    private void updateTime() {
        long remaining = mEndTime.getTime() - System.currentTimeMillis();
        // At or past the end time the text switches and updateTime does not repost, so the ticking
        // stops by itself.
        if (remaining <= 0) {
            mStatus = TimeTaskLogic.STATUS_ENDED;
            tvTime.setText("活动已结束");
            return;
        }
        mStatus = TimeTaskLogic.STATUS_STARTED;
        // Splits the remaining seconds into days, hours, minutes and seconds. For example,
        // 90061000 ms gives 90061 s, which is 1 day, 1 h, 1 min and 1 s.
        long seconds = remaining / SECOND;
        tvTime.setText("限时活动 距结束 " + TimeUtil.formatCountdown((int) (seconds / 86400), (int) (seconds % 86400 / 3600),
                (int) (seconds % 3600 / 60), (int) (seconds % 60)));
        // Keeps ticking every second until the end time passes or release removes the callback.
        postDelayed(mTick, SECOND);
    }

    /**
     * Returns true only after a tick has seen the end time. It stays false while the countdown is
     * running and before any data is set.
     */
    public boolean isActiveShareLimitOver() {
        return mStatus == TimeTaskLogic.STATUS_ENDED;
    }

    public int getActiveShareLimitStatus() {
        return mStatus;
    }

    public void release() {
        removeCallbacks(mTick);
    }
}
