/*
 * Dialog that offers to download an app resource and then shows the download's progress.
 * mShowViewStatus switches it between two states. DOWNLOAD_FILE shows a size note with cancel and
 * download buttons; DOWNLOADING_FILE shows a progress bar and one button for background download.
 * Opening from a notification click goes straight to the progress state. The download runs in a
 * service started through DownloadHelper. This dialog broadcasts whether notification progress
 * should be shown, and receives progress and completion broadcasts through its sticky intent
 * filter; these switch the state, update the bar, or close the dialog.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.manager.DownloadHelper;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.download.GLDownloadEntity;

/**
 * @desc App资源下载对话框
 */
public class GLDownloadDialogActivity extends GLParentActivity {
    /**
     * 首次点击下载资源
     */
    private static final int DOWNLOAD_FILE = 100;
    /**
     * 资源下载中
     */
    private static final int DOWNLOADING_FILE = 101;
    /**
     * intent挟带的值，通知栏点解下载进行中
     */
    public static final String DOWNLOAD_NOTIF_CLICK = "download_notif_click";
    private LinearLayout llContainer = null;
    private TextView tvDownloadTitle = null;
    private TextView tvDownloadNote = null;
    /**
     * 进度条区
     */
    private RelativeLayout rlProgress = null;
    private ProgressBar pbDownload = null;
    private TextView tvProgress = null;

    private TextView tvCancel = null;
    private View viewBtnLine = null;
    private TextView tvDownload = null;
    /**
     * 是否是 下载进行中点击通知栏打开的，是就显示进度条，否则显示 下载
     */
    private boolean isDownloadNotifClick = false;
    /**
     * Supplies the total file length for the size note, and is handed to the download service.
     * When it is null, showDownload closes the dialog at once.
     */
    private GLDownloadEntity mDownloadEntity = null;
    /**
     * Only showDownload and showDownloadIngProgress change this value; the click handler and the
     * back key both branch on it.
     */
    private int mShowViewStatus = DOWNLOAD_FILE;

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isDownloadNotifClick = extras.getBoolean(DOWNLOAD_NOTIF_CLICK, false);
            mDownloadEntity = (GLDownloadEntity) extras.get("param-value");
        }
    }

    @Override
    protected void initView() {
        // The fade-in enter animation here pairs with the fade-out set in finish.
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);
        setContentView(R.layout.activity_download_dialog_latyout);
        llContainer = (LinearLayout) findView(R.id.llContainer);
        // Has to follow the llContainer lookup. Width is 90% of the app width, so 1080 px gives
        // 972 px.
        setDialogWidth();
        tvDownloadTitle = (TextView) findView(R.id.tvDownloadTitle);
        tvDownloadNote = (TextView) findView(R.id.tvDownloadNote);
        rlProgress = (RelativeLayout) findView(R.id.rlProgress);
        pbDownload = (ProgressBar) findView(R.id.pbDownload);
        tvProgress = (TextView) findView(R.id.tvProgress);

        tvCancel = (TextView) findView(R.id.tvCancel);
        viewBtnLine = findView(R.id.viewBtnLine);
        tvDownload = (TextView) findView(R.id.tvDownload);
        ClickUtil.setNoFastClick(tvCancel, this);
        ClickUtil.setNoFastClick(tvDownload, this);

        if (isDownloadNotifClick) {
            //后台下载返回，并且显示下载进行中进度
            sendShowProgressBroadcast(false);
            showDownloadIngProgress();
        } else {
            showDownload();
        }
    }

    private void setDialogWidth() {
        //设置宽度
        ViewGroup.LayoutParams layoutParams = llContainer.getLayoutParams();
        layoutParams.width = (int) (mAppWidth * 0.9f);
        llContainer.setLayoutParams(layoutParams);
    }

    /**
     * 发送页面回来的广播
     *
     * @param isBackgroundLoading 是否放在后台下载，true,发通知
     */
    private void sendShowProgressBroadcast(boolean isBackgroundLoading) {
        Intent intent = new Intent();
        //设置Action
        intent.setAction("module.zhefengle.downloadFileBackgroundAction");
        //设置传递的参数
        intent.putExtra("intentBackgroundDownloading", false);
        intent.putExtra("intentShowNotificationProgress", isBackgroundLoading);
        // A plain global broadcast: any receiver registered for this action string gets it.
        sendBroadcast(intent);
    }

    private void showDownload() {
        if (mDownloadEntity == null) {
            // With no entity there is no size to show and nothing to download, so the dialog
            // closes instead of rendering.
            dismiss();
        } else {
            mShowViewStatus = DOWNLOAD_FILE;
            // The formatted size is filled into the update_res_note format string.
            String size = StringUtil.formatSize(mDownloadEntity.getTotalFileLength());
            tvDownloadTitle.setText(UiHelper.getString(R.string.has_update_res));
            String formatNote = String.format(UiHelper.getString(R.string.update_res_note), size);
            tvDownloadNote.setText(formatNote);
            //显示后台需要下载的文件的大小
            tvDownloadNote.setVisibility(View.VISIBLE);
            rlProgress.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            viewBtnLine.setVisibility(View.VISIBLE);
            tvDownload.setText(UiHelper.getString(R.string.download));
        }
    }

    private void showDownloadIngProgress() {
        // The progress state hides cancel and its divider, leaving a single button labelled for
        // background download.
        mShowViewStatus = DOWNLOADING_FILE;

        tvDownloadTitle.setText(UiHelper.getString(R.string.downloading_res));
        //GONE
        tvDownloadNote.setVisibility(View.GONE);
        //VISIBLE
        rlProgress.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        viewBtnLine.setVisibility(View.GONE);
        tvDownload.setText(UiHelper.getString(R.string.background_download));
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvDownload:
                if (mShowViewStatus == DOWNLOAD_FILE) {
                    // The first tap only starts the service. The dialog stays in DOWNLOAD_FILE
                    // until a progress broadcast arrives and switches it.
                    DownloadHelper.startDownloadService(mContext, mDownloadEntity);
                } else if (mShowViewStatus == DOWNLOADING_FILE) {
                    //点击 后台下载
                    sendShowProgressBroadcast(true);
                    // Closes right after asking for notification progress, so the download
                    // continues without this dialog.
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void dismiss() {
        ActivityNavigator.getInstance().closeActivity(GLDownloadDialogActivity.this);
    }

    @Override
    public void finish() {
        super.finish();
        // Fades out with no animation for the screen revealed underneath.
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }

    /**
     * Together with the two overrides below, this tells GLParentActivity: no toolbar, no
     * swipe-back layout, and treat the screen as a popup.
     */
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during a download first asks for notification progress, then hands the key to the
        // base handler like any other back press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //在下载中点击返回键，请求显示通知栏下载进度
            if (mShowViewStatus == DOWNLOADING_FILE) {
                //点击 后台下载
                sendShowProgressBroadcast(true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        // onStickyNotify handles intents that match this action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.downloadFileAction");
        return filter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.downloadFileAction".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The status code is under "param-value" and the percentage under "param-value1".
                // A missing status reads as 0, and codes other than 1002 and 1003 are ignored.
                int finishType = extras.getInt("param-value", 0);
                if (finishType == 1002) {
                    //下载中
                    showDownloadIngProgress();
                    int progress = extras.getInt("param-value1", 0);
                    pbDownload.setProgress(progress);
                    // The value is shown directly as a percentage, for example 42 becomes "42%";
                    // the bar's maximum comes from the layout.
                    tvProgress.setText(progress + "%");
                } else if (finishType == 1003) {
                    //下载完成
                    dismiss();
                }
            }
        }
    }
}
