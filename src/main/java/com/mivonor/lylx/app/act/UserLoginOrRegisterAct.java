/*
 * Drives a phone-number login screen that signs in either with a password or with a one-time SMS
 * code, and hands new users to a registration screen. Setup reads the configured login method and
 * cached phone number, decides which mode is shown, and sizes an optional banner from its aspect
 * ratio. A login request, or an account returned by the registration screen, stores the session,
 * reports a result to the caller, and then either syncs the local cart or finishes. Code requests
 * start a sixty-second countdown on the fetch-code label. The activity result defaults to
 * cancelled and is only upgraded to success after a session has been stored.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.LocalCartManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.CodePOJO;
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
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.NumberFormatUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.net.LoginFlagUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Login screen; the caller learns the outcome through the result codes below, and finish() always
 * clears the progress dialog and the global login-showing flag.
 */
public class UserLoginOrRegisterAct extends GLParentActivity {

    /**
     * Request code for the registration screen; onActivityResult only reads its returned account
     * when this code comes back, and forwards every other code to the share SDK.
     */
    public static final int REQUEST_CODE_BIND = 0x001;
    private static final String TAG = "UserLoginOrRegisterAct";

    /**
     * Result codes sent to the starting activity: fail after a failed or cancelled network login,
     * success after a session is stored, cancelled as the default set during view setup.
     */
    public static final int RESULT_CODE_FAIL = 11;
    public static final int RESULT_CODE_SUCCESS = 12;
    public static final int RESULT_CODE_CANCELED = 13;
    private SVProgressHUD svProgressHUD;
    private ImageView iv_login_gift;
    /* 记录用户名的删除标志*/
    private View userNameDelete = null;

    /* 用户名的编辑框 */
    private TextView userNameText = null;
    /* 密码的编辑框*/
    private TextView userPasswordText = null;
    /* 忘记密码*/
    private TextView findPassword = null;
    private UMShareAPI mShareAPI = null;
    /**
     * Login mode from static config: 1 and 2 both end in password mode with the switch hidden, and
     * any other value keeps the layout's default mode and leaves the switch visible.
     */
    private int mLoginMethod;
    /**
     * True means password login and false means SMS-code login, as used in login() and the text
     * watcher.
     */
    private boolean isUseCode = false;

    private TextView find_code;
    private TextView text_code_login;
    private TextView login_btn;

    /**
     * Only one countdown runs at a time; startCountDown cancels the previous one before it builds
     * a new one.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * 是不是qq登录*/
    private boolean isQQLogin;

    private boolean check;
    @Override
    protected void initData() {
        // The share API instance is kept so that onActivityResult can forward OAuth results to it
        // and onDestroy can release it.
        mShareAPI = UMShareAPI.get(this);
        AnalyticsReporter.onEvent(mContext, "LoginPageOpen");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_login_or_register);
        svProgressHUD = new SVProgressHUD(mContext);
        //登录取消时,发送该错误信息给上级activity
        setResult(RESULT_CODE_CANCELED);
        this.initHeaderBar();

        userNameText = (TextView) findView(R.id.user_name);
        userPasswordText = (TextView) findView(R.id.user_password);
        userNameDelete = findView(R.id.user_name_delete);
        findPassword = (TextView) findView(R.id.find_password);
        find_code = (TextView) findViewById(R.id.find_code);
        text_code_login = (TextView) findViewById(R.id.text_code_login);
        iv_login_gift = (ImageView) findViewById(R.id.iv_login_gift);
        login_btn = (TextView) findViewById(R.id.login_btn);

        mLoginMethod = GLStaticResourceUtil.getInstance().getLoginMethod();
        // Mode 1 keeps password mode and hides both the forgot-password link and the mode switch.
        if (mLoginMethod == 1) {
            isUseCode = true;
            findPassword.setVisibility(View.GONE);
            text_code_login.setVisibility(View.GONE);
        }else if (mLoginMethod==2) {
            isUseCode = false;
            text_code_login.setVisibility(View.GONE);
            changeLoginMethod();
        }
        String cachedPhoneNum = UserSessionManager.getUserPhone(this);
        if (cachedPhoneNum != null) {
            userNameText.setText(cachedPhoneNum);
            // Matches 11 digits that begin with 1, so the login button turns red at once for a
            // valid cached number and grey otherwise.
            if (cachedPhoneNum.toString().matches("[1][0-9]\\d{9}")){
                login_btn.setBackgroundResource(R.drawable.button_red);
            }else {
                login_btn.setBackgroundResource(R.drawable.button_grey);
            }
        }

        RegisterImage smTopImage = GLStaticResourceUtil.getInstance()
                .getRegisterImage();
        if (smTopImage != null) {
            double proportion =smTopImage.getProportion();
            LinearLayout.LayoutParams ly = (LinearLayout.LayoutParams) iv_login_gift
                    .getLayoutParams();
            // The banner height is screen width divided by proportion, so a width of 1080 and a
            // proportion of 2.0 give 540; a proportion of zero or below collapses the banner to
            // height 0.
            if (proportion> 0.0) {
                ly.height = (int) (DeviceUtil.getScreenWidth() / proportion);
            } else {
                ly.height = 0;
            }
            iv_login_gift.setLayoutParams(ly);
            // 加载登录注册页面的图片
            if (smTopImage.getUrl() != null) {
                // Glide is only asked to load on the main thread, so when this runs elsewhere the
                // banner keeps its size but no picture is loaded.
                if (Util.isOnMainThread()) {
                    Glide.with(mContext).load(smTopImage.getUrl())
                            .into(iv_login_gift);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Re-read on each resume so the flag reflects whatever was last stored under the "history"
       // preferences.
       initHistory();
    }

    private void initHistory() {
        SharedPreferences sharedPreferences = getSharedPreferences("history", Context.MODE_PRIVATE);
       isQQLogin=sharedPreferences.getBoolean("isQQLogin",false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Every control goes through the no-fast-click wrapper, so taps arrive in onNoFastClick
        // and not in plain onClick.
        ClickUtil.setNoFastClickListener(findViewById(R.id.login_btn), this);
        ClickUtil.setNoFastClickListener(findViewById(R.id.register_btn), this);
        ClickUtil.setNoFastClickListener(userNameDelete, this);
        ClickUtil.setNoFastClickListener(findPassword, this);
        ClickUtil.setNoFastClickListener(find_code, this);
        ClickUtil.setNoFastClickListener(text_code_login, this);
        ClickUtil.setNoFastClickListener(iv_login_gift, this);

        userNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //先判断手机号,不考虑国际手机号
                if(s.toString().matches("[1][0-9]\\d{9}")){
                    login_btn.setBackgroundResource(R.drawable.button_red);
                }else {
                    login_btn.setBackgroundResource(R.drawable.button_grey);
                }
                //删除按钮控制可见性
                if (StringUtil.isBlank(s.toString())) {
                    userNameDelete.setVisibility(View.GONE);
                } else {
                    userNameDelete.setVisibility(View.VISIBLE);
                }
                // The fetch-code label is only recoloured in SMS mode; in password mode it is
                // hidden, so its colour does not matter.
                if (!isUseCode) {
                    //只有在验证码登录情况下才处理
                    int red = Color.parseColor("#e61128");
                    int grey = Color.parseColor("#999999");
                    if(s.toString().matches("[1][0-9]\\d{9}")){
                        find_code.setTextColor(red);
                    }else{
                        find_code.setTextColor(grey);
                    }
                }
            }
        });
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.user_login));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int resId) {
                switch (resId) {
                    // Title bar id 10001 closes the screen through the navigator and then hides
                    // the soft keyboard.
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.this);
                        KeyboardUtil.hideSoftInput(UserLoginOrRegisterAct.this);
                        break;
                }
            }
        });

    }

    /**
     * Starts the registration screen for a result with the given type and the caller's loginParam
     * passed on, so a returned account comes back through REQUEST_CODE_BIND.
     */
    public void toUserRegisterMobileAct(int type) {
        Intent intent = new Intent().setClass(this, UserRegisterMobileAct.class);
        intent.putExtra("type", type);
        intent.putExtra("loginParam", getIntent().getStringExtra("loginParam"));
        startActivityForResult(intent, REQUEST_CODE_BIND);
    }

    public void toUserFindPasswordAct() {
        Intent intent = new Intent().setClass(this, UserFindPasswordAct.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //注册成功,绑定成功后,直接处理
        if (requestCode == REQUEST_CODE_BIND) {
            // Only a success result is acted on; any other result code for this request is ignored
            // and the screen stays open.
            if (resultCode == UserRegisterMobileAct.RESULT_CODE_SUCCESS) {
                UserInfoPOJO userInfoPOJO = (UserInfoPOJO) data.getSerializableExtra("userInfoPOJO");
                UserSessionManager.onLoginSuccess(UserLoginOrRegisterAct.this ,userInfoPOJO);
                // Passes a copy of the intent this screen was started with back to the caller, so
                // its extras return with the success code.
                setResult(RESULT_CODE_SUCCESS, new Intent(getIntent()));
                Intent loginIntent = new Intent();
                // Broadcasts the registered account so that receivers outside this screen can
                // react to the new login.
                loginIntent.setAction("module.zhefengle.on_register_success_action");
                loginIntent.putExtra("param-value", userInfoPOJO);
                sendBroadcast(loginIntent);
                //关闭activity前先判断本地购物车是否有数据，如果有则先进行同步
                int localCartCount = LocalCartManager.getLocalCartCount();
                // When the local cart holds items the cart sync runs and this screen is not
                // finished here; it is only finished directly when the cart is empty.
                if (localCartCount > 0) {
                    LocalCartManager.syncLocalCart(mContext);
                }else{
                    ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.this);
                }
                return;
            }
        }else {
            // OAuth results for WeChat or QQ arrive with other request codes and must reach the
            // share SDK, or its auth listener would never fire.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.user_name_delete:
                clearUserName();
                break;
            case R.id.register_btn:
                // Type 3 is the registration type this screen passes both here and after a code
                // request finds no account.
                toUserRegisterMobileAct(3);
                break;
            case R.id.find_password:
                toUserFindPasswordAct();
                break;
            case R.id.text_code_login:
                changeLoginMethod();
                break;
            case R.id.find_code:
                //根据是否能发验证码来决定要不要刷新.
                String phone = userNameText.getText().toString();
                // A code is only requested for an 11-digit number beginning with 1; taps with any
                // other input do nothing.
                if (phone.matches("[1][0-9]\\d{9}")) {
                    sendFetchCode();
                }
                break;
            case R.id.iv_login_gift:
                RegisterImage registerImage = GLStaticResourceUtil.getInstance().getRegisterImage();
                if (registerImage != null && registerImage.getJump() != null) {
                    // 跳转
                    AdvertClickActionUtil.handleAdvertClick(mContext, registerImage.getJump());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换登录方式*/
    public void changeLoginMethod() {
        // Toggles between modes: from code mode it shows the password field, the forgot-password
        // link and hides the fetch-code label; from password mode it does the reverse with a
        // numeric code field.
        if (!isUseCode) {
            // The switch text names the mode a tap would switch to, not the mode now shown.
            text_code_login.setText("使用验证码登录");
            findPassword.setVisibility(View.VISIBLE);
            find_code.setVisibility(View.GONE);
            userPasswordText.setHint("请输入您的密码");
            userPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isUseCode = true;
        } else {
            text_code_login.setText("使用密码登录");
            isUseCode = false;
            findPassword.setVisibility(View.GONE);
            find_code.setVisibility(View.VISIBLE);
            userPasswordText.setHint("请输入验证码");
            userPasswordText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void clearUserName() {
        userNameText.setText("");
    }

    /**
     * 微信登录
     */
    private void wxLogin() {
        ProgressDialogUtil.showLoading(mContext);
        // The result is set to fail before OAuth starts, so leaving during authorisation does not
        // report cancelled.
        setResult(RESULT_CODE_FAIL);
        // Any stored WeChat authorisation is deleted first so that each attempt asks for a fresh
        // one.
        UMShareAPI.get(this).deleteOauth(this,SHARE_MEDIA.WEIXIN,null);
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);

    }

    /**
     * qq登录*/
   private  void qqLogin(){
       ProgressDialogUtil.showLoading(mContext);
       setResult(RESULT_CODE_FAIL);
       mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
   }




    /**
     * 正常登录*/

    private void login() {
        final String userName = userNameText.getText().toString();
        final String password = userPasswordText.getText().toString();
        // A blank phone number stops here; the blank-password message depends on the mode, a code
        // prompt in SMS mode and a password prompt in password mode.
        if (StringUtil.isBlank(userName)) {
            String message = UiHelper.getString(R.string.please_entry_phone);
            svProgressHUD.showErrorWithStatus(message);
            return;
        } else {
            if (!isUseCode) {
                if (StringUtil.isBlank(password)) {
                    svProgressHUD.showErrorWithStatus("验证码不能为空");
                    return;
                }
            } else {
                if (StringUtil.isBlank(password)) {
                    String message = UiHelper.getString(R.string.please_entry_pwd);
                    svProgressHUD.showErrorWithStatus(message);
                    return;
                }
            }
        }
        ProgressDialogUtil.showLoading(mContext);
        // LinkedHashMap keeps the entries in the order they are put in, and that ordered map is
        // what gets passed to signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        // SMS mode sends op "phone" with the typed code, and password mode sends op "normal" with
        // the password, both under the same phone key.
        if (!isUseCode) {
            params.put("op", "phone");
            params.put("userPhone", userName);
            params.put("code", password);
        } else {
            params.put("op", "normal");
            params.put("userPhone", userName);
            params.put("userPassword", password);
        }
        params.put("loginParam", getIntent().getStringExtra("loginParam"));
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // view and result updates below touch the UI from the correct thread.
        addSubscription(ApiClient.createHttpsApi().login("login.html", ApiClient.signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<UserInfoPOJO>(mContext) {
            @Override
            public void success(GsonResult<UserInfoPOJO> resultData) {
                super.success(resultData);
                UserInfoPOJO userInfoPOJO;
                userInfoPOJO = resultData.getModel();
                UserSessionManager.onLoginSuccess(UserLoginOrRegisterAct.this,userInfoPOJO);
                ProgressDialogUtil.hideProgress(mContext);
                String loginSource = getIntent().getStringExtra("loginParam");
                // Without a loginParam the caller gets the success code with a copy of its own
                // intent; with one, the result stays as it was and the returned account's relate
                // type, when non-zero, is handled as an advert action instead.
                if (loginSource == null || loginSource.equals("")) {
                    Intent intent = new Intent(getIntent());
                    setResult(RESULT_CODE_SUCCESS, intent);
                } else {
                    if (userInfoPOJO.getRelateType() != 0)
                        AdvertClickActionUtil.handleAdvertClick(mContext, userInfoPOJO);
                }
                //关闭activity前先判断本地购物车是否有数据，如果有则先进行同步
                int localCartCount = LocalCartManager.getLocalCartCount();
                // The same rule as after registration: sync the cart when it has items, otherwise
                // finish at once.
                if (localCartCount > 0) {
                    LocalCartManager.syncLocalCart(mContext);
                }else{
                    ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.this);
                }
            }

            @Override
            public void failure(GsonResult<UserInfoPOJO> resultPOJO) {
                // failed() runs before the base handler so that the dialog is hidden and the
                // session cleared whatever the base class then shows.
                failed();
                super.failure(resultPOJO);
            }

            @Override
            public void requestTimeout() {
                failed();
                super.requestTimeout();
            }

            @Override
            public void connectFailed() {
                failed();
                super.connectFailed();
            }

            @Override
            public void tokenExpired() {
                failed();
                super.tokenExpired();
            }

            // Common failure path for all four error callbacks: hide the dialog, report fail to
            // the caller and log out.
            public void failed() {
                ProgressDialogUtil.hideProgress(mContext);
                setResult(RESULT_CODE_FAIL);
                UserSessionManager.logout2(UserLoginOrRegisterAct.this);
            }
        }));
    }

    @Override
    public void finish() {
        // Any way of leaving the screen passes here, so the progress dialog is hidden and the
        // login-showing flag is reset on every exit.
        super.finish();

        ProgressDialogUtil.hideProgress(mContext);
        LoginFlagUtil.setLoginShowing(false);
    }


    private void sendFetchCode() {
        // The label is made unclickable while the request runs; setCountDownReset re-registers its
        // click listener and restores the text and colour.
        find_code.setText(UiHelper.getString(R.string.requesting));
        find_code.setClickable(false);
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("op", "login");
        data.put("mobile", userNameText.getText().toString());
        addSubscription(ApiClient.createHttpsApi().verifyMobile("verify_mobile.html", ApiClient.signParams(mContext, data)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<CodePOJO>(mContext) {
            @Override
            public void success(GsonResult<CodePOJO> resultData) {
                super.success(resultData);
                ProgressDialogUtil.hideProgress(mContext);
                CodePOJO model = resultData.getModel();
                // An unregistered number (isRegister 0) resets the label and goes straight to
                // registration; any other value confirms the code was sent and starts the
                // countdown.
                if (model.getIsRegister() == 0) {
                    // 跳注册
                    setCountDownReset();
                    toUserRegisterMobileAct(3);
                } else {
                    String toastMsg = UiHelper.getString(R.string.send_vcode_success);
                    ToastNetworkHelper.showShortToast(UserLoginOrRegisterAct.this, toastMsg);
                    startCountDown(); //开始倒计时
                }
            }

            @Override
            public void failure(GsonResult<CodePOJO> resultPOJO) {
                // Unlike the other error callbacks, this one does not call the base failure
                // handler; it only hides the dialog and resets the label.
                ProgressDialogUtil.hideProgress(mContext);
                setCountDownReset();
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


    private void startCountDown() {

        // Cancelling first stops an earlier timer from writing over the label and resetting it
        // mid-count.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        find_code.setTextColor(UiHelper.getColor(R.color.grey14));
        // Runs for 60 seconds with a tick each second, so the label counts down about once a
        // second until onFinish resets it.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only the seconds entry from TimeUtil.splitMillis is shown, formatted by
                // NumberFormatUtil, after the fixed "sent" prefix.
                String secondStr = NumberFormatUtil.format(TimeUtil.splitMillis(millisUntilFinished).get("second"));
                String str = "已发送" + secondStr;
                find_code.setText(str);
            }

            @Override
            public void onFinish() {
                setCountDownReset();
            }
        };
        countDownTimer.start();
    }

    /**
     * Restores the fetch prompt, its red colour and the click listener; it does not cancel a
     * running timer.
     */
    private void setCountDownReset() {
        find_code.setText(UiHelper.getString(R.string.click_fetch));
        ClickUtil.setNoFastClickListener(find_code, this);
        find_code.setTextColor(UiHelper.getColor(R.color.standard_red));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the base teardown so the share SDK drops its hold on this activity.
        mShareAPI.release();
    }

    private UMAuthListener umAuthListener=new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //授权开始的回调

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            //授权成功的回调
            LogUtil.logDebug(TAG,"Auth onComplete:"+map);
            // A completed authorisation is handed to the session manager for QQ or WeChat; any
            // other platform falls through with no action.
            switch (share_media){
                case QQ:
                    UserSessionManager.loginByQq(mContext,map);
                    break;
                case WEIXIN:
                    UserSessionManager.loginByWx(mContext,map);
                    break;
            }
        }

        // Errors and cancels are only logged; the loading dialog and the fail result set when
        // OAuth started stay as they are.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            //授权失败的回调
            LogUtil.logDebug(TAG,"Auth onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            //授权取消的回调
            LogUtil.logDebug(TAG,"Auth onCancel");
        }
    };
}
