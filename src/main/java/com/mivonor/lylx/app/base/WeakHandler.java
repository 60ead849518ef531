/*
 * Handler bound to the main looper that delivers messages only while both the owner and the
 * callback are still reachable.
 */
package com.mivonor.lylx.app.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有者的Handler：持有者被回收后不再分发消息，避免泄漏
 */
public class WeakHandler<T> extends Handler {

    /**
     * 消息处理回调
     */
    public interface HandleMessageCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<T> mOwner;
    private final WeakReference<HandleMessageCallback> mCallback;

    public WeakHandler(T owner, HandleMessageCallback callback) {
        // Always uses the main looper, whatever thread builds the handler, so handleMessage runs
        // on the main thread.
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        HandleMessageCallback callback = mCallback.get();
        // The callback is also held weakly. The caller must keep its own strong reference to it,
        // or messages are silently dropped once it is collected.
        if (mOwner.get() != null && callback != null) {
            callback.handleMessage(msg);
        }
    }
}
