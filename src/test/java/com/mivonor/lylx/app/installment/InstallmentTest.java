/*
 * Runs the installment API's init, applyCredit and pay calls against the shared test server, then
 * checks the bank list screen built from the init answer. Every callback adds its answer to one
 * shared list, and the test's waits count that list. Success callbacks also record their thread,
 * so the test can prove they all ran on the main looper. Credit and pay need the token from init,
 * so the first wait must finish before they are sent. The last part starts the screen twice: first
 * with the init answer in the intent, then with only a JSON string kept in preferences.
 */
package com.mivonor.lylx.app.installment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevio.installmentpay.activities.LLBankListActivity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.jalrevio.installmentpay.http.api.InstallmentApi;
import com.jalrevio.installmentpay.http.okhttp.callback.ResponseCallback;
import com.jalrevio.installmentpay.utils.PreferenceUtils;
import com.mivonor.lylx.app.AppDriver;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The installment credit flow against the stand-in: init lists banks, credit and pay are refused; the bank list screen. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentTest {

    /**
     * Base URL of the shared server, set once before any test runs; every API call takes it as its
     * first argument.
     */
    private static String base;

    @BeforeClass
    public static void server() {
        base = AppDriver.server().baseUrl();
    }

    @Test
    public void creditIsRefusedAndBanksAreListed() throws Exception {
        InstallmentApi api = InstallmentApi.getInstance();
        // Holds success objects and failure messages alike. A failure still ends a wait, and then
        // the cast that follows fails the test.
        List<Object> answers = new ArrayList<>();
        // Only success callbacks add to this list, so each recorded thread belongs to a delivered
        // answer.
        List<Thread> threads = new ArrayList<>();

        api.init(base, RuntimeEnvironment.getApplication(), new JSONObject(), new ResponseCallback<LLInitInfo>() {
            public void onSuccess(LLInitInfo response) { threads.add(Thread.currentThread()); answers.add(response); }
            public void onFailure(int code, String message) { answers.add(message); }
        });
        // Credit and pay need the token from this answer, so they are only sent after it arrives.
        assertTrue(AppDriver.waitFor(() -> answers.size() == 1));
        LLInitInfo init = (LLInitInfo) answers.get(0);
        assertTrue(init.isSuccess());
        assertEquals(3, init.getBankList().size());

        JSONObject apply = new JSONObject().put("token", init.getToken()).put("money_order", "199.00");
        api.applyCredit(base, RuntimeEnvironment.getApplication(), apply, new ResponseCallback<LLBaseInfo>() {
            public void onSuccess(LLBaseInfo response) { threads.add(Thread.currentThread()); answers.add(response); }
            public void onFailure(int code, String message) { answers.add(message); }
        });
        JSONObject pay = new JSONObject().put("token", init.getToken()).put("no_order", "LL1001").put("money_order", "199.00");
        api.pay(base, RuntimeEnvironment.getApplication(), pay, new ResponseCallback<LLConfirmInfo>() {
            public void onSuccess(LLConfirmInfo response) { threads.add(Thread.currentThread()); answers.add(response); }
            public void onFailure(int code, String message) { answers.add(message); }
        });
        // Credit and pay run at the same time, so their answers can arrive in either order. That
        // is why indexes 1 and 2 are checked together and the pay answer is picked by type below.
        assertTrue(AppDriver.waitFor(() -> answers.size() == 3));
        for (Object answer : answers.subList(1, 3)) {
            // Both answers go through this cast, so the LLConfirmInfo from pay must be an
            // LLBaseInfo for the test to pass.
            LLBaseInfo info = (LLBaseInfo) answer;
            assertFalse(info.isSuccess());
            assertEquals("分期服务暂不可用，授信未通过", info.getRetMsg());
        }
        LLConfirmInfo paid = answers.get(1) instanceof LLConfirmInfo ? (LLConfirmInfo) answers.get(1) : (LLConfirmInfo) answers.get(2);
        assertEquals("LL1001", paid.getNoOrder());
        assertEquals("FAILURE", paid.getPayStatus());
        // Every success callback must have run on the main looper's thread, not on a network
        // thread.
        for (Thread t : threads) assertSame(Looper.getMainLooper().getThread(), t);

        // 银行列表：调用方把初始化的回答放进 Intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LLBankListActivity.class).putExtra("initInfo", init);
        // find stops at the first ListView, so the list itself is returned and not a view inside
        // one of its rows.
        ListView list = find(AppDriver.start(LLBankListActivity.class, intent).findViewById(android.R.id.content), ListView.class);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // With a null convertView the adapter builds a fresh row, and the first TextView in it
            // must show the bank name in list order.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(init.getBankList().get(i).getBankName(), find(row, TextView.class).getText().toString());
        }

        // 没有 Intent 时读偏好里保存的 JSON；没有银行时显示“暂无记录”
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "initInfoString", "{\"ret_code\":\"0000\",\"bank_list\":[]}");
        View content = AppDriver.start(LLBankListActivity.class).findViewById(android.R.id.content);
        assertEquals(View.GONE, find(content, ListView.class).getVisibility());
        assertNotNull(findText(content, "暂无记录"));
    }

    /**
     * Depth-first search that returns the first view of the type in child order, or null. It never
     * looks inside a ListView, so list rows cannot match when searching from the content root.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup && !(v instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView findText(View v, String text) {
        // Only a visible TextView matches. contentEquals compares the characters of any
        // CharSequence, so styled text matches too. Unlike find, this search does go into ListView
        // children.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
