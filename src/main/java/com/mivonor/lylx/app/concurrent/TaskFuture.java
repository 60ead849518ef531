package com.mivonor.lylx.app.concurrent;

/**
 * <p>A future instance can be used to get the result of the corresponding task,
 * or just decide whether the task is done of cancelled.</p>
 *
 */
public interface TaskFuture<T> {

    /**
     * <p>cancel the execution of the corresponding task.</p>
     */
    void cancel();

    /**
     * <p>get the result of the task.</p>
     * @return task's result.
     */
    T get();

    /**
     * <p>wait till the task is complete.</p>
     */
    void awaitDone();

    /**
     * <p>return true if the task was canceled.</p>
     *
     * @return true if the task was canceled, otherwish return false.
     */
    boolean isCancelled();

    /**
     * <p>return true if the corresponding task is done.</p>
     *
     * @return true if the corresponding task is done, otherwish return false.
     */
    boolean isDone();
}
