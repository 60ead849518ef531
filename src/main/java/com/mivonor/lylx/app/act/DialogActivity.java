/*
 * Shows a push notification as a popup dialog built from the JSON in the "intentJson" extra, and
 * reports two push statistics to stat/push_stat.html. initData parses the extra into mJsonObject
 * and reports event 1 whenever the extra is present. initView then builds the dialog from its
 * title and body, or finishes at once when they are missing or both empty. Tapping open reports
 * event 2 and, once that request ends, hands mJsonObject to PushDealHandler and closes; the cancel
 * button or cancelling the dialog only closes the activity.
 */
package com.mivonor.lylx.app.act;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.PushDealHandler;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends GLParentActivity {

    /**
     * Parsed push payload; stays null when the extra is absent or not valid JSON, and initView
     * then finishes without showing a dialog.
     */
    JSONObject mJsonObject;
    //推送下发的pushId，用于统计
    private String statId;
    /**
     * Raw JSON text of the extra, kept so both stat requests can reparse pushId; it is set even
     * when parsing into mJsonObject fails.
     */
    private String stringExtra;
    /**
     * Created in initView only when a title or body is present; the event 2 callback dismisses it.
     */
    private Dialog dialog;

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("intentJson")) {
            stringExtra = intent.getStringExtra("intentJson");
            try {
                mJsonObject = new JSONObject(intent.getStringExtra("intentJson"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Event 1 is sent whenever the extra exists, including when the JSON failed to parse
        // above.
        if(stringExtra != null){
            SetNotificationTemplate(stringExtra);
        }
    }

    @Override
    protected void initView() {
        // Fade-in on entry; finish() plays the matching fade-out.
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);
        String title = null;
        String body =null;
        // Relies on initData having already filled mJsonObject from the intent.
        if(mJsonObject != null){
            // Both keys must exist, so a payload with only one of them finishes without a dialog.
            // If reading either key throws, the values read so far are kept, for example title set
            // and body left null.
            if(mJsonObject.has("body") && mJsonObject.has("title")){
                try {
                    title = mJsonObject.getString("title");
                    body = mJsonObject.getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // TextUtils.isEmpty treats null as empty, so only a payload whose title and body
                // are both null or "" closes here; one non-empty side is enough for a dialog.
                if(TextUtils.isEmpty(title) && TextUtils.isEmpty(body)){
                   ActivityNavigator.getInstance().finishActivity(this);
                }else {
                    dialog = DialogHelper.createDialog(this, title, body,
                            UiHelper.getString(R.string.open), UiHelper.getString(R.string.cancel)
                            , false,new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    // Neither button-side dismiss nor finish happens here; both
                                    // run once the event 2 request ends, whatever its outcome,
                                    // after the push is handled.
                                    setNotificationTemplateInAPP(stringExtra);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityNavigator.getInstance().finishActivity(DialogActivity.this);
                                }
                            });
                    // Cancelling the dialog, for example with back, bypasses both button
                    // listeners; without this the activity would stay open with no dialog on it.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ActivityNavigator.getInstance().finishActivity(DialogActivity.this);
                        }
                    });
                    dialog.show();
                }

            }else {
                ActivityNavigator.getInstance().finishActivity(this);
            }
        }else {
            ActivityNavigator.getInstance().finishActivity(this);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the fade-out replaces the default closing transition.
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }

    @Override
    protected boolean isPopupActivity() {
        return true;
    }

    /**
     * 上报推送统计（event 1）
     *
     * @param json 推送内容
     */
    private void SetNotificationTemplate(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when pushId is missing, which leaves statId unchanged (null on the
            // first call), and the request below is still sent with that value.
            statId = jsonObject.getString("pushId");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pushId", statId);
        params.put("event", 1);

        // Posts on an IO thread and delivers on the main thread; the response body is ignored, and
        // the subscription is registered through addSubscription.
        addSubscription((ApiClient.createHttpsApi().postPushStat(
                "stat/push_stat.html", ApiClient.signParams(mContext, params))).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {

                    @Override
                    public void success(GsonResult<Map<String, Object>> result) {

                    }
                }));
    }


    /**
     * Reports event 2 when the user taps open. When the request ends, in success or failure, the
     * push is handled with mJsonObject, then the dialog is dismissed and the activity finished.
     */
    private void setNotificationTemplateInAPP(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            statId = jsonObject.getString("pushId");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pushId", statId);
        params.put("event", 2);

        // Reuses stringExtra for pushId, so a payload without pushId sends whatever statId already
        // holds.
        addSubscription((ApiClient.createHttpsApi().postPushStat(
                "stat/push_stat.html", ApiClient.signParams(mContext, params))).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        // Uses the already parsed mJsonObject rather than the json argument;
                        // dialog is non-null here because the open button exists only on a created
                        // dialog.
                        PushDealHandler.create(mContext, mJsonObject);
                        dialog.dismiss();
                        ActivityNavigator.getInstance().finishActivity(DialogActivity.this);
                    }
                })
                .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {

                    @Override
                    public void success(GsonResult<Map<String, Object>> result) {

                    }
                }));
    }
}
