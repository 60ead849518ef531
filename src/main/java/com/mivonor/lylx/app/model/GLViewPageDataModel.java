/*
 * Carries where a page view came from: a string refer mark, an int pageRefer, a referId, tab and
 * module names with their positions, and a push id. Unset numeric fields use sentinels: -1 for
 * referId and both positions, and the UNKNOWN value of GLPageReferEnum for pageRefer. Callers
 * should therefore test for those sentinels rather than 0. copy makes a new instance under another
 * refer mark and carries over the rest.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.common.GLPageReferEnum;

import java.io.Serializable;

public class GLViewPageDataModel implements Serializable {

    private String strPageRefer; //refer mark of the view page

    private String tabName; //tab name

    private String moduleName; //module name

    private int pageRefer = GLPageReferEnum.UNKNOWN.value; //pageRefer value

    /**
     * -1 marks that no refer id is set, so a real id of -1 cannot be told apart from unset.
     */
    private long referId = -1;

    private int tabPosition = -1; //tab position

    private int modulePosition = -1; //module position

    private String pushId;

    public GLViewPageDataModel() {
    }

    public GLViewPageDataModel(String strPageRefer) {
        this.strPageRefer = strPageRefer;
    }

    /**
     * Leaves strPageRefer and pushId null and pageRefer and referId at their defaults; only the
     * tab and module data is set.
     */
    public GLViewPageDataModel(String tabName, int tabPosition, String moduleName, int modulePosition) {
        this.tabName = tabName;
        this.tabPosition = tabPosition;
        this.moduleName = moduleName;
        this.modulePosition = modulePosition;
    }

    public GLViewPageDataModel(String strPageRefer, String tabName, int tabPosition, String moduleName, int modulePosition) {
        this.strPageRefer = strPageRefer;
        this.tabName = tabName;
        this.tabPosition = tabPosition;
        this.moduleName = moduleName;
        this.modulePosition = modulePosition;
    }

    /**
     * Builds the copy through the one-argument constructor, so pageName replaces strPageRefer and
     * the other seven fields are copied over. For example, a source with strPageRefer "a" and
     * tabPosition 2 gives copy("b") with strPageRefer "b" and tabPosition 2, and the source is
     * left unchanged.
     */
    public GLViewPageDataModel copy(String pageName) {
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(pageName);
        viewPageDataModel.setTabName(getTabName());
        viewPageDataModel.setModuleName(getModuleName());
        viewPageDataModel.setPageRefer(getPageRefer());
        viewPageDataModel.setReferId(getReferId());
        viewPageDataModel.setTabPosition(getTabPosition());
        viewPageDataModel.setModulePosition(getModulePosition());
        viewPageDataModel.setPushId(getPushId());
        return viewPageDataModel;
    }

    public String getStrPageRefer() {
        return strPageRefer;
    }

    public void setStrPageRefer(String strPageRefer) {
        this.strPageRefer = strPageRefer;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getPageRefer() {
        return pageRefer;
    }

    public void setPageRefer(int pageRefer) {
        this.pageRefer = pageRefer;
    }

    public long getReferId() {
        return referId;
    }

    public void setReferId(long referId) {
        this.referId = referId;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getModulePosition() {
        return modulePosition;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
