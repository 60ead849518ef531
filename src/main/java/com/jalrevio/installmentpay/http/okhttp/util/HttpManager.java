/*
 * Sends each installment request through one shared OkHttp client and reports back on the main
 * thread. execute turns an HttpRequest into an OkHttp request and enqueues it. When the answer
 * comes, it either parses the body with Gson into the callback's type or calls onFailure; every
 * callback is posted through mainHandler. Each request carries its builder's tag, which cancel
 * matches to drop the calls of one screen.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.http.okhttp.callback.ResponseCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the installment API calls on one OkHttp client. POST sends the parameters as a JSON body, GET as query
 * parameters. The answer's JSON is read into the callback's type and handed over on the main thread.
 */
public class HttpManager {

    /**
     * Content type of POST bodies.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Holder class: the JVM builds INSTANCE only when getInstance first touches it, and only once.
     */
    private static class InstanceHolder {
        private static final HttpManager INSTANCE = new HttpManager();
    }

    public static HttpManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final OkHttpClient client;
    /**
     * Bound to the main looper, so callbacks run on the main thread whatever thread OkHttp answers
     * on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public <T> void execute(HttpRequest request, final ResponseCallback<T> callback) {
        // Missing params count as an empty object, so GET adds no query and POST sends "{}".
        JSONObject params = request.getParams() == null ? new JSONObject() : request.getParams();
        Request.Builder builder = new Request.Builder().tag(request.getTag());
        if (request.getMethod() == HttpRequestBuilder.HttpMethod.GET) {
            // HttpUrl.parse returns null instead of throwing for a malformed or non-http(s) url,
            // hence the null check.
            HttpUrl url = HttpUrl.parse(request.getFullUrl());
            if (url == null) {
                fail(callback, -1, "bad url: " + request.getFullUrl());
                return;
            }
            HttpUrl.Builder urlBuilder = url.newBuilder();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is sent as text: optString turns 5 into "5" and a nested object into
                // its JSON.
                urlBuilder.addQueryParameter(key, params.optString(key));
            }
            builder.url(urlBuilder.build()).get();
        } else {
            try {
                // Request.Builder.url(String) throws IllegalArgumentException on a malformed url;
                // this is reported the same way as the GET case.
                builder.url(request.getFullUrl());
            } catch (IllegalArgumentException e) {
                fail(callback, -1, "bad url: " + request.getFullUrl());
                return;
            }
            builder.post(RequestBody.create(JSON, params.toString()));
        }

        // enqueue runs the call on OkHttp's own threads, and both methods below run there, not on
        // the main thread.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends here with an IOException; skipping it means no
                // onFailure reaches a screen that cancelled.
                if (!call.isCanceled()) {
                    fail(callback, -1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check and closed in finally on every
                    // path.
                    String body = response.body() == null ? "" : response.body().string();
                    // A non-2xx answer passes the HTTP status and reason phrase to onFailure, for
                    // example 500 with "Internal Server Error".
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), response.message());
                        return;
                    }
                    // Parsed on the background thread. A JSON syntax error lands in the catch as
                    // code -1, and an empty 2xx body reaches Gson as "", which yields null.
                    final T result = gson.fromJson(body, callback.getResponseType());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, -1, e.getMessage());
                } finally {
                    // Releases the connection whether parsing succeeded or threw.
                    response.close();
                }
            }
        });
    }

    /**
     * Cancels every queued or running call whose tag is this object.
     */
    public void cancel(Object tag) {
        // The dispatcher keeps queued and running calls in two lists, so both are searched; a null
        // tag matches nothing.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Every failure path goes through here, so onFailure, like onSuccess, always runs on the main
     * thread.
     */
    private void fail(final ResponseCallback<?> callback, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message);
            }
        });
    }
}
