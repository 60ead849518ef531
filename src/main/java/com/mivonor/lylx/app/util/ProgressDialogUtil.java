/*
 * Shows and hides one app-wide progress dialog held in a static field. Each show method ends in
 * showProgressText. That method posts to the Activity's UI thread and either replaces the message
 * of the dialog already showing or creates and shows a new one. hideProgress and dismiss close the
 * current dialog and always null the field, so the next show builds a fresh dialog.
 */
package com.mivonor.lylx.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mivonor.lylx.app.view.GLCustomProgressDialog;

/**
 * 系统进度条工具类
 */
public class ProgressDialogUtil {

    /**
     * The only dialog instance; at most one is referenced at a time, and null means none is held.
     */
    private static GLCustomProgressDialog progressDialog = null;

    /**
     * 显示系统进度条
     */
    public static void showLoading(final Context context) {
        // Same as showLoadingText with an empty message.
        showProgressText(context, true, "");
    }

    /**
     * 显示系统进度条
     *
     * @param loading
     *            显示的文本
     */
    public static void showLoadingRes(final Context context, int loading) {
        showProgressRes(context, true, loading);
    }

    /**
     * 显示系统进度条
     *
     * @param loading
     *            显示的文本
     */
    public static void showLoadingText(final Context context, String loading) {
        showProgressText(context, true, loading);
    }

    /**
     * 显示系统进度条
     *
     */
    public static void showProgressRes(final Context context, boolean cancel, int msg) {
        // The resource id is resolved on the calling thread, so an unknown id throws here before
        // anything is posted.
        showProgressText(context, cancel, context.getResources().getString(msg));
    }

    /**
     * 显示系统进度条
     *
     */
    public static synchronized void showProgressText(final Context context, boolean cancel, final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity, since it is cast before posting. This body runs
                // later on the UI thread, outside the lock held by the synchronized method.
                try {
                    // A dialog already showing is reused and only its message changes, so repeated
                    // calls never stack dialogs.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setProgressMsg(msg);
                    } else {
                        // Drops any leftover instance that is no longer showing before a new one
                        // is built.
                        hideProgress(context);
                        progressDialog = new GLCustomProgressDialog(context, msg);
                        // 点击外部不消失
                        progressDialog.setCanceledOnTouchOutside(false);
                        // The cancel listener does nothing, so a user cancel leaves the field set;
                        // isShowing is then false, and the next show call creates a new dialog.
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        progressDialog.show();
                    }
                } catch (Exception exception) {
                    // Any failure here is only printed; the field may then hold a dialog that
                    // never appeared.
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * 隐藏进度条
     */
    public static synchronized void hideProgress(Context context) {
        // A null context leaves the dialog as it is.
        if (context == null) {
            return;
        }
        // Every non-null context ends in dismiss, whatever its type or finishing state.
        if (!(context instanceof Activity)) {
            dismiss();
        } else {
            if (!((Activity) context).isFinishing()) {
                dismiss();
            } else {
                dismiss();
            }
        }
    }

    private static void dismiss() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Cleared in finally so the reference is dropped even when dismiss throws.
            progressDialog = null;
        }
    }
}
