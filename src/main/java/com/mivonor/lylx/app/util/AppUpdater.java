package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mivonor.lylx.app.manager.ToastNetworkHelper;

/**
 * 检查新版本。本代码里没有版本更新的渠道（服务器不下发应用版本），检查结果总是当前版本。
 */
public class AppUpdater {

    private final Context mContext;
    /** true时不提示结果 */
    private final boolean mSilent;

    public AppUpdater(Context context, boolean silent) {
        mContext = context;
        mSilent = silent;
    }

    /** 检查更新，结束时关闭加载框 */
    public void checkUpdate() {
        ProgressDialogUtil.hideProgress(mContext);
        if (!mSilent) {
            ToastNetworkHelper.showShortToast(mContext, "当前已是最新版本 " + getVersionName());
        }
    }

    private String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
