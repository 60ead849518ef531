/*
 * Sends installment-payment calls as POST requests through one shared instance. Each public method
 * first stores its endpoint path in mUrl. It then calls buildRequest, which reads that field,
 * combines it with the caller's base URL, context and JSON body, and keeps the result in the
 * request field. HttpManager then executes the request and passes the reply to the typed callback.
 * Because the path travels through a field rather than a parameter, the assignment must always
 * come before buildRequest. cancel forwards a tag to HttpManager.
 */
package com.jalrevio.installmentpay.http.api;

import android.content.Context;

import com.jalrevio.installmentpay.beans.LLApproveInfo;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.jalrevio.installmentpay.beans.LLCardBinInfo;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.jalrevio.installmentpay.beans.LLFourElementInfo;
import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.jalrevio.installmentpay.beans.LLQueryApproveInfo;
import com.jalrevio.installmentpay.http.okhttp.callback.ResponseCallback;
import com.jalrevio.installmentpay.http.okhttp.util.HttpManager;
import com.jalrevio.installmentpay.http.okhttp.util.HttpRequest;
import com.jalrevio.installmentpay.http.okhttp.util.HttpRequestBuilder;

import org.json.JSONObject;

public class InstallmentApi {

    /**
     * Holds the most recently built request and is replaced on every call.
     */
    private HttpRequest request;
    /**
     * Relative endpoint path for the next request, written by each public method just before
     * buildRequest reads it.
     */
    private String mUrl;

    /**
     * Holder idiom: the JVM initializes this nested class only when getInstance first touches it,
     * and it does so once, so all callers share a single instance.
     */
    private static class InstanceHolder {
        private static InstallmentApi INSTANCE = new InstallmentApi();
    }

    public static InstallmentApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private InstallmentApi() {
    }

    /**
     * The baseUrl argument is passed per call, not stored, so consecutive calls may target
     * different hosts while mUrl only picks the path. For example, after init sets mUrl, this
     * builds a POST whose url is "init", whose params are jObject and whose baseUrl is the
     * caller's value.
     */
    private HttpRequest buildRequest(String baseUrl, Context context, JSONObject jObject) {
        request = new HttpRequestBuilder(context)
                .create()
                .url(mUrl)
                .method(HttpRequestBuilder.HttpMethod.POST)
                .params(jObject)
                .baseUrl(baseUrl)
                .build();
        return request;
    }

    /**
     * 1.分期初始化
     */
    public void init(String baseUrl, Context context, JSONObject jObject, ResponseCallback<LLInitInfo> responseCallback) {
        // Every method below repeats these two steps, setting the path and then building and
        // executing; only the path and the callback's result type differ.
        mUrl = "init";
        HttpManager.getInstance().execute(buildRequest(baseUrl, context, jObject), responseCallback);
    }

    /**
     * 2.卡bin查询
     */
    public void queryCardBin(String baseUrl, Context context, JSONObject jObject, ResponseCallback<LLCardBinInfo> responseCallback) {
        mUrl = "bankcard_query";
        HttpManager.getInstance().execute(buildRequest(baseUrl, context, jObject), responseCallback);
    }

    /**
     * 3.四要素校验、
     */
    public void verifyFourElements(String baseUrl, Context context, JSONObject jObject, ResponseCallback<LLFourElementInfo> responseCallback) {
        mUrl = "four_element_verify";
        HttpManager.getInstance().execute(buildRequest(baseUrl, context, jObject), responseCallback);
    }

    /**
     * 4.客户信息补充
     */
    public void supplementCustomerInfo(String baseUrl, Context context, JSONObject jObject, ResponseCallback<LLBaseInfo> responseCallback) {
        mUrl = "cust_info_supple";
        HttpManager.getInstance().execute(buildRequest(baseUrl, context, jObject), responseCallback);
    }

    /**
     * 5.OCR照片检查
     */
    public void checkOcr(String baseUrl, Context context, JSONObject jObject, ResponseCallback<LLBaseInfo> responseCallback) {
        mUrl = "ocr_check";
        HttpManager.getInstance().execute(buildRequest(baseUrl, context, jObject), responseCallback);
    }

    /**
     * 6.授信申请
     */
    public void applyCredit(String baseUrl, Context context, JSONObject jObject, ResponseCallback<LLBaseInfo> responseCallback) {
        mUrl = "credit_apply";
        HttpManager.getInstance().execute(buildRequest(baseUrl, context, jObject), responseCallback);
    }

    /**
     * 7.授信查询
     */
    public void approveCredit(String baseUrl, Context context, JSONObject jObject, ResponseCallback<LLApproveInfo> responseCallback) {
        mUrl = "credit_approve";
        HttpManager.getInstance().execute(buildRequest(baseUrl, context, jObject), responseCallback);
    }

    /**
     * 8.支付申请
     */
    public void pay(String baseUrl, Context context, JSONObject jObject, ResponseCallback<LLConfirmInfo> responseCallback) {
        mUrl = "pay";
        HttpManager.getInstance().execute(buildRequest(baseUrl, context, jObject), responseCallback);
    }

    /**
     * 9. 授信结果查询
     */
    public void queryCreditResult(String baseUrl, Context context, JSONObject jObject, ResponseCallback<LLQueryApproveInfo> responseCallback) {
        mUrl = "credit_result_query";
        HttpManager.getInstance().execute(buildRequest(baseUrl, context, jObject), responseCallback);
    }

    /**
     * 10. 支付结果查询
     */
    public void queryResult(String baseUrl, Context context, JSONObject jObject, ResponseCallback<LLConfirmInfo> responseCallback) {
        // Expects the same callback result type as pay.
        mUrl = "result_query";
        HttpManager.getInstance().execute(buildRequest(baseUrl, context, jObject), responseCallback);
    }

    /**
     * The matching of the tag against requests happens inside HttpManager; buildRequest attaches
     * no tag itself.
     */
    public void cancel(Object tag) {
        HttpManager.getInstance().cancel(tag);
    }

}
