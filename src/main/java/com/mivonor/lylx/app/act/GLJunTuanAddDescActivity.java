/*
 * Shows a popup screen where the user enters a short description. The screen is pre-filled from
 * the INTENT_DESC extra when it is present. A text watcher keeps the latest text in mDescContent
 * and shows its length against 10. Confirm returns the text under the same key with RESULT_OK, a
 * blank entry shows an error and keeps the screen open, and cancel simply goes back.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.StringUtil;

/**
 * 君团 添加标签界面
 */
public class GLJunTuanAddDescActivity extends GLParentActivity {

	/**
	 * 文本
	 */
	public static final String INTENT_DESC = "desc";
	private EditText mDescText;
	private TextView mNumText;
	private TextView mConfirmText;
	private TextView mCancelText;

	private String mDescContent;
	private SVProgressHUD svProgressHUD;
	private GLViewPageDataModel mViewPageDataModel = null;

	@Override
	protected void initData() {

		Intent intent = getIntent();
		// The field stays null when the extra is absent, so the input starts empty.
		if (intent.hasExtra(INTENT_DESC)) {
			mDescContent = intent.getStringExtra(INTENT_DESC);
		}
		Bundle bundle = getIntent().getExtras();
		mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_juntuan_add_desc);
		svProgressHUD = new SVProgressHUD(mContext);
		mDescText = findView(R.id.desc);
		mNumText = findView(R.id.desc_num);
		mConfirmText = findView(R.id.confirm);
		mCancelText = findView(R.id.cancel);

		// The counter starts at 0/10 and is updated only by afterTextChanged.
		mNumText.setText("0/10");
		
		if(!StringUtil.isBlank(mDescContent)){
			mDescText.setText(mDescContent);
		}
		setSenDataProperties();
	}

	private void setSenDataProperties() {
		SensorsDataUtil.trackPage(mContext, "输入图片标签视图", mViewPageDataModel);
	}

	@Override
	protected void setListener() {

		ClickUtil.setNoFastClickListener(mConfirmText, this);
		ClickUtil.setNoFastClickListener(mCancelText, this);

		mDescText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				mDescContent = s.toString();
				// The counter shows the character count, so "abc" gives 3/10. Nothing here stops
				// input beyond 10.
				mNumText.setText(mDescContent.length() + "/10");
			}
		});

	}

	@Override
	public void onNoFastClick(View v) {

		switch (v.getId()) {

		case R.id.cancel:
			onBackPressed();
			break;

		case R.id.confirm:

			// Text that StringUtil.isBlank reports as blank is rejected with an error, and the
			// screen stays open.
			if (StringUtil.isBlank(mDescContent)) {
				svProgressHUD.showErrorWithStatus("请输入你的想法");
				return;
			}

			Intent intent = new Intent();
			intent.putExtra(INTENT_DESC, mDescContent);
			// The caller reads the result from the INTENT_DESC extra.
			setResult(Activity.RESULT_OK, intent);
			finish();

			break;

		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is set right after super.finish, so the popup slides out downward.
		overridePendingTransition(0, R.anim.slide_out_from_bottom);
	}

	@Override
	protected boolean hasSwipeBackLayout() {
		return false;
	}

	@Override
	protected boolean hasToolbar() {
		return false;
	}

	@Override
	protected boolean isPopupActivity() {
		return true;
	}
	
}
