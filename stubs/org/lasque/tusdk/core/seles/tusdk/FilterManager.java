// Stand-in for the TuSDK image SDK (not served by any registry): the filter manager. Its filters are the local package, so it is ready at once.
package org.lasque.tusdk.core.seles.tusdk;

import java.util.List;

public class FilterManager {
    private static final FilterManager INSTANCE = new FilterManager();

    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }

    public static FilterManager shared() {
        return INSTANCE;
    }

    public boolean isInited() {
        return true;
    }

    public void checkManagerWithDelegate(FilterManagerDelegate delegate) {
        if (delegate != null) {
            delegate.onFilterManagerInited(this);
        }
    }

    public List<String> getFilterNames() {
        return FilterLocalPackage.shared().getCodes();
    }
}
