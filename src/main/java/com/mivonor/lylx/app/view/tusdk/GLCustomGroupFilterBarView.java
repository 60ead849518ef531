/*
 * A group filter bar that records the position of the most recently selected filter item so
 * callers can read it through getSelectedPosition. It starts at 0 before any selection.
 */
package com.mivonor.lylx.app.view.tusdk;

import android.content.Context;
import android.util.AttributeSet;

import org.lasque.tusdk.impl.components.widget.filter.GroupFilterBar;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItemViewBase;

public class GLCustomGroupFilterBarView extends GroupFilterBar {

    private int mSelectedPosition = 0;

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public GLCustomGroupFilterBarView(Context context) {
        super(context);
    }

    public GLCustomGroupFilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLCustomGroupFilterBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFilterItemSeleced(GroupFilterItem item, GroupFilterItemViewBase view, int position) {
        // Stored before the super call, so any code reached from that call that reads
        // getSelectedPosition already sees the new position.
        mSelectedPosition = position;
        super.onFilterItemSeleced(item, view, position);
    }
}
