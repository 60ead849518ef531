// Stand-in for the TuSDK image SDK (not served by any registry): the filter bar: a table of the filter group; choosing a cell selects it and tells the delegate.
package org.lasque.tusdk.impl.components.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItemViewBase;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterTableView;

import java.util.ArrayList;
import java.util.List;

public class GroupFilterBar extends LinearLayout {

    public interface GroupFilterBarDelegate {
        void onGroupFilterSelected(GroupFilterBar bar, GroupFilterItem item);
    }

    private final GroupFilterTableView tableView;
    private GroupFilterBarDelegate delegate;
    private int filterTableCellLayoutId;

    public GroupFilterBar(Context context) {
        this(context, null, 0);
    }

    public GroupFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupFilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tableView = new GroupFilterTableView(context);
        tableView.setItemClickListener(new GroupFilterTableView.ItemClickListener() {
            @Override
            public void onItemClick(GroupFilterItem item, GroupFilterItemViewBase view, int position) {
                onFilterItemSeleced(item, view, position);
            }
        });
        addView(tableView);
    }

    public void setDelegate(GroupFilterBarDelegate delegate) {
        this.delegate = delegate;
    }

    public void setFilterTableCellLayoutId(int layoutId) {
        filterTableCellLayoutId = layoutId;
    }

    public int getFilterTableCellLayoutId() {
        return filterTableCellLayoutId;
    }

    public void setFilterGroup(List<String> codes) {
        List<GroupFilterItem> items = new ArrayList<>();
        for (String code : codes) {
            items.add(new GroupFilterItem(code));
        }
        tableView.setItems(items);
    }

    protected void onFilterItemSeleced(GroupFilterItem item, GroupFilterItemViewBase view, int position) {
        for (GroupFilterItemViewBase cell : tableView.getCells()) {
            if (cell == view) cell.onCellSelected();
            else cell.onCellDeselected();
        }
        if (delegate != null) {
            delegate.onGroupFilterSelected(this, item);
        }
    }
}
