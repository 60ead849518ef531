package com.mivonor.lylx.app.concurrent;

/**
 * <p>the callback interface for a task's future.</p>
 *
 */
public interface FutureCallback<T> {

    /**
     * invoke when the future is done.
     * @param future The Future instance for the task.
     */
    void onFutureDone(TaskFuture<T> future);
}
