/*
 * Repeats a callback at a fixed interval on a Handler, passing the same data on each tick. Ticking
 * starts from the constructor and runs until cancel().
 */
package com.mivonor.lylx.app.logic;

import android.os.Handler;

/**
 * 按固定间隔重复回调
 */
public class CountdownTicker<T> implements Runnable {

	public static interface OnTickListener<T> {

        void onTick(T data);
	}

	/** default interval */
	private static final long DEFAULT_INTERVAL = 3 * 1000;

	private final T data;
	private final long interval;
	private boolean isRunning = false;

	/**
	 * The no-argument Handler binds to the creating thread's Looper, so ticks run on that thread.
	 */
	private Handler mHandler = new Handler();
	private OnTickListener<T> listener = null;

	public CountdownTicker(T tag, long interval, OnTickListener<T> listener) {
		this.data = tag;

		this.isRunning = false;
		// Zero or negative intervals fall back to 3000 ms.
		this.interval = (interval <= 0) ? DEFAULT_INTERVAL : interval;
		setListener(listener);
	}

	/**
	 * cancel ticker
	 */
	public void cancel() {
		mHandler.removeCallbacks(this);
		this.isRunning = false;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public T getData() {
		return data;
	}

	private void setListener(OnTickListener<T> listListener) {
		this.listener = listListener;

		// Removing the callback first keeps only one tick pending.
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, this.interval);
	}

	@Override
	public void run() {
		// isRunning stays false until the first tick fires.
		this.isRunning = true;

		if (listener != null) {
			listener.onTick(data);
		}

		mHandler.postDelayed(this, this.interval);
	}
}
