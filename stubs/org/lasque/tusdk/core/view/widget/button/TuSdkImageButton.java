// Stand-in for the TuSDK image SDK (not served by any registry): its image button.
package org.lasque.tusdk.core.view.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TuSdkImageButton extends ImageView {
    public TuSdkImageButton(Context context) {
        super(context);
        setClickable(true);
    }

    public TuSdkImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
