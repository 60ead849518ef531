// Stand-in for the installment credit service (a payment service that cannot be had here): the paths
// InstallmentApi posts to under the base url its caller gives. Init and card bin queries answer with a short
// bank list; every credit step (verify, customer info, OCR, apply, approve, pay, result queries) is refused,
// so no credit is ever granted and nothing is ever paid.
package com.mivonor.lylx.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class InstallmentRoutes {
    private InstallmentRoutes() {
    }

    static final String SUCCESS = "0000";
    /** 授信服务不可用：所有授信、支付步骤都回答这个 */
    static final String REFUSED = "9001";
    static final String REFUSED_MSG = "分期服务暂不可用，授信未通过";

    /** 卡 bin 前缀、银行编码、银行名、卡类型 */
    private static final String[][] BANKS = {
            {"622848", "01030000", "中国农业银行", "借记卡"},
            {"621700", "01050000", "中国建设银行", "借记卡"},
            {"622588", "03080000", "招商银行", "信用卡"},
    };

    static void install(ShopServer s) {
        s.onRaw("init", r -> {
            JsonArray banks = new JsonArray();
            for (String[] b : BANKS) banks.add(s.obj("bank_code", b[1], "bank_name", b[2], "card_type", b[3]));
            return s.obj("ret_code", SUCCESS, "ret_msg", "交易成功", "token", "ll" + s.nextId(), "bank_list", banks);
        });
        s.onRaw("bankcard_query", r -> {
            String cardNo = body(s, r).has("card_no") ? body(s, r).get("card_no").getAsString() : "";
            for (String[] b : BANKS) {
                if (cardNo.startsWith(b[0])) {
                    return s.obj("ret_code", SUCCESS, "ret_msg", "交易成功", "bank_code", b[1], "bank_name", b[2], "card_type", b[3]);
                }
            }
            return s.obj("ret_code", "1004", "ret_msg", "暂不支持该银行卡");
        });
        s.onRaw("four_element_verify", r -> refuse(s, r, "verify_result", "0"));
        s.onRaw("cust_info_supple", r -> refuse(s, r));
        s.onRaw("ocr_check", r -> refuse(s, r));
        s.onRaw("credit_apply", r -> refuse(s, r));
        s.onRaw("credit_approve", r -> refuse(s, r, "credit_status", "REFUSED", "credit_amount", "0"));
        s.onRaw("credit_result_query", r -> refuse(s, r, "credit_status", "REFUSED", "credit_amount", "0"));
        s.onRaw("pay", r -> refuse(s, r, "pay_status", "FAILURE"));
        s.onRaw("result_query", r -> refuse(s, r, "pay_status", "FAILURE"));
    }

    /** 请求的 JSON 体；不是 JSON 时当作空 */
    private static JsonObject body(ShopServer s, Req r) {
        try {
            return s.parse(r.str("body")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** 拒绝的回答：订单号、金额从请求带回，再加上各步骤自己的状态字段 */
    private static JsonObject refuse(ShopServer s, Req r, String... fields) {
        JsonObject answer = s.obj("ret_code", REFUSED, "ret_msg", REFUSED_MSG);
        JsonObject req = body(s, r);
        for (String k : new String[]{"no_order", "money_order"}) {
            if (req.has(k)) answer.add(k, req.get(k));
        }
        for (int i = 0; i + 1 < fields.length; i += 2) answer.addProperty(fields[i], fields[i + 1]);
        return answer;
    }
}
