// Stand-in for the TuSDK image SDK (not served by any registry): the horizontal list of filter cells; each bound cell goes through onViewBinded.
package org.lasque.tusdk.modules.view.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import org.lasque.tusdk.impl.components.widget.filter.GroupFilterItemView;

import java.util.ArrayList;
import java.util.List;

public class GroupFilterTableView extends HorizontalScrollView {

    public interface ItemClickListener {
        void onItemClick(GroupFilterItem item, GroupFilterItemViewBase view, int position);
    }

    private final LinearLayout row;
    private final List<GroupFilterItemViewBase> cells = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public GroupFilterTableView(Context context) {
        this(context, null, 0);
    }

    public GroupFilterTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupFilterTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public List<GroupFilterItemViewBase> getCells() {
        return cells;
    }

    public void setItems(List<GroupFilterItem> items) {
        row.removeAllViews();
        cells.clear();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final GroupFilterItemViewBase cell = new GroupFilterItemView(getContext());
            cell.bindModel(items.get(i));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(cell.getItem(), cell, position);
                    }
                }
            });
            row.addView(cell);
            cells.add(cell);
            onViewBinded(cell, i);
        }
    }

    protected void onViewBinded(GroupFilterItemViewBase view, int indexPath) {
    }
}
