/*
 * Shows the result of a withdrawal: the account, amount and payee name that the caller passed as
 * the extras "account", "cash" and "name". initData reads them and initView writes them into three
 * labels. The commit button and the title-bar back icon both just close the screen.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.TitleBar;

/**
 * @description: 提现详情
 */
public class UserIncomeDetailAct extends GLParentActivity implements OnClickListener {
    /**
     * Filled from intent extras in initData; getStringExtra gives null for any extra that is
     * absent.
     */
    private String amount, name, account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        amount = intent.getStringExtra("cash");
        name = intent.getStringExtra("name");
    }

    @Override
    protected void initView() {

        setContentView(R.layout.user_income_detail);
        TextView tvAccount = (TextView) findViewById(R.id.tv_alipay);
        TextView tvAmount = (TextView) findViewById(R.id.tv_amount);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        // Assumes initData has already filled these fields, so the base class must call initData
        // before initView.
        tvAccount.setText(account);
        tvAmount.setText(amount);
        tvName.setText(name);
        Button btncommit = (Button) findViewById(R.id.btn_userincome_commit);
        btncommit.setOnClickListener(this);
        initHeaderBar();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.user_income_detail);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewIdByClick) {
                switch (viewIdByClick) {
                    // 左侧返回按钮
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(UserIncomeDetailAct.this);
                        break;
                }
            }
        });
    }

    @Override
    public boolean needUserLogin() {
        // Returns true, telling the base class that this screen needs a logged-in user.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_userincome_commit:
                // The button has no other action: it only closes this screen.
                ActivityNavigator.getInstance().finishActivity(this);
                break;
        }
    }
}
