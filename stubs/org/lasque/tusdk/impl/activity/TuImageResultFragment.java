// Stand-in for the TuSDK image SDK (not served by any registry): base of the editors. It holds the input image, shows it, turns and mirrors it, and on completion
// makes the result: turned, mirrored, centre-cropped to the chosen ratio, scaled to the cut size, then filtered.
package org.lasque.tusdk.impl.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.view.TuSdkTouchImageView;
import org.lasque.tusdk.core.view.widget.TuMaskRegionView;

public abstract class TuImageResultFragment extends TuFragment {
    private Bitmap inputImage;
    private int turnDegree;
    private boolean mirrored;
    private float cutRatio;
    private TuSdkSize cutSize;
    private boolean showResultPreview;
    private TuSdkTouchImageView imageView;
    private TuMaskRegionView cutRegionView;

    public void setImage(Bitmap image) {
        inputImage = image;
        turnDegree = 0;
        mirrored = false;
        showPreview();
    }

    public Bitmap getImage() {
        return inputImage;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TuMaskRegionView getCutRegionView() {
        return cutRegionView;
    }

    public void setCutSize(TuSdkSize cutSize) {
        this.cutSize = cutSize;
    }

    public TuSdkSize getCutSize() {
        return cutSize;
    }

    public boolean isShowResultPreview() {
        return showResultPreview;
    }

    public void setShowResultPreview(boolean showResultPreview) {
        this.showResultPreview = showResultPreview;
    }

    /** Width/height the result is cropped to (0: keep the image's own). */
    protected void setCutRatio(float ratio) {
        cutRatio = ratio;
        if (cutRegionView != null) {
            cutRegionView.setRegionRatio(ratio);
        }
    }

    public ImageView getTrunButton() {
        return getViewById("lsq_trunButton", ImageView.class);
    }

    public ImageView getMirrorButton() {
        return getViewById("lsq_mirrorButton", ImageView.class);
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        imageView = getViewById("lsq_imageView", TuSdkTouchImageView.class);
        if (imageView == null) {
            imageView = new TuSdkTouchImageView(view.getContext());
            view.addView(imageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        cutRegionView = getViewById("lsq_cutRegionView", TuMaskRegionView.class);
        if (cutRegionView == null) {
            cutRegionView = new TuMaskRegionView(view.getContext());
            view.addView(cutRegionView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (cutRatio == 0 && cutSize != null && cutSize.height > 0) {
            cutRatio = cutSize.getRatioFloat();
        }
        cutRegionView.setRegionRatio(cutRatio);
        ImageView trun = getTrunButton();
        if (trun != null) {
            trun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleTrunButton();
                }
            });
        }
        ImageView mirror = getMirrorButton();
        if (mirror != null) {
            mirror.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMirrorButton();
                }
            });
        }
        showPreview();
    }

    /** Turns the image a quarter to the left. */
    protected void handleTrunButton() {
        turnDegree = (turnDegree + 270) % 360;
        showPreview();
    }

    protected void handleMirrorButton() {
        mirrored = !mirrored;
        showPreview();
    }

    protected void handleCompleteButton() {
        TuSdkResult result = new TuSdkResult();
        if (inputImage == null) {
            notifyError(result, new Error("no image to edit"));
            return;
        }
        Bitmap image = turned(inputImage);
        image = BitmapHelper.imageCenterCrop(image, cutRatio);
        if (cutSize != null && cutSize.width > 0 && cutSize.height > 0 && image.getWidth() > cutSize.width) {
            image = BitmapHelper.imageScale(image, (float) cutSize.width / image.getWidth());
        }
        result.image = processFilter(image);
        notifyResult(result);
    }

    /** The filter step of the result; none in the base. */
    protected Bitmap processFilter(Bitmap image) {
        return image;
    }

    protected abstract void notifyResult(TuSdkResult result);

    protected abstract void notifyError(TuSdkResult result, Error error);

    private Bitmap turned(Bitmap image) {
        if (turnDegree == 0 && !mirrored) {
            return image;
        }
        Matrix matrix = new Matrix();
        if (mirrored) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(turnDegree);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }

    protected void showPreview() {
        if (imageView != null && inputImage != null) {
            imageView.setImageBitmap(processFilter(turned(inputImage)));
        }
    }
}
