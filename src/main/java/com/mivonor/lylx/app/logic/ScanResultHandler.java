/*
 * Turns a ZXing scan result into an action: an in-app route, a web page, or a tip dialog that
 * shows the text. A null result, a format other than QR_CODE, or empty text gets a tip dialog
 * instead. Every tip dialog pauses the capture camera while it is shown and restarts the preview
 * when confirmed, so scanning resumes after the user taps OK.
 */
package com.mivonor.lylx.app.logic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.qrcode.CaptureActivity;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * 处理二维码扫描结果
 */

public class ScanResultHandler {
    private final Context mContext;
    private final Result result;
    private final String resultText;

    public ScanResultHandler(final Context context, final Result result) {
        this.mContext = context;
        this.result = result;
        // The text is trimmed once here, so later checks and the dialog all use the same value; a
        // null result leaves it null.
        resultText = (this.result != null) ? this.result.getText().trim() : null;
    }

    /**
     * 处理扫描结果, 跳转到对应页面或提示
     */
    public void handleScanResult() {
        // 扫描结果合法时才继续处理, 不合法时已经提示
        if (!checkResultValid()) {
            // UrlRouter is tried first, so text that both checks accept goes to openRoute rather
            // than to the web page.
            if(UrlRouter.isHttpUrl(resultText)){
                UrlRouter.openRoute(mContext, resultText);
                ActivityNavigator.getInstance().finishActivity(CaptureActivity.class);
            } else if (StringUtil.isHttpUrl(resultText)) {
                openWebPage();
            }
            // 默认为文字提示
            else {
                showTipDialog(resultText);
            }
        }
    }

    /**
     * 检查扫描结果是否合法
     * @return 扫描结果是否不合法, true不合法, false合法
     */
    private boolean checkResultValid() {
        // Starts as invalid. Only a non-null QR_CODE result with non-empty trimmed text clears it,
        // and each rejected case shows its own tip.
        boolean isInvalid = true;
        // 如果扫描结果为空
        if (result == null) {
            showTipDialog(UiHelper.getString(R.string.identification_of_failure));
        }
        // 如果扫描结果为空或扫描到的格式不是QR Code
        else if (result.getBarcodeFormat() != BarcodeFormat.QR_CODE || TextUtils.isEmpty(resultText)) {
            showTipDialog(UiHelper.getString(R.string.please_scan_qrcode));
        }
        // 扫码结果合法
        else {
            isInvalid = false;
        }
        return isInvalid;
    }

    /**
     * 打开Web页面
     */
    private void openWebPage() {
        // Without a network the scan screen stays open and a tip is shown, so the user can scan
        // again after confirming.
        if (ToastNetworkHelper.isNetworkAvailable(mContext)) {
            String targetUrl = StringUtil.formatUrl(resultText);
            ActivityRouter.openWebPage(mContext, targetUrl, "", false, null);
            ActivityNavigator.getInstance().finishActivity(CaptureActivity.class);
        } else {
            showTipDialog(UiHelper.getString(R.string.network_unavailable));
        }
    }

    /**
     * 显示提示对话框
     */
    private Dialog showTipDialog(final String message) {
        // 暂停摄像头取景
        if(CaptureActivity.getInstance() != null)
            CaptureActivity.getInstance().pauseCamera();
        final String title = UiHelper.getString(R.string.dialog_title_tips);
        final String okBtnTxt = UiHelper.getString(R.string.confirm);
        // Only a confirm button is given, and its click dismisses the dialog and resumes the
        // preview paused above.
        Dialog dialog = DialogHelper.createDialog(mContext, title, message, okBtnTxt, null, false,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 重新开启摄像头取景
                    if(CaptureActivity.getInstance() != null)
                        CaptureActivity.getInstance().restartPreview();
                }
            }, null
        );
        dialog.show();

        return dialog;
    }
}
