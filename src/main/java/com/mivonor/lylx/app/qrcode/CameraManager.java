/*
 * Owns the single camera used for scanning, a process-wide instance created by init and fetched by
 * get. openDriver opens the camera and starts preview on a SurfaceHolder. requestPreviewFrame
 * hands one preview frame at a time to a Handler, and buildLuminanceSource crops that frame to the
 * on-screen scan square. init must run before get returns non-null, and openDriver must run before
 * frames are delivered.
 */
package com.mivonor.lylx.app.qrcode;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的摄像头：打开/关闭预览、闪光灯、取一帧预览数据，以及屏幕中间的扫描框位置。
 */
public final class CameraManager {
    private static CameraManager sCameraManager;

    private final Context mContext;
    private Camera mCamera;
    private Point mScreenResolution;
    private Point mPreviewResolution;
    private Rect mFramingRect;
    private boolean mPreviewing;
    private boolean mTorchOn;

    public static void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    private CameraManager(Context context) {
        mContext = context;
    }

    public boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // Parameters are set only when a camera is newly opened; a repeat call with an open camera
        // just rebinds the surface and restarts preview.
        if (mCamera == null) {
            mCamera = Camera.open();
            // Camera.open() returns null when the device has no back-facing camera, which is
            // turned into an IOException here.
            if (mCamera == null) {
                throw new IOException("camera not available");
            }
            Camera.Parameters parameters = mCamera.getParameters();
            mPreviewResolution = findPreviewSize(parameters);
            parameters.setPreviewSize(mPreviewResolution.x, mPreviewResolution.y);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
            // 竖屏显示
            mCamera.setDisplayOrientation(90);
        }
        mCamera.setPreviewDisplay(holder);
        mCamera.startPreview();
        mPreviewing = true;
        mTorchOn = false;
    }

    /** 停止预览并释放摄像头，下次 openDriver 重新打开 */
    public void stopPreview() {
        if (mCamera != null) {
            if (mPreviewing) {
                mCamera.setOneShotPreviewCallback(null);
                mCamera.stopPreview();
                mPreviewing = false;
            }
            // Release runs whether or not preview was on, so mCamera is null afterwards and
            // requestPreviewFrame does nothing.
            mCamera.release();
            mCamera = null;
        }
        mTorchOn = false;
    }

    /**
     * 切换闪光灯并返回切换后的状态；扫码页的闪光灯按钮按返回值换图标。
     */
    public boolean isTorchOn() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            mTorchOn = !mTorchOn;
            parameters.setFlashMode(mTorchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        }
        return mTorchOn;
    }

    /** 屏幕上的扫描框：水平居中的正方形，边长为屏幕宽度的 5/8 */
    public Rect getFramingRect() {
        if (mFramingRect == null) {
            Point screen = getScreenResolution();
            // Example on a 1080x1920 screen: size 675, left 202, top 415, giving the rect
            // (202,415)-(877,1090). The top offset uses a third of the spare height, so the square
            // sits above centre.
            int size = screen.x * 5 / 8;
            int left = (screen.x - size) / 2;
            int top = (screen.y - size) / 3;
            mFramingRect = new Rect(left, top, left + size, top + size);
        }
        return mFramingRect;
    }

    /** 请求一帧预览数据，通过 handler 以 what 消息送回（obj 为数据，arg1/arg2 为宽高） */
    void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera != null && mPreviewing) {
            // The callback is one-shot, so the camera delivers a single frame and each further
            // frame must be requested again.
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, mPreviewResolution.x, mPreviewResolution.y, data).sendToTarget();
                }
            });
        }
    }

    /** 取预览帧中扫描框对应的部分。预览是横向的，屏幕是竖向的，坐标要对调。 */
    PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect frame = getFramingRect();
        Point screen = getScreenResolution();
        // Screen y maps to preview x and screen x to preview y. Example: a 1920x1080 preview on a
        // 1080x1920 screen with rect (202,415)-(877,1090) gives left 415, right 1090, top 202 and
        // bottom 877.
        int left = frame.top * width / screen.y;
        int right = frame.bottom * width / screen.y;
        int top = frame.left * height / screen.x;
        int bottom = frame.right * height / screen.x;
        // Right and bottom are clamped to the frame so the crop stays inside the buffer; the final
        // false means no horizontal flip.
        return new PlanarYUVLuminanceSource(data, width, height, left, top,
                Math.min(right, width) - left, Math.min(bottom, height) - top, false);
    }

    private Point getScreenResolution() {
        if (mScreenResolution == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            mScreenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        }
        return mScreenResolution;
    }

    /** 选与屏幕（横过来）宽高比最接近的预览尺寸 */
    private Point findPreviewSize(Camera.Parameters parameters) {
        Point screen = getScreenResolution();
        // The ratio is long side over short side so it matches landscape preview sizes; for
        // example, 1920x1080 gives about 1.778.
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        Camera.Size best = parameters.getPreviewSize();
        float bestDiff = Float.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                float diff = Math.abs((float) size.width / size.height - screenRatio);
                // Ties in ratio go to the wider size, so among equally shaped sizes the largest
                // wins.
                if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return new Point(best.width, best.height);
    }
}
