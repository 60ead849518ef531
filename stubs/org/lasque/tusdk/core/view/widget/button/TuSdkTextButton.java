// Stand-in for the TuSDK image SDK (not served by any registry): a text button whose text takes the selected colour while selected.
package org.lasque.tusdk.core.view.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

public class TuSdkTextButton extends TextView {
    public int index;

    public TuSdkTextButton(Context context) {
        super(context);
        setClickable(true);
    }

    public TuSdkTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSelectedColor(int color) {
        int normal = getCurrentTextColor();
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{color, normal}));
    }
}
