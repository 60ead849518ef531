// Stand-in for the TuSDK image SDK (not served by any registry): the crop editor. The ratio buttons (built by buildRatioActionButton into the view named
// lsq_ratioWrap) choose the crop ratio; the result goes to the delegate (the async call first; if it returns false
// the main one).
package org.lasque.tusdk.impl.components.edit;

import android.view.View;
import android.view.ViewGroup;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.activity.TuImageResultFragment;
import org.lasque.tusdk.modules.components.TuSdkComponentErrorListener;

import java.util.ArrayList;
import java.util.List;

public class TuEditCuterFragment extends TuImageResultFragment {

    public interface TuEditCuterFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuEditCuterFragmentEdited(TuEditCuterFragment fragment, TuSdkResult result);

        boolean onTuEditCuterFragmentEditedAsync(TuEditCuterFragment fragment, TuSdkResult result);
    }

    /** Ratio types: 1 the image's own, 2 1:1, 4 2:3, 8 3:4, 16 9:16, 32 3:2, 64 4:3, 128 16:9. */
    public static float ratioOf(int ratioType) {
        switch (ratioType) {
            case 2: return 1f;
            case 4: return 2f / 3f;
            case 8: return 3f / 4f;
            case 16: return 9f / 16f;
            case 32: return 3f / 2f;
            case 64: return 4f / 3f;
            case 128: return 16f / 9f;
            default: return 0f;
        }
    }

    private static String titleOf(int ratioType) {
        switch (ratioType) {
            case 2: return "1:1";
            case 4: return "2:3";
            case 8: return "3:4";
            case 16: return "9:16";
            case 32: return "3:2";
            case 64: return "4:3";
            case 128: return "16:9";
            default: return "原图";
        }
    }

    private TuEditCuterFragmentDelegate delegate;
    private int ratioType = 1;
    private int[] ratioTypeList = new int[]{1, 2, 8, 64};
    private boolean enableTrun = true;
    private boolean enableMirror = true;
    private boolean onlyReturnCuter;
    private final List<TuSdkTextButton> ratioButtons = new ArrayList<>();

    public void setDelegate(TuEditCuterFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuEditCuterFragmentDelegate getDelegate() {
        return delegate;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
        setCutRatio(ratioOf(ratioType));
    }

    public int getRatioType() {
        return ratioType;
    }

    public void setRatioTypeList(int[] ratioTypeList) {
        this.ratioTypeList = ratioTypeList;
    }

    public void setEnableTrun(boolean enableTrun) {
        this.enableTrun = enableTrun;
    }

    public void setEnableMirror(boolean enableMirror) {
        this.enableMirror = enableMirror;
    }

    public void setOnlyReturnCuter(boolean onlyReturnCuter) {
        this.onlyReturnCuter = onlyReturnCuter;
    }

    @Override
    public android.widget.ImageView getTrunButton() {
        return enableTrun ? super.getTrunButton() : null;
    }

    @Override
    public android.widget.ImageView getMirrorButton() {
        return enableMirror ? super.getMirrorButton() : null;
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        setCutRatio(ratioOf(ratioType));
        ViewGroup wrap = getViewById("lsq_ratioWrap", ViewGroup.class);
        if (wrap == null || ratioTypeList == null) {
            return;
        }
        ratioButtons.clear();
        for (int i = 0; i < ratioTypeList.length; i++) {
            final TuSdkTextButton button = buildRatioActionButton(ratioTypeList[i], i);
            button.setSelected(ratioTypeList[i] == ratioType);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TuSdkTextButton other : ratioButtons) {
                        other.setSelected(other == button);
                    }
                    setRatioType((Integer) button.getTag());
                }
            });
            ratioButtons.add(button);
            wrap.addView(button);
        }
    }

    protected TuSdkTextButton buildRatioActionButton(int action, int index) {
        TuSdkTextButton button = new TuSdkTextButton(getActivity());
        button.setText(titleOf(action));
        button.setTag(action);
        button.index = index;
        return button;
    }

    @Override
    protected void notifyResult(TuSdkResult result) {
        if (delegate != null && !delegate.onTuEditCuterFragmentEditedAsync(this, result)) {
            delegate.onTuEditCuterFragmentEdited(this, result);
        }
    }

    @Override
    protected void notifyError(TuSdkResult result, Error error) {
        if (delegate != null) {
            delegate.onComponentError(this, result, error);
        }
    }
}
