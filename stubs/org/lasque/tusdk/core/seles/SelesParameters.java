// Stand-in for the TuSDK image SDK (not served by any registry): a filter's adjustable arguments (name -> 0..1).
package org.lasque.tusdk.core.seles;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelesParameters {
    private final Map<String, Float> args = new LinkedHashMap<>();

    public void setArg(String key, float value) {
        args.put(key, value);
    }

    public Float getArg(String key) {
        return args.get(key);
    }

    public Map<String, Float> getArgs() {
        return args;
    }
}
