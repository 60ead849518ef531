// Stand-in for the TuSDK image SDK (not served by any registry): one filter. Processing turns the image upright per its orientation; the colour filter itself is a
// plain pass-through (the GPU filters are not available).
package org.lasque.tusdk.core.seles.tusdk;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.seles.SelesParameters;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

public class FilterWrap {
    private final String code;
    private SelesParameters parameter;

    FilterWrap(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setFilterParameter(SelesParameters parameter) {
        this.parameter = parameter;
    }

    public SelesParameters getFilterParameter() {
        return parameter;
    }

    public Bitmap process(Bitmap image, ImageOrientation orientation, float smoothing) {
        if (image == null) {
            return null;
        }
        Bitmap upright = BitmapHelper.imageRotaing(image, orientation);
        return upright == image ? image.copy(image.getConfig() == null ? Bitmap.Config.ARGB_8888 : image.getConfig(), true) : upright;
    }
}
