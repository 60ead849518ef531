/*
 * A unit of work that returns a result when run.
 */
package com.mivonor.lylx.app.concurrent;

/**
 * 在后台线程执行的任务
 */
public interface BackgroundTask<T> {
    T run();
}
