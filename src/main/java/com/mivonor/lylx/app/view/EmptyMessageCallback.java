/*
 * Pairs one int code with an EmptyMessageHandler. run() forwards the code on whatever thread
 * executes it, and does nothing when the handler is null.
 */
package com.mivonor.lylx.app.view;

/**
 * 作为 Message 的 callback 投递到 Handler，在 Handler 线程里把 what 交给 EmptyMessageHandler。
 */
public class EmptyMessageCallback implements Runnable {
    private final int mWhat;
    private final EmptyMessageHandler mHandler;

    public EmptyMessageCallback(int what, EmptyMessageHandler handler) {
        mWhat = what;
        mHandler = handler;
    }

    @Override
    public void run() {
        if (mHandler != null) {
            mHandler.handleMessage(mWhat);
        }
    }
}
