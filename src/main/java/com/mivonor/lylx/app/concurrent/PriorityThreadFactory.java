/*
 * Creates threads named by the given name plus a counter that starts at 0, each applying an
 * Android thread priority when it starts.
 */
package com.mivonor.lylx.app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按指定优先级创建线程的线程工厂.
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final AtomicInteger threadNumber = new AtomicInteger();
    private final String mName;
    private final int mPriority;

    public PriorityThreadFactory(String name, int priority) {
        mName = name;
        mPriority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, mName + '-' + threadNumber.getAndIncrement()) {
            @Override
            public void run() {
                // This is set here and not in newThread because setThreadPriority changes the
                // priority of the calling thread.
                android.os.Process.setThreadPriority(mPriority);
                super.run();
            }
        };
    }
}
