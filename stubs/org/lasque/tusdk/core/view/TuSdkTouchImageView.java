// Stand-in for the TuSDK image SDK (not served by any registry): the zoomable image view of the editors (pinch zoom is not rebuilt; the image is shown fitted and
// centred, at the zoom last set).
package org.lasque.tusdk.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

public class TuSdkTouchImageView extends ImageView {
    private float zoom = 1f;

    public TuSdkTouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public TuSdkTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        setScaleX(zoom);
        setScaleY(zoom);
    }

    public void resetZoom() {
        setZoom(1f);
    }

    public void resetZoomToCenter() {
        setTranslationX(0);
        setTranslationY(0);
        setImageMatrix(new Matrix());
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImageBitmap(Bitmap bitmap, ImageOrientation orientation) {
        setImageBitmap(BitmapHelper.imageRotaing(bitmap, orientation));
    }

    public void invalidateTargetView() {
        invalidate();
    }
}
