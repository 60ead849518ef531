/*
 * Runs the scan loop across two threads: this Handler on the main looper and a private
 * HandlerThread that decodes. Each round asks CameraManager for one frame addressed to the decode
 * handler and decodes it there. The outcome is posted back here, and a failure requests the next
 * frame. The loop starts in the constructor, so CameraManager must already be previewing. It ends
 * on the first success or in quitSynchronously.
 */
package com.mivonor.lylx.app.qrcode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码页的主线程 Handler：在后台线程逐帧解码预览数据，识别成功交给 CaptureActivity.handleDecode，
 * 失败则取下一帧继续。
 */
public final class CaptureActivityHandler extends Handler {
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;
    private static final int MSG_QUIT = 4;

    private final CaptureActivity mActivity;
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private boolean mRunning;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        mActivity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> formats = decodeFormats;
        // With no formats given, the product, industrial and QR formats are all tried.
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<>();
            formats.addAll(DecodeFormats.PRODUCT_FORMATS);
            formats.addAll(DecodeFormats.INDUSTRIAL_FORMATS);
            formats.addAll(DecodeFormats.QR_CODE_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // A null characterSet leaves ZXing to choose the encoding.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        mReader.setHints(hints);

        mDecodeThread = new HandlerThread("qrcode-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == MSG_QUIT) {
                    // Quitting the decode looper ends its thread, so the join in quitSynchronously
                    // can return.
                    getLooper().quit();
                }
            }
        };
        // mRunning must be true before the first request, because requestNextFrame checks it.
        mRunning = true;
        requestNextFrame();
    }

    private void requestNextFrame() {
        CameraManager cameraManager = CameraManager.get();
        // Nothing is requested once stopped, or if CameraManager.init never ran.
        if (mRunning && cameraManager != null) {
            cameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        }
    }

    /** 在解码线程运行 */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(CameraManager.get().buildLuminanceSource(data, width, height)));
            result = mReader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // 这一帧没有识别到码
        } finally {
            // The reader's state is cleared after every frame, whether decoding succeeded or
            // threw.
            mReader.reset();
        }
        if (result != null) {
            // Results go to this main-thread handler rather than being handled on the decode
            // thread.
            obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages still queued after stopping are ignored, so a late success cannot reach the
        // activity twice.
        if (!mRunning) {
            return;
        }
        switch (msg.what) {
            case MSG_DECODE_SUCCEEDED:
                // Cleared before handleDecode so no further frame is requested; mRunning is set
                // true only in the constructor, so scanning again needs a new handler.
                mRunning = false;
                mActivity.handleDecode((Result) msg.obj, null);
                break;
            case MSG_DECODE_FAILED:
                requestNextFrame();
                break;
            default:
                break;
        }
    }

    /** 停止解码并等解码线程退出 */
    public void quitSynchronously() {
        mRunning = false;
        mDecodeHandler.sendEmptyMessage(MSG_QUIT);
        try {
            // Waits at most 500 ms, so a decode still running on a slow frame may outlast this
            // call.
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            // 继续退出
        }
        // Results already posted are dropped so none are handled after quitting.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }
}
