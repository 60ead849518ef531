// Stand-in for the TuSDK image SDK (not served by any registry): settings of the turn-and-crop editor.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.modules.components.TuSdkComponentOption;

public class TuEditTurnAndCutOption extends TuSdkComponentOption {
    private TuSdkSize cutSize;
    private boolean showResultPreview = true;
    private boolean renderFilterThumb;
    private int filterTableCellLayoutId;

    public void setCutSize(TuSdkSize cutSize) {
        this.cutSize = cutSize;
    }

    public void setShowResultPreview(boolean showResultPreview) {
        this.showResultPreview = showResultPreview;
    }

    public void setRenderFilterThumb(boolean renderFilterThumb) {
        this.renderFilterThumb = renderFilterThumb;
    }

    public void setFilterTableCellLayoutId(int filterTableCellLayoutId) {
        this.filterTableCellLayoutId = filterTableCellLayoutId;
    }

    public TuEditTurnAndCutFragment fragment() {
        TuEditTurnAndCutFragment fragment = create(TuEditTurnAndCutFragment.class);
        fragment.setCutSize(cutSize);
        fragment.setShowResultPreview(showResultPreview);
        fragment.setEnableFilters(enableFilters);
        fragment.setFilterGroup(filterGroup);
        fragment.setFilterTableCellLayoutId(filterTableCellLayoutId);
        return fragment;
    }
}
