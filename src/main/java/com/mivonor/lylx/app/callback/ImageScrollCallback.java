/*
 * Reports the header poster's width and height to the listener.
 */
package com.mivonor.lylx.app.callback;

/**
 * 头部海报尺寸回调
 */
public interface ImageScrollCallback {
    void onPoserHeight(int width, int height);
}
