// Stand-in for the TuSDK image SDK (not served by any registry): the filters bundled with the app, by code. Filtering itself is a plain pass-through here.
package org.lasque.tusdk.core.seles.tusdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterLocalPackage {
    private static final FilterLocalPackage INSTANCE = new FilterLocalPackage();
    private static final List<String> CODES = Arrays.asList("Normal", "SkinNature", "DeepWhitening", "PinkLady",
            "Brightly", "Cheerful", "Firefly", "Tiffany", "Relaxed", "Instant", "Artistic", "Noir");

    public static FilterLocalPackage shared() {
        return INSTANCE;
    }

    public List<String> getCodes() {
        return new ArrayList<>(CODES);
    }

    /** The filter with this code, or null if the package has none. */
    public FilterWrap getFilterWrap(String code) {
        return CODES.contains(code) ? new FilterWrap(code) : null;
    }
}
