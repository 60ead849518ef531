/*
 * Keeps the logged-in user's session across the app. Profile fields, token, cookie and third-party
 * login identifiers go into the private "user_info" SharedPreferences, while invitation code,
 * signature, message settings and the VIP flag go into the in-memory CommonVariables store. A
 * login from loginByQq, loginByWx or registerAccount ends in onLoginSuccess, which saves the
 * profile, connects RongCloudUtil and requests the EMClient chat account; logout2 undoes these
 * steps. ensureLoggedIn treats any stored userId other than -1 as logged in and, while
 * needsRefresh is set, reconnects both chat services. Every network call runs on the io scheduler,
 * delivers on the main thread and is tied to the calling activity through bindSubscription.
 */
package com.mivonor.lylx.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.logic.LocalCartManager;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.EaseMobPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.RongCloudUtil;
import com.mivonor.lylx.app.util.SafeParser;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.net.CookieUtil;
import com.mivonor.lylx.app.util.net.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.qq.tencent.Tencent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/*
* 记录用户信息
 */
public class UserSessionManager {
    /**
     * Type codes passed to registerAccount to choose which stored credentials become request
     * parameters.
     */
    private static final int WX_LOGIN = 1;
    private static final int QQ_LOGIN = 2;
    /**
     * Used both to create and to register the IWXAPI in getWxApi; QQ_APP_ID plays the same role
     * for Tencent.createInstance in getTencent.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * When true, the next ensureLoggedIn call that finds a stored user reconnects RongCloud and
     * EMClient and then clears the flag; it is public so other code can set it back to true to
     * force another reconnect.
     */
    public static boolean needsRefresh = true;
    /**
     * Set after ensureLoggedIn's profile fetch succeeds so later calls return true at once;
     * logout2 resets it. Being static, it lasts for the process rather than for one login.
     */
    private static boolean userInfoLoaded = false;
    /**
     * Created lazily once in getWxApi from the application context and reused on every later call.
     */
    private static IWXAPI wxApi = null;

    /**
     * Every value below lives in this one private preferences file and is reopened by name on each
     * call, so the key strings used for writing and reading must stay identical.
     */
    public static SharedPreferences getUserPrefs(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    // whether first start
    public static boolean isFirstStart(Context context) {
        // Defaults to true when the key was never written, so a fresh install counts as a first
        // start until setFirstStart(context, false) runs.
        return getUserPrefs(context).getBoolean("isFirstStart", true);
    }

    // mark first start
    public static void setFirstStart(Context context, boolean start) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putBoolean("isFirstStart", start);
        editor.apply();
    }

    // save user information to preferences
    public static void onLoginSuccess(Context context, UserInfoPOJO user) {
        // Saves the profile with both token and cookie enabled before the analytics identify call
        // and the two chat logins; loginEaseMob only starts a request, so this method returns
        // before the chat login finishes.
        saveUserInfo(context, user, true, true);
        SensorsDataUtil.identifyUser(context);

        // start to connect the rong cloud
        RongCloudUtil.connectRongCloud(context);

        // start to login the easemob server
        loginEaseMob(context);

    }

    /**
     * 注销登录后清除数据即用户信息,cookie等
     */
    public static void logout2(Context context) {
        // Clearing this makes the next ensureLoggedIn after a new login go past its early return
        // and reconsider the profile fetch and refresh.
        UserSessionManager.userInfoLoaded = false;
        //清除内存中的cookies
        CookieUtil.clearCookies(context);
        //清除本地保存的cookie
        UserSessionManager.clearCookie(context);
        //注销神策分析id
        SensorsDataUtil.identifyWithDefault(context);
        //清空sp里的用户信息
        SharedPreferences.Editor edit = UserSessionManager.getUserPrefs(context).edit();
        // -1 is the value getUserId and ensureLoggedIn read as no user, so this alone makes
        // ensureLoggedIn return false; the other profile fields stay in preferences. The WX step
        // below casts context to Activity, so this method must be called with an Activity.
        edit.putLong("userId", -1);
        edit.putString("token", "");
        edit.apply();
        // 退出QQ授权
        Tencent tencent = UserSessionManager.getTencent(context);
        // getTencent builds a new Tencent instance, and logout is called on it.
        tencent.logout();
        //微信解绑(授权)
        UMShareAPI.get(context).deleteOauth((Activity) context, SHARE_MEDIA.WEIXIN, null);
        //注销环信
        if (EMClient.getInstance().isLoggedInBefore()) {
            // Logs out of EMClient only when the SDK reports an earlier login.
            EMClient.getInstance().logout(true);
        }
        //注销融云session
        RongIM.getInstance().logout();
    }


    /**
     * Fetches chat credentials from the server and logs EMClient in only when both account and
     * password are non-empty; only after that login succeeds are the profile provider installed
     * and the account and VIP flag saved.
     */
    private static void loginEaseMob(final Context context) {
        // The request is signed with no extra parameters, since the null map adds nothing beyond
        // what signParams supplies.
        Subscription subscription = ApiClient.createHttpsApi()
                .requestGet("easemob/get_account.html", ApiClient.signParams(context, null))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<EaseMobPOJO>(context) {
                    @Override
                    public void success(GsonResult<EaseMobPOJO> result) {
                        final EaseMobPOJO easeMobPojo = result.getModel();

                        // A null model or an empty account or password ends the flow here with no
                        // retry and no message.
                        if (easeMobPojo != null) {
                            final String account = easeMobPojo.getAccount();
                            final String password = easeMobPojo.getPassword();
                            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                                EMClient emClient = EMClient.getInstance();
                                if (emClient != null) {
                                    emClient.login(account, password, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            // The installed provider reads the stored chat account
                                            // at each lookup, so it matches once
                                            // saveEaseMobAccount has stored the account on the
                                            // next line.
                                            UserSessionManager.initEaseUserProfile(context);
                                            saveEaseMobAccount(context, easeMobPojo);
                                        }

                                        // Login errors are ignored; nothing is saved, and another
                                        // attempt happens only when loginEaseMob is called again,
                                        // for example by ensureLoggedIn while needsRefresh is
                                        // true.
                                        @Override
                                        public void onError(int i, String s) {

                                        }

                                        @Override
                                        public void onProgress(int i, String s) {

                                        }
                                    });
                                }
                            }
                        }
                    }
                });
        bindSubscription(context, subscription);
    }

    /**
     * 绑定订阅上下文
     *
     * @param context 视图上下文
     * @param subscription 订阅
     */
    private static void bindSubscription(Context context, Subscription subscription) {
        // Only the two base activity types collect subscriptions; for any other Context, including
        // the application context, the subscription is not tracked by anything here.
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }

    /**
     * Registers one global provider that answers only for the current user's own chat account,
     * building an EaseUser from the stored user name and avatar; any other username gets null.
     * Because it reads preferences at each lookup, later profile saves show up without registering
     * again.
     */
    public static void initEaseUserProfile(final Context context) {
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                if (!TextUtils.equals(username, getEaseMobAccount(context))) {
                    return null;
                }
                EaseUser eu = new EaseUser(getUserName(context));
                eu.setAvatar(getUserAvatar(context));
                return eu;
            }
        });
    }

    // save the user info to shared preferences
    public static void saveUserInfo(Context context, UserInfoPOJO user, boolean saveToken, boolean saveCookie) {
        // A null user changes nothing, neither in preferences nor in CommonVariables.
        if (user != null) {
            SharedPreferences.Editor editor = getUserPrefs(context).edit();
            // save user id
            editor.putLong("userId", user.getUserId());
            // save user name
            editor.putString("userName", user.getUserName());
            // save user sex
            editor.putInt("userSex", user.getUserSex());
            // save user birthday
            editor.putString("userBirthday", user.getUserBirthday());
            // save user avatar
            editor.putString("userAvatar", user.getUserAvatar());
            //save score
            editor.putInt("userScore", user.getUserScore());
            // save user phone
            editor.putString("userPhone", user.getUserPhone());
            // save user is a new people
            editor.putBoolean("newPeople", user.isNewPeople());
            // save label list
            editor.putString("userLabel", JsonUtils.toJson(user.getUserLabelList()));
            // save the cookie
            if (saveCookie) {
                // Cookies are touched only when saveCookie is true, and then a null or empty list
                // removes the stored cookie. For example, ensureLoggedIn passes false, so its
                // profile refresh keeps the login cookie.
                List<Map<String, Object>> cookies = user.getCookie();
                if (!CollectionUtil.isCollectionEmpty(cookies)) {
                    editor.putString("cookie", JsonUtils.toJson(cookies));
                } else {
                    editor.remove("cookie");
                }
            }

            // An empty or null token never overwrites the stored one, so a response without a
            // token keeps the current session token.
            if (saveToken) {
                String token = user.getToken();
                if (!TextUtils.isEmpty(token)) {
                    editor.putString("token", token);
                }
            }

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the getters below see the new values right away.
            editor.apply();

            //在CommonVariables中保存邀请码
            CommonVariables.getInstance().putObject("inivtationCode", user.getInivtationCode());
            //在CommonVariables中保存用户属性是否是手机用户的属性
            CommonVariables.getInstance().putObject("isPhoneUser", user.isPhoneUser());

            //在CommonVariables中保存用户个性签名
            CommonVariables.getInstance().putObject("summary", user.getSummary());

            //在CommonVariables中保存消息提醒状态
            String msgString = JsonUtils.toJson(user.getMsgAlter());
            // These four values go only to CommonVariables, not to preferences; the message
            // settings are stored as a JSON string.
            CommonVariables.getInstance().putObject("msgAlter", msgString);
        }
    }

    // get the user id
    public static long getUserId(Context context) {
        // -1 means no logged-in user; ensureLoggedIn checks for it and logout2 writes it.
        return getUserPrefs(context).getLong("userId", -1L);
    }

    // get the token
    public static String getToken(Context context) {
        // Empty string when no token is stored, the same value logout2 writes.
        return getUserPrefs(context).getString("token", "");
    }

    // whether the current user is a login user
    public static boolean ensureLoggedIn() {
        // Uses the application context, so bindSubscription tracks none of the subscriptions made
        // below, and ResultSubscriber receives that context too.
        Context context = ZFLApplication.getInstance().getApplicationContext();
        long userId = getUserId(context);
        if (userId == -1L) {
            return false;
        }

        // Once a profile fetch has succeeded in this process, returns true without fetching again
        // or checking needsRefresh.
        if (userInfoLoaded) {
            return true;
        }
        // The profile is fetched only for users stored with newPeople true; the fetch is
        // asynchronous, so this method returns true before it completes.
        if (isNewPeople(context)) {
            final Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", userId);
            Subscription subscription = ApiClient.createHttpsApi()
                    .requestGetUserInfo("user/info/get_user_info.html", ApiClient.signParams(context, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<UserInfoPOJO>(context) {
                        @Override
                        public void success(GsonResult<UserInfoPOJO> result) {
                            super.success(result);
                            UserInfoPOJO userInfoPOJO = result.getModel();
                            // Passes saveCookie false to keep the login cookie; saveToken is true,
                            // but only a non-empty token replaces the stored one.
                            saveUserInfo(context, userInfoPOJO, true, false);
                            UserSessionManager.initEaseUserProfile(context);
                            // Set only on success, so after a failure the next call fetches again.
                            userInfoLoaded = true;
                        }

                        @Override
                        public void failure(GsonResult<UserInfoPOJO> result) {
                            super.failure(result);
                        }
                    });
            bindSubscription(context, subscription);
        }

        // Example: on the first call after process start needsRefresh is true, so RongCloud
        // reconnects, the flag drops to false and the EMClient login starts; later calls skip this
        // block until the flag is set again, even if that chat login fails.
        if (needsRefresh) {
            // reconnect to the rong cloud
            RongCloudUtil.connectRongCloud(context);
            // reset refresh state
            needsRefresh = false;
            // reconnect to the easemob
            loginEaseMob(context);
        }

        return true;
    }

    //判断用户是否为VIP用户
    public static boolean isVip(){
        // False when never set. The value lives only in CommonVariables and is written by
        // saveEaseMobAccount through setVip.
        return  (boolean) CommonVariables.getInstance().getObjectOrDefault("isVip", false);
    }

    //更新用户的VIP状态为vip
    public static void setVip(boolean isVip){
        CommonVariables.getInstance().putObject("isVip", isVip);
    }

    /**
     * 重新登录环信
     *
     * @param context 上下文
     */

    private static void reloginEaseMobIfNeeded(Context context) {
        EMClient emClient = EMClient.getInstance();
        // Does nothing when EMClient is unavailable or already reports an earlier login; otherwise
        // it starts the full credential fetch and login.
        if (emClient == null || emClient.isLoggedInBefore()) return;
        loginEaseMob(context);
    }

    // get rong token
    public static String getRongToken(Context context) {
        // Empty string when no token was saved.
        return getUserPrefs(context).getString("rongToken", "");
    }

    // save rong token
    public static void setRongToken(Context context, String token) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putString("rongToken", token);
        editor.apply();
    }

    /**
     * The chat account goes into preferences, while the VIP flag goes to CommonVariables through
     * setVip independently of this editor.
     */
    private static void saveEaseMobAccount(Context context, EaseMobPOJO easeMobPojo) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();

        editor.putString("easeMobAccount", easeMobPojo.getAccount());

        //是否是VIP
        setVip(easeMobPojo.isVip());
        //编辑完成后需要执行
        editor.apply();

    }

    // get the user's name
    public static String getUserName(Context context) {
        // Null when no profile was saved; the chat profile provider passes it straight into
        // EaseUser.
        return getUserPrefs(context).getString("userName", null);
    }

    // get the user' signature
    public static String getSummary(Context context) {
        // Comes from CommonVariables, not preferences; empty string when saveUserInfo has not
        // stored a signature.
        return (String) CommonVariables.getInstance().getObjectOrDefault("summary", "");
    }

    // get the user's sex
    public static int getUserSex(Context context) {
        // -1 when unknown; both default-avatar methods treat only 1 as male, so -1 selects the
        // female picture.
        return getUserPrefs(context).getInt("userSex", -1);
    }

    // get the user's birthday
    public static String getUserBirthday(Context context) {
        return getUserPrefs(context).getString("userBirthday", null);
    }

    // get the user's avatar
    public static String getUserAvatar(Context context) {
        return getUserPrefs(context).getString("userAvatar", null);
    }

    //get the user's score
    public static int getUserScore(Context context) {
        // -1 when no score was saved.
        return getUserPrefs(context).getInt("userScore", -1);
    }

    // get the user's phone
    public static String getUserPhone(Context context) {
        return getUserPrefs(context).getString("userPhone", null);
    }

    // whether user is a new people
    public static boolean isNewPeople(Context context) {
        // Defaults to false, so without a stored value ensureLoggedIn skips the profile fetch.
        return getUserPrefs(context).getBoolean("newPeople", false);
    }

    // get the ease mob account
    public static String getEaseMobAccount(Context context) {
        // Null until a chat login succeeds; the profile provider compares usernames against it.
        return getUserPrefs(context).getString("easeMobAccount", null);
    }

    public static List<LabelPOJO> getUserLabels(Context context) {
        // Parses the JSON list that saveUserInfo wrote from getUserLabelList.
        String userLabel = getUserPrefs(context).getString("userLabel", null);
        return JsonUtils.fromJson(userLabel, new TypeToken<List<LabelPOJO>>() {
        });
    }

    public static int getDefaultAvatarResId() {
        int drawable;
        // A sex value of 1 selects the male drawable and every other value the female one; it
        // reads through the application context so it needs no Context argument.
        boolean isMale = 1 == (UserSessionManager.getUserSex(ZFLApplication.getInstance().getApplicationContext()));
        if (isMale) {
            drawable = R.drawable.nan_tou_xiang;
        } else {
            drawable = R.drawable.nv_tou_xiang;
        }
        return drawable;

    }

    public static Drawable getDefaultAvatar(Context context) {
        int drawable;
        // Same sex rule as getDefaultAvatarResId, but the male case uses a different drawable.
        boolean isMale = 1 == (UserSessionManager.getUserSex(context));
        if (isMale) {
            drawable = R.drawable.ease_default_avatar;
        } else {
            drawable = R.drawable.nv_tou_xiang;
        }
        return context.getResources().getDrawable(drawable);
    }

    // get cookie from the help of shared preferences
    public static List<Map<String, String>> getCookies(Context context) {
        // A missing or empty stored value returns null, not an empty list, so callers must check
        // for null.
        String storedCookie = getUserPrefs(context).getString("cookie", null);
        if (!TextUtils.isEmpty(storedCookie)) {
            return JsonUtils.fromJson(storedCookie, new TypeToken<List<Map<String, String>>>() {
            });
        }
        return null;
    }

    // clear the saved cookie
    public static void clearCookie(Context context) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        // The later remove replaces the pending put for the same key, so the key ends up absent
        // and getCookies returns null.
        editor.putString("cookie", "");
        editor.remove("cookie");
        editor.apply();
    }


    /*QQ的相关信息*/
    public static Tencent getTencent(Context context) {
        // Creates a new Tencent instance with QQ_APP_ID on each call; logout2 gets one here to log
        // out.
        return Tencent.createInstance(QQ_APP_ID, context);
    }

    public static void setQqOpenId(Context context, String openId) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putString("qqOpenId", openId);
        editor.apply();
    }

    /**
     * Null until loginByQq stores it; registerAccount reads it back.
     */
    public static String getQqOpenId(Context context) {
        return getUserPrefs(context).getString("qqOpenId", null);
    }

    public static void setQqAccessToken(Context context, String accessToken) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putString("qqAccessToken", accessToken);
        editor.apply();
    }

    public static String getQqAccessToken(Context context) {
        return getUserPrefs(context).getString("qqAccessToken", null);
    }

    // save the expire time of token
    public static void setTokenExpiry(Context context, long timeout) {
        // timeout is in seconds; for example, 7200 stores the current time plus 7,200,000 ms.
        long endTime = System.currentTimeMillis() + timeout * 1000;
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putLong("endTime", endTime);
        editor.apply();
    }

    public static String getTokenRemainingSeconds(Context context) {
        long endTime = getUserPrefs(context).getLong("endTime", -1);
        // Null when no expiry is stored; otherwise the whole seconds left, as a string, negative
        // once expired. Example: an end time 90,500 ms ahead gives "90".
        return endTime == -1 ? null : (endTime - System.currentTimeMillis()) / 1000 + "";
    }

    /*微信相关的信息*/
    public static IWXAPI getWxApi(Context context) {
        // Created once with the application context so that no activity is held; registerApp still
        // runs on every call.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
        }
        wxApi.registerApp(WX_APP_ID);
        return wxApi;
    }

    public static void setWxOpenId(Context context, String openId) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putString("wxOpenId", openId);
        editor.apply();
    }

    public static String getWxOpenId(Context context) {
        return getUserPrefs(context).getString("wxOpenId", null);
    }

    public static void setWxUnionId(Context context, String unionId) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putString("wxUnionId", unionId);
        editor.apply();
    }

    public static String getWxUnionId(Context context) {
        return getUserPrefs(context).getString("wxUnionId", null);
    }

    public static void setWxAccessToken(Context context, String accessToken) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.putString("wxAccessToken", accessToken);
        editor.apply();
    }

    public static String getWxAccessToken(Context context) {
        return getUserPrefs(context).getString("wxAccessToken", null);
    }

    //QQ登录
    public static void loginByQq(final Context context, Map<String, String> result) {
        // openid, access token and expiry (from expires_in) are stored before the request so
        // registerAccount can read them back if the server has no account.
        final String openId = result.get("openid");
        UserSessionManager.setQqOpenId(context, openId);
        UserSessionManager.setQqAccessToken(context, result.get("access_token"));
        UserSessionManager.setTokenExpiry(context, SafeParser.getLongFromMap(result, "expires_in"));

        //登录请求
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "qq");
        params.put("qqOpenId", openId);
        // Login sends only op "qq" and the openId; the access token is sent only by
        // registerAccount.
        Subscription subscription = ApiClient.createHttpsApi()
                .requestPost("login.html", ApiClient.signParams(context, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserInfoPOJO>(context) {
                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);
                        String message = result.getMessage();
                        UserInfoPOJO userInfoPOJO = result.getModel();
                        // A non-null model means the account exists: save the session, report
                        // success to the calling activity (context must be an Activity here), then
                        // either sync the local cart or go home, depending on getLocalCartCount.
                        if (userInfoPOJO != null) {
                            //保存登录用户信息
                            UserSessionManager.onLoginSuccess(context, userInfoPOJO);
                            //设置登录成功结果
                            Activity activity = (Activity) context;
                            activity.setResult(UserLoginOrRegisterAct.RESULT_CODE_SUCCESS, new Intent(activity.getIntent()));
                            //同步本地购物车
                            if (LocalCartManager.getLocalCartCount() >= 0) {
                                LocalCartManager.syncLocalCart(context);
                            } else {
                                //页面跳转
                                ActivityNavigator.getInstance().navigateToHome(activity);
                            }

                        } else {
                            //如果openId不为空则注册
                            if (!TextUtils.isEmpty(openId)) {
                                // No model with a non-empty openId is taken as an unregistered QQ
                                // user and triggers registration; with an empty openId the server
                                // message is shown instead.
                                registerAccount(context, QQ_LOGIN);
                            } else {
                                ToastNetworkHelper.showShortToast(context, message);
                            }
                        }
                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        //如果openId不为空则注册
                        if (!TextUtils.isEmpty(openId)) {
                            // The same openId test decides on failure; when registering, the
                            // default ResultSubscriber failure handling is skipped.
                            registerAccount(context, QQ_LOGIN);
                        } else {
                            super.failure(result);
                        }
                    }
                });
        bindSubscription(context, subscription);
    }

    //微信登录
    public static void loginByWx(final Context context, Map<String, String> result) {
        // Same flow as loginByQq, but registration needs both openid and unionid; all three values
        // are stored before the request so registerAccount can reuse them.
        final String openId = result.get("openid");
        final String unionId = result.get("unionid");
        String accessToken = result.get("access_token");

        UserSessionManager.setWxOpenId(context, openId);
        UserSessionManager.setWxAccessToken(context, accessToken);
        UserSessionManager.setWxUnionId(context, unionId);

        //登录请求
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "wx");
        params.put("wxOpenId", openId);
        params.put("wxUnionId", unionId);
        Subscription subscription = ApiClient.createHttpsApi()
                .requestPost("login.html", ApiClient.signParams(context, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserInfoPOJO>(context) {
                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);
                        String message = result.getMessage();
                        UserInfoPOJO userInfoPOJO = result.getModel();
                        if (userInfoPOJO != null) {
                            //保存登录用户信息
                            UserSessionManager.onLoginSuccess(context, userInfoPOJO);
                            //设置登录成功结果
                            Activity activity = (Activity) context;
                            activity.setResult(UserLoginOrRegisterAct.RESULT_CODE_SUCCESS, new Intent(activity.getIntent()));
                            //同步本地购物车
                            if (LocalCartManager.getLocalCartCount() >= 0) {
                                LocalCartManager.syncLocalCart(context);
                            } else {
                                //页面跳转
                                ActivityNavigator.getInstance().navigateToHome(activity);
                            }

                        } else {
                            //如果openId和unionId都不为空则注册
                            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                                // Registers only when both ids are non-empty; otherwise the server
                                // message is shown.
                                registerAccount(context, WX_LOGIN);
                            } else {
                                ToastNetworkHelper.showShortToast(context, message);
                            }
                        }
                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        //如果openId和unionId都不为空则注册
                        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                            // Same two-id test on failure; super.failure runs only when
                            // registration is not attempted.
                            registerAccount(context, WX_LOGIN);
                        } else {
                            super.failure(result);
                        }
                    }
                });
        bindSubscription(context, subscription);
    }

    /*授权用户需要去注册接口注册并登录*/
    private static void registerAccount(final Context context, int type) {
        Map<String, Object> params = new LinkedHashMap<>();
        // The type decides which stored credentials are sent, so loginByQq or loginByWx must have
        // stored them first; any other type sends the request with no op or credentials.
        switch (type) {
            case WX_LOGIN:
                params.put("op", "wx");
                params.put("wxOpenId", getWxOpenId(context));
                params.put("wxAccessToken", getWxAccessToken(context));
                params.put("wxUnionId", getWxUnionId(context));
                break;

            case QQ_LOGIN:
                params.put("op", "qq");
                params.put("qqOpenId", getQqOpenId(context));
                params.put("qqAccessToken", getQqAccessToken(context));
                break;
        }
        Subscription subscription = ApiClient.createHttpsApi()
                .requestPost("register.html", ApiClient.signParams(context, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserInfoPOJO>(context) {
                    @Override
                    public void success(GsonResult<UserInfoPOJO> result) {
                        super.success(result);

                        UserInfoPOJO userInfoPOJO = result.getModel();
                        // On success it saves the session as a login does, sets the activity
                        // result, broadcasts the new user and goes home; unlike login, it does no
                        // cart sync.
                        if (userInfoPOJO != null) {

                            //保存登录用户信息
                            UserSessionManager.onLoginSuccess(context, userInfoPOJO);
                            //设置登录成功结果
                            Activity activity = (Activity) context;
                            activity.setResult(UserLoginOrRegisterAct.RESULT_CODE_SUCCESS, new Intent(activity.getIntent()));
                            //发送注册成功广播
                            Intent intent = new Intent();
                            intent.setAction("module.zhefengle.on_register_success_action");
                            // setPackage limits delivery of the broadcast to receivers in this
                            // app's own package.
                            intent.setPackage(activity.getPackageName());
                            intent.putExtra("param-value", userInfoPOJO);
                            activity.sendBroadcast(intent);
                            //页面跳转
                            ActivityNavigator.getInstance().navigateToHome(activity);
                        } else {
                            // A success response without a model shows an error HUD and stays on
                            // the current screen.
                            new SVProgressHUD(context).showErrorWithStatus("登录失败");
                        }
                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> result) {
                        super.failure(result);

                    }
                });
        bindSubscription(context, subscription);
    }

}
