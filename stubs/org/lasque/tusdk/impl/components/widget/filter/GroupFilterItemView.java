// Stand-in for the TuSDK image SDK (not served by any registry): a filter cell that dims while its filter is being prepared.
package org.lasque.tusdk.impl.components.widget.filter;

import android.content.Context;
import android.util.AttributeSet;

import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItemViewBase;

public class GroupFilterItemView extends GroupFilterItemViewBase {

    public GroupFilterItemView(Context context) {
        this(context, null, 0);
    }

    public GroupFilterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void waitInActivate(long msleep) {
        setAlpha(0.5f);
    }

    public void stopActivating() {
        setAlpha(1f);
    }
}
