/*
 * Receives a decoded ZXing scan result with its barcode bitmap. The default onResult forwards to
 * onScanResult, so implementers need write only onScanResult.
 */
package com.mivonor.lylx.app.callback;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * 扫码结果回调
 */
public interface ResultCallback {
    void onScanResult(Context context, Result result, Bitmap barcode);

    default void onResult(Context context, Result result, Bitmap barcode) {
        onScanResult(context, result, barcode);
    }
}
