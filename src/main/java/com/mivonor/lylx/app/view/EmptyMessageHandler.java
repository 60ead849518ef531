/*
 * Single-method callback that takes only an int code; EmptyMessageCallback.run() calls it.
 */
package com.mivonor.lylx.app.view;

/**
 * 只带一个消息类型的主线程回调
 */
public interface EmptyMessageHandler {
    void handleMessage(int what);
}
