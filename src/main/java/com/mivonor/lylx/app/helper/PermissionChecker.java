/*
 * Checks runtime permission grants against the Context given at construction: hasDeniedPermission
 * walks the requested permission names and stops at the first one that ContextCompat reports as
 * denied.
 */
package com.mivonor.lylx.app.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/*
* 权限监测类
 */
public class PermissionChecker {

    /**
     * Context used for every check; it is held for as long as this checker lives.
     */
    private Context mContext;

    public PermissionChecker(Context context) {
        this.mContext = context;
    }

    /**
     * 检测是否有权限未被授权
     * @param permissions 待检测的权限
     * @return 存在未授权的权限时返回true
     */
    public boolean hasDeniedPermission(String... permissions) {
        // Starts false, so calling with no permission names returns false.
        boolean hasDeniedPermission = false;
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                hasDeniedPermission = true;
                break;
            }
        }
        return hasDeniedPermission;
    }


    /**
     * True only when the grant state equals PERMISSION_DENIED; any other result counts as granted.
     */
    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }


}
