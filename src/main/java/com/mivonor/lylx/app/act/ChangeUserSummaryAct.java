/*
 * Lets a logged-in user edit their personal signature and sends it to the server as an edit of the
 * user info. The current text arrives in the Summary extra, and a counter follows its length while
 * the user types. Either the Enter key or the title bar's save text calls confirmUserInfo. That
 * method rejects blank input, posts the trimmed text with the user's id, sex and name from the
 * session, and stores the returned user in the session. setSummary then hands the text back as the
 * activity result and closes the screen.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.ProgressDialogUtil;

import rx.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChangeUserSummaryAct extends GLParentActivity {
    public static final String INTENT_SUMMARY = "Summary";
    /**
     * 编辑框
     */
    private EditText editText;
    private String mText = "";
    private TextView countText;
    private SVProgressHUD svProgressHUD;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra leaves the field empty rather than null.
            mText = bundle.getString(INTENT_SUMMARY, "");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_change_summay);
        svProgressHUD = new SVProgressHUD(mContext);
        countText = (TextView) findViewById(R.id.count_text);
        editText = (EditText) findViewById(R.id.edittext);

        initHeaderBar();
        editText.setText(mText);
        // The watcher is added below, after setText, so the prefilled text does not fire
        // onTextChanged and the count is set here instead; with empty text the counter keeps its
        // layout value.
        if (!TextUtils.isEmpty(mText)) {
            countText.setText(String.valueOf(mText.length()));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the characters of the whole text after each edit, such as 12 for a
                // 12-character signature; no limit is enforced here.
                countText.setText(String.valueOf("" + s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter is consumed on both key down and key up so no line break is inserted; only
                // the up event submits, so one press sends one request.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden only while the input method is active.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                    0);
                        }
                        confirmUserInfo();
                    }
                    return true;
                }

                return false;
            }
        });
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("个人签名");
        mToolbarLogic.setRightText("保存");

        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    // back button
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(ChangeUserSummaryAct.this);
                        break;
                    // right text button
                    case 10005:
                        confirmUserInfo();
                        break;
                    default:
                        break;
                }
                // Runs after every title bar click, including back and save, so the keyboard is
                // closed whichever button was hit.
                closeInputMethod();
            }
        });
    }

    private void closeInputMethod() {
        // Acts only when some view has focus, and afterwards clears focus from the window's view
        // tree.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getWindow().getDecorView().clearFocus();
        }
    }

    /**
     * 关闭当前界面
     */
    private void setSummary() {
        Intent intent = new Intent();
        // Reads the untrimmed text, so the result can differ from what was sent: " hi " is posted
        // as "hi" but returned as " hi ".
        String slogan = editText.getText().toString();
        // Only non-empty text produces a result, and it goes back under the same Summary key the
        // caller used to pass in the old text.
        if (!TextUtils.isEmpty(slogan)) {
            intent.putExtra(INTENT_SUMMARY, slogan);
            setResult(RESULT_OK, intent);
            svProgressHUD.showSuccessWithStatus("修改签名成功");
            ActivityNavigator.getInstance().finishActivity(ChangeUserSummaryAct.this);
        }
    }

    private void confirmUserInfo() {
        // Trimming makes input of only spaces count as empty, so it is rejected before any request
        // is made.
        String userSummary = editText.getText().toString().trim();
        if (TextUtils.isEmpty(userSummary)) {
            svProgressHUD.showErrorWithStatus("输入不能为空");
            return;
        }

        ProgressDialogUtil.showLoading(mContext);

        Map<String, Object> params = new LinkedHashMap<String, Object>();

        // The request is a general user-info edit, so the current sex and name from the session
        // are sent along with the new summary.
        params.put("op", "editInfo");
        params.put("userId", UserSessionManager.getUserId(ChangeUserSummaryAct.this));
        params.put("summary", userSummary);
        params.put("userSex", UserSessionManager.getUserSex(ChangeUserSummaryAct.this));
        params.put("userName", UserSessionManager.getUserName(ChangeUserSummaryAct.this));
        params.put("userAvatar", null);

        addSubscription(ApiClient.createHttpsApi().submit("user_info.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserInfoPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UserInfoPOJO> bean) {
                        super.success(bean);
                        ProgressDialogUtil.hideProgress(mContext);
                        UserInfoPOJO user = bean.getModel();
                        // The session is updated from the user the server returned before
                        // setSummary closes the screen.
                        UserSessionManager.saveUserInfo(mContext, user, false, false);
                        setSummary();
                    }

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> bean) {
                        // The dialog is hidden first, then the base failure handling runs.
                        ProgressDialogUtil.hideProgress(mContext);
                        super.failure(bean);
                    }
                }));
    }
}
