/*
 * Lets the logged-in user change their password. On confirm, the three fields are copied into
 * member strings and checked locally, and only if they pass are the old, new and repeated
 * passwords posted with op editPassword to user_info.html. validate returns either an error
 * message or the successStr sentinel, and confirmPassword compares against that sentinel to decide
 * whether to show the error or send the request. On success, the server message is shown as a
 * toast and the screen closes; on failure, the loading dialog is hidden and the parent
 * subscriber's failure handling runs.
 */
package com.mivonor.lylx.app.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserChangePasswordAct extends GLParentActivity implements View.OnClickListener {
    private TextView newPasswordText;
    private TextView repeatPasswordText;
    private TextView userPasswordText;

    private String userPassword;
    private String newPassword;
    private String repeatPassword;

    private SVProgressHUD svProgressHUD;

    /**
     * Serves as the pass marker returned by validate and compared with equals, so no error message
     * may equal this text.
     */
    private final String successStr = "成功";

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().finishActivity(UserChangePasswordAct.this);
            return;
        }
        setContentView(R.layout.user_change_password);
        svProgressHUD = new SVProgressHUD(mContext);
        userPasswordText = findView(R.id.user_password);
        newPasswordText = findView(R.id.new_password);
        repeatPasswordText = findView(R.id.repeat_password);
        TextView confirmText = findView(R.id.confirm);
        // Confirm uses a plain OnClickListener here, unlike the no-fast-click helper used in the
        // profile screen.
        confirmText.setOnClickListener(UserChangePasswordAct.this);

        initHeaderBar();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.settings_change_password);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001: {
                        ActivityNavigator.getInstance().finishActivity(UserChangePasswordAct.this);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                confirmPassword();
                break;
        }
    }

    private void confirmPassword() {
        // The fields must be filled before validate runs, because validate reads these members
        // rather than the views.
        userPassword = userPasswordText.getText().toString();
        newPassword = newPasswordText.getText().toString();
        repeatPassword = repeatPasswordText.getText().toString();

        String validateResult = validate();
        if (!validateResult.equals(successStr)) {
            svProgressHUD.showErrorWithStatus(validateResult);
            return;
        }
        editPassword();
    }

    private void editPassword() {
        // The loading dialog shown here is hidden in both the success and failure callbacks.
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("op", "editPassword");
        paramsMap.put("userId", UserSessionManager.getUserId(UserChangePasswordAct.this));
        paramsMap.put("oldPassword", userPassword);
        paramsMap.put("newPassword", newPassword);
        // The repeated password is sent as well, even though validate has already required it to
        // equal the new one.
        paramsMap.put("repeatPassword", repeatPassword);
        addSubscription(ApiClient.createHttpsApi().postPasswordChange("user_info.html", ApiClient.signParams(mContext, paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> gsonResult) {
                        super.success(gsonResult);
                        ProgressDialogUtil.hideProgress(mContext);
                        ToastNetworkHelper.showShortToast(mContext, gsonResult.getMessage());
                        ActivityNavigator.getInstance().finishActivity(UserChangePasswordAct.this);
                    }

                    @Override
                    public void failure(GsonResult<String> gsonResult) {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.failure(gsonResult);
                    }
                }));
    }

    /**
     * Checks run in a fixed order: empty fields, then match, then length. For example, "abc12"
     * entered twice passes the match but fails with the length message, because 5 is below 6.
     */
    private String validate() {
        if (TextUtils.isEmpty(userPassword)) {
            return "旧密码不能为空";
        }

        if (TextUtils.isEmpty(newPassword)) {
            return "新密码不能为空";
        }
        if (TextUtils.isEmpty(repeatPassword)) {
            return "确认密码不能为空";
        }

        if (!repeatPassword.equals(newPassword)) {
            return "新密码与确认新密码不一致";
        }
        // The 6 to 18 limit counts untrimmed characters, so spaces count toward the length.
        if (newPassword.length() < 6 || newPassword.length() > 18) {
            return "密码长度必须在6~18之间";
        }
        return successStr;
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }
}
