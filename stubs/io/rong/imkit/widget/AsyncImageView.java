// Stand-in for the RongCloud IMKit (not served by any registry): a portrait view that shows a default image and
// loads the url through Universal Image Loader when the app has set it up.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String imageUri, int defaultResId) {
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        }
        if (imageUri != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(imageUri, this);
        }
    }
}
