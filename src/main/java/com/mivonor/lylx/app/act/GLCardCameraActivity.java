/*
 * Full-screen camera screen that photographs one side of a card under a mask image chosen by
 * selectFlag. A SurfaceHolder callback opens the legacy Camera when the surface is created,
 * configures it and starts preview, and releases it when the surface is destroyed. mState gates
 * every tap. Taking a photo needs state 1, and confirming needs state 2 plus a saved Uri. Cancel
 * restarts preview from state 2 and otherwise leaves. A photo is taken only after a successful
 * autofocus, rewritten as a JPEG in the temp dir and returned as the intent data with RESULT_OK.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class GLCardCameraActivity extends GLParentActivity {

    /**
     * A value of 2 switches the mask to the back-side image; any other value keeps the layout's
     * default mask.
     */
    public static final String INTENT_SELECT_FLAG = "selectFlag";

    /**
     * 1:正面 2:反面
     */
    private int selectFlag;
    private int mState; // 0:idle, 1:previewing, 2:taken_picture
    /**
     * Null until savePicture succeeds, and reset at the start of each new capture.
     */
    private Uri mStoredUri;

    private SurfaceView mPreview;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;

    private ImageView mMaskView;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        selectFlag = intent.getIntExtra(INTENT_SELECT_FLAG, 1);
        mState = 0;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_card_camera);
        mPreview = (SurfaceView) findView(R.id.camera_preview);
        mMaskView = (ImageView) findView(R.id.camera_mask);
        final View llLoading = findView(R.id.llLoading);
        if (selectFlag == 2) {
            mMaskView.setImageResource(R.drawable.id_camera_back);
        }

        mSurfaceHolder = mPreview.getHolder();
        mPreview.setFocusable(true);

        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // When open() throws, mCamera stays null. The setPreviewDisplay below then throws,
                // and its catch prints the error while the screen is going back.
                if (mCamera == null) {
                    try {
                        mCamera = Camera.open();
                    } catch (Exception e) {
                        ToastNetworkHelper.showShortToast(mContext, "摄像头开启失败");
                        onBackPressed();
                    }
                }

                try {
                    mCamera.setPreviewDisplay(mSurfaceHolder);

                    initCamera();
                    mCamera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Refocuses on surface changes, except after a picture is taken and preview has
                // stopped.
                if (mCamera != null && mState != 2) {
                    mCamera.autoFocus(null);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releasing here frees the camera whenever the surface goes away; a new surface
                // opens it again in surfaceCreated.
                destroyCamera();
            }
        });
        // The preview is made visible after 500 ms and the loading view is hidden 500 ms later,
        // about one second after initView.
        llLoading.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPreview.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llLoading.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }, 500);

    }

    /**
     * Sets JPEG output at quality 100 with auto focus, and uses a 4:3 picture size when one
     * exists. The display is turned 90 degrees, and mState is marked as previewing.
     */
    private void initCamera() {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);

        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        Camera.Size defaultPreviewSize = getBestPictureSize(parameters);

        if (null != defaultPreviewSize) {
            parameters.setPictureSize(defaultPreviewSize.width, defaultPreviewSize.height);
        }
        mCamera.setDisplayOrientation(90);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        // enableShutterSound needs API 17, and the check above JELLY_BEAN (16) admits 17 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            mCamera.enableShutterSound(true);
        }

        mState = 1;
    }

    /**
     * Preview is stopped only when the state is not idle. mState returns to 0, so state-gated taps
     * do nothing afterwards.
     */
    private void destroyCamera() {
        if (mCamera != null) {
            if (mState != 0) {
                mCamera.stopPreview();
                mState = 0;
            }
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        ClickUtil.setNoFastClickListener(findView(R.id.camera_confirm), this);
        ClickUtil.setNoFastClickListener(findView(R.id.camera_takephoto), this);
        ClickUtil.setNoFastClickListener(findView(R.id.camera_cancel), this);
        ClickUtil.setNoFastClickListener(mMaskView, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.camera_mask:
                // Tapping the mask refocuses only while previewing.
                if (mState == 1) {
                    mCamera.autoFocus(null);
                }
                break;
            case R.id.camera_confirm:
                if (mState == 2 && mStoredUri != null) {
                    Intent intent = new Intent();
                    intent.setData(mStoredUri);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
                break;
            case R.id.camera_takephoto:
                if (mState == 1) {
                    takePhoto();
                }
                break;
            case R.id.camera_cancel:
                if (mState == 2) {
                    // Retake restarts preview. The earlier Uri is kept until the next capture
                    // clears it.
                    mCamera.startPreview();
                    mState = 1;
                } else {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    private void savePicture(byte[] data) {
        // The file is named after the current time in milliseconds inside the app's temp
        // directory.
        final String imgPath = FileUtils.getTempDirPath(mContext) + "/" + System.currentTimeMillis() + ".jpg";
        // The camera bytes are decoded and re-encoded at quality 100. On any exception mStoredUri
        // stays null, so confirm does nothing.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        File file = new File(imgPath);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The stored Uri comes from FileUtils.getUriForFile with the application context.
            mStoredUri = FileUtils.getUriForFile(ZFLApplication.getInstance().getApplicationContext(), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        if (mCamera != null && mState == 1) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        // The state moves to 2 before capture, so repeated shutter taps are
                        // ignored. A failed focus leaves it at 1, so the user can tap again.
                        mState = 2;
                        mStoredUri = null;
                        mCamera.takePicture(new Camera.ShutterCallback() {
                            @Override
                            public void onShutter() {

                            }
                        }, null, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                // Preview stays stopped on the captured frame until cancel
                                // restarts it.
                                mCamera.stopPreview();
                                savePicture(data);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 获取4:3比例的拍照尺寸，宽度达到1500后不再换更大的尺寸
     */
    private Camera.Size getBestPictureSize(Camera.Parameters parameters) {
        Camera.Size size = null;
        for (Camera.Size size1 : parameters.getSupportedPictureSizes()) {
            // A size is 4:3 when width*3 equals height*4; for example, 1600x1200 gives 4800 on
            // both sides.
            if (size1.width * 3 == size1.height * 4) {
                // The first 4:3 size is taken, then replaced by a wider one only while the current
                // width is under 1500. For the order 640x480, 1600x1200, 2048x1536 this gives 640,
                // then 1600, and 1600 is kept. If 2048x1536 came first, it would be kept.
                if (size == null || size.width < 1500 && size.width < size1.width) {
                    size = size1;
                }
            }
        }
        // Null when no 4:3 size is supported; initCamera then leaves the camera's default picture
        // size.
        return size;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }
}
