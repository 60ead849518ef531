// Stand-in for the TuSDK image SDK (not served by any registry): the editors' top bar.
package org.lasque.tusdk.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.lasque.tusdk.core.view.TuSdkRelativeLayout;

public class TuSdkNavigatorBar extends TuSdkRelativeLayout {
    public TuSdkNavigatorBar(Context context) {
        super(context);
    }

    public TuSdkNavigatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
