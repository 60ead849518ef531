/*
 * Opens CaptureActivity for a code scan and routes its result to a callback. Both launch methods
 * set an int extra under "param-value", 1 or 2, and store the callback in CaptureActivity's static
 * slot before starting it. startScanWithResult takes the gallery path and gives each result to a
 * new ScanResultHandler.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mivonor.lylx.app.callback.ResultCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.ScanResultHandler;
import com.mivonor.lylx.app.qrcode.CaptureActivity;
import com.google.zxing.Result;

/**
 * 二维码扫描的方式合集
 */
public class QrScanHelper {
    /**
     * Static methods only; no instances are made.
     */
    private QrScanHelper() {

    }

    /**
     * 扫描二维码 不走指定逻辑
     *
     * @param context
     * @param codeCallback
     */
    public static void startScanCode(Context context, ResultCallback codeCallback) {
        Intent intent = new Intent(context, CaptureActivity.class);
        // This value, 1 here against 2 in startScanGallery, is the only difference between the two
        // launches.
        intent.putExtra("param-value", 1);
        // Set before the activity starts so the callback is in place when a result comes back; it
        // is one static slot, so a later launch replaces an earlier callback.
        CaptureActivity.setResultCallback(codeCallback);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }

    /**
     * 从相册扫码 不走指定逻辑
     *
     * @param context
     * @param codeCallback
     */
    public static void startScanGallery(Context context, ResultCallback codeCallback) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("param-value", 2);
        CaptureActivity.setResultCallback(codeCallback);
        ActivityNavigator.getInstance().startActivity(context, intent, false);
    }


    /**
     * 扫码并处理结果
     *
     * @param context
     */
    public static void startScanWithResult(final Context context) {
        // Goes through startScanGallery, so this launch carries extra value 2.
        startScanGallery(context, new ResultCallback() {
            @Override
            public void onScanResult(Context contextH, Result resultH, Bitmap barcodeH) {
                // A new handler is built for every result, from the context and result passed to
                // the callback.
                ScanResultHandler handler = new ScanResultHandler(contextH, resultH);
                handler.handleScanResult();
            }

        });
    }

}
