// Stand-in for Freeline (a development-time hot-deploy runtime, not served by any registry). It only patches a
// debug build from the developer's machine, which never happens here, so init does nothing.
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {
    public static void init(Application application) {
    }
}
