/*
 * Builds a shareable image of a product: it requests the share content for the shareId passed in
 * the intent, fills the layout's image and text views, and draws the QR code after a background
 * task makes its near-white pixels transparent. Either footer button captures the share layout
 * into a JPEG at a path fixed when the screen opens and asks the media scanner to index it; the
 * left button then passes that file to GLShareUtil, and the right one marks it as kept. The
 * loading dialog shown before the request is hidden on request failures, when the QR image fails
 * to load, or once the QR recolouring finishes. When the screen resumes and the image was not
 * kept, the file is deleted and the scanner is told again.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.ImageTextSharePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.GLShareUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.CircleImageView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Screen that requires a logged-in user and shares or saves a rendered image of one product.
 */
public class GoodsDetailImgTxtShareActivity extends GLParentActivity {

    private CircleImageView mAvatarImageView;
    private ImageView mGoodsImageView;
    private TextView mGoodsNameTextView;
    private TextView mNewPriceTextView;
    private TextView mCountryTextView;
    private ImageView mCountryImageView;
    private TextView mOldPriceTextView;
    private ImageView mCodeImageView;
    private TextView mScanDetailTitleTextView;
    private TextView mScanDetailTextView;
    private RelativeLayout mShareLayout;
    private TextView mWxShareTextView;
    private TextView mDownloadTextView;
    /**
     * Read from the "shareId" extra; 0 means the extra was absent.
     */
    private long mShareId;
    private GLShareUtil mShareUtil;
    /**
     * Set once in initView, so every capture on this screen overwrites the same file.
     */
    private String mSavePath;
    private String mPageName = "商品详情图文分享";
    /**
     * Set only by the download button; while false, onResume removes the captured file.
     */
    private boolean mIsSavedImg = false;
    /**
     * Holds the latest recolouring task; a new one is created each time the QR bitmap arrives.
     */
    private ColorFilterTask mColorFilterTask;
    /**
     * Start time written by the task's background step and read in onPostExecute to log how long
     * the recolouring took.
     */
    private long time;

    @Override
    protected void initData() {

    }

    /**
     * Removes a captured image the user did not choose to keep, for example one made only for
     * sharing, then rescans the path so the album drops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsSavedImg){
            File file = new File(mSavePath);
            if (file.exists() && file.isFile()){
                file.delete();
                notifyAlbum();
            }
        }
    }

    /**
     * The order matters: views are looked up first, then the id and save path are set, and only
     * then is the data request started.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_goods_detail_img_txt_share);

        mGoodsImageView = (ImageView) findView(R.id.goods_image);
        mAvatarImageView = (CircleImageView) findView(R.id.avatar);
        mGoodsNameTextView = (TextView) findView(R.id.goods_name);
        mNewPriceTextView = (TextView) findView(R.id.new_price);
        mOldPriceTextView = (TextView) findView(R.id.old_price);
        mCodeImageView = (ImageView) findView(R.id.code_image);
        mCountryTextView = (TextView) findView(R.id.share_country);
        mCountryImageView = (ImageView) findView(R.id.share_country_img);
        mScanDetailTitleTextView = (TextView) findView(R.id.scan_detail_title);
        mScanDetailTextView = (TextView) findView(R.id.scan_detail);
        mShareLayout = (RelativeLayout) findView(R.id.share_layout);
        mWxShareTextView = (TextView) findView(R.id.footer_left_button);
        mDownloadTextView = (TextView) findView(R.id.footer_right_button);

        initHeader();
        mShareId = getIntent().getLongExtra("shareId", 0);
        // A missing extra reads as 0, which closes the screen.
        if (mShareId == 0) finish();
        // The file name is the current time in milliseconds, so each opening of the screen gets
        // its own file in the external storage root.
        mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+ System.currentTimeMillis() +".jpg";

        // Posted so it runs after layout, when the view's width is known; a width of 700 px gives
        // a height of 700 / 0.875 = 800 px.
        mGoodsImageView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = mGoodsImageView.getLayoutParams();
                lp.height = (int) (mGoodsImageView.getWidth() / 0.875);
                mGoodsImageView.setLayoutParams(lp);
            }
        });
        // Strikes through the original price so it reads as the old price beside the current one.
        mOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        fetchData();

    }

    /**
     * Both footer buttons go through ClickUtil, so repeated fast taps reach onNoFastClick only
     * once.
     */
    @Override
    protected void setListener() {
        ClickUtil.setOnNoFastClickListener(mWxShareTextView, this);
        ClickUtil.setOnNoFastClickListener(mDownloadTextView, this);
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.image_and_text);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    // 10001 is the only view id this listener handles; it closes this activity
                    // through ActivityNavigator.
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(GoodsDetailImgTxtShareActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Both branches capture first and then check whether the file exists, so a failed capture
     * shows a failure toast instead of sharing or reporting success.
     */
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()){
            case R.id.footer_left_button://微信分享
                saveImage();
                // The share helper is created on first use and kept for later taps.
                if (mShareUtil == null) {
                    mShareUtil = new GLShareUtil(GoodsDetailImgTxtShareActivity.this);
                }
                File file = new File(mSavePath);
                if (file.exists()) {
                    mShareUtil.shareFile(file);
                } else {
                    ToastNetworkHelper.showShortToast(mContext, "分享失败");
                }
                break;
            case R.id.footer_right_button://下载
                saveImage();
                File f = new File(mSavePath);
                if (f.exists()){
                    ToastNetworkHelper.showShortToast(mContext, "已保存在相册");
                    // Marks the image as kept so onResume will not delete it.
                    mIsSavedImg = true;
                } else {
                    ToastNetworkHelper.showShortToast(mContext, "下载图片失败");
                }
                break;
        }
    }

    /**
     * Shows the loading dialog; each failure callback below hides it, while the success path
     * leaves it up until the QR code is processed in setData.
     */
    private void fetchData() {
        ProgressDialogUtil.showLoading(mContext);
        Map<String, Object> params = new HashMap<>();
        // The request is signed by ApiClient.signParams over these two parameters before being
        // sent on the io scheduler; results arrive on the main thread.
        params.put("type", 1);
        params.put("shareId", mShareId);
        addSubscription(ApiClient.createHttpsApi().requestImageTextShare("link/create_image_text.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ImageTextSharePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ImageTextSharePOJO> result) {
                        super.success(result);
                        setData(result.getModel());
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void failure(GsonResult<ImageTextSharePOJO> result) {
                        super.failure(result);
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                })
        );
    }

    /**
     * Takes the share layout's drawing cache as a bitmap and writes it to mSavePath; when no cache
     * bitmap is produced nothing is written and the callers report failure.
     */
    private void saveImage(){
        mShareLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = mShareLayout.getDrawingCache();
        if(bitmap != null){
            FileUtils.saveBitmap(mSavePath, bitmap);//保存到本地
            notifyAlbum();
        }
        // Turning the cache off releases it, so the next capture is drawn from the layout's
        // current state.
        mShareLayout.setDrawingCacheEnabled(false); //释放资源
    }

    /**
     * Asks the media scanner to index the file at mSavePath, which also updates the album after
     * the file is deleted.
     */
    private void notifyAlbum() {
        Uri uri = FileUtils.getUriForFile(ZFLApplication.getInstance().getApplicationContext(), new File(mSavePath));
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(scannerIntent);
    }

    /**
     * A null model leaves every view unchanged.
     */
    private void setData(ImageTextSharePOJO pojo) {
        if (pojo != null){
            Glide.with(mContext).load(pojo.getTrademarkImg()).into(mAvatarImageView);
            Glide.with(mContext).load(pojo.getItemImg()).into(mGoodsImageView);
            Glide.with(mContext).load(pojo.getShopLogo()).into(mCountryImageView);

            String qrCodeUrl = pojo.getQrCodeUrl();
            // Appends the session token only when the URL does not already carry one; "…?id=5"
            // becomes "…?id=5&token=" followed by the token.
            if (!qrCodeUrl.contains("&token=")) {
                qrCodeUrl = qrCodeUrl + "&token=" + UserSessionManager.getToken(mContext);
            }
            Glide.with(mContext).load(qrCodeUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = DeviceUtil.dp2px(73.0F);
                    // Scales and crops to a square of 73 dp, so the bitmap handed to the task has
                    // equal width and height.
                    Bitmap bitmap = ThumbnailUtils.extractThumbnail(resource, width, width);
                    // Recolouring runs off the main thread; onPostExecute puts the result into the
                    // QR view and hides the loading dialog.
                    mColorFilterTask = new ColorFilterTask(mCodeImageView);
                    mColorFilterTask.execute(bitmap);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    ProgressDialogUtil.hideProgress(mContext);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }
            });

            mGoodsNameTextView.setText(pojo.getItemTitle());
            mCountryTextView.setText(pojo.getShopName());
            mScanDetailTitleTextView.setText(pojo.getSummaryTitle());
            mScanDetailTextView.setText(pojo.getSummaryContent());
            mNewPriceTextView.setText(pojo.getCurPrice());
            mOldPriceTextView.setText(pojo.getOriPrice());
        }
    }

    // 转换图片背景色
    private Bitmap changeBitmap(Bitmap bitmap) {
        // Returns a copy in which each pixel whose red, green and blue all exceed 240 becomes
        // fully transparent and every other pixel is fully opaque, so a white background
        // disappears.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        int station = 0;
        // The inner loop steps x along one row, so the pixels array is filled row by row; the
        // input here is square, so width and height are the same value.
        for (int j = 0; j < width; j++) {
            for (int i = 0; i < height; i++) {
                int pix = bitmap.getPixel(i, j);
                int r = Color.red(pix);
                int g = Color.green(pix);
                int b = Color.blue(pix);
                int x = 255;
                // The comparison is strict: (250, 250, 250) becomes transparent, but (240, 250,
                // 250) stays opaque.
                if (r > 240 && g > 240 && b > 240) {
                    x = 0;
                }
                // Alpha is 0 or 255 only; the colour channels are kept unchanged.
                pixels[station] = Color.argb(x, r, g, b);
                station++;
            }
        }
        return Bitmap.createBitmap(pixels, height, width, Bitmap.Config.ARGB_8888);
    }

    /**
     * Releases the Umeng share API held for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Runs changeBitmap on an AsyncTask background thread and delivers the result to the given
     * ImageView on the main thread.
     */
    private class ColorFilterTask extends AsyncTask<Bitmap, Void, Bitmap> {
        private ImageView mImageView;

        public ColorFilterTask(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            Log.e("tag", "开始转换");
            // Writes the start time into the activity's shared field for the duration log in
            // onPostExecute.
            time = System.currentTimeMillis();
            return changeBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Log.e("tag", "转换完成："+ (System.currentTimeMillis() - time));
            // The dialog is hidden here, not in the request's success callback, so it stays up
            // until the QR code is ready.
            ProgressDialogUtil.hideProgress(mContext);
            if (mImageView != null) {
                mImageView.setImageBitmap(result);
            }
        }
    }
}
