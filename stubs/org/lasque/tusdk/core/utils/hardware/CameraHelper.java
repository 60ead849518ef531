// Stand-in for the TuSDK image SDK (not served by any registry): camera checks.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class CameraHelper {

    public static boolean canSupportCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** True (after telling the user, when there is a screen to tell it on) if the device has no camera. */
    public static boolean showAlertIfNotSupportCamera(Context context) {
        if (canSupportCamera(context)) {
            return false;
        }
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setMessage("该设备不支持相机").setPositiveButton(android.R.string.ok, null).show();
        }
        return true;
    }
}
