/*
 * Base Rx subscriber that turns each API result or error into one of several overridable
 * callbacks, whose defaults show toasts or clear the session and go to login. onNext first
 * converts an untyped JSON model into the subscriber's own T, then branches on the result code;
 * onError separates timeouts from other errors. Subclasses override only the callbacks they need.
 */
package com.mivonor.lylx.app.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.util.net.ApiPath;
import com.mivonor.lylx.app.util.net.CookieClearHelper;
import com.mivonor.lylx.app.util.net.LoginFlagUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * 接口结果分发：code 为 success 时 success，token 过期时 tokenExpired，其余为 failure；
 * 超时为 requestTimeout，其他网络错误为 connectFailed。
 */
public abstract class ResultSubscriber<T> extends Subscriber<GsonResult<T>> {

    private static final String TAG = "ResultSubscriber";

    private final Context context;
    /** token 过期时服务器给的提示 */
    private String expiredMessage;

    public ResultSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed", e);
        // Only a throwable that is itself a SocketTimeoutException counts as a timeout; every
        // other error, including ones not caused by the network, ends in connectFailed.
        if (e instanceof SocketTimeoutException) {
            requestTimeout();
        } else {
            connectFailed();
        }
    }

    @Override
    public void onNext(GsonResult<T> result) {
        // Conversion runs before the code check, so success and failure both receive a result
        // whose model is already of type T.
        result = typed(result);
        String code = result.getCode();
        if (ApiPath.SUCCESS.equals(code)) {
            success(result);
        } else if (ApiPath.ERROR_TOKEN_EXPIRED.equals(code)) {
            // Kept in a field because tokenExpired takes no argument; the default tokenExpired
            // reads it, so it must be set before that call.
            expiredMessage = result.getMessage();
            tokenExpired();
        } else {
            failure(result);
        }
    }

    /**
     * 请求成功
     */
    public void success(GsonResult<T> result) {
    }

    /**
     * 服务器返回失败：提示服务器给的信息
     */
    public void failure(GsonResult<T> result) {
        // A null result or an empty message shows nothing.
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            ToastNetworkHelper.showShortToast(context, result.getMessage());
        }
    }

    /**
     * token 过期：提示后去登录页重新登录
     */
    public void tokenExpired() {
        CookieClearHelper.clearSessionCookie(context, expiredMessage);
        LoginFlagUtil.gotoLoginIfNeeded(context);
    }

    /**
     * 请求超时
     */
    public void requestTimeout() {
        ToastNetworkHelper.showShortToast(context, "请求超时，请稍后重试");
    }

    /**
     * 网络连接失败
     */
    public void connectFailed() {
        ToastNetworkHelper.showShortToast(context, "网络连接失败，请检查网络");
    }

    /**
     * 返回类型不带泛型的接口（见 ApiService）给的 model 是 JSON，这里按本订阅者的 T 转换。
     */
    @SuppressWarnings("unchecked")
    private GsonResult<T> typed(GsonResult<T> result) {
        Object model = result.getModel();
        Type modelType = modelType();
        // Nothing to convert when the model is already a concrete object, when T cannot be read,
        // or when T is JsonElement itself.
        if (!(model instanceof JsonElement) || modelType == null || modelType == JsonElement.class) {
            return result;
        }
        Gson gson = new Gson();
        // The whole result is turned back into a JSON tree and parsed again as GsonResult<T>; for
        // a subscriber with T = User, a JsonObject model comes back as a User.
        Type resultType = TypeToken.getParameterized(GsonResult.class, modelType).getType();
        return (GsonResult<T>) gson.fromJson(gson.toJsonTree(result), resultType);
    }

    private Type modelType() {
        Class<?> cls = getClass();
        // Climbs to the class that directly extends ResultSubscriber, since only its generic
        // superclass records the type argument; for new ResultSubscriber<User>(ctx) { } that is
        // the anonymous class and the argument is User.
        while (cls.getSuperclass() != ResultSubscriber.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        // A raw subclass has no type arguments, so null is returned and typed leaves the result
        // untouched.
        return null;
    }
}
