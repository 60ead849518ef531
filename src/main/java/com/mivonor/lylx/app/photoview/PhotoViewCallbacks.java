/*
 * Declares two single-method tap callback interfaces with no state or logic; each one receives the
 * tapped View, so one listener instance can serve several views.
 */
package com.mivonor.lylx.app.photoview;

import android.view.View;

/**
 * PhotoView 的点击回调
 */
public class PhotoViewCallbacks {

    /** 点在图片上：x、y 为点击处在图片内的相对位置（0~1） */
    public interface PhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** 点在 View 上（包括图片以外的空白处）：x、y 为 View 内的像素坐标 */
    public interface ViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
