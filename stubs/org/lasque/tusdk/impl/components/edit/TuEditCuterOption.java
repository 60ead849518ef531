// Stand-in for the TuSDK image SDK (not served by any registry): settings of the crop editor.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.modules.components.TuSdkComponentOption;

public class TuEditCuterOption extends TuSdkComponentOption {
    private boolean enableTrun = true;
    private boolean enableMirror = true;
    private int ratioType = 1;
    private int[] ratioTypeList;
    private boolean onlyReturnCuter;

    public void setEnableTrun(boolean enableTrun) {
        this.enableTrun = enableTrun;
    }

    public void setEnableMirror(boolean enableMirror) {
        this.enableMirror = enableMirror;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public void setRatioTypeList(int[] ratioTypeList) {
        this.ratioTypeList = ratioTypeList;
    }

    public void setOnlyReturnCuter(boolean onlyReturnCuter) {
        this.onlyReturnCuter = onlyReturnCuter;
    }

    public TuEditCuterFragment fragment() {
        TuEditCuterFragment fragment = create(TuEditCuterFragment.class);
        fragment.setEnableTrun(enableTrun);
        fragment.setEnableMirror(enableMirror);
        fragment.setRatioType(ratioType);
        if (ratioTypeList != null) {
            fragment.setRatioTypeList(ratioTypeList);
        }
        fragment.setOnlyReturnCuter(onlyReturnCuter);
        return fragment;
    }
}
