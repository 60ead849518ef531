/*
 * Mutable settings for a custom dialog: a title, content text, two flags for optional buttons and
 * a preference key name.
 */
package com.mivonor.lylx.app.model;

import java.io.Serializable;

public class GLCustomDialogDataModel implements Serializable {
    /**
     * The preference key name is null until set, like both text fields.
     */
    private String savePrefKey;
    /**
     * Both flags default to false when the setters are never called.
     */
    private boolean showNoLongerRemind;
    private boolean showGotIt;
    private String title;
    private String content;

    public GLCustomDialogDataModel() {
    }

    public String getSavePrefKey() {
        return savePrefKey;
    }

    public void setSavePrefKey(String savePrefKey) {
        this.savePrefKey = savePrefKey;
    }

    public boolean isShowNoLongerRemind() {
        return showNoLongerRemind;
    }

    public void setShowNoLongerRemind(boolean showNoLongerRemind) {
        this.showNoLongerRemind = showNoLongerRemind;
    }

    public boolean isShowGotIt() {
        return showGotIt;
    }

    public void setShowGotIt(boolean showGotIt) {
        this.showGotIt = showGotIt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
