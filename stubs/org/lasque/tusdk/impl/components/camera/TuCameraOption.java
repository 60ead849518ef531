// Stand-in for the TuSDK image SDK (not served by any registry): settings of the camera screen.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.modules.components.TuSdkComponentOption;

public class TuCameraOption extends TuSdkComponentOption {
    public boolean enableFaceDetection;
    private boolean showFilterDefault;
    private boolean enableFilterConfig;
    private boolean saveLastFilter;
    private boolean autoSelectGroupDefaultFilter;
    private boolean enableLongTouchCapture;
    private boolean saveToAlbum;

    public void setShowFilterDefault(boolean showFilterDefault) {
        this.showFilterDefault = showFilterDefault;
    }

    public void setEnableFilterConfig(boolean enableFilterConfig) {
        this.enableFilterConfig = enableFilterConfig;
    }

    public void setSaveLastFilter(boolean saveLastFilter) {
        this.saveLastFilter = saveLastFilter;
    }

    public void setAutoSelectGroupDefaultFilter(boolean autoSelectGroupDefaultFilter) {
        this.autoSelectGroupDefaultFilter = autoSelectGroupDefaultFilter;
    }

    public void setEnableLongTouchCapture(boolean enableLongTouchCapture) {
        this.enableLongTouchCapture = enableLongTouchCapture;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public boolean isSaveToAlbum() {
        return saveToAlbum;
    }

    public TuCameraFragment fragment() {
        return create(TuCameraFragment.class);
    }
}
