/*
 * Shows the settings screen for a logged-in user: it closes at once when ensureLoggedIn fails, and
 * otherwise lays out the rows, reports the page view and shows the image cache size. Row clicks
 * open the profile, password and notification screens, start an update check, clear the cache or
 * log out. Cache clearing runs the deletion as a background task through the application's data
 * holder and refreshes the size label in its callback. The isClearCache flag records a successful
 * clear so that later taps skip the confirmation dialog.
 */
package com.mivonor.lylx.app.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.concurrent.FutureCallback;
import com.mivonor.lylx.app.concurrent.TaskFuture;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.helper.ItemIconHelper;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.AppUpdater;
import com.mivonor.lylx.app.util.FileSizeUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;

/**
 * 设置页面
 */
public class UserSettingsAct extends GLParentActivity {

    /**
     * RESULT_CODE_DEFAULT is set when the screen opens, and only logout() replaces it with
     * RESULT_CODE_LOGOUT.
     */
    public static final int RESULT_CODE_DEFAULT = 0;
    public static final int RESULT_CODE_LOGOUT = 1;

    private SVProgressHUD svProgressHUD;
    private View change_information = null;
    private View change_password = null;
    private View logout_btn = null;
    private LinearLayout llMsgNotification = null;
    private LinearLayout llCheckUpdate = null;
    private LinearLayout llClearCache = null;
    private TextView tvCache = null;
    private AppUpdater mUpdateManager = null;
    /**
     * Set from the deletion result; while it is true, tapping the cache row shows the success
     * message without deleting again.
     */
    private boolean isClearCache = false;
    private String mPageName = "设置页";
    /**
     * Page data from the launching intent's extras, passed to page tracking; it stays null when no
     * extras were supplied.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        // Without a logged-in user the screen finishes before its layout is set, so none of the
        // views below are assigned.
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }

        setResult(RESULT_CODE_DEFAULT);
        setContentView(R.layout.user_settings);
        svProgressHUD = new SVProgressHUD(mContext);
        initHeaderBar();
        setSenDataProperties();
        logout_btn = findView(R.id.logout_btn);
        change_information = findView(R.id.change_information);
        change_password = findView(R.id.change_password);
        llMsgNotification = (LinearLayout) findView(R.id.llMsgNotification);
        llCheckUpdate = (LinearLayout) findView(R.id.llCheckUpdate);
        TextView tvVersion = (TextView) findView(R.id.tvVersion);
        llClearCache = (LinearLayout) findView(R.id.llClearCache);
        tvCache = (TextView) findView(R.id.tvCache);

        ItemIconHelper.setItemIcon(change_information, UiHelper.getString(R.string.settings_change_information));
        ItemIconHelper.setItemIcon(change_password, UiHelper.getString(R.string.settings_change_password));
        tvVersion.setText("V1.1");
        GLMainActivity mainActivity = GLMainActivity.getIns();
        // The update row stays visible when no main activity instance exists; otherwise its
        // visibility follows isNewVersion.
        boolean isNewVersion = true;
        if (mainActivity != null)
        {
            isNewVersion = mainActivity.isNewVersion();
        }
        llCheckUpdate.setVisibility(isNewVersion ? View.VISIBLE : View.GONE);
        setCacheSize();
    }


    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.settings_text);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewType) {
                switch (viewType) {
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(UserSettingsAct.this);
                        break;

                    default:
                        break;
                }

            }
        });
    }


    /**
     * 设置缓存大小
     */
    private void setCacheSize() {
        // Formats the cache directory size from FileSizeUtil with an "M" suffix; it is called once
        // at start and again after each clear.
        String size = String.valueOf(FileSizeUtil.getSizeInUnit(ImageUtil.getCacheDirectory(), 3)) + "M";
        tvCache.setText(size);
    }

    @Override
    protected void setListener() {
        ClickUtil.setClickListener(change_information, this);
        ClickUtil.setClickListener(change_password, this);
        ClickUtil.setClickListener(llMsgNotification, this);
        ClickUtil.setClickListener(llCheckUpdate, this);
        ClickUtil.setClickListener(llClearCache, this);
        ClickUtil.setClickListener(logout_btn, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {

            case R.id.change_information:
                //修改资料
                ActivityNavigator.getInstance().openActivity(mContext, UserChangeInformationAct.class, false);
                break;
            case R.id.change_password:
                //修改密码
                ActivityNavigator.getInstance().openActivity(mContext, UserChangePasswordAct.class, false);
                break;
            case R.id.llMsgNotification:
                //消息通知
                ActivityNavigator.getInstance().openActivity(mContext, GLSetMsgNotificationActivity.class, false);
                break;
            case R.id.llCheckUpdate:
                //检查更新
                if (mUpdateManager == null)
                {
                    // The updater is created on the first tap and reused on later taps.
                    mUpdateManager = new AppUpdater(mContext, false);
                }
                ProgressDialogUtil.showLoading(mContext);
                mUpdateManager.checkUpdate();
                break;
            case R.id.llClearCache:
                //清空缓存
                if (!isClearCache)
                {
                    clearCache();
                }
                else
                {
                    //已经清理过了
                    svProgressHUD.showSuccessWithStatus( UiHelper.getString(R.string.clear_success));
                }
                break;
            case R.id.logout_btn:
                //退出登录
                logout();
                break;

        }
    }

    private void clearCache() {
        String clearMsg = UiHelper.getString(R.string.confirm_clear_cache);
        // Deletion runs only after the user confirms in the dialog, and the loader is shown before
        // the background task starts.
        DialogHelper.showTipsWithCancelDialog(mContext, clearMsg, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ProgressDialogUtil.showLoading(mContext);
                ZFLApplication.getInstance().getAppDataHolder().execute(new TaskRunner.BackgroundTask<Boolean>() {

                    @Override
                    public Boolean run() {
                        return FileUtils.deleteFile(ImageUtil.getCacheDirectory());
                    }

                }, new FutureCallback<Boolean>() {

                    @Override
                    public void onFutureDone(TaskFuture<Boolean> paramFuture) {
                        // The task result becomes isClearCache, and then the size label is
                        // recomputed from the directory so that it shows whatever remains.
                        Boolean isDeleteFinish = paramFuture.get();
                        isClearCache = isDeleteFinish;
                        setCacheSize();
                        ProgressDialogUtil.hideProgress(mContext);
                        svProgressHUD.showSuccessWithStatus( UiHelper.getString(R.string.clear_success));
                    }

                });
            }

        });
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The logout result must be set before the activity finishes so the caller receives it;
        // the session is ended through UserSessionManager between the two steps.
        setResult(RESULT_CODE_LOGOUT);//退出登录
        UserSessionManager.logout2(this);
        ActivityNavigator.getInstance().finishActivity(UserSettingsAct.this);
    }

}
