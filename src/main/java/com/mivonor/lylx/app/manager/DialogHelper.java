/*
 * Builds AlertDialogs through createDialog and wraps it in show methods that fix the title, button
 * texts and whether an outside touch cancels. createDialog only creates; each show method shows
 * the dialog and returns it so callers can dismiss it later. A missing title is left out, a
 * missing positive text becomes 确定, and a missing negative text drops that button. A null listener
 * on a shown button falls back to a shared listener that just dismisses.
 */
package com.mivonor.lylx.app.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mivonor.lylx.app.util.KefuChatManager;

/**
 * 常用对话框
 */
public class DialogHelper {

    /**
     * Stateless, so one instance is shared by all dialogs.
     */
    private static final DialogInterface.OnClickListener DISMISS = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    private DialogHelper() {
    }

    /**
     * 创建对话框（不显示）
     * @param negative 取消按钮文字，为空时不显示取消按钮
     * @param cancelOnTouchOutside 点击对话框外部是否关闭
     */
    public static Dialog createDialog(Context context, String title, String message, String positive,
            String negative, boolean cancelOnTouchOutside, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Set even when the message is empty or null.
        builder.setMessage(message);
        builder.setPositiveButton(TextUtils.isEmpty(positive) ? "确定" : positive,
                positiveListener == null ? DISMISS : positiveListener);
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener == null ? DISMISS : negativeListener);
        }
        AlertDialog dialog = builder.create();
        // Applies only while the dialog stays cancelable; showEmptyGroupbuyDialog turns that off.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    /**
     * Returns the same dialog so the caller keeps a handle to dismiss it.
     */
    private static Dialog show(Dialog dialog) {
        dialog.show();
        return dialog;
    }

    /** 确认、取消两个按钮 */
    public static Dialog showConfirmCancelDialog(Context context, String title, String message, String positive,
            String negative, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        return show(createDialog(context, title, message, positive, negative, true, positiveListener, negativeListener));
    }

    /** 带标题，确定、取消两个按钮 */
    public static Dialog showTwoButtonDialog(Context context, String title, String message, String positive,
            DialogInterface.OnClickListener positiveListener) {
        return show(createDialog(context, title, message, positive, "取消", true, positiveListener, null));
    }

    /** 提示，确定、取消两个按钮 */
    public static Dialog showTipsDialog(Context context, String message, String positive,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return show(createDialog(context, "提示", message, positive, "取消", true, positiveListener, negativeListener));
    }

    /** 提示，确定、取消两个按钮 */
    public static Dialog showTipsWithCancelDialog(Context context, String message,
            DialogInterface.OnClickListener positiveListener) {
        // Positive text is null, so the button reads 确定.
        return show(createDialog(context, "提示", message, null, "取消", true, positiveListener, null));
    }

    /** 只有确定按钮 */
    public static Dialog showMessageDialog(Context context, String message,
            DialogInterface.OnClickListener positiveListener) {
        // An outside touch does not close it, so the user has to press the button.
        return show(createDialog(context, null, message, null, null, false, positiveListener, null));
    }

    /** 带标题，只有确定按钮 */
    public static Dialog showSingleButtonDialog(Context context, String title, String message,
            DialogInterface.OnClickListener positiveListener) {
        return show(createDialog(context, title, message, null, null, false, positiveListener, null));
    }

    /** 带标题的消息，确定关闭 */
    public static Dialog showTitledMessageDialog(Context context, String title, String message) {
        // Null listener, so the only button just dismisses.
        return show(createDialog(context, title, message, null, null, false, null, null));
    }

    /** 还没有拼团：去拼团 / 返回 */
    public static Dialog showEmptyGroupbuyDialog(Context context, DialogInterface.OnClickListener goListener,
            DialogInterface.OnClickListener backListener) {
        Dialog dialog = createDialog(context, "提示", "您还没有参加拼团，去看看正在进行的拼团吧", "去拼团", "返回",
                true, goListener, backListener);
        // Called after createDialog, so neither the back key nor the outside touch set there can
        // cancel; only the two buttons close it.
        dialog.setCancelable(false);
        return show(dialog);
    }

    /** 联系客服 */
    public static Dialog showServiceCallDialog(final Context context) {
        // The positive listener dismisses first, then opens the online service chat with the
        // context captured here; cancel just dismisses.
        return show(createDialog(context, "联系客服", "是否联系在线客服？", "联系客服", "取消", true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        KefuChatManager.getInstance().openKefuChat(context, null, null);
                    }
                }, null));
    }
}
