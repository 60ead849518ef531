/*
 * Callback whose own generic argument tells HttpManager which type to parse the answer into.
 */
package com.jalrevio.installmentpay.http.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives one API answer on the main thread. The answer's JSON is read into T, which is taken from the
 * subclass's type argument (e.g. new ResponseCallback<LLInitInfo>() {...}).
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T response);

    /**
     * @param code    HTTP status, or -1 when there was no answer (network error, unreadable body)
     * @param message why it failed
     */
    public abstract void onFailure(int code, String message);

    public Type getResponseType() {
        // Reads T from the direct superclass, so new ResponseCallback<LLInitInfo>() {} gives
        // LLInitInfo. A raw subclass has no ParameterizedType there, and Object.class comes back
        // instead.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
