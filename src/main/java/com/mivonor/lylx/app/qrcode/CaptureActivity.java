/*
 * Scans barcodes and QR codes from the live camera preview or from an image picked in the gallery,
 * and hands every result to one static ResultCallback. initData reads the scan type and sets the
 * hints of a shared MultiFormatReader, and initView prepares CameraManager and the views. Each
 * onResume opens the camera through resumeCamera, either at once or from surfaceCreated once the
 * surface exists, and builds a CaptureActivityHandler; onPause quits that handler and stops the
 * preview. The hasSurface and cameraError flags link the surface callbacks to this resume path.
 * Gallery images are decoded on a background task, and both paths end in handleDecode, which
 * beeps, vibrates and forwards the result.
 */
package com.mivonor.lylx.app.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ResultCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.concurrent.FutureCallback;
import com.mivonor.lylx.app.concurrent.TaskFuture;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 二维码扫描
 */
public class CaptureActivity extends GLParentActivity implements SurfaceHolder.Callback {
    /**
     * Set in initData to the activity being initialized, so other classes can reach the running
     * scanner through getInstance.
     */
    private static CaptureActivity instance = null;
    /**
     * Static receiver for every decoded result, from the camera or the gallery. onDestroy clears
     * it, so callers must set it before each launch.
     */
    private static ResultCallback resultCallback = null;
    /**
     * Read from the launch extra "param-value". Here TYPE_BARCODE only switches the tip text; any
     * other value, or missing extras, keeps the QR code tip. The reader's formats are the same for
     * both types.
     */
    private int scanType = TYPE_QRCODE;
    public static final int TYPE_BARCODE = 1;
    public static final int TYPE_QRCODE = 2;
    private static final float BEEP_VOLUME = 0.1f;  //音量
    private static final long VIBRATE_DURATION_MS = 200L;   //震动
    /**
     * Lets onActivityResult recognize the reply from the gallery picker started in openAlbum.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    private static final String TAG = "CaptureActivity";

    public static CaptureActivity getInstance() {
        return instance;
    }

    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * Created in initCamera only after the camera driver opens, and set back to null in
     * pauseCamera. getHandler can therefore return null while the camera is paused or has failed.
     */
    private CaptureActivityHandler captureHandler = null;
    /**
     * Passed with characterSet to each new CaptureActivityHandler; resumeCamera resets both to
     * null on every resume.
     */
    private Vector<BarcodeFormat> decodeFormats = null;
    private InactivityTimer inactivityTimer = null;
    private MediaPlayer mediaPlayer = null;
    private String characterSet = null;
    private boolean playBeep = false;
    private boolean vibrate = false;
    /**
     * True from surfaceCreated until surfaceDestroyed. It decides whether resumeCamera can open
     * the camera at once or must register for the surface callback and wait.
     */
    private boolean hasSurface = false;
    /**
     * Set by every initCamera call; surfaceCreated skips the scan line and tip layout when the
     * camera failed to open.
     */
    private boolean cameraError = false;
    /**
     * One reader shared by the gallery decoding task. initDecodeHints sets its hints, so those
     * hints apply to every decodeWithState call.
     */
    private MultiFormatReader multiFormatReader = new MultiFormatReader();

    private FrameLayout cameraContainer = null;
    private SurfaceView previewView = null;
    private ViewfinderView viewfinderView = null;
    private ViewLineView scanLineView = null;
    private FrameLayout scanTipsLayout = null;
    private LinearLayout albumLayout = null;
    private ImageView albumIcon = null;
    private TextView albumText = null;
    private LinearLayout lightLayout = null;
    private ImageView lightIcon = null;
    private TextView lightText = null;
    private LinearLayout loadingLayout = null;

    @Override
    protected void initData() {
        instance = this;
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Without extras, or without this key, the scan type stays TYPE_QRCODE.
            scanType = extras.getInt("param-value", TYPE_QRCODE);
        }
        initDecodeHints();
    }

    @Override
    protected void initView() {
        // CameraManager is initialized with this context before any get() call. Without a camera a
        // toast is shown and the screen closes before any layout is set, so the view fields below
        // stay null.
        CameraManager.init(mContext);
        if (!CameraManager.get().hasCamera()) {
            ToastNetworkHelper.showShortToast(mContext, UiHelper.getString(R.string.no_camera));
            onBack();
        } else {
            setContentView(R.layout.activity_capture_layout);

            initHeader();

            cameraContainer = (FrameLayout) findView(R.id.flCamera);
            previewView = (SurfaceView) findView(R.id.preview_view);
            viewfinderView = (ViewfinderView) findView(R.id.viewfinder_view);
            scanLineView = (ViewLineView) findView(R.id.viewline_view);

            scanTipsLayout = (FrameLayout) findView(R.id.flScanTips);
            TextView tvScanTips = (TextView) findView(R.id.tvScanTipsText);
            albumLayout = (LinearLayout) findView(R.id.llAlbum);
            albumIcon = (ImageView) findView(R.id.ivAlbum);
            albumText = (TextView) findView(R.id.tvAlbum);
            lightLayout = (LinearLayout) findView(R.id.llLight);
            lightIcon = (ImageView) findView(R.id.ivLight);
            lightText = (TextView) findView(R.id.tvLight);
            loadingLayout = (LinearLayout) findView(R.id.llLoading);
            // Starts false because the new layout's surface has not been created yet;
            // surfaceCreated sets it.
            hasSurface = false;
            inactivityTimer = new InactivityTimer(this);

            //延迟500ms加载
            loadingLayout.setVisibility(View.VISIBLE);
            // The camera container appears 500 ms after this point and the loading layout hides
            // 500 ms after that, so the loading view covers about the first second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraContainer.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }, 500);

            tvScanTips.setVisibility(View.VISIBLE);
            String qrcodeText = UiHelper.getString(R.string.msgScanQrcodeTips);
            // Only TYPE_BARCODE gets the barcode tip; every other scan type shows the QR code tip.
            tvScanTips.setText(scanType == TYPE_BARCODE ? UiHelper.getString(R.string.msgScanBarCodeTips) : qrcodeText);
            tvScanTips.setGravity(Gravity.CENTER);
        }
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.qrcode);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // Only one toolbar view id is acted on, and it closes the screen; clicks on other
                // toolbar views do nothing.
                switch (viewId) {
                    case 10001:
                        onBack();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化扫码参数
     */
    private void initDecodeHints() {
        // Builds the reader's hints: the formats it may decode and the UTF8 character set.
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();

        // The vector created just above is empty, so this branch always runs and the product,
        // industrial and QR code groups are always added.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();

            decodeFormats.addAll(DecodeFormats.PRODUCT_FORMATS);
            decodeFormats.addAll(DecodeFormats.INDUSTRIAL_FORMATS);
            decodeFormats.addAll(com.mivonor.lylx.app.qrcode.DecodeFormats.QR_CODE_FORMATS);
        }

        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        multiFormatReader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with pauseCamera in onPause, so the camera is reopened and a fresh handler is
        // built on every return to the foreground.
        resumeCamera();
    }

    /**
     * 重置照相机
     */
    public void restartPreview() {
        // Waits 100 ms, then closes the camera with pauseCamera and reopens it with resumeCamera.
        // If the surface still exists, a new CaptureActivityHandler is built at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseCamera();
                resumeCamera();
            }
        }, 100);
    }

    public void resumeCamera() {
        // If initView closed the screen for lack of a camera, no layout was set, so this lookup
        // finds nothing and the method stops here.
        if (null == previewView) {
            previewView = (SurfaceView) findViewById(R.id.preview_view);
        }
        if (null == previewView) {
            return;
        }
        previewView.setBackgroundColor(UiHelper.getColor(R.color.transparent));
        SurfaceHolder surfaceHolder = previewView.getHolder();
        // With a live surface the camera opens now. Otherwise this activity registers as the
        // holder callback, and surfaceCreated opens the camera later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        // The beep is enabled only in normal ringer mode, so silent and vibrate modes never create
        // the player. Vibration is switched on in every case.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        playBeepSound();
        vibrate = true;
    }

    public void pauseCamera() {
        // The handler is quit and dropped before the preview stops; the null lets the next
        // initCamera create a new one. The light icon is reset to its normal image.
        if (null != captureHandler) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().stopPreview();
        if (null != lightIcon) {
            lightIcon.setImageResource(R.drawable.light_normal);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseCamera();
    }

    @Override
    protected void onDestroy() {
        if (null != inactivityTimer) {
            // The timer, the player and the static callback are released here; a later launch must
            // call setResultCallback again.
            inactivityTimer.shutdown();
        }
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != resultCallback) {
            resultCallback = null;
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Any exception from opening the driver, runtime or checked, only sets cameraError and is
        // logged; it never reaches the caller.
        try {
            CameraManager.get().openDriver(surfaceHolder);
            cameraError = false;
        } catch (RuntimeException e) {
            cameraError = true;
            e.printStackTrace();
        } catch (Exception e) {
            cameraError = true;
            e.printStackTrace();
        }
        if (cameraError == false) {
            // A handler is created only when none exists, so a repeated initCamera call keeps the
            // current one.
            if (null == captureHandler) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
            }
        } else {
            // On failure the user sees the camera-permission message, and the screen closes once
            // the dialog is dismissed.
            String noCameraPower = UiHelper.getString(R.string.noCameraPower);
            showCameraError(noCameraPower);
        }
    }

    private void showCameraError(String cameraError) {
        // An empty message shows no dialog and leaves the screen open.
        if (!TextUtils.isEmpty(cameraError)) {
            DialogHelper.showMessageDialog(mContext, cameraError, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Closing is posted instead of run inside the click callback, so it happens
                    // after the dialog's click handling returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            onBack();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation after hasSurface was cleared opens the camera; a repeat call
        // does not reopen it.
        if (false == hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
        if (false == cameraError) {
            // The scan line and tips are laid out only when the camera opened and CameraManager
            // has a framing rect.
            Rect rect = CameraManager.get().getFramingRect();

            if (null != rect) {
                // The line is 50 px wider than the frame. For a frame from (100,200) to (600,700)
                // it is 550 px wide.
                FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(rect.right
                        - rect.left + 50, FrameLayout.LayoutParams.WRAP_CONTENT);
                scanLineView.setLayoutParams(lineParams);

                // The line travels down to one fifth of the frame height above the bottom, less 5
                // px. For the frame above: height 500, distance 100, travel 700 - 100 - 200 - 5 =
                // 395 px. It then reverses, forever, taking 2500 ms each way.
                int distance = rect.height() / 5;   //距离上下的距离

                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, rect.bottom - distance - rect.top - 5);
                animation.setDuration(2500);
                animation.setFillAfter(true);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                scanLineView.setAnimation(animation);
                scanLineView.startAnimation(animation);

                int sTop = rect.bottom;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                int headerMarginH = getResources().getDimensionPixelSize(R.dimen.dim_48dp);
                int m25Dp = getResources().getDimensionPixelSize(R.dimen.dim_6dp);
                // Places the tips just below the frame: its bottom, plus the 6dp dimension, minus
                // the 48dp dimension, which offsets the tips' position against the toolbar height.
                params.setMargins(0, sTop + m25Dp - headerMarginH, 0, 0);
                scanTipsLayout.setLayoutParams(params);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next resumeCamera waits for a new surfaceCreated instead of opening the
        // camera on a destroyed surface.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void refreshViewfinder() {
        // Removing the result image makes the viewfinder go back to drawing the frame and its
        // periodic redraw.
        viewfinderView.clearResultBitmap();
    }

    /**
     * 处理扫描成功后的结果
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // result is null when a gallery decode fails or finds nothing. The beep, vibration and
        // callback still run, and the callback receives the null.
        if (result != null)
            LogUtil.logDebug(TAG, "result：" + result.getText() + " BarcodeFormat:" + result.getBarcodeFormat().toString());

        inactivityTimer.onActivity();
        playBeepAndVibrate();
        if (resultCallback != null) {
            resultCallback.onResult(mContext, result, barcode);
        }
    }

    /**
     * Rewinds the beep after each play, so the next start plays it from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * 播放声音
     */
    private void playBeepSound() {
        // The player is created at most once and only while the beep is enabled. Setting
        // STREAM_MUSIC as the volume control stream lets the volume keys adjust the beep, which
        // plays at 0.1 volume. Any failure to load sound/beep.ogg leaves mediaPlayer null, which
        // turns the beep off without notice.
        if (playBeep && null == mediaPlayer) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            try {
                AssetFileDescriptor file = getResources().getAssets().openFd("sound/beep.ogg");
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        // The beep plays only if it is enabled and the player loaded; failures to start are only
        // logged.
        if (playBeep && mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                LogUtil.logDebug(TAG, "播放声音失败");
                e.printStackTrace();
            }
        }
        if (vibrate) {
            // Vibrates for VIBRATE_DURATION_MS, 200 ms.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    private void decodeImageFromPath(final String path) {
        // The loading dialog shown here is hidden in the future callback once the task ends.
        ProgressDialogUtil.showLoading(mContext);
        mApp.getAppDataHolder().submit(
                new TaskRunner.BackgroundTask() {
                    @Override
                    public Object run() {
                        return decodeQrCodeFromImage();
                    }

                    public Result decodeQrCodeFromImage() {
                        boolean exception = false;
                        Result rawResult = null;
                        // An empty path skips decoding and yields a null result.
                        if (!TextUtils.isEmpty(path)) {
                            Bitmap bitmap;
                            try {
                                bitmap = ImageOptionsUtils.decodeBitmap(ImageOptionsUtils.getImageOptions(path));
                                if (bitmap != null) {
                                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                                            new BitmapLuminanceSource(bitmap)));
                                    // Uses the hints set in initDecodeHints, so only the
                                    // configured formats are recognized.
                                    rawResult = multiFormatReader.decodeWithState(binaryBitmap);
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.isRecycled();
                                        bitmap = null;
                                    }
                                }
                            } catch (NotFoundException e) {
                                LogUtil.logDebug(TAG, "NotFoundException，可能选择的图片不是二维码图片");
                                e.printStackTrace();
                                exception = true;
                            } catch (IOException e) {
                                LogUtil.logDebug(TAG, "IOException");
                                e.printStackTrace();
                                exception = true;
                            } catch (OutOfMemoryError e) {
                                LogUtil.logDebug(TAG, "内存啊内存！");
                                e.printStackTrace();
                                exception = true;
                            }
                        }
                        if (exception)
                            return null;
                        else
                            return rawResult;
                    }
                }, new FutureCallback<Result>() {
                    @Override
                    public void onFutureDone(TaskFuture<Result> future) {
                        ProgressDialogUtil.hideProgress(mContext);
                        // The result, null when nothing was found, goes to handleDecode with no
                        // bitmap.
                        final Result rawResult = future.get();
                        handleDecode(rawResult, null);
                    }
                });
    }

    private void openAlbum() {
        // Opens the system picker for images in external storage; the choice comes back in
        // onActivityResult under REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void setListener() {
        // Each button's layout, icon and text are all registered, so a tap anywhere on the group
        // reaches onNoFastClick.
        ClickUtil.setNoFastClickListener(albumLayout, this);
        ClickUtil.setNoFastClickListener(albumIcon, this);
        ClickUtil.setNoFastClickListener(albumText, this);
        ClickUtil.setNoFastClickListener(lightLayout, this);
        ClickUtil.setNoFastClickListener(lightIcon, this);
        ClickUtil.setNoFastClickListener(lightText, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.llAlbum:
            case R.id.ivAlbum:
            case R.id.tvAlbum:
                openAlbum();
                break;
            case R.id.llLight:
            case R.id.ivLight:
            case R.id.tvLight:
                // This branch sets the light icon from the torch state that CameraManager reports.
                boolean isFlashOn = CameraManager.get().isTorchOn();
                int imgResId = isFlashOn ? R.drawable.light_selected : R.drawable.light_normal;
                lightIcon.setImageResource(imgResId);
                break;
            default:
                break;
        }
    }

    private void onBack() {
        ActivityNavigator.get().close(this);
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The file path is read from the media store's DATA column. When that is
                    // empty, UriUtil resolves the path from the URI instead.
                    Uri uri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    // Stays empty when the query returns no cursor or no row; decoding is then
                    // skipped and the callback receives null.
                    String imagePath = "";
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                            imagePath = cursor.getString(columnIndex);
                            if (TextUtils.isEmpty(imagePath)) {
                                imagePath = UriUtil.getPath(getApplicationContext(), data.getData());
                            }
                        }
                        if (null != cursor)
                            cursor.close();
                    }
                    decodeImageFromPath(imagePath);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key always closes the screen through onBack and returns false; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
