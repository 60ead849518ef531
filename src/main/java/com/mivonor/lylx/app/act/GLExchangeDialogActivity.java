/*
 * Shows a popup-style screen where the user enters an exchange code and sends it with their user
 * id for redemption. An empty code shows an error and no request is made. On success the server's
 * optional message is shown in a one-button dialog, and dismissing it, or receiving no message,
 * sets RESULT_OK and closes the screen. The overridden flags report a screen that needs login and
 * has no toolbar or swipe-back layout, and it fades in and out through paired transition
 * animations.
 */
package com.mivonor.lylx.app.act;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.pojo.ActFavocodePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 兑换券
 *
 */
public class GLExchangeDialogActivity extends GLParentActivity {

    private LinearLayout llContainer = null;
    private EditText etExchangeCode = null;
    private TextView tvCancel = null, tvExchange = null;

    private SVProgressHUD svProgressHUD;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The fade-in here is paired with the fade-out in finish, so the screen enters and leaves
        // as a popup.
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);
        setContentView(R.layout.activity_exchange_coupon_dialog_latyout);

        svProgressHUD = new SVProgressHUD(mContext);

        llContainer = findView(R.id.llContainer);
        etExchangeCode = findView(R.id.etExchangeCode);
        tvCancel = findView(R.id.tvCancel);
        tvExchange = findView(R.id.tvExchange);

        setDialogWidth();
    }

    private void setDialogWidth() {
        ViewGroup.LayoutParams layoutParams = llContainer.getLayoutParams();
        // The card is sized to 90% of the app width; a 1080 px width gives 972 px.
        layoutParams.width = (int) (mAppWidth * 0.9f);
        llContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void setListener() {
        ClickUtil.setClickListener(tvCancel, this);
        ClickUtil.setClickListener(tvExchange, this);
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.tvExchange:
                String favoCode = etExchangeCode.getText().toString();
                // An empty code stops here with an error, so no request or loading indicator is
                // started.
                if (TextUtils.isEmpty(favoCode)) {
                    svProgressHUD.showErrorWithStatus(UiHelper.getString(R.string.entry_exchange_code));
                } else {
                    actFavoCode(favoCode);
                }
                break;
        }
    }

    private void actFavoCode(String favoCode) {
        ProgressDialogUtil.showLoading(mContext);
        long userId = UserSessionManager.getUserId(mContext);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("favoCode", favoCode);
        map.put("userId", userId);
        addSubscription(ApiClient.createHttpsApi().activateFavoCode("user/favocode/act_favo_code.html", ApiClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ActFavocodePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ActFavocodePOJO> result) {
                        // The loading indicator is hidden on both success and failure, so it never
                        // stays on screen after the request ends.
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        ActFavocodePOJO pojo = result.getModel();
                        // With a server message, closing waits for the user to dismiss the dialog;
                        // without one, the screen closes at once.
                        if (pojo != null) {
                            DialogHelper.showSingleButtonDialog(mContext, pojo.getAlterMsg1(), pojo.getAlterMsg2(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            actSuccess();
                                        }
                                    });
                        } else {
                            actSuccess();
                        }
                    }

                    @Override
                    public void failure(GsonResult<ActFavocodePOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        // On failure no result is set and the screen stays open, so the user can
                        // correct the code and try again.
                        super.failure(result);
                    }
                }));
    }

    private void actSuccess() {
        // RESULT_OK is set only after a successful redemption, so the caller can tell it apart
        // from cancelling.
        setResult(RESULT_OK);
        ActivityNavigator.getInstance().finishActivity(this);
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    protected boolean isPopupActivity() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit fade is applied after super.finish, so every way of closing this screen uses
        // the popup animation.
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }
}
