// Stand-in for the TuSDK image SDK (not served by any registry): set-up. Filters are local only and always ready (there is no filter download).
package org.lasque.tusdk.core;

import android.content.Context;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public class TuSdk {
    private static Context appContext;
    private static Class<?> resourceClazz;
    private static boolean debugLog;
    private static String appKey;
    private static final TuSdkMessageHub messageHub = new TuSdkMessageHub();

    public static void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public static boolean isDebugLog() {
        return debugLog;
    }

    /** The app's R class; the SDK finds its views and resources in it by name. */
    public static void setResourcePackageClazz(Class<?> clazz) {
        resourceClazz = clazz;
    }

    public static Class<?> getResourcePackageClazz() {
        return resourceClazz;
    }

    public static void init(Context context, String key) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        appKey = key;
    }

    public static Context appContext() {
        return appContext;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        FilterManager.shared().checkManagerWithDelegate(delegate);
    }

    public static TuSdkMessageHub messageHub() {
        return messageHub;
    }
}
