// Stand-in for the RongCloud IM library (not served by any registry): its log helper, on android.util.Log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }
}
