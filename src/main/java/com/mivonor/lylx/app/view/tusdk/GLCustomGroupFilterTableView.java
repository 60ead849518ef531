/*
 * A filter table view that, each time it binds an item view, changes the left margin of the layout
 * holding the item's icon. The item at index 0 gets a 10dp margin and every other index gets 0.
 */
package com.mivonor.lylx.app.view.tusdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivonor.lylx.app.util.DeviceUtil;

import org.lasque.tusdk.core.view.TuSdkRelativeLayout;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItemViewBase;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterTableView;

public class GLCustomGroupFilterTableView extends GroupFilterTableView {

    /**
     * Converted to pixels once per instance from 10dp, using the device density.
     */
    private final int mMargin = DeviceUtil.dp2px(10.0F);

    public GLCustomGroupFilterTableView(Context context) {
        this(context, null);
    }

    public GLCustomGroupFilterTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCustomGroupFilterTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewBinded(GroupFilterItemViewBase view, int indexPath) {
        super.onViewBinded(view, indexPath);
        if (view != null) {
            ImageView iconView = view.getImageView();
            if (iconView != null) {
                // Casts the icon's parent directly; a parent of another type throws
                // ClassCastException.
                TuSdkRelativeLayout relativeLayout = (TuSdkRelativeLayout) iconView.getParent();
                if (relativeLayout != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout
                            .getLayoutParams();
                    // Views can be bound to different indices, so resetting to 0 keeps a view once
                    // bound at index 0 from keeping the margin at another index.
                    if (indexPath == 0) {
                        layoutParams.leftMargin = mMargin;
                    } else {
                        layoutParams.leftMargin = 0;
                    }

                    // Set the params again so the changed margin is applied to the layout.
                    relativeLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
