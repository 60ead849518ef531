/*
 * Closes an Activity after five minutes with no reported activity. The constructor starts the
 * countdown, each onActivity call restarts it, and shutdown cancels it. The finish task is posted
 * to a main-looper Handler, so finish always runs on the main thread.
 */
package com.mivonor.lylx.app.qrcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页闲置 5 分钟后自动关闭，避免摄像头一直开着耗电。
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishTask;

    public InactivityTimer(final Activity activity) {
        mFinishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        // Removing the pending task before reposting keeps only one finish scheduled and restarts
        // the five minutes from this call; without it, an earlier post would still fire on time.
        mHandler.removeCallbacks(mFinishTask);
        mHandler.postDelayed(mFinishTask, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        mHandler.removeCallbacks(mFinishTask);
    }
}
