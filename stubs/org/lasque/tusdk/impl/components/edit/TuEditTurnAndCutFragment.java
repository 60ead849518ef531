// Stand-in for the TuSDK image SDK (not served by any registry): the turn-and-crop editor with filters. The complete button (lsq_completeButton) finishes; the
// filter panel (lsq_group_filter_view) lists the filter group and the chosen filter is applied to preview and
// result (a pass-through here).
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.tusdk.FilterLocalPackage;
import org.lasque.tusdk.core.seles.tusdk.FilterWrap;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.impl.activity.TuImageResultFragment;
import org.lasque.tusdk.impl.components.widget.filter.GroupFilterBar;
import org.lasque.tusdk.modules.components.TuSdkComponentErrorListener;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;

import java.util.ArrayList;
import java.util.List;

public class TuEditTurnAndCutFragment extends TuImageResultFragment {

    public interface TuEditTurnAndCutFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);
    }

    private TuEditTurnAndCutFragmentDelegate delegate;
    private boolean enableFilters;
    private List<String> filterGroup = new ArrayList<>();
    private int filterTableCellLayoutId;
    private String filterCode;

    public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuEditTurnAndCutFragmentDelegate getDelegate() {
        return delegate;
    }

    public void setEnableFilters(boolean enableFilters) {
        this.enableFilters = enableFilters;
    }

    public void setFilterGroup(List<String> filterGroup) {
        this.filterGroup = filterGroup == null ? new ArrayList<String>() : new ArrayList<>(filterGroup);
    }

    public void setFilterTableCellLayoutId(int filterTableCellLayoutId) {
        this.filterTableCellLayoutId = filterTableCellLayoutId;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public TextView getCompleteButton() {
        return getViewById("lsq_completeButton", TextView.class);
    }

    public ImageView getFilterButton() {
        return getViewById("lsq_filterButton", ImageView.class);
    }

    public TuNormalFilterView getGroupFilterBar() {
        return getViewById("lsq_group_filter_view", TuNormalFilterView.class);
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        TextView complete = getCompleteButton();
        if (complete != null) {
            complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCompleteButton();
                }
            });
        }
        TuNormalFilterView filterView = getGroupFilterBar();
        if (filterView != null) {
            filterView.setVisibility(enableFilters ? View.VISIBLE : View.GONE);
            filterView.getFilterBar().setFilterTableCellLayoutId(filterTableCellLayoutId);
            filterView.getFilterBar().setFilterGroup(filterGroup);
            filterView.getFilterBar().setDelegate(new GroupFilterBar.GroupFilterBarDelegate() {
                @Override
                public void onGroupFilterSelected(GroupFilterBar bar, GroupFilterItem item) {
                    filterCode = item.getCode();
                    showPreview();
                }
            });
        }
    }

    @Override
    protected Bitmap processFilter(Bitmap image) {
        FilterWrap wrap = filterCode == null ? null : FilterLocalPackage.shared().getFilterWrap(filterCode);
        return wrap == null ? image : wrap.process(image, ImageOrientation.Up, 0f);
    }

    @Override
    protected void notifyResult(TuSdkResult result) {
        if (delegate != null && !delegate.onTuEditTurnAndCutFragmentEditedAsync(this, result)) {
            delegate.onTuEditTurnAndCutFragmentEdited(this, result);
        }
    }

    @Override
    protected void notifyError(TuSdkResult result, Error error) {
        if (delegate != null) {
            delegate.onComponentError(this, result, error);
        }
    }
}
