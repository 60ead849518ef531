/*
 * Popup activity whose only job is to show the "kicked offline by another client" dialog and then
 * close itself. The confirm button and any dismissal both clear ConnectionLogic.isShowDialog and
 * finish the activity, so the flag is reset however the dialog goes away.
 */
package com.mivonor.lylx.app.act;

import android.app.Dialog;
import android.content.DialogInterface;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.ConnectionLogic;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.util.UiHelper;

/**
 * popup出业务相关dialog的Activity
 *
 */
public class GLConnectionDialogActivity extends GLParentActivity {


	@Override
	protected boolean isPopupActivity() {
		return true;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// Fades the popup in; finish fades it out.
		overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);

		// 被其他客户端挤下线的提示
		final Dialog logginDialog = DialogHelper.createDialog(GLConnectionDialogActivity.this, UiHelper.getString(R.string.title_tips), UiHelper.getString(R.string.kicked_offline_by_other_client_tips), UiHelper.getString(R.string.got_it), "", false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dismiss here also triggers the dismiss listener below, so the flag is
				// cleared and finishActivity is called on both paths.
				ConnectionLogic.isShowDialog= false;
				dialog.dismiss();
				ActivityNavigator.getInstance().finishActivity(GLConnectionDialogActivity.this);
			}
		}, null);

		logginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Covers dismissals that bypass the button, such as back; the dialog is created
				// with false passed to createDialog.
				ConnectionLogic.isShowDialog= false;
				ActivityNavigator.getInstance().finishActivity(GLConnectionDialogActivity.this);
			}
		});

		logginDialog.show();

	}

	@Override
	public void finish() {
        super.finish();
		overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
	}

	@Override
	protected boolean hasToolbar() {
		return false;
	}

	@Override
	protected boolean hasSwipeBackLayout() {
		return false;
	}

}
