// Stand-in for the TuSDK image SDK (not served by any registry): one entry of a filter list (its filter code).
package org.lasque.tusdk.modules.view.widget.filter;

public class GroupFilterItem {
    private final String code;

    public GroupFilterItem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
