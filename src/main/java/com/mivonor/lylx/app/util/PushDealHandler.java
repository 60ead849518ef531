/*
 * Turns a push-notification JSON payload into navigation. Constructing the handler immediately
 * inspects the payload and opens at most one screen, so callers only need fromJsonString or
 * create. dispatch tests the payload's keys in a fixed order and acts on the first one present,
 * passing the statId value along as the push id in a GLViewPageDataModel. Order, express, coupon,
 * income and keyword payloads are decoded by helper methods, which check their fields or require
 * the payload's user id to match the logged-in user before navigating. Malformed payloads are
 * logged and otherwise ignored.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivonor.lylx.app.act.GLIncomeActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushDealHandler {
    private static final String TAG = "PushDeal";

    /**
     * An empty or null string returns null without navigating. Text that is not valid JSON still
     * yields a handler, built with a null object, which opens nothing.
     */
    public static PushDealHandler fromJsonString(Context context, final String content) {
        PushDealHandler handler = null;
        if (!TextUtils.isEmpty(content)) {
            JSONObject json = null;
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler = create(context, json);
        }
        return handler;
    }

    public static PushDealHandler create(final Context context, final JSONObject json) {
        return new PushDealHandler(context, json);
    }

    private static final String KEY_URL = "url";
    private static final String KEY_SHARE = "share";
    private static final String KEY_AUTHOR_REC = "authorRec";
    private static final String KEY_ORDER_DETAIL = "orderDetail";
    private static final String KEY_EXPRESS_DETAIL = "expressDetail";
    private static final String KEY_SHOPPING_CART = "shoppingCart";
    private static final String KEY_INVITATION_CODE = "invitationCode";
    private static final String KEY_ZDM_DETAIL = "zdmDetail";
    private static final String KEY_ACTIVITY_OFFICIAL = "activityOfficial";
    private static final String KEY_TICKET_LIST = "ticketList";
    private static final String KEY_INCOME_LIST = "incomeList";
    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_MASK = "maskKey";
    private static final String KEY_PUSH_ID = "pushId";
    private static final String KEY_STAT_ID = "statId";
    private static final String KEY_RECOMMEND_LIST = "recommendList";
    private static final String KEY_TITLE = "title";

    private final Context mContext;

    /**
     * Navigation happens here, during construction, so each instance stands for one handled
     * payload and keeps only the context.
     */
    private PushDealHandler(final Context context, final JSONObject json) {
        mContext = context;
        dispatch(json);
    }

    private void dispatch(final JSONObject json) {
        if (json != null) {
            // A JSONException from a missing or mistyped field, or any exception from a router
            // call, lands in the catch below and leaves the user on the current screen.
            try {
                String pushId = null;
                // statId is optional; when it is absent, the push id stays null in the models
                // built below.
                if (json.has(KEY_STAT_ID)) {
                    pushId = json.getString(KEY_STAT_ID);
                    LogUtil.logDebug(TAG, "statId-->" + pushId);
                }
                GLViewPageDataModel model = new GLViewPageDataModel();
                model.setPushId(pushId);
                // Branch order sets priority: a payload carrying both url and share opens only the
                // web page.
                if (json.has(KEY_URL)) {
                    ActivityRouter.openWebPage(mContext,
                            json.getString(KEY_URL), "", false, false, null);
                } else if (json.has(KEY_SHARE)) {
                    ActivityRouter.openGoodsDetail(mContext, json.getLong(KEY_SHARE), model);
                } else if (json.has(KEY_AUTHOR_REC)) {
                    ActivityRouter.openSeriesRecommend(mContext, json.getLong(KEY_AUTHOR_REC), model);
                } else if (json.has(KEY_ORDER_DETAIL)) {
                    handleOrderDetail(json.getString(KEY_ORDER_DETAIL), pushId);
                } else if (json.has(KEY_EXPRESS_DETAIL)) {
                    handleExpressDetail(json.getString(KEY_EXPRESS_DETAIL), pushId);
                } else if (json.has(KEY_SHOPPING_CART)) {
                    ActivityRouter.openShopCart(mContext, model);
                } else if (json.has(KEY_INVITATION_CODE)) {
                    ActivityRouter.openFavoCode(mContext, "邀请码", true, model);
                } else if (json.has(KEY_ZDM_DETAIL)) {
                    ActivityRouter.openZuiInInformation(mContext, json.getLong(KEY_ZDM_DETAIL), model);
                } else if (json.has(KEY_ACTIVITY_OFFICIAL)) {
                    ActivityRouter.openActiveDetail(mContext, json.getLong(KEY_ACTIVITY_OFFICIAL),  model);
                } else if (json.has(KEY_TICKET_LIST)) {
                    handleTicketList(json.getLong(KEY_TICKET_LIST), pushId);
                } else if (json.has(KEY_INCOME_LIST)) {
                    handleIncomeList(json.getLong(KEY_INCOME_LIST));
                } else if (json.has(KEY_KEYWORD)) {
                    handleKeyword(json, pushId);
                } else if (json.has(KEY_MASK)) {
                    ActivityRouter.openMaskFiltrate(mContext, json.getString(KEY_MASK), model);
                } else if (json.has(KEY_RECOMMEND_LIST)) {
                    // This branch also needs a title key; without it, getString throws and nothing
                    // opens.
                    ActivityRouter.openMoreActive(mContext, json.getString(KEY_TITLE),
                            0.0, json.getString(KEY_RECOMMEND_LIST), model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleOrderDetail(final String data, final String pushId) {
        // Expects "orderId-orderNo"; for example, "123-A88" gives id 123 and number "A88". Any
        // other part count, such as an order number that itself contains '-', or an id that parses
        // to 0, opens nothing.
        String[] datas = data.split("-");
        if (datas.length == 2) {
            long orderId = SafeParser.getLongSafe(datas[0]);
            String orderNo = datas[1];
            if (orderId != 0 && !StringUtil.isBlank(orderNo)) {
                GLViewPageDataModel model = new GLViewPageDataModel();
                model.setPushId(pushId);
                ActivityRouter.openOwnOrderDetail(mContext, orderId, orderNo, model);
            }
        }
    }

    /**
     * Expects "expressId-orderId-orderNo", for example "7-123-A88". It needs exactly three parts,
     * both ids non-zero and a non-blank number; otherwise nothing opens.
     */
    public void handleExpressDetail(final String data, final String pushId) {
        String[] datas = data.split("-");
        if (datas.length == 3) {
            long expressId = SafeParser.getLongSafe(datas[0]);
            long orderId = SafeParser.getLongSafe(datas[1]);
            String orderNo = datas[2];
            if (expressId != 0 && orderId != 0 && !StringUtil.isBlank(orderNo)) {
                GLViewPageDataModel model = new GLViewPageDataModel();
                model.setPushId(pushId);
                ActivityRouter.openOwnExpressDetail(mContext, expressId, orderNo, orderId, model);
            }
        }

    }

    /**
     * The payload value is a user id. The coupon list opens only when it equals the logged-in
     * user's id, so a push for another account does nothing.
     */
    private void handleTicketList(final long userId, final String pushId) {
        long currentUserId = UserSessionManager.getUserId(mContext);
        if (currentUserId == userId) {
            GLViewPageDataModel model = new GLViewPageDataModel();
            model.setPushId(pushId);
            ActivityRouter.openCoupon(mContext, model);
        }
    }

    /**
     * Applies the same user check as handleTicketList; the income screen receives no push id.
     */
    private void handleIncomeList(final long userId) {
        long currentUserId = UserSessionManager.getUserId(mContext);
        if (currentUserId == userId) {
            ActivityNavigator.getInstance().startActivity(mContext, GLIncomeActivity.class, false);
        }
    }

    /**
     * keyword holds an array of objects that each have a text field. Each text is followed by a
     * space, so [{"text":"a"},{"text":"b"}] gives "a b ". A missing maskKey becomes an empty
     * string.
     */
    private void handleKeyword(final JSONObject json, final String pushId) throws JSONException {
        JSONArray array = json.getJSONArray(KEY_KEYWORD);
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            value.append(array.getJSONObject(i).getString("text")).append(" ");
        }
        String maskKey = json.has(KEY_MASK) ? json.getString(KEY_MASK) : "";
        GLViewPageDataModel model = new GLViewPageDataModel();
        model.setPushId(pushId);
        ActivityRouter.openKeywordFiltrate(mContext, value.toString(), maskKey, model);
    }
}
