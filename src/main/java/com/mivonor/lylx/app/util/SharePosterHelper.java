/*
 * Builds a share poster inside an activity, waits for its images to finish loading, then captures
 * the poster view as a PNG on external storage and hands the file to GLShareUtil. showSharePoster
 * fills the layout and starts loads for the QR code, the header image, each description image and
 * each goods card. Every load, whether it succeeds or fails, sets one of four static flags or adds
 * to a static counter list. tryFinishShare is called from those callbacks; once all four flags are
 * true, it hides the progress dialog and queues the capture and share. All state is static, so one
 * poster is tracked at a time and each showSharePoster call resets it.
 */
package com.mivonor.lylx.app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.ActiveSharePOJO;
import com.mivonor.lylx.app.pojo.DescPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.view.GoodsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePosterHelper {

    /**
     * These lists serve only as counters: each finished load appends one element, and the list
     * size is compared with the number of loads expected.
     */
    private static List<Boolean> mGoodsImgLoadFinishCountList = new ArrayList<>();
    private static List<Boolean> mImaTextLoadFinishCountList = new ArrayList<>();
    private static boolean mIsPosterLoadFinish = false;
    private static boolean mIsAllGoodsLoadFinish = false;
    private static boolean mIsAllImgLoadFinish = false;
    private static boolean mIsQrCodeLoadFinish = false;
    /**
     * Number of description entries that have an image, counted before any of their loads start so
     * callbacks compare against the final value.
     */
    private static int mImgNum = 0;

    /**
     * Assigned only when the stub is found. After inflation the ViewStub leaves the hierarchy, so
     * a later call in the same activity keeps the earlier path.
     */
    private static String mSavePath = null;

    public static void showSharePoster(final Activity activity, @IdRes int showStubId, final ActiveSharePOJO data, final GLShareUtil shareUtil) {
        //显示分享海报
        ViewStub viewStub = (ViewStub) activity.findViewById(showStubId);
        if (viewStub != null) {
            viewStub.inflate();
            // The file name is the current time in milliseconds, placed in the root of external
            // storage.
            mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + System.currentTimeMillis() + ".png";
        }
        final ImageView avatar = (ImageView) activity.findViewById(R.id.share_avatar);
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        // Height comes from the screen width and the logo's width-to-height proportion; for
        // example, 1080 px / 2.0 gives 540 px. The avatar load has no callback and is not part of
        // the completion check.
        params.height = (int) (DeviceUtil.getScreenWidth() / data.getLogoProportion());
        avatar.setLayoutParams(params);
        Glide.with(activity).load(data.getShopLogo()).dontAnimate().into(avatar);

        ImageView posterImg = ((ImageView) activity.findViewById(R.id.share_header_img));
        TextView goodsNum = (TextView) activity.findViewById(R.id.share_goods_num);
        LinearLayout layoutImgTxt = ((LinearLayout) activity.findViewById(R.id.share_layout_img_text));
        GridLayout layoutGoods = ((GridLayout) activity.findViewById(R.id.share_layout_goods));
        final ImageView qrCodeImg = (ImageView) activity.findViewById(R.id.share_qr_code);
        TextView shareWarningText = (TextView) activity.findViewById(R.id.shareWarningText);
        final int resId = R.id.share_layout;

        // Reset before the first tracked load starts, so leftovers from a previous poster cannot
        // complete this one early.
        mGoodsImgLoadFinishCountList.clear();
        mImaTextLoadFinishCountList.clear();
        mIsPosterLoadFinish = false;
        mIsAllGoodsLoadFinish = false;
        mIsAllImgLoadFinish = false;
        mIsQrCodeLoadFinish = false;
        mImgNum = 0;

        goodsNum.setText(data.getActShareNum());
        String qrCodeUrl;
        // The login token is appended only when the QR URL lacks one. It is joined with '&', so
        // the stored URL is expected to carry a query string already.
        if (!data.getQrCodeUrl().contains("&token=")) {
            qrCodeUrl = data.getQrCodeUrl() + "&token=" + UserSessionManager.getToken(activity);
        } else {
            qrCodeUrl = data.getQrCodeUrl();
        }
        Glide.with(activity).load(qrCodeUrl).dontAnimate().into(new GlideDrawableImageViewTarget(qrCodeImg) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                // Success and failure both count as finished, so a broken QR image does not hold
                // back the share; the header image below follows the same rule.
                mIsQrCodeLoadFinish = true;
                tryFinishShare(activity, mSavePath, shareUtil, resId);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mIsQrCodeLoadFinish = true;
                tryFinishShare(activity, mSavePath, shareUtil, resId);
            }
        });

        shareWarningText.setText(data.getShareWarningText());

        ViewGroup.LayoutParams headerImgParam = posterImg.getLayoutParams();
        headerImgParam.height = (int) (DeviceUtil.getScreenWidth() / data.getProportion());
        posterImg.setLayoutParams(headerImgParam);
        Glide.with(activity).load(data.getImage()).dontAnimate().into(new GlideDrawableImageViewTarget(posterImg) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                mIsPosterLoadFinish = true;
                tryFinishShare(activity, mSavePath, shareUtil, resId);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mIsPosterLoadFinish = true;
                tryFinishShare(activity, mSavePath, shareUtil, resId);
            }
        });

        layoutImgTxt.removeAllViews();
        final List<DescPOJO> descApps = data.getDescApp();
        if (!CollectionUtil.isCollectionEmpty(descApps)) {
            // Images are counted in a first pass so mImgNum is final before any load started in
            // the second pass can report back.
            for (int i = 0; i < descApps.size(); i++) {
                if (descApps.get(i).getImage() != null) {
                    mImgNum++;
                }
            }
            // When there are entries but no images, nothing will call back for this group, so its
            // flag is set directly.
            if (mImgNum == 0) {
                mIsAllImgLoadFinish = true;
            }

            for (int i = 0; i < descApps.size(); i++) {
                DescPOJO item = descApps.get(i);
                String img = item.getImage();
                if (img != null) {
                    ImageView imageView = new ImageView(activity);
                    // Height keeps the image's proportion against the screen width minus 20dp; if
                    // dp2px(20) is 60, then (1080 - 60) / 1.5 = 680 px. The view's own width is
                    // MATCH_PARENT.
                    int imgWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20);
                    int imgHeight = (int) (imgWidth / item.getProportion());
                    ViewGroup.MarginLayoutParams layoutParams = new
                            ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, imgHeight);
                    layoutParams.bottomMargin = DeviceUtil.dp2px(10);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(activity).load(img).dontAnimate().into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            mImaTextLoadFinishCountList.add(new Boolean(true));
                            // Only the load that brings the count up to mImgNum, for example the
                            // third of three, sets the flag and tries to finish.
                            if (mImaTextLoadFinishCountList.size() == mImgNum) {
                                mIsAllImgLoadFinish = true;
                                tryFinishShare(activity, mSavePath, shareUtil, resId);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            mImaTextLoadFinishCountList.add(new Boolean(true));
                            if (mImaTextLoadFinishCountList.size() == mImgNum) {
                                mIsAllImgLoadFinish = true;
                                tryFinishShare(activity, mSavePath, shareUtil, resId);
                            }
                        }
                    });

                    layoutImgTxt.addView(imageView);
                } else {
                    TextView textView = new TextView(activity);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(activity.getResources().getColor(R.color.standard_text_black));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setPadding(0, 0, 0, DeviceUtil.dp2px(10));
                    textView.setLineSpacing(DeviceUtil.dp2px(4), 1f);
                    textView.setText(item.getText());

                    layoutImgTxt.addView(textView);
                }
            }
        } else {
            mIsAllImgLoadFinish = true;
        }

        layoutGoods.removeAllViews();
        final List<USAListPOJO> goodsList = data.getShares();
        if (!CollectionUtil.isCollectionEmpty(goodsList)) {
            for (int j = 0; j < goodsList.size(); j++) {
                GoodsView goods = new GoodsView(activity);
                // The goods flag is set when the number of finished reports equals the list size,
                // and only that report tries to finish.
                goods.setOnImgLoadFinishCallBack(new GoodsView.OnImgLoadFinishCallBack() {
                    @Override
                    public void onLoadFinish() {
                        mGoodsImgLoadFinishCountList.add(new Boolean(true));
                        if (mGoodsImgLoadFinishCountList.size() == goodsList.size()) {
                            mIsAllGoodsLoadFinish = true;
                            tryFinishShare(activity, mSavePath, shareUtil, resId);
                        }
                    }
                });
                goods.setValue(goodsList.get(j));
                // Cards sit two per row at half the screen width. Even indexes take the full outer
                // padding on the left and half of it on the inner side, and odd indexes mirror
                // that; a padding of 27 px gives 27 outer and 13 inner.
                int goodsWidth = DeviceUtil.getScreenWidth() / 2;
                goods.setLayoutParams(new ViewGroup.LayoutParams(goodsWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                int padding = DeviceUtil.dp2px(9);
                if (j % 2 == 0) {
                    goods.setPadding(padding, 0, padding / 2, 0);
                } else {
                    goods.setPadding(padding / 2, 0, padding, 0);
                }
                layoutGoods.addView(goods);
            }
        } else {
            // With no goods there is no callback for this group, so the flag is set and completion
            // is checked here; the other loads may already be done.
            mIsAllGoodsLoadFinish = true;
            tryFinishShare(activity, mSavePath, shareUtil, resId);
        }
    }

    /**
     * Synchronized on the class so overlapping callbacks evaluate the four flags one at a time.
     * Each call that finds all flags true queues one capture-and-share.
     */
    private synchronized static void tryFinishShare(final Activity activity,
                                                    final String savePath, final GLShareUtil shareUtil,
                                                    final int resId) {
        if (mIsPosterLoadFinish && mIsAllGoodsLoadFinish && mIsAllImgLoadFinish && mIsQrCodeLoadFinish) {
            ProgressDialogUtil.hideProgress(activity);
            // post defers the capture until after the current callback returns. The file is shared
            // only if a file exists at the save path afterwards.
            activity.findViewById(resId).post(new Runnable() {
                @Override
                public void run() {
                    SharePosterHelper.saveViewAsImage(activity, resId);
                    File savedFile = new File(savePath);
                    if (savedFile.exists()) {
                        shareUtil.shareFile(savedFile);
                    }
                }
            });
        }
    }

    private static void saveViewAsImage(Activity activity, int resId) {
        // A missing view yields no bitmap, so nothing is written and the media scanner is not
        // notified.
        Bitmap viewBmp = loadBitmapFromView(activity.findViewById(resId));

        if (viewBmp != null) {
            FileUtils.saveBitmap(mSavePath, viewBmp);
            notifyMediaScanner(activity);
        }
    }

    private static Bitmap loadBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap screenshot;
        // RGB_565 drops alpha and uses 2 bytes per pixel. createBitmap throws if the view has zero
        // width or height, for example before it has been laid out.
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(screenshot);
        // Shifting by the negative scroll offsets lines the drawn content up with the visible
        // area.
        canvas.translate(-view.getScrollX(), -view.getScrollY());

        view.draw(canvas);

        return screenshot;
    }

    /**
     * Asks the media scanner to index mSavePath through the URI built by FileUtils, so galleries
     * pick up a new poster or drop a deleted one.
     */
    public static void notifyMediaScanner(Activity activity) {
        Uri uri = FileUtils.getUriForFile(ZFLApplication.getInstance().getApplicationContext(),
                new File(mSavePath));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        activity.sendBroadcast(intent);
    }

    /**
     * Removes the last saved poster and notifies the scanner only when a regular file was actually
     * deleted. mSavePath is not cleared.
     */
    public static void deleteSavedPoster(Activity activity) {
        if (!TextUtils.isEmpty(mSavePath)) {
            File file = new File(mSavePath);
            boolean isDeleteSuccess = false;
            if (file.exists() && file.isFile()) {
                isDeleteSuccess = file.delete();
            }

            if (isDeleteSuccess) {
                notifyMediaScanner(activity);
            }
        }
    }
}
