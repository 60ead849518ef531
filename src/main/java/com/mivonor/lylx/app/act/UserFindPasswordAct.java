/*
 * Lets a user who is not logged in reset a password in two stages on one layout: a phone stage and
 * a verification stage. checkStatus switches between them by recording the stage in status and
 * swapping which container is visible. In the phone stage the confirm button checks the number and
 * requests an SMS code; success moves to the verification stage and starts a 60-second countdown
 * on the resend label. In the verification stage the button validates the code and password, then
 * chains two server calls: the code is verified first, and only then is the new password
 * submitted. phoneNum, code and userPassword are filled from the inputs just before the requests
 * that read them.
 */
package com.mivonor.lylx.app.act;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.constants.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.NumberFormatUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * @description: 修改用户密码
 */
public class UserFindPasswordAct extends GLParentActivity {

    /**
     * Values for status: checkStatus shows the phone container for STATUS_PHONE and the
     * verification container for STATUS_VERIFY.
     */
    private static final int STATUS_PHONE = 1;
    private static final int STATUS_VERIFY = 2;
    private LinearLayout phoneContainer, verifyContainer;
    private TextView countDownText;
    private TextView findPasswordBtn;
    private EditText phoneText, verification, passwordText;
    private View phoneDelete;
    private ImageView passwordToggle;
    /**
     * Current stage, set by checkStatus from initView onward; it decides what the confirm button,
     * the back key and the title-bar back icon do.
     */
    private int status;
    /**
     * Copied from the verification and password fields by postVerifyAndFindPassword, then checked
     * by validate and sent by the two request methods.
     */
    private String code, userPassword;
    /**
     * Assigned only in checkPhoneNum, when confirm is pressed in the phone stage; every request
     * sends this stored value, not whatever the phone field holds later.
     */
    private String phoneNum;
    private SVProgressHUD svProgressHUD;
    /**
     * Sentinel that validate returns when every check passes; callers compare with equals, so any
     * other returned string is an error message to show.
     */
    private final String successStr = "成功";
    /**
     * Kept so startCountDown can cancel a running timer before it starts a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The layout must be set before any findView call, because the lookups search the current
        // content view.
        setContentView(R.layout.user_register_mobile);
        svProgressHUD = new SVProgressHUD(mContext);
        phoneContainer = findView(R.id.phone_container);
        verifyContainer = findView(R.id.verify_container);

        phoneText = findView(R.id.phone);
        countDownText = findView(R.id.count_down);
        verification = findView(R.id.verification);
        passwordText = findView(R.id.password);
        phoneDelete = findView(R.id.phone_delete);
        passwordToggle = findView(R.id.password_toggle);

        // The confirm button reuses the register button id from this shared layout, with its text
        // replaced.
        findPasswordBtn = findView(R.id.register);
        findPasswordBtn.setText("确认");
        initHeaderBar();
        // Runs last because checkStatus touches both containers, which are assigned only above; it
        // also sets the initial status.
        checkStatus(STATUS_PHONE);
    }

    @Override
    protected void setListener() {
        // Only these three views get click handling here; the countdown label is bound later by
        // setCountDownReset, after a code request fails or the countdown ends.
        ClickUtil.bindNoFastClick(findPasswordBtn, this);
        ClickUtil.bindNoFastClick(phoneDelete, this);
        ClickUtil.bindNoFastClick(passwordToggle, this);

        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The delete icon is shown only while StringUtil.isBlank says the phone field is
                // not blank.
                if (StringUtil.isBlank(s.toString())) {
                    phoneDelete.setVisibility(View.GONE);
                } else {
                    phoneDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule for the password field: the show/hide toggle is visible only while the
                // input is not blank.
                if (StringUtil.isBlank(s.toString())) {
                    passwordToggle.setVisibility(View.GONE);

                } else {
                    passwordToggle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("找回密码");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewIdByClick) {
                switch (viewIdByClick) {
                    // 左侧返回按钮
                    case 10001:
                        // Back from the verification stage returns to the phone stage without
                        // closing the screen; a running countdown keeps going.
                        if (status == STATUS_VERIFY) {
                            //如果处于填写验证码界面,点击返回则回到填写手机界面
                            checkStatus(STATUS_PHONE);
                        } else {
                            ActivityNavigator.getInstance().finishActivity(UserFindPasswordAct.this);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Stores the new stage before changing visibility; any other value is still stored but leaves
     * both containers as they were.
     */
    private void checkStatus(int status) {
        this.status = status;
        switch (status) {
            case STATUS_PHONE:
                phoneContainer.setVisibility(View.VISIBLE);
                verifyContainer.setVisibility(View.GONE);
                break;
            case STATUS_VERIFY:
                phoneContainer.setVisibility(View.GONE);
                verifyContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Copies the phone field into phoneNum as a side effect, even when the check fails. find()
     * succeeds if any part of the text matches AppConstants.PHONE_PATTERN, so how strict this
     * check is depends on how that pattern is anchored.
     */
    private boolean checkPhoneNum() {
        phoneNum = phoneText.getText().toString();
        Matcher phoneMatcher = AppConstants.PHONE_PATTERN.matcher(phoneNum);
        return phoneMatcher.find();
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.phone_delete:
                phoneText.setText("");
                break;

            // Resend path from the countdown label: it skips checkPhoneNum and reuses the phoneNum
            // stored at the first request.
            case R.id.count_down:

                //点击请求code
                sendFetchCode();
                break;

            case R.id.password_toggle:
                //切换密码显示模式
                togglePasswordText();
                break;

            case R.id.register:

                // One button does two jobs: it requests a code in the phone stage, or verifies and
                // submits in the verification stage. An invalid number in the phone stage does
                // nothing and shows no message.
                if (status == STATUS_PHONE) {
                    if (checkPhoneNum()) {
                        //如果手机号格式正确,根据status向服务器申请发送验证码
                        sendFetchCode();
                    }
                } else {
                    //点击进行认证,如果预验证请求成功则向服务器发送新密码
                    postVerifyAndFindPassword();
                }
                break;
        }
    }

    //切换密码显示模式
    private void togglePasswordText() {
        // The visible-password text type counts as the visible state. Switching away from it
        // restores a password text type and the hide icon.
        if (passwordText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordToggle.setImageResource(R.drawable.icon_password_hide);
        } else {
            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordToggle.setImageResource(R.drawable.icon_password_show);
        }
        //保证切换后能够光标能后置尾部
        passwordText.setSelection(passwordText.length());
    }

    // 检查用户输入是否符合规格
    private String validate() {
        // Checks run in order (code, blank password, password length), and the first failure
        // returns its message. The blank checks trim, but the length check counts the raw text: "
        // abc " (six characters) passes, while "abc12" (five) gets the length message.
        if (code == null || code.trim().length() == 0) {
            return "验证码不能为空";
        }
        if (userPassword == null || userPassword.trim().length() == 0) {
            return "密码不能为空";
        }
        if (userPassword.length() < 6 || userPassword.length() > 18) {
            return "密码长度必须在6~18之间";
        }
        return successStr;
    }

    /**
     * 对用户输入合法性进行验证 并向服务器发起连接
     */
    private void postVerifyAndFindPassword() {
        // Both fields are read again on every press, so validate always sees the current input.
        code = verification.getText().toString();
        userPassword = passwordText.getText().toString();
        String validateMsg = validate();

        //根据校验结果进行操作
        if (!validateMsg.equals(successStr)) {
            svProgressHUD.showErrorWithStatus(validateMsg);
        } else {
            //进行信息提交,设置确认按钮无法点击
            findPasswordBtn.setClickable(false);
            // The button is made unclickable and greyed before the request so a second press
            // cannot start another submission; setFindPasswordReset restores it on each error path
            // of both requests.
            findPasswordBtn.setBackgroundResource(R.drawable.shape_round_grey2);
            verifyMobile();
        }
    }

    /**
     * 检测接口 验证手机号及验证码
     */
    private void verifyMobile() {
        // First of two chained requests: it posts op "verify" with the stored phone number and
        // code to verify_mobile.html. The password is sent only from this call's success handler.
        ProgressDialogUtil.showLoading(mContext);
        //组装参数
        Map<String, Object> bodyParams = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the parameters reach ApiClient.signParams in the
        // order they are put.
        bodyParams.put("op", "verify");
        bodyParams.put("mobile", phoneNum);
        bodyParams.put("code", code);

        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // handlers below can update views directly.
        addSubscription(ApiClient.createHttpsApi().postBooleanResult("verify_mobile.html",
                ApiClient.signParams(mContext, bodyParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Boolean>(mContext) {
                    @Override
                    public void success(GsonResult<Boolean> t) {
                        super.success(t);
                        ProgressDialogUtil.hideProgress(mContext);
                        //提交新密码
                        postFindPassword();
                    }

                    @Override
                    public void failure(GsonResult<Boolean> t) {
                        // A rejected code shows its own wrong-code toast here in place of the
                        // inherited failure handling, then re-enables the confirm button.
                        ProgressDialogUtil.hideProgress(mContext);
                        ToastNetworkHelper.showShortToast(UserFindPasswordAct.this, "验证码错误");
                        setFindPasswordReset();
                    }

                    @Override
                    public void tokenExpired() {
                        // Session, timeout and connection errors each hide the loading dialog and
                        // re-enable the confirm button before passing on to the inherited
                        // handling.
                        ProgressDialogUtil.hideProgress(mContext);
                        setFindPasswordReset();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        ProgressDialogUtil.hideProgress(mContext);
                        setFindPasswordReset();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        ProgressDialogUtil.hideProgress(mContext);
                        setFindPasswordReset();
                        super.connectFailed();
                    }
                }));
    }

    /**
     * 修改密码
     */
    private void postFindPassword() {
        // Second request, reached only after verifyMobile succeeds. It posts op "findPassword" and
        // sends the single password field as both newPassword and repeatPassword.
        ProgressDialogUtil.showLoading(mContext);
        //组装参数
        Map<String, Object> bodyParams = new LinkedHashMap<>();
        bodyParams.put("op", "findPassword");
        bodyParams.put("newPassword", userPassword);
        bodyParams.put("repeatPassword", userPassword);
        bodyParams.put("userPhone", phoneNum);
        addSubscription(ApiClient.createHttpsApi().postStringResult("user_info.html",
                ApiClient.signParams(mContext, bodyParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> t) {
                        super.success(t);
                        // On success the screen closes after a toast; there is no return to the
                        // phone stage.
                        ToastNetworkHelper.showShortToast(mContext, "修改密码成功");
                        ActivityNavigator.getInstance().finishActivity(UserFindPasswordAct.this);
                    }

                    @Override
                    public void failure(GsonResult<String> t) {
                        // Unlike the failure handler in verifyMobile, this one re-enables the
                        // button and then also runs the inherited failure handling.
                        ProgressDialogUtil.hideProgress(mContext);
                        setFindPasswordReset();
                        super.failure(t);
                    }

                    @Override
                    public void tokenExpired() {
                        ProgressDialogUtil.hideProgress(mContext);
                        setFindPasswordReset();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        ProgressDialogUtil.hideProgress(mContext);
                        setFindPasswordReset();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        ProgressDialogUtil.hideProgress(mContext);
                        setFindPasswordReset();
                        super.connectFailed();
                    }
                }));
    }

    /**
     * Requests an SMS code with op "fetch" for the stored phoneNum. The label gets a waiting text
     * and is made unclickable first, so it cannot start a second request while this one is
     * pending.
     */
    private void sendFetchCode() {
        countDownText.setText("请求中…");
        countDownText.setClickable(false);
        ProgressDialogUtil.showLoading(mContext);
        //组装参数
        Map<String, Object> bodyParams = new LinkedHashMap<>();
        bodyParams.put("op", "fetch");
        bodyParams.put("mobile", phoneNum);

        addSubscription(ApiClient.createHttpsApi().postBooleanResult("verify_mobile.html",
                ApiClient.signParams(mContext, bodyParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Boolean>(mContext) {

                    @Override
                    public void success(GsonResult<Boolean> t) {
                        super.success(t);
                        //跳转到校验界面
                        checkStatus(STATUS_VERIFY);
                        startCountDown();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void failure(GsonResult<Boolean> t) {
                        // Failures keep the current stage; only the label is turned back into a
                        // tappable resend link.
                        ProgressDialogUtil.hideProgress(mContext);
                        setCountDownReset();
                        super.failure(t);
                    }

                    @Override
                    public void tokenExpired() {
                        ProgressDialogUtil.hideProgress(mContext);
                        setCountDownReset();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        ProgressDialogUtil.hideProgress(mContext);
                        setCountDownReset();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        ProgressDialogUtil.hideProgress(mContext);
                        setCountDownReset();
                        super.connectFailed();
                    }
                }));
    }

    /**
     * 点击方法后开始60s倒计时并更改状态
     */
    private void startCountDown() {
        // Without this, a resend while a timer is still running would leave two timers writing to
        // the same label.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // Grey text marks the label as waiting; setCountDownReset turns it red again when it
        // becomes tappable.
        countDownText.setTextColor(UiHelper.getColor(R.color.grey14));

        // 60000 ms in total with a tick every 1000 ms, so the label updates about once a second
        // until onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds part is read from TimeUtil.splitTime's map under "second" and
                // formatted with NumberFormatUtil before the suffix is added.
                long second = TimeUtil.splitTime(millisUntilFinished).get("second");
                String countDownStr = NumberFormatUtil.formatNumber(second) + "秒后重新获取";
                countDownText.setText(countDownStr);
            }

            @Override
            public void onFinish() {
                // When the minute is up, the label becomes a tappable resend link again.
                setCountDownReset();
            }
        };

        countDownTimer.start();
    }

    /**
     * 恢复到点击样式
     */
    private void setCountDownReset() {
        // Binding the label's click here is what makes the count_down case in onNoFastClick
        // reachable; this runs after a failed code request and when the countdown ends.
        countDownText.setText("点击重新获取");
        ClickUtil.bindNoFastClick(countDownText, this);
        countDownText.setTextColor(UiHelper.getColor(R.color.standard_red2));
    }


    /**
     * 恢复到点击样式
     */
    private void setFindPasswordReset() {
        // Restores click handling and the red background that postVerifyAndFindPassword removed
        // before submitting.
        ClickUtil.bindNoFastClick(findPasswordBtn, UserFindPasswordAct.this);
        findPasswordBtn.setBackgroundResource(R.drawable.button_red);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled. In the verification stage it returns to the phone
        // stage, otherwise the activity finishes; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //返回键被点击
            if (status == STATUS_VERIFY) {
                //如果处于验证码界面则返回填写手机界面
                checkStatus(STATUS_PHONE);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean needUserLogin() {
        // Returns false, telling the base class that this screen can be used without a logged-in
        // user.
        return false;
    }
}
