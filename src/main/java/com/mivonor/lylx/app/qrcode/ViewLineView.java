/*
 * Draws the scan-line image, taken from the first ViewLineBackground attribute, stretched to the
 * width of the camera framing rect and placed at its top-left corner; CaptureActivity sizes this
 * view and animates it down the frame.
 */
package com.mivonor.lylx.app.qrcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mivonor.lylx.app.R;

public final class ViewLineView extends View {
    private Bitmap bitmap = null;
    private final Paint paint = new Paint();

    /**
     * 构造
     */
    public ViewLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取资源
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ViewLineBackground);
        bitmap = BitmapFactory.decodeResource(typeArray.getResources(), typeArray.getResourceId(0, -1));
        typeArray.recycle();
    }

    /**
     * 重写绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();

        if (null != frame) {
            //动态赋值线图宽度
            int w = frame.right - frame.left;
            int h = bitmap.getHeight();
            // The scaled bitmap replaces the field, so each draw rescales the last result. Nothing
            // is drawn until CameraManager has a framing rect.
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            canvas.drawBitmap(bitmap, frame.left, frame.top, paint);
        }
    }

}
