/*
 * Runs a two-step mobile sign-up screen: the first step takes a phone number and requests an SMS
 * code, and the second takes the code and a password, checks the code with the server, then
 * registers and logs the user in. The status field decides which container is visible and what the
 * register button, the title bar back action and the hardware back key do. phoneNum is captured
 * when the number is validated and is reused by every later request, including resends. Each
 * request is signed, runs on the io scheduler and delivers its callbacks on the main thread. Every
 * failure callback restores the resend link or the register button that the request disabled.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.constants.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.RegisterImage;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.KeyboardUtil;
import com.mivonor.lylx.app.util.NumberFormatUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hosts the sign-up screen; the type extra must equal BIND_TYPE_MOBILE or the activity closes
 * itself during initView.
 */
public class UserRegisterMobileAct extends GLParentActivity {

    /**
     * The only bind type this screen accepts; it is compared against the type intent extra in
     * initView and again in postRegister.
     */
    public static final int BIND_TYPE_MOBILE = 3;
    /**
     * Current step, STATUS_PHONE or STATUS_VERIFY; it stays 0 until initView calls checkStatus,
     * and only checkStatus changes it.
     */
    private int status;
    private LinearLayout phoneContainer = null;
    private LinearLayout verifyContainer = null;
    private EditText phoneText = null;
    private TextView countDownText = null;
    private EditText verification = null;
    private EditText passwordText = null;
    private ImageView passwordToggle;

    /**
     * Number captured by checkPhoneNum; sendFetchCode, postVerifyAndRegister and register all send
     * this stored value rather than rereading the input field.
     */
    private String phoneNum = null;

    /**
     * Timer behind the resend label; it is kept so startCountDown can cancel a running timer
     * before starting another.
     */
    private CountDownTimer countDownTimer = null;

    private TextView registerBtn = null;

    public static final int RESULT_CODE_FAIL = 0;
    public static final int RESULT_CODE_SUCCESS = 1;

    // 注册状态
    // 1:手机号   2:验证码
    private static final int STATUS_PHONE = 1;
    private static final int STATUS_VERIFY = 2;
    /**
     * Sentinel that validate returns when every check passes; any other return value is an error
     * message to display.
     */
    private final String successStr = "成功";
    /**
     * code and userPassword are read from the inputs in postVerifyAndRegister, checked by
     * validate, and then sent again by register.
     */
    private String code; // 验证码
    private String userPassword; // 密码
    private int bindType; // 绑定类型: 3->手机号
    private View phoneDelete;
    private TextView mProtocolText;
    private SVProgressHUD svProgressHUD;
    private TextView tv_instruction;
    private ImageView iv_login_gift;

    @Override
    protected void initData() {
        AnalyticsReporter.onEvent(mContext, "RegistrationPageOpen");
    }

    @Override
    protected void initView() {
        // Sets the failure result first, so leaving the screen by any path reports
        // RESULT_CODE_FAIL to the caller unless a later setResult replaces it.
        setResult(RESULT_CODE_FAIL);
        setContentView(R.layout.user_register_mobile);
        svProgressHUD = new SVProgressHUD(mContext);

        // Gives -1 when the extra is missing, which falls into the default branch and closes the
        // screen.
        bindType = getIntent().getIntExtra("type", -1);

        switch (bindType) {
            case BIND_TYPE_MOBILE:
                phoneContainer = (LinearLayout) findView(R.id.phone_container);
                verifyContainer = (LinearLayout) findView(R.id.verify_container);
                phoneText = (EditText) findView(R.id.phone);
                countDownText = (TextView) findView(R.id.count_down);
                verification = (EditText) findView(R.id.verification);
                passwordText = (EditText) findView(R.id.password);
                registerBtn = (TextView) findView(R.id.register);
                phoneDelete = findView(R.id.phone_delete);
                passwordToggle = (ImageView) findView(R.id.password_toggle);
                mProtocolText = (TextView) findView(R.id.protocol);
                tv_instruction = (TextView) findView(R.id.tv_instruction);
                iv_login_gift = (ImageView) findViewById(R.id.iv_login_gift);
                initHeaderBar();
                initProtocol();
                // Puts the screen into the phone step before any click or back handling reads
                // status.
                checkStatus(STATUS_PHONE);
                //初始化图片广告
                RegisterImage image = GLStaticResourceUtil.getInstance().getRegisterImage();
                if (image!=null){
                    // Sizes the banner as screen width divided by proportion: a 1080-pixel-wide
                    // screen with proportion 2.0 gives height 540. A zero or negative proportion
                    // collapses the banner to height 0 instead of dividing by it.
                    double proportion = image.getProportion();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_login_gift.getLayoutParams();
                    if (proportion > 0)
                    {
                        layoutParams.height = (int) (DeviceUtil.getScreenWidth() / proportion);
                    }
                    else
                    {
                        layoutParams.height = 0;
                    }
                    iv_login_gift.setLayoutParams(layoutParams);
                    // The image loads only when a URL exists and the call is on the main thread;
                    // otherwise the view keeps its size but stays empty.
                    if (image.getUrl() != null && Util.isOnMainThread())
                    {
                        Glide.with(mContext).load(image.getUrl()).into(iv_login_gift);
                    }
                }

                break;

            default:
                // Any other type closes the screen, and the view fields stay unassigned.
                ActivityNavigator.getInstance().finishActivity(this);
                break;
        }
    }

    @Override
    protected void setListener() {
        // The register button, delete icon, password toggle and banner all route clicks to
        // onNoFastClick; the resend link is wired only later, by setCountDownReset.
        ClickUtil.setClickListener(registerBtn, this);
        ClickUtil.setClickListener(phoneDelete, this);
        ClickUtil.setClickListener(passwordToggle, this);
        ClickUtil.setClickListener(iv_login_gift, this);

        phoneText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the phone field holds non-blank text.
                if (StringUtil.isBlank(s.toString())) {
                    phoneDelete.setVisibility(View.GONE);
                }else{
                    phoneDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In the same way, the visibility toggle appears only while the password field
                // holds non-blank text.
                if (StringUtil.isBlank(s.toString())) {
                    passwordToggle.setVisibility(View.GONE);
                }else{
                    passwordToggle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.user_register_acconut));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {

            @Override
            public void onViewClick(int viewType) {

                switch (viewType) {
                    case 10001:
                        // Title bar back steps from the code step back to the phone step; only
                        // from the phone step does it close the screen and hide the keyboard.
                        if (status == STATUS_VERIFY) {
                            checkStatus(STATUS_PHONE);
                        }
                        else
                        {
                            ActivityNavigator.getInstance().finishActivity(UserRegisterMobileAct.this);
                            KeyboardUtil.hideKeyboard(UserRegisterMobileAct.this);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void initProtocol()
    {
        // The protocol text comes from static resources, and CustomLinkLogic renders it with its
        // links.
        String register_content = GLStaticResourceUtil.getInstance().getUserProtocol();
        CustomLinkLogic.setLinkText(mContext,mProtocolText,register_content);
    }

    /**
     * 根据状态修改页面
     */
    private void checkStatus(int statusNum) {
        // status must be set here so that click and back handling follow the visible step; the
        // register button text is changed only for the code step.
        status = statusNum;
        switch (statusNum) {
            case STATUS_PHONE:
                phoneContainer.setVisibility(View.VISIBLE);
                verifyContainer.setVisibility(View.GONE);
                mToolbarLogic.setNavTitle("注册账号");
                tv_instruction.setText("输入手机号, 加入星河优选");
                break;

            case STATUS_VERIFY:
                phoneContainer.setVisibility(View.GONE);
                verifyContainer.setVisibility(View.VISIBLE);
                mToolbarLogic.setNavTitle(UiHelper.getString(R.string.user_register));
                registerBtn.setText("注册");
                tv_instruction.setText("输入验证码 , 成功注册");
                break;

            default:
                break;
        }
    }

    /**
     * 验证手机号
     */
    private boolean checkPhoneNum() {
        phoneNum = phoneText.getText().toString();
        // find() succeeds if any part of the text matches, so whether extra characters are refused
        // depends on how PHONE_PATTERN is anchored. phoneNum is stored even when the check fails,
        // but a failure stops the code request.
        boolean result = AppConstants.PHONE_PATTERN.matcher(phoneNum).find();
        if (!result) {
            String phone_is_error = UiHelper.getString(R.string.phone_is_error);
            svProgressHUD.showErrorWithStatus(phone_is_error);
        }
        return result;
    }

    /**
     * 发送请求获取验证码或重新获取验证码
     *
     * @param op 操作
     */
    private void sendFetchCode(final String op) {
        // Disables the resend link and shows the requesting text until a callback either starts
        // the countdown or resets the link.
        countDownText.setText(UiHelper.getString(R.string.requesting));
        countDownText.setClickable(false);
        ProgressDialogUtil.showLoading(mContext);

        Map<String, Object> params = new LinkedHashMap<>();
        // op is "register" for the first request from the phone step and "fetch" for a resend from
        // the countdown link.
        params.put("op", op);
        params.put("mobile", phoneNum);

        addSubscription(ApiClient.createHttpsApi()
                .verifyMobile("verify_mobile.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Boolean>(mContext) {

                    @Override
                    public void success(GsonResult<Boolean> response) {
                        super.success(response);
                        ProgressDialogUtil.hideProgress(mContext);
                        String send_vcode_success = UiHelper.getString(R.string.send_vcode_success);
                        ToastNetworkHelper.showShortToast(UserRegisterMobileAct.this, send_vcode_success);
                        // The phone step advances to the code step only on success; a resend made
                        // in the code step just restarts the countdown.
                        if (status == STATUS_PHONE) {
                            checkStatus(STATUS_VERIFY);
                        }
                        startCountDown();
                    }

                    @Override
                    public void failure(GsonResult<Boolean> response) {
                        ProgressDialogUtil.hideProgress(mContext);
                        // A failed resend shows a fixed failure toast, while a failed first
                        // request defers to ResultSubscriber's failure handling; both paths then
                        // reset the link.
                        if ("fetch".equals(op)) {
                            String send_vcode_failed = UiHelper.getString(R.string.send_vcode_failed);
                            ToastNetworkHelper.showShortToast(UserRegisterMobileAct.this, send_vcode_failed);
                        } else {
                            super.failure(response);
                        }
                        setCountDownReset();
                    }

                    // Token, timeout and connection errors all hide the loader and restore the
                    // resend link before the parent handling runs.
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
     * 开始倒计时
     */
    private void startCountDown() {
        // Cancelling the previous timer keeps two countdowns from writing to the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownText.setTextColor(UiHelper.getColor(R.color.grey14));
        // Counts down 60 seconds with a tick every second. Each tick renders the seconds part from
        // TimeUtil.parseMillis followed by the resend suffix, and finishing restores the link.
        countDownTimer = new CountDownTimer(60000L,
                1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                HashMap<String, Long> processedTime = TimeUtil.parseMillis(millisUntilFinished);
                String count_down = (NumberFormatUtil.format(processedTime.get("second")))
                        + "秒后重新获取";

                countDownText.setText(count_down);
            }

            @Override
            public void onFinish() {
                setCountDownReset();
            }
        };
        countDownTimer.start();

    }

    /**
     * 设置获取按钮恢复
     */
    private void setCountDownReset() {
        // Restores the resend text and its red colour, and registers the click listener again on
        // the view that sendFetchCode made unclickable.
        countDownText.setText(UiHelper.getString(R.string.click_fetch));
        ClickUtil.setClickListener(countDownText, this);
        countDownText.setTextColor(UiHelper.getColor(R.color.standard_red2));
    }

    /**
     * 设置注册按钮恢复
     */
    private void setRegisterReset() {
        // Undoes the grey, unclickable state that postVerifyAndRegister put on the register
        // button.
        registerBtn.setBackgroundResource(R.drawable.button_red);
        ClickUtil.setClickListener(registerBtn, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_gift:
                // Reads the banner data again at click time and acts only when both the data and
                // its jump target are present.
                RegisterImage image = GLStaticResourceUtil.getInstance().getRegisterImage();
                if (image!=null){
                    if (image.getJump()!=null){
                            AdvertClickActionUtil.handleAdvertClick(mContext,image.getJump());
                    }
                }
                break;
            case R.id.phone_delete:
                // Clearing the text also fires the phone watcher, which then hides this delete
                // icon.
                phoneText.setText("");
                break;
            case R.id.count_down:
                sendFetchCode("fetch");
                break;
            case R.id.password_toggle:
                togglePasswordText(); //显示隐藏密码
                break;

            case R.id.register:
                // 第一步: 电话号码输入界面
                if (status == STATUS_PHONE) {
                    // A valid number sends the first code request; an invalid one only shows the
                    // error that checkPhoneNum raised.
                    if (checkPhoneNum()) {
                        sendFetchCode("register");
                    }
                }
                // 第二步: 验证码和密码界面
                else {
                    postVerifyAndRegister();
                }

                break;

            default:
                break;
        }

    }

    /**
     * 切换密码显示文本
     */
    private void togglePasswordText() {

        // A visible-password text type marks the shown state set by the else branch. Any other
        // type counts as hidden and switches to shown.
        if (passwordText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) { //隐藏密码
            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordToggle.setImageResource(R.drawable.icon_password_hide);
        }else{ //显示密码
            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordToggle.setImageResource(R.drawable.icon_password_show);
        }

        // Moves the cursor to the end of the text after the input type changes.
        passwordText.setSelection(passwordText.length());
    }

    /**
     * 验证验证码和密码是否符合
     *
     * 验证错误时输出错误信息
     */
    private String validate() {

        // The empty checks use trim, but the length rule counts the raw string. Six spaces fail as
        // empty, while " abc12 " (7 characters) passes. Lengths 6 and 18 are accepted; 5 and 19
        // are not.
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

    private void postVerifyAndRegister() {
        // Both values are read fresh on each press and stored in fields so that register() can
        // send them later.
        code = verification.getText().toString();
        userPassword = passwordText.getText().toString();
        String result = validate();
        if (result.equals(successStr)) {
            // The button is disabled and greyed before the request; every failure callback below
            // calls setRegisterReset to undo this.
            registerBtn.setClickable(false);
            registerBtn.setBackgroundResource(R.drawable.shape_round_grey2);
            ProgressDialogUtil.showLoading(mContext);
            Map<String, Object> params = new LinkedHashMap<>();
            // op "verify" asks the server to check the code for phoneNum before any account is
            // created.
            params.put("op", "verify");
            params.put("mobile",phoneNum);
            params.put("code",code);
            addSubscription(ApiClient.createHttpsApi()
                    .verifyMobile("verify_mobile.html", ApiClient.signParams(mContext, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Boolean>(mContext) {

                        @Override
                        public void success(GsonResult<Boolean> response) {
                            // The loader stays up on success; postRegister continues the chain,
                            // and register() or postRegister's default branch hides it.
                            super.success(response);
                            String vcode_is_success = UiHelper.getString(R.string.vcode_is_success);
                            ToastNetworkHelper.showShortToast(UserRegisterMobileAct.this, vcode_is_success);
                            postRegister();
                        }

                        // A rejected code hides the loader, shows a code-error toast and
                        // re-enables the button so the user can retry.
                        @Override
                        public void failure(GsonResult<Boolean> response) {
                            ProgressDialogUtil.hideProgress(mContext);
                            String vcode_is_error = UiHelper.getString(R.string.vcode_is_error);
                            ToastNetworkHelper.showShortToast(UserRegisterMobileAct.this, vcode_is_error);

                            setRegisterReset();
                        }

                        @Override
                        public void tokenExpired() {
                            setRegisterReset();
                            super.tokenExpired();
                        }

                        @Override
                        public void requestTimeout() {
                            setRegisterReset();
                            super.requestTimeout();
                        }

                        @Override
                        public void connectFailed() {
                            setRegisterReset();
                            super.connectFailed();
                        }
                    }));

        } else {
            svProgressHUD.showErrorWithStatus(result);
        }
    }

    /**
     * 请求注册或绑定
     */
    private void postRegister() {
        // Only the mobile type goes on to register; any other value just hides the loader left up
        // by the verify request.
        switch (bindType) {
            case BIND_TYPE_MOBILE: {
                register();
                break;
            }

            default: {
                ProgressDialogUtil.hideProgress(mContext);
                break;
            }
        }

    }

    /**
     * 注册
     */
    private void register() {
        Map<String, Object> params = new LinkedHashMap<>();
        // The single password field fills both the password and repeat parameters, and the
        // verified code is sent again with the registration.
        params.put("op", "normal");
        params.put("userPassword", userPassword);
        params.put("repeatPassword", userPassword);
        params.put("userPhone", phoneNum);
        params.put("apiv",1);
        params.put("code",code);

        // loginParam is forwarded as given; getStringExtra returns null when the caller set none.
        params.put("loginParam", getIntent().getStringExtra("loginParam"));

        addSubscription(ApiClient.createHttpsApi()
                .register("register.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserInfoPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<UserInfoPOJO> response) {
                        super.success(response);
                        ProgressDialogUtil.hideProgress(UserRegisterMobileAct.this.mContext);
                        UserInfoPOJO userInfo = response.getModel();
                        // When a user is returned, the session is started and a broadcast carries
                        // the user to listeners; with or without a user, the login pages and this
                        // screen are closed.
                        if (userInfo != null) {
                            UserSessionManager.onLoginSuccess(mContext, userInfo);
                            Intent intent = new Intent();
                            intent.setAction("module.zhefengle.on_register_success_action");
                            intent.putExtra("param-value", userInfo);
                            sendBroadcast(intent);
                        }
                        ActivityNavigator.getInstance().finishLoginPages();
                        ActivityNavigator.getInstance().finishActivity(UserRegisterMobileAct.this);

                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> response) {
                        // On a failure response the loader hides and the button comes back; the
                        // other error callbacks only restore the button before the parent handling
                        // runs.
                        ProgressDialogUtil.hideProgress(UserRegisterMobileAct.this.mContext);
                        setRegisterReset();
                        super.failure(response);
                    }

                    @Override
                    public void tokenExpired() {
                        setRegisterReset();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        setRegisterReset();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        setRegisterReset();
                        super.connectFailed();
                    }
                }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The hardware back key mirrors the title bar back: from the code step it returns to the
        // phone step, and otherwise it closes the screen. In both cases the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 按手机上的返回按钮
            if (status == STATUS_VERIFY) {
                checkStatus(STATUS_PHONE);
            }
            else
            {
                ActivityNavigator.getInstance().finishActivity(this);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
