/*
 * Asks the Bugly Beta module whether an upgrade exists and turns its reply into UI state. When a
 * version is found, or when none is, the code hides the progress dialog, sets the main activity's
 * new-version flag and, unless silent, toasts the result. On failure it hides the dialog and
 * toasts only when not silent. checkUpdate must run first because it registers this instance as
 * the static Beta listener, and the most recent caller replaces any earlier one.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

/**
 * 检查新版本：问启动时已开启的Bugly升级模块（Beta），它回答后主界面记下是否有新版本，不静默时提示结果
 */
public class AppUpdater implements UpgradeStateListener {

    private final Context mContext;
    /** true时不提示结果 */
    private final boolean mSilent;

    public AppUpdater(Context context, boolean silent) {
        mContext = context;
        mSilent = silent;
    }

    /** 检查更新，升级模块回答后关闭加载框；提示由本类给出，Bugly自己不弹窗 */
    public void checkUpdate() {
        Beta.upgradeStateListener = this;
        // The first argument is the negated silent flag, so a silent check passes false.
        Beta.checkUpgrade(!mSilent, true);
    }

    /** 有新版本：升级信息是Bugly下发的版本 */
    @Override
    public void onUpgradeSuccess(boolean isManual) {
        onAnswer(Beta.getUpgradeInfo());
    }

    @Override
    public void onUpgradeNoVersion(boolean isManual) {
        onAnswer(null);
    }

    @Override
    public void onUpgradeFailed(boolean isManual) {
        ProgressDialogUtil.hideProgress(mContext);
        if (!mSilent) {
            ToastNetworkHelper.showShortToast(mContext, "检查更新失败");
        }
    }

    @Override
    public void onUpgrading(boolean isManual) {
    }

    @Override
    public void onDownloadCompleted(boolean isManual) {
    }

    private void onAnswer(UpgradeInfo info) {
        ProgressDialogUtil.hideProgress(mContext);
        GLMainActivity mainActivity = GLMainActivity.getIns();
        if (mainActivity != null) {
            // A null info means there is no newer version, so the flag is set to false; this is
            // skipped when the main activity instance is gone.
            mainActivity.setNewVersion(info != null);
        }
        if (!mSilent) {
            ToastNetworkHelper.showShortToast(mContext, info != null ? "发现新版本 " + info.versionName : "当前已是最新版本 " + getVersionName());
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
