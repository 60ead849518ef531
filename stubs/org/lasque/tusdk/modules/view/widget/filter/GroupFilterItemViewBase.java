// Stand-in for the TuSDK image SDK (not served by any registry): one cell of a filter list: the preview image (in its own frame) with the title below; selected
// cells show their title in the highlight colour.
package org.lasque.tusdk.modules.view.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lasque.tusdk.core.view.TuSdkRelativeLayout;

public class GroupFilterItemViewBase extends TuSdkRelativeLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private GroupFilterItem item;

    public GroupFilterItemViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TuSdkRelativeLayout imageWrap = new TuSdkRelativeLayout(context);
        imageWrap.setId(View.generateViewId());
        imageView = new ImageView(context);
        imageWrap.addView(imageView);
        addView(imageWrap, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, imageWrap.getId());
        addView(titleView, params);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public GroupFilterItem getItem() {
        return item;
    }

    public void bindModel(GroupFilterItem item) {
        this.item = item;
        titleView.setText(item.getCode());
    }

    public void onCellSelected() {
        setSelected(true);
        titleView.setTextColor(Color.WHITE);
    }

    public void onCellDeselected() {
        setSelected(false);
        titleView.setTextColor(Color.GRAY);
    }
}
