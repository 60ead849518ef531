/*
 * Draws the scanner overlay on top of the camera preview. It shades everything outside the framing
 * rect, then draws either a result bitmap or a 2 px border with corner marks. While no result
 * bitmap is set, it redraws the frame region every 100 ms. The bottom of the box is raised by one
 * fifth of the frame height, the same offset CaptureActivity uses for the scan line's travel. All
 * colors come from the ViewQrCode styled attributes.
 */
package com.mivonor.lylx.app.qrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mivonor.lylx.app.R;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * 扫描类
 */
public final class ViewfinderView extends View {
    /**
     * While set, the shading uses resultColor, the bitmap replaces the border and corners, and the
     * periodic redraw stops. The setter and clearResultBitmap both invalidate so the change shows
     * at once.
     */
    private Bitmap resultBitmap;
    private final int maskColor;    //遮罩层
    private final int resultColor;  //结果集
    private final int frameColor;   //扫描框
    private final int viewfinder_corner;   //四个角
    protected final int resultPointColor;
    private final Paint paint = new Paint();
    protected Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints = new HashSet<ResultPoint>(5);

    private static final int OPAQUE = 0xFF;
    /**
     * Interval of the periodic redraw of the frame region, in milliseconds.
     */
    private static final long ANIMATION_DELAY = 100L;

    /**
     * 构造
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取颜色设置
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewQrCode);
        // Indices 0, 1, 2, 4 and 5 are read and index 3 is skipped. A missing attribute falls back
        // to opaque white.
        maskColor = typedArray.getColor(0, Color.WHITE);
        frameColor = typedArray.getColor(1, Color.WHITE);
        viewfinder_corner = typedArray.getColor(2, Color.WHITE);
        resultColor = typedArray.getColor(4, Color.WHITE);
        resultPointColor = typedArray.getColor(5, Color.WHITE);
        typedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        if (null != cameraManager) {
            Rect frame = cameraManager.getFramingRect();
            // Nothing is drawn until CameraManager has a framing rect.
            if (frame == null) {
                return;
            }

            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // For a frame from (100,200) to (600,700): heightDiff is 100, so the visible box ends
            // at about y = 600 instead of 700.
            int heightDiff = frame.height() / 5;    //距离上下的距离

            // 绘制扫描框外阴影
            paint.setColor(resultBitmap != null ? resultColor : maskColor);
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom - heightDiff + 1, paint);
            canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom - heightDiff + 1, paint);
            canvas.drawRect(0, frame.bottom - heightDiff + 1, width, height, paint);

            if (resultBitmap != null) {
                // Draw the opaque result bitmap over the scanning rectangle
                paint.setAlpha(OPAQUE);
                canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
            } else {

                // 绘制扫描框
                paint.setColor(frameColor);
                // The 2 px border: top, left, right, then the raised bottom edge.
                canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
                canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1 - heightDiff, paint);
                canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1 - heightDiff, paint);
                canvas.drawRect(frame.left, frame.bottom - 1 - heightDiff, frame.right + 1, frame.bottom - heightDiff + 1, paint);

                // Each corner mark is two bars, 30 px long and 5 px thick, meeting at the corner
                // of the raised box.
                int corWidth = 30;
                int corHeigth = 5;
                paint.setColor(viewfinder_corner);
                // 左上角
                canvas.drawRect(frame.left, frame.top, frame.left + corWidth, frame.top + corHeigth, paint);
                canvas.drawRect(frame.left, frame.top, frame.left + corHeigth, frame.top + corWidth, paint);
                // 右上角
                canvas.drawRect(frame.right - corWidth, frame.top, frame.right, frame.top + corHeigth, paint);
                canvas.drawRect(frame.right - corHeigth, frame.top, frame.right, frame.top + corWidth, paint);
                // 左下角
                canvas.drawRect(frame.left, frame.bottom - 4 - heightDiff, frame.left + corWidth, frame.bottom - heightDiff + 1, paint);
                canvas.drawRect(frame.left, frame.bottom -corWidth - heightDiff, frame.left + corHeigth, frame.bottom - heightDiff, paint);
                // 右下角
                canvas.drawRect(frame.right - corWidth, frame.bottom -corHeigth - heightDiff, frame.right, frame.bottom - heightDiff, paint);
                canvas.drawRect(frame.right - corHeigth, frame.bottom -corWidth - heightDiff, frame.right, frame.bottom - heightDiff, paint);

                // Request another update at the animation interval, only
                // repainting the frame area.
                postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right,
                        frame.bottom - heightDiff);
            }
        }
    }

    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    public void setResultBitmap(Bitmap bitmap) {
        resultBitmap = bitmap;
        invalidate();
    }

    /**
     * Only stores the point; onDraw does not read this collection.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        lastPossibleResultPoints.add(point);
    }

}
