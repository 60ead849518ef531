// Stand-in for the TuSDK image SDK (not served by any registry): the crop frame: darkens everything outside a centred region of the chosen width/height ratio and
// outlines the region.
package org.lasque.tusdk.core.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class TuMaskRegionView extends View {
    private final Paint paint = new Paint();
    private int edgeMaskColor = 0x99000000;
    private int edgeSideColor = Color.WHITE;
    private float regionRatio;

    public TuMaskRegionView(Context context) {
        super(context);
    }

    public TuMaskRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdgeMaskColor(int color) {
        edgeMaskColor = color;
        invalidate();
    }

    public void setEdgeSideColor(int color) {
        edgeSideColor = color;
        invalidate();
    }

    /** Width/height of the region; 0 or less means the whole view. */
    public void setRegionRatio(float ratio) {
        regionRatio = ratio;
        invalidate();
    }

    public float getRegionRatio() {
        return regionRatio;
    }

    public Rect getRegionRect() {
        int width = getWidth();
        int height = getHeight();
        if (regionRatio <= 0) {
            return new Rect(0, 0, width, height);
        }
        int w = width;
        int h = Math.round(width / regionRatio);
        if (h > height) {
            h = height;
            w = Math.round(height * regionRatio);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect region = getRegionRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(edgeMaskColor);
        canvas.drawRect(0, 0, getWidth(), region.top, paint);
        canvas.drawRect(0, region.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, region.top, region.left, region.bottom, paint);
        canvas.drawRect(region.right, region.top, getWidth(), region.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(edgeSideColor);
        canvas.drawRect(region, paint);
    }
}
