/*
 * Builds and caches the Retrofit services the app calls, one against the https base address and
 * one against the http one. Both services share a single OkHttp client whose cookies go through a
 * PersistentCookieStore. Each create method re-reads its system property on every call and
 * rebuilds its service only when the address has changed, so a changed property takes effect on
 * the next call. Request parameters pass through buildParams, which adds the common fields in key
 * order, and signParams, which hashes that ordered text together with the app key. Two custom
 * factories sit ahead of Gson and RxJava: one skips parsing for NoBodyEntity responses, and the
 * other turns a raw Observable return type into an Observable of GsonResult of JsonElement.
 */
package com.mivonor.lylx.app.retrofit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.NoBodyEntity;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.util.Md5Util;
import com.mivonor.lylx.app.util.net.ApiPath;
import com.mivonor.lylx.app.util.net.ParamKeys;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * 网络请求入口：Retrofit + OkHttp（Cookie 保存在 PersistentCookieStore）。
 * 基准地址可由系统属性 lylx.api.base（https 接口）与 lylx.api.base.http（http 接口、广告）设置，
 * 默认为 AppConstants 中的地址。
 */
public final class ApiClient {

    /** 接口基准地址（https）的系统属性 */
    public static final String PROP_API_BASE = "lylx.api.base";
    /** 接口基准地址（http）的系统属性 */
    public static final String PROP_API_BASE_HTTP = "lylx.api.base.http";
    /** 图片上传地址（host 或 host:port，走 http）的系统属性，不设时上传到七牛 */
    public static final String PROP_UPLOAD_HOST = "lylx.upload.host";
    /** 广告请求路径 */
    public static final String ADS_PATH = "ads.html";

    /** 版本号，与 CookieUtil 写入的 appV 一致 */
    private static final String APP_VERSION_CODE = "69";
    /** 来源，与 CookieUtil 写入的 s 一致 */
    private static final String SOURCE = "1001";

    /**
     * One Gson instance backs the converter of every service created here.
     */
    private static final Gson GSON = new Gson();

    /**
     * Created lazily by getClient and shared by both services, so they share one connection pool
     * and one cookie jar.
     */
    private static OkHttpClient sClient;
    /**
     * The cached https service together with the base address it was built for; createHttpsApi
     * compares this pair on each call.
     */
    private static ApiService sHttpsApi;
    private static String sHttpsBase;
    /**
     * The same kind of cache for the http service, checked by createHttpApi.
     */
    private static ApiService sHttpApi;
    private static String sHttpBase;

    private ApiClient() {
    }

    /**
     * https 接口
     */
    public static synchronized ApiService createHttpsApi() {
        // Read on every call. While the property is unset, the default address keeps the cached
        // service. Once it is set to another value, the next call builds a new service and
        // replaces the cached one.
        String base = httpsBaseUrl();
        if (sHttpsApi == null || !base.equals(sHttpsBase)) {
            sHttpsApi = create(base);
            sHttpsBase = base;
        }
        return sHttpsApi;
    }

    /**
     * https 接口的基准地址：设置 {@link #PROP_API_BASE}，未设置时为 AppConstants 的地址
     */
    public static String httpsBaseUrl() {
        // System.getProperty returns the constant only when the property is absent; a value that
        // is set is returned as it stands.
        return System.getProperty(PROP_API_BASE, AppConstants.API_BASE_URL_HTTPS);
    }

    /**
     * http 接口（广告监测等完整地址的请求）
     */
    public static synchronized ApiService createHttpApi() {
        String base = System.getProperty(PROP_API_BASE_HTTP, AppConstants.API_BASE_URL_HTTP);
        if (sHttpApi == null || !base.equals(sHttpBase)) {
            sHttpApi = create(base);
            sHttpBase = base;
        }
        return sHttpApi;
    }

    /**
     * 广告接口
     *
     * @param https true 走 https 基准地址，false 走 http 基准地址
     */
    public static ApiService createAdsApi(boolean https) {
        return https ? createHttpsApi() : createHttpApi();
    }

    /**
     * Returns the same cached instance as createHttpsApi.
     */
    public static ApiService getService() {
        return createHttpsApi();
    }

    /**
     * 七牛上传配置：设了 lylx.upload.host 时上传到该地址，否则用七牛的默认配置
     */
    public static Configuration uploadConfiguration() {
        String host = System.getProperty(PROP_UPLOAD_HOST);
        Configuration.Builder builder = new Configuration.Builder();
        // An empty or unset property keeps the builder's defaults; a set one pins uploads to that
        // single host over plain http.
        if (!TextUtils.isEmpty(host)) {
            builder.zone(new FixedZone(new String[]{host})).useHttps(false);
        }
        return builder.build();
    }

    /**
     * 在业务参数上加入公共参数（appid、时间、版本、系统、机型、登录 token），空值的参数不发送
     */
    public static Map<String, Object> buildParams(Context context, Map<String, Object> params) {
        // TreeMap keeps keys in natural string order, which signParams relies on when it joins
        // them. Null keys are skipped here because a TreeMap with natural ordering cannot hold
        // them.
        Map<String, Object> result = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // The common fields are put after the caller's entries, so a caller value under the same
        // key is overwritten.
        result.put(ParamKeys.APP_ID, ApiPath.APP_ID);
        // Milliseconds since the epoch, taken anew on each call, so two calls give different maps
        // and different signatures.
        result.put(ParamKeys.KEY_T, System.currentTimeMillis());
        result.put(ParamKeys.APP_V, APP_VERSION_CODE);
        result.put(ParamKeys.S, SOURCE);
        // String.valueOf turns a null Build field into the text null rather than dropping the key.
        result.put(ParamKeys.OSV, String.valueOf(Build.VERSION.RELEASE));
        result.put(ParamKeys.MODEL, String.valueOf(Build.MODEL));
        // The token is added only when the session holds a non-empty one, so signed-out requests
        // carry no token key.
        String token = UserSessionManager.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            result.put(ParamKeys.TOKEN, token);
        }
        return result;
    }

    /**
     * buildParams 后加签名：sign = md5(按参数名排序的 key=value 以 & 连接 + appkey)
     */
    public static Map<String, Object> signParams(Context context, Map<String, Object> params) {
        // Iterating the TreeMap makes the joined text follow key order. For example, entries a=1
        // and b=2 give a=1&b=2, with the app key appended directly after it and no separator.
        Map<String, Object> result = buildParams(context, params);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : result.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        builder.append(ApiPath.APP_KEY);
        // The sign entry is put after the text is built, so it never takes part in its own hash.
        // Values enter that text through their toString form.
        result.put(ParamKeys.SIGN, Md5Util.md5(builder.toString()));
        return result;
    }

    private static ApiService create(String baseUrl) {
        // Retrofit asks converter and call-adapter factories in the order they are added.
        // NoBodyConverterFactory must therefore come before Gson, which accepts any type.
        // RawObservableCallAdapterFactory must come before the RxJava factory it hands on to.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(new NoBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(new RawObservableCallAdapterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized on the class, like the create methods, so concurrent first calls build only one
     * client.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            // The store is built from the application instance, so the application must exist
            // before the first request builds the client.
            final PersistentCookieStore cookieStore = new PersistentCookieStore(ZFLApplication.getInstance());
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .cookieJar(new CookieJar() {
                        // Each response's cookies are handed to the store with their URL, and each
                        // request sends whatever the store returns for its URL.
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            cookieStore.add(url, cookies);
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            return cookieStore.get(url);
                        }
                    })
                    .build();
        }
        return sClient;
    }

    /**
     * 没有返回内容的请求（NoBodyEntity）不解析响应
     */
    private static class NoBodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The type is compared with the class by identity, so only a method declared to return
            // exactly NoBodyEntity matches. Returning null passes every other type on to the next
            // factory.
            if (type != NoBodyEntity.class) {
                return null;
            }
            return new Converter<ResponseBody, NoBodyEntity>() {
                @Override
                public NoBodyEntity convert(ResponseBody value) {
                    // The body is closed unread, so the response is released even though nothing
                    // is parsed.
                    value.close();
                    return new NoBodyEntity();
                }
            };
        }
    }

    /**
     * 返回类型为不带泛型的 Observable 的接口：按 Observable&lt;GsonResult&lt;JsonElement&gt;&gt; 请求，
     * model 由 ResultSubscriber 按自己的类型转换。
     */
    private static class RawObservableCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Only the raw class matches. A parameterized Observable arrives as a
            // ParameterizedType, is not equal to it, and goes straight to the next factory.
            if (returnType != Observable.class) {
                return null;
            }
            Type jsonResult = TypeToken.getParameterized(GsonResult.class, JsonElement.class).getType();
            Type observable = TypeToken.getParameterized(Observable.class, jsonResult).getType();
            // nextCallAdapter looks past this factory, so the RxJava factory receives the
            // parameterized type and builds the adapter. Gson then parses the body as a GsonResult
            // whose model stays a JsonElement.
            return retrofit.nextCallAdapter(this, observable, annotations);
        }
    }
}
