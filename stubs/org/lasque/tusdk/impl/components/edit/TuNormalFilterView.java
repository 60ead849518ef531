// Stand-in for the TuSDK image SDK (not served by any registry): the editor's filter panel, a bar of the filter group.
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.util.AttributeSet;

import org.lasque.tusdk.core.view.TuSdkRelativeLayout;
import org.lasque.tusdk.impl.components.widget.filter.GroupFilterBar;

public class TuNormalFilterView extends TuSdkRelativeLayout {
    private final GroupFilterBar filterBar;

    public TuNormalFilterView(Context context) {
        this(context, null);
    }

    public TuNormalFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterBar = new GroupFilterBar(context);
        addView(filterBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GroupFilterBar getFilterBar() {
        return filterBar;
    }
}
