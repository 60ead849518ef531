/*
 * Lets a logged-in user withdraw earnings to a payment account. The available balance and an
 * optional rule text arrive as intent extras. Pressing the button runs drawingAmount, which checks
 * the account, payee name and a whole-number amount, then shows a confirmation dialog. Confirming
 * calls queryIncomeToAlipay, which posts the stored fields and, on success, opens
 * UserIncomeDetailAct with the same values; each error path closes this screen.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.NumberFormatUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.ZFLAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @description: 提现到支付宝账户
 */
public class UserIncomeDrawAct extends GLParentActivity implements OnClickListener {

    /**
     * Balance from the "remainingSum" extra, 0 when absent; drawingAmount rejects any amount above
     * it, so with 0 every amount fails that check.
     */
    private double remainingSum;
    private EditText etAlipay = null;
    private EditText etAmount = null;
    private EditText etName = null;
    /**
     * Trimmed copies of the inputs, set by drawingAmount and later sent by queryIncomeToAlipay and
     * passed on to the detail screen.
     */
    private String strAccount, strAmount, strName, depositRule;
    /**
     * Parsed integer amount, sent as "cash"; it is updated only when strAmount parses.
     */
    private int amount;
    private SVProgressHUD svProgressHUD;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        remainingSum = intent.getDoubleExtra("remainingSum", 0);
        depositRule = intent.getStringExtra("depositRule");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_income_draw);
        svProgressHUD = new SVProgressHUD(mContext);
        initHeaderBar();
        TextView tvRules = (TextView) findViewById(R.id.deposit_rule);
        TextView tvAmount = (TextView) findViewById(R.id.tv_candraw_amount);
        // The balance is formatted by NumberFormatUtil and joined to "" so that setText gets a
        // String.
        tvAmount.setText("" + NumberFormatUtil.formatDouble(remainingSum));
        etAlipay = (EditText) findViewById(R.id.et_alipay);
        etName = (EditText) findViewById(R.id.et_name);
        etAmount = (EditText) findViewById(R.id.et_amount);
        Button btncommit = (Button) findViewById(R.id.btn_userincome_draw);
        btncommit.setOnClickListener(this);
        // The layout's own rule text stays unless the extra is non-empty.
        if (!TextUtils.isEmpty(depositRule)) {
            tvRules.setText(depositRule);
        }
    }

    /**
     * 初始化标题
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("提现");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewIdByClick) {
                switch (viewIdByClick) {
                    // 左侧返回按钮
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(UserIncomeDrawAct.this);
                        break;
                }
            }
        });
    }

    /**
     * 装载数据并进行校验
     **/
    public void drawingAmount() {
        strAccount = etAlipay.getText().toString().trim();
        strAmount = etAmount.getText().toString().trim();
        strName = etName.getText().toString().trim();
        // Checks run in order (account, payee name, then amount), and only the first failure is
        // shown. The amount must parse as an int, so "50.5" gets the format message; it must then
        // be at least 50 and no more than remainingSum. With a balance of 120.5, "100" reaches the
        // dialog, while "130" is rejected as too large.
        if ("".equals(strAccount)) {
            svProgressHUD.showErrorWithStatus("提现帐号不能为空");
        } else if ("".equals(strName)) {
            svProgressHUD.showErrorWithStatus("收款人姓名不能为空");
        } else if (!"".equals(strAmount)) {
            try {
                // Integer.parseInt also throws for values outside the int range, so they get the
                // same format message.
                amount = Integer.parseInt(strAmount);
            } catch (NumberFormatException e) {
                svProgressHUD.showErrorWithStatus("提现金额格式不正确");
                return;
            }
            if (amount < 50) {
                svProgressHUD.showErrorWithStatus("提现金额不能低于50元");
            } else if (amount > remainingSum) {
                svProgressHUD.showErrorWithStatus("提现金额不能超过可提现金额");
            } else {
                // Only a fully valid amount reaches the dialog; nothing is sent until the user
                // confirms there.
                showIncomeDialog(strAccount, strAmount);
            }
        } else {
            svProgressHUD.showErrorWithStatus("提现金额不能为空");

        }
    }

    /**
     * 提现
     **/
    public void queryIncomeToAlipay() {

        // Sends the user id from UserSessionManager with amount, strAccount and strName as set by
        // the last drawingAmount call. The parameters go through ApiClient.signParams, and the
        // callbacks run on the main thread.
        ProgressDialogUtil.showLoading(mContext);
        //组装参数
        Map<String, Object> bodyParams = new LinkedHashMap<>();
        bodyParams.put("userId", UserSessionManager.getUserId(UserIncomeDrawAct.this));
        bodyParams.put("cash", amount);
        bodyParams.put("account", strAccount);
        bodyParams.put("accountName", strName);
        addSubscription(ApiClient.createHttpsApi().postIncomeRequest("income/withdraw_income.html",
                ApiClient.signParams(mContext, bodyParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> t) {
                        super.success(t);
                        ProgressDialogUtil.hideProgress(mContext);
                        // The detail screen gets the trimmed amount string as typed, not the
                        // parsed int.
                        Intent intent = new Intent(mContext, UserIncomeDetailAct.class);
                        intent.putExtra("account", strAccount);
                        intent.putExtra("cash", strAmount);
                        intent.putExtra("name", strName);
                        ActivityNavigator.getInstance().startActivity(mContext,
                                intent, true);

                    }

                    @Override
                    public void failure(GsonResult<String> t) {
                        ProgressDialogUtil.hideProgress(mContext);
                        // A rejected withdrawal shows its own toast instead of the inherited
                        // failure handling, then closes this screen.
                        ToastNetworkHelper.showShortToast(mContext, "提现失败，请稍后再试!");
                        ActivityNavigator.getInstance().finishActivity(UserIncomeDrawAct.this);
                    }

                    @Override
                    public void tokenExpired() {
                        // Session, timeout and connection errors run the inherited handling first
                        // and then close the screen, so the user must reopen it to try again.
                        super.tokenExpired();
                        ActivityNavigator.getInstance().finishActivity(UserIncomeDrawAct.this);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        ActivityNavigator.getInstance().finishActivity(UserIncomeDrawAct.this);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        ActivityNavigator.getInstance().finishActivity(UserIncomeDrawAct.this);
                    }
                }));
    }

    /**
     * 提现确认弹框
     **/
    public void showIncomeDialog(final String strAccount, final String amount) {

        // The parameters hide the fields of the same names. The dialog shows these passed values,
        // while the request reads the fields, which drawingAmount set to the same strings.
        final ZFLAlertDialog dialog = new ZFLAlertDialog(this, R.layout.user_income_dialog, true,
                false);

        dialog.setListener(new ZFLAlertDialog.HandleViewEvent() {
            @Override
            public void handleView(View view) {
                final TextView tvContent1 = (TextView) UiHelper.findView(view, R.id.tv_content1);
                final TextView tvContent2 = (TextView) UiHelper.findView(view, R.id.tv_content2);

                tvContent1.setText("提现账户:" + strAccount);
                // Html.fromHtml renders the amount in green after a currency sign, using the font
                // tag.
                tvContent2.setText(Html.fromHtml("提现金额:<font color=#4aab02>\u00A5" + amount + "</font>"));
                view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The dialog closes before the request starts; the cancel button closes it
                        // without sending anything.
                        dialog.cancel();
                        queryIncomeToAlipay();
                    }
                });

                view.findViewById(R.id.btn_cancle).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

            }
        });

        dialog.show();
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_userincome_draw:
                // drawingAmount only runs the checks and opens the confirmation dialog; no request
                // is sent from this click.
                drawingAmount();
                break;
        }
    }
}
