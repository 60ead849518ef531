/*
 * A filter item cell that turns the base class's activation hooks into no-ops and, on deselection,
 * sets the title back to black 12sp text after the base handling runs.
 */
package com.mivonor.lylx.app.view.tusdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.UiHelper;

import org.lasque.tusdk.impl.components.widget.filter.GroupFilterItemView;

public class GLCustomGroupFilterItemView extends GroupFilterItemView {

    public GLCustomGroupFilterItemView(Context context) {
        this(context, null);
    }

    public GLCustomGroupFilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCustomGroupFilterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Empty override, so the inherited activation stop behaviour does not run.
     */
    @Override
    public void stopActivating() {
    }

    /**
     * Empty, so nothing waits here whatever msleep is passed.
     */
    @Override
    public void waitInActivate(long msleep) {
    }

    @Override
    public void onCellDeselected() {
        super.onCellDeselected();
        TextView titleView = getTitleView();
        if (titleView != null) {
            // Applied after super.onCellDeselected so this color and size take effect over
            // anything the base set.
            titleView.setTextColor(UiHelper.getColor(R.color.black));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }
}
