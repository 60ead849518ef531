// Stand-in for the TuSDK image SDK (not served by any registry): the SDK's view of the app context (units, colours, display size, resources by name).
package org.lasque.tusdk.core;

import android.content.Context;
import android.util.DisplayMetrics;

import org.lasque.tusdk.core.struct.TuSdkSize;

public class TuSdkContext {

    public static Context context() {
        return TuSdk.appContext();
    }

    public static int dip2px(float dip) {
        return (int) (dip * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(int resId) {
        return context().getResources().getColor(resId);
    }

    public static TuSdkSize getDisplaySize() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return new TuSdkSize(metrics.widthPixels, metrics.heightPixels);
    }

    /** The id of a view named in the app's R class (or its resources), 0 when there is none. */
    public static int getIdentifier(Context context, String name) {
        Class<?> r = TuSdk.getResourcePackageClazz();
        if (r != null) {
            try {
                return Class.forName(r.getName() + "$id", true, r.getClassLoader()).getField(name).getInt(null);
            } catch (Exception e) {
                // not in R: ask the resources
            }
        }
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
