/*
 * Runs BackgroundTask work on a fixed pool of four background-priority threads and returns each
 * submission as a TaskFuture. Each task is wrapped in a Worker, a FutureTask whose done hook posts
 * the optional FutureCallback to the main looper. The callback therefore runs on the main thread
 * after the task finishes, fails or is cancelled. get turns failure, cancellation and interruption
 * into null, so a null result cannot be told apart from a failed task.
 */
package com.mivonor.lylx.app.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 后台任务执行器：任务在线程池执行，结果回调在主线程
 */
public class TaskRunner {

    /**
     * 后台任务
     */
    public interface BackgroundTask<T> extends com.mivonor.lylx.app.concurrent.BackgroundTask<T> {
    }

    private static final int POOL_SIZE = 4;

    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TaskRunner() {
        // A fixed pool queues any tasks beyond four until a thread is free.
        mExecutor = Executors.newFixedThreadPool(POOL_SIZE,
                new PriorityThreadFactory("task-runner", Process.THREAD_PRIORITY_BACKGROUND));
    }

    /** 执行任务，不需要结果回调 */
    public <T> TaskFuture<T> execute(com.mivonor.lylx.app.concurrent.BackgroundTask<T> task) {
        return submit(task, null);
    }

    public <T> TaskFuture<T> execute(com.mivonor.lylx.app.concurrent.BackgroundTask<T> task, FutureCallback<T> callback) {
        return submit(task, callback);
    }

    /**
     * 提交任务，完成（或取消）后在主线程回调callback
     */
    public <T> TaskFuture<T> submit(final com.mivonor.lylx.app.concurrent.BackgroundTask<T> task,
            final FutureCallback<T> callback) {
        Worker<T> worker = new Worker<>(task, callback);
        mExecutor.execute(worker);
        return worker;
    }

    private class Worker<T> extends FutureTask<T> implements TaskFuture<T> {
        private final FutureCallback<T> mCallback;

        Worker(final com.mivonor.lylx.app.concurrent.BackgroundTask<T> task, FutureCallback<T> callback) {
            // The method reference adapts the task's run into the Callable that FutureTask
            // executes.
            super(task::run);
            mCallback = callback;
        }

        @Override
        protected void done() {
            // done runs on whatever thread completed or cancelled the task, so the callback is
            // posted to the main thread rather than called here.
            if (mCallback != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onFutureDone(Worker.this);
                    }
                });
            }
        }

        @Override
        public void cancel() {
            // Interrupts the task if it is running. done still fires, so the callback is still
            // called and sees a null result.
            cancel(true);
        }

        /** 任务的结果；失败或取消时为null */
        @Override
        public T get() {
            try {
                return super.get();
            } catch (InterruptedException e) {
                // The interrupt flag is restored so that code further up this thread can still see
                // the interruption.
                Thread.currentThread().interrupt();
                return null;
            } catch (ExecutionException | CancellationException e) {
                return null;
            }
        }

        /**
         * awaitDone blocks the calling thread until the task ends; calling it on the main thread
         * stalls the UI for the whole task.
         */
        @Override
        public void awaitDone() {
            get();
        }
    }
}
