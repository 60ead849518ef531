// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): its logger, on android.util.Log.
package com.huawei.updatesdk.sdk.base.log.core.logger;

import android.util.Log;

public class SdkLogger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
