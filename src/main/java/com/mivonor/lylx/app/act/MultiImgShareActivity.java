/*
 * Lets the user arrange up to nine share images in a three-column grid, edit a caption, then save
 * every image to an album folder or post the first one to the WeChat timeline. mImagePOJOS is the
 * one list behind the grid; a trailing plus tile (IMAGE_ADD) stays last while fewer than nine real
 * images exist, and addData, removeData and the drag callbacks keep that rule. saveImg copies
 * local files or downloads remote ones with Glide, recording each file in mFileMap, and
 * checkLoadFinish counts the results until loadFinish runs or an error toast is shown. For
 * sharing, only the first image is saved, then shareImage stamps a snapshot of the footer layout,
 * filled in by getShareData, onto it and hands the result to WeChat.
 */
package com.mivonor.lylx.app.act;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.MultiImageShareAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.ImageTextSharePOJO;
import com.mivonor.lylx.app.pojo.ShareImagePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 多图分享界面
 */

public class MultiImgShareActivity extends GLParentActivity {

    /**
     * Intent extra keys read in initData: the goods name for the default caption, the list of
     * default image URLs, and the long share id sent to the server.
     */
    public static final String GOODS_NAME = "goodsName";
    public static final String DEFAULT_IMAGE = "defaultImage";
    public static final String SHARE_ID = "shareId";

    /**
     * 表示这张图片是具体的图片
     */
    public static final int IMAGE_REAL = 1;

    /**
     * 表示这张图片为添加图片
     */
    public static final int IMAGE_ADD = 0;

    /**
     * Upper bound on real images in the grid; once it is reached, the plus tile is taken out of
     * the list.
     */
    protected static final int MAX_IMG_COUNT = 9;

    public static final int REQUEST_PICK_IMAGE = 0x002;

    public static final int REQUEST_TAKE_PHOTO = 0x001;

    public static final int REQUEST_IMG_PREVIEW = 0x003;

    /**
     * Request code used when opening PicActivity from the plus tile; that activity answers with a
     * result code that chooses camera or gallery instead of RESULT_OK.
     */
    public static final int REQUEST_QUEDE = 800;

    /**
     * Saved images go straight into this external-storage folder; the temp subfolder holds the
     * composited share image and is emptied on every resume.
     */
    public static final String IMAGE_DIRECTORY = Environment.getExternalStorageDirectory() + File.separator + "sharealbum";

    public static final String IMAGE_DIRECTORY_TEMP = IMAGE_DIRECTORY + File.separator + "temp";

    private RecyclerView mRecyclerView;

    /**
     * Same list instance the adapter renders, so every change here must be followed by the
     * matching notify call on mAdapter.
     */
    private List<ShareImagePOJO> mImagePOJOS = new ArrayList<>();

    private MultiImageShareAdapter mAdapter;

    private TextView mDownloadTextView;

    private TextView mWxShareTextView;

    private EditText mEditText;

    /**
     * One shared plus-tile instance, created in initDefaultData and added back by removeData
     * whenever room opens up.
     */
    private ShareImagePOJO mAddImagePOJO;

    /**
     * Y threshold for the delete footer: content height minus 60dp and the status bar; onChildDraw
     * compares a dragged item's bottom edge against it.
     */
    private int mFooterLocationInWindow;

    private LinearLayout mDragFooterLayout;

    private TextView mDragNoticeTextView;

    private ImageView mDragNoticeImageView;

    private List<String> mDefaultImageUrls;

    private String mGoodsName;

    private long mShareId;

    /**
     * Number of remote downloads that failed during the current saveImg run; reset to zero at the
     * start of each run.
     */
    private int mDownloadFailedCount;

    /**
     * Set when the share button starts a save; it limits the save to the first image and makes
     * loadFinish call shareImage. It is cleared after sharing or after a failed download.
     */
    private boolean mShouldShare;

    private RelativeLayout mShareAppendLayout;

    /**
     * Target file for the camera capture, set just before the camera starts and read when
     * REQUEST_TAKE_PHOTO returns.
     */
    private File mTempFile;

    private ImageView mShareImageView;

    private TextView mShareTitleTextView;

    private TextView mShareContentTextView;

    private ImageView mShareAvatarImageView;

    /**
     * Maps grid index to saved file path; as a TreeMap it iterates by index, so shared images keep
     * grid order whatever order the downloads finish in.
     */
    private TreeMap<Integer, String> mFileMap = new TreeMap<>();

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // mShareId defaults to 0 when the extra is absent; the URL list may be null, which
        // initDefaultData tolerates.
        mDefaultImageUrls = intent.getStringArrayListExtra(DEFAULT_IMAGE);
        mGoodsName = intent.getStringExtra(GOODS_NAME);
        mShareId = intent.getLongExtra(SHARE_ID, 0L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 清空图片
        File file = new File(IMAGE_DIRECTORY_TEMP);
        // Runs on every resume, including the return from WeChat, so composited images from the
        // previous share are deleted, and the media scanner is told the folder changed.
        if (file.exists()) {
            FileUtils.clearDirectory(file);
            updateGallery(file);
        }
    }

    /**
     * 更新相册
     */
    private void updateGallery(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to rescan the given path so gallery apps reflect files added or
        // removed there.
        intent.setData(FileUtils.getUriForFile(mContext, file));
        sendBroadcast(intent);
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_muliti_img_share);
        mRecyclerView = (RecyclerView) findView(R.id.multi_share_grid);
        mEditText = (EditText) findView(R.id.multi_share_content);
        mDownloadTextView = (TextView) findView(R.id.multi_share_download_img);
        mWxShareTextView = (TextView) findView(R.id.multi_share_wx_share);
        mDragFooterLayout = (LinearLayout) findView(R.id.multi_share_footer_delete);
        mDragNoticeTextView = (TextView) findView(R.id.multi_share_footer_delete_txt);
        mDragNoticeImageView = (ImageView) findView(R.id.multi_share_footer_delete_img);
        mShareAppendLayout = (RelativeLayout) findView(R.id.multi_share_self);
        mShareImageView = (ImageView) findView(R.id.multi_share_self_img);
        mShareTitleTextView = (TextView) findView(R.id.multi_share_self_title);
        mShareContentTextView = (TextView) findView(R.id.multi_share_self_content);
        mShareAvatarImageView = (ImageView) findView(R.id.multi_share_self_app_img);
        // For example, with a content height of 1800px, 60dp equal to 180px and a 60px status bar,
        // an item whose bottom plus drag offset reaches 1560px is over the delete footer.
        mFooterLocationInWindow = DeviceUtil.getContentHeight() - DeviceUtil.dp2px(60.0F) - DeviceUtil.getStatusBarHeight();

        initHeaderBar();
        // Default data needs mEditText, so it runs after the views are found; getShareData runs
        // last and may overwrite the caption with the server's description.
        initDefaultData();
        initList();
        getShareData();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setListener() {
        super.setListener();
        ClickUtil.setNoFastClickListener(mDownloadTextView, this);
        ClickUtil.setNoFastClickListener(mWxShareTextView, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 设置支持拖拽的方向和滑动的方向
                int flag;
                // The plus tile gets zero flags so it cannot be dragged; no item can be swiped,
                // since swipe flags are always 0.
                if (mImagePOJOS.get(viewHolder.getAdapterPosition()).getImageType() == IMAGE_ADD) {
                    flag = 0;
                    return makeMovementFlags(flag, 0);
                } else {
                    flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(flag, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // 这个方法, 将在元素拖动的过程中被调用
                // source 拖着元素的 viewHolder
                // target拖到目标位置的viewHolder
                int sourceIndex = source.getAdapterPosition();
                int targetIndex = target.getAdapterPosition();
                // Dropping onto the plus tile is refused, so the plus tile keeps the last
                // position.
                if (mImagePOJOS.get(targetIndex).getImageType() != IMAGE_ADD) {
                    ShareImagePOJO pojo = mImagePOJOS.get(sourceIndex);
                    // Moving backward: with [A,B,C,D], source 3 and target 1, removing D then
                    // inserting at 1 gives [A,D,B,C].
                    if (sourceIndex > targetIndex) {// 往前挪
                        mImagePOJOS.remove(sourceIndex);
                        mImagePOJOS.add(targetIndex, pojo);
                    } else { // 往后挪
                        // 先在后面添加一条信息, 然后再删除前面的信息
                        mImagePOJOS.add(targetIndex + 1, pojo);
                        // Moving forward: with [A,B,C,D,E], source 1 and target 3, adding B at 4
                        // gives [A,B,C,D,B,E], and removing index 1 leaves [A,C,D,B,E] with B at
                        // 3; inserting first keeps the target index valid.
                        mImagePOJOS.remove(sourceIndex);
                    }
                    // 必须调用
                    mAdapter.notifyItemMoved(sourceIndex, targetIndex);
                    return true;
                }
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // 开始拖动
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    showFooter(true);
                    viewHolder.itemView.setScaleX(1.05f);
                    viewHolder.itemView.setScaleY(1.05f);
                }
            }

            // Set when the release animation starts; onChildDraw deletes the item only while this
            // is set, so a drag that merely passes over the footer does not remove it.
            private boolean mIsUp;

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Resets the release flag and restores the item's scale and the hidden footer once
                // the interaction ends.
                mIsUp = false;
                // 手指从拖动状态放手
                showFooter(false);
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // 在拖拽的过程中，底部栏改变状态
                int locationInWindow = viewHolder.itemView.getBottom();
                // getBottom is the item's resting bottom; adding dY gives where the dragged item
                // is drawn now. Over the threshold the footer text and icon switch to the release
                // hint.
                if (locationInWindow + dY >= mFooterLocationInWindow) {
                    mDragNoticeTextView.setText(R.string.release_to_delete);
                    mDragNoticeImageView.setImageResource(R.drawable.ic_multi_share_delete2);
                    // Only after release: the item is hidden at once so it does not animate back,
                    // and removed from the list; clearing the flag keeps later frames from
                    // removing a second item.
                    if (mIsUp) {
                        viewHolder.itemView.setVisibility(View.INVISIBLE);
                        removeData(viewHolder.getAdapterPosition());
                        mIsUp = false;
                    }
                } else {
                    mDragNoticeTextView.setText(R.string.drag_ot_here_to_delete);
                    mDragNoticeImageView.setImageResource(R.drawable.ic_multi_share_delete);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // Called as the finger lifts and the item starts its return animation; marks the
                // release so the next onChildDraw frame over the footer deletes the item.
                mIsUp = true;
                showFooter(false);
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }


        });
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.multi_share_download_img:
                // 点击下载按钮
                if (getDataSize() != 0) saveImg();
                break;
            case R.id.multi_share_wx_share:
                // 点击微信分享
                if (getDataSize() == 0) break;
                // 把标题放进粘贴板
                saveToClipboard(mEditText.getText().toString());
                mShouldShare = true;
                saveImg();
                break;
        }
    }

    private void getShareData() {
        ProgressDialogUtil.showLoading(mContext);
        // Fixed request fields plus the share id; ApiClient.signParams signs them before the call
        // to link/create_image_text.html.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 1);
        params.put("shareId", mShareId);
        params.put("shareType", 2);
        // The request runs on the IO scheduler and results come back on the main thread; each
        // callback below hides the loading dialog, and the subscription is registered with
        // addSubscription.
        addSubscription(ApiClient.createHttpsApi().requestImageTextShare("link/create_image_text.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ImageTextSharePOJO>(this.mContext) {
                    @Override
                    public void success(GsonResult<ImageTextSharePOJO> model) {
                        super.success(model);
                        ProgressDialogUtil.hideProgress(mContext);
                        ImageTextSharePOJO pojo = model.getModel();
                        // A null model aborts with an error toast and leaves the views unchanged.
                        if (pojo == null) {
                            ToastNetworkHelper.showShortToast(mContext, "系统错误");
                            return;
                        }
                        String qr = pojo.getQrCodeUrl();
                        String summaryTitle = pojo.getSummaryTitle();
                        String summanyContent = pojo.getSummaryContent();
                        String appIcon = pojo.getTrademarkImg();
                        String content = pojo.getDescription();
                        // Fills the footer layout that shareImage later snapshots: the QR image,
                        // summary title and content, and the trademark icon. The description
                        // becomes the caption.
                        Glide.with(mContext).load(qr).into(mShareImageView);
                        mShareTitleTextView.setText(summaryTitle == null ? "" : summaryTitle);
                        mShareContentTextView.setText(summanyContent == null ? "" : summanyContent);
                        Glide.with(mContext).load(appIcon).into(mShareAvatarImageView);
                        mEditText.setText(content == null ? "" : content);
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        ProgressDialogUtil.hideProgress(mContext);
                    }

                    @Override
                    public void failure(GsonResult<ImageTextSharePOJO> model) {
                        super.failure(model);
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
                }));
    }

    private void saveToClipboard(String content) {
        // Empty text leaves the clipboard untouched.
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setPrimaryClip(ClipData.newPlainText("WXShare", content));
            }
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareImage() {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        // Needs WeChat installed with a supported API level that reaches the timeline threshold;
        // otherwise a toast is shown and nothing is shared.
        if (!(iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT)) {
            ToastNetworkHelper.showShortToast(mContext, "微信未安装");
            return;
        }
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : mFileMap.entrySet()) {
            imageUris.add(ImageOptionsUtils.getFileUri(mContext, new File(entry.getValue())));
        }
        // mFileMap holds one entry when sharing, since saveImg limits the run to one image, so
        // this last URI is that first grid image.
        Uri abstractUri = imageUris.get(imageUris.size() - 1);
        Bitmap appendBitmap = null;
        Bitmap scaleBitmap = null;
        try {
            // 首先获截取view中的bitmap
            appendBitmap = loadBitmapFromView(mShareAppendLayout);
            // 获取摘要bitmap
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), abstractUri);
            // Height that keeps the aspect ratio at the snapshot's width: a 1000x800 image and a
            // 500px snapshot give 800*500/1000 = 400.
            int scaleHeight = (bitmap.getHeight() * appendBitmap.getWidth()) / bitmap.getWidth();
            // 首先按照宽度进行缩放
            scaleBitmap = ImageOptionsUtils.scaleBitmap(bitmap, appendBitmap.getWidth(), scaleHeight);
            // 进行叠加
            Bitmap finalBitmap = ImageOptionsUtils.overlayBitmap(scaleBitmap, appendBitmap);
            // 然后保存叠加后的bitmap
            String overlayBitmapPath = IMAGE_DIRECTORY_TEMP + File.separator + System.currentTimeMillis() + ".jpg";
            // The composite is written to the temp folder, which onResume clears later, and its
            // URI replaces the original in the list sent to WeChat.
            FileUtils.saveBitmap(overlayBitmapPath, finalBitmap);
            // 替换摘要
            imageUris.remove(imageUris.size() - 1);
            imageUris.add(ImageOptionsUtils.getFileUri(mContext, new File(overlayBitmapPath)));
            // 调起微信
            Intent intent = new Intent();
            // Targets WeChat's timeline share screen directly with several image streams and read
            // permission on the URIs; the Kdescription extra carries the caption text.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            intent.putExtra("Kdescription", mEditText.getText().toString());
            startActivity(Intent.createChooser(intent, "多图分享"));
        } catch (IOException e) {
            e.printStackTrace();
            ToastNetworkHelper.showShortToast(mContext, "系统异常");
        } finally {
            // Runs whether or not the share succeeded, so the album folder is rescanned either
            // way.
            updateGallery(new File(IMAGE_DIRECTORY));
        }
    }

    public Bitmap loadBitmapFromView(View view) {
        if (view == null) {
            return null;
        } else {
            Bitmap screenshot;
            // The view must already be laid out, since its width and height size the bitmap; the
            // canvas is shifted by the scroll offset so the visible area is captured.
            screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            // The background is drawn first and is cast to ColorDrawable, so the layout passed in
            // must have a plain color background.
            ColorDrawable bgDrawable = (ColorDrawable) view.getBackground();
            bgDrawable.draw(canvas);
            view.draw(canvas);
            return screenshot;
        }
    }

    /**
     * 保存图片
     */
    private void saveImg() {
        // Each run starts from an empty file map and zero failures, because checkLoadFinish
        // compares these counts with the expected total.
        mFileMap.clear();
        ProgressDialogUtil.showLoading(mContext);
        mDownloadFailedCount = 0;
        int length = getDataSize();
        if (mShouldShare) {
            // When sharing, only the first image is saved, or none if the list is empty.
            length = Math.min(getDataSize(), 1);
        }
        for (int i = 0; i < length; i++) {
            ShareImagePOJO pojo = mImagePOJOS.get(i);
            makeDirectory();
            final String localImagePath = pojo.getImagePath();
            // Name is the current time in milliseconds with the index appended, e.g. time 123 and
            // index 4 give 1234.jpg, so files saved in the same millisecond stay distinct.
            final String fileName = IMAGE_DIRECTORY + File.separator + System.currentTimeMillis() + i + ".jpg";
            final int finalI = i;
            // An image with no local path came from a URL and is fetched as a bitmap
            // asynchronously; local images are copied right away.
            if (TextUtils.isEmpty(localImagePath)) {
                // 说明是一张线上的图片，需要调取保存方法
                Glide.with(mContext).load(pojo.getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        FileUtils.saveBitmap(fileName, resource);
                        // Key is the grid index captured in finalI, not the completion order, so
                        // mFileMap stays ordered by grid position.
                        mFileMap.put(finalI, fileName);
                        Log.i("tag", "图片" + finalI + "下载完成:" + fileName);
                        checkLoadFinish();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // A failure is only counted; checkLoadFinish decides when every image has
                        // reported.
                        mDownloadFailedCount += 1;
                        checkLoadFinish();
                    }
                });

            } else {
                // 讲一张线下的图片复制过去
                FileUtils.copyFile(localImagePath, fileName);
                // Local copies finish synchronously, so checkLoadFinish can run before later
                // remote downloads report and simply waits for them.
                mFileMap.put(i, fileName);
                Log.i("tag", "图片" + i + "下载完成;" + fileName);
                checkLoadFinish();
            }
        }
    }

    /**
     * 判断是否下载完成
     */
    private void checkLoadFinish() {
        int size = getDataSize();
        if (mShouldShare) {
            size = Math.min(size, 1);
        }
        // All files saved leads to loadFinish. If saved plus failed equals the total, every image
        // reported but some failed: e.g. 3 images with 2 saved and 1 failed gives 2+1 = 3, so the
        // dialog closes with a failure toast and sharing is cancelled.
        if (size == mFileMap.size()) {
            loadFinish();
        } else if (size == mFileMap.size() + mDownloadFailedCount) {
            ProgressDialogUtil.hideProgress(mContext);
            mShouldShare = false;
            ToastNetworkHelper.showShortToast(mContext, mDownloadFailedCount + "张图片下载失败，请重新下载");
        }
    }

    /**
     * 图片下载完成
     */
    private void loadFinish() {
        Log.i("tag", "全部下载完成");
        ProgressDialogUtil.hideProgress(mContext);
        ToastNetworkHelper.showShortToast(mContext, "图片已保存");
        if (mShouldShare) {
            // Only the first image is shared, so the user is reminded to add the others in WeChat
            // through its plus button.
            if (getDataSize() > 1) {
                ToastNetworkHelper.showShortToast(mContext, "剩余图片请点击加号添加");
            }
            shareImage();
            mShouldShare = false;
        }
    }

    /**
     * 创建文件夹，如果不存在
     */
    private void makeDirectory() {
        File file = new File(MultiImgShareActivity.IMAGE_DIRECTORY);
        if (!file.exists()) {
            // mkdir creates one level only, so the album folder is made before its temp child;
            // failures are only logged.
            if (!file.mkdir()) {
                Log.e("tag", "创建文件夹失败");
            }
        }
        File file2 = new File(IMAGE_DIRECTORY_TEMP);
        if (!file2.exists()) {
            if (!file2.mkdir()) {
                Log.e("tag", "创建临时文件夹失败");
            }
        }
    }

    /**
     * 获取图片有效大小
     */
    public int getDataSize() {
        int originSize = mImagePOJOS.size();
        int size;
        // The last entry is read, so the list must not be empty; it always holds at least the plus
        // tile or nine real images. A trailing plus tile is not counted.
        ShareImagePOJO pojo = mImagePOJOS.get(originSize - 1);
        if (pojo.getImageType() == IMAGE_ADD) {
            // 说明最后一张图是加号
            size = originSize - 1;
        } else {
            size = originSize;
        }

        return size;
    }

    /**
     * 显示/隐藏提示字段
     */
    private void showFooter(boolean isShow) {
        if (isShow) {
            mDragFooterLayout.setVisibility(View.VISIBLE);
        } else {
            mDragFooterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // Brought to the front so dragged items draw above the delete footer.
        mRecyclerView.bringToFront();
        mAdapter = new MultiImageShareAdapter(mContext, mImagePOJOS);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiImageShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                int imageType = mImagePOJOS.get(position).getImageType();
                if (imageType == IMAGE_ADD) {
                    // 弹出选择图片窗口
                    Intent intent = new Intent(mContext, PicActivity.class);
                    // Opens the picker with request code 800 (REQUEST_QUEDE); its result code
                    // later chooses camera or gallery in onActivityResult.
                    ActivityNavigator.getInstance().startActivityForResult(mContext, intent, 800, R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
                } else if (imageType == IMAGE_REAL) {
                    // 跳到图片预览界面
                    ArrayList<String> imageUrls = new ArrayList<>();
                    // Builds one preview path per real image in grid order, preferring the local
                    // path, so preview page indexes match list positions for removeData.
                    for (int i = 0; i < getDataSize(); i++) {
                        ShareImagePOJO pojo = mImagePOJOS.get(i);
                        String localPath = pojo.getImagePath();
                        if (!TextUtils.isEmpty(localPath)) {// 说明是线下的图片
                            imageUrls.add(localPath);
                        } else {
                            imageUrls.add(pojo.getImageUrl());
                        }
                    }
                    ActivityRouter.previewImagesForResult(MultiImgShareActivity.this, imageUrls, position, REQUEST_IMG_PREVIEW);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDefaultData() {
        if (!CollectionUtil.isCollectionEmpty(mDefaultImageUrls)) {
            // At most MAX_IMG_COUNT URLs are used; extra ones are ignored.
            int length = Math.min(MAX_IMG_COUNT, mDefaultImageUrls.size());
            for (int i = 0; i < length; i++) {
                String url = mDefaultImageUrls.get(i);
                ShareImagePOJO pojo = new ShareImagePOJO(IMAGE_REAL);
                pojo.setImageUrl(url);
                mImagePOJOS.add(pojo);
            }
        }
        mAddImagePOJO = new ShareImagePOJO(IMAGE_ADD);
        mAddImagePOJO.setDrawableRes(R.drawable.ic_multi_share);
        // The plus tile is added only while there is room, so nine default images leave no plus
        // tile.
        if (mImagePOJOS.size() < MAX_IMG_COUNT) {
            mImagePOJOS.add(mAddImagePOJO);
        }
        mEditText.setText(String.format(getString(R.string.multi_share_default), mGoodsName));
    }

    /**
     * 初始化actionBar
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int flag) {
                switch (flag) {
                    // 左侧返回按钮
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(MultiImgShareActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * 从加号获取一张图片
     */
    public void addData(ShareImagePOJO pojo) {
        // getDataSize is the plus tile's index, so the new image goes just before it; the range
        // change of 2 refreshes the new item and the shifted plus tile.
        int position = getDataSize();
        if (position < MAX_IMG_COUNT) {
            mImagePOJOS.add(position, pojo);
            mAdapter.notifyItemInserted(position);
            mAdapter.notifyItemRangeChanged(position, 2);
            // Example: eight images and the plus tile; the insert makes nine real images, so the
            // plus tile at index 9 is removed. At nine images the call does nothing.
            if (getDataSize() >= MAX_IMG_COUNT) {
                // 说明没有空余的位置了，需要把加号删去
                int addPosition = mImagePOJOS.size() - 1;
                mImagePOJOS.remove(addPosition);
                mAdapter.notifyItemRemoved(addPosition);
            }
        }
    }

    /**
     * 删除图片
     */
    public void removeData(int position) {
        mImagePOJOS.remove(position);
        mAdapter.notifyItemRemoved(position);
        // Items from the removed position to the end shift by one, so they are rebound.
        mAdapter.notifyItemRangeChanged(position, mImagePOJOS.size() - position);
        // Re-adds the shared plus tile when there is room and it is not already last, e.g.
        // removing one of nine images leaves eight and brings the plus tile back.
        if (getDataSize() < MAX_IMG_COUNT && mImagePOJOS.get(mImagePOJOS.size() - 1).getImageType() != IMAGE_ADD) {
            mImagePOJOS.add(mAddImagePOJO);
            mAdapter.notifyItemInserted(mImagePOJOS.size() - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                // 返回的是从相册选择的图片路径
                if (data == null) return;
                Uri uri = data.getData();
                ShareImagePOJO pojo = new ShareImagePOJO(IMAGE_REAL);
                pojo.setImagePath(ImageOptionsUtils.getPathFromUri(uri, mContext));
                addData(pojo);
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                // 返回的相机图片
                ShareImagePOJO pojo = new ShareImagePOJO(IMAGE_REAL);
                pojo.setImagePath(mTempFile.getAbsolutePath());
                addData(pojo);
            } else if (requestCode == REQUEST_IMG_PREVIEW) {
                // 图片浏览界面返回
                int page = data.getIntExtra("page", -1);
                if (page >= 0) removeData(page);
            }
        }
        // Checked outside the RESULT_OK block because the picker reports its choice through the
        // result code itself.
        if (requestCode == REQUEST_QUEDE) {
            switch (resultCode) {
                // 拍照
                case 10000:
                    Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // File goes under the app's default root folder and is passed to the camera
                    // through the FileProvider authority built from the package name; the result
                    // comes back as REQUEST_TAKE_PHOTO.
                    mTempFile = new File(FileUtils.getDefaultRootDir() + "/" + System.currentTimeMillis() + ".jpg");
                    intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, getPackageName() + ".FileProvider", mTempFile));
                    startActivityForResult(intent_camera, REQUEST_TAKE_PHOTO);
                    break;
                // 从相册选择
                case 20000:
                    Intent intent_pic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent_pic, REQUEST_PICK_IMAGE);
                    break;
                default:
                    break;
            }
        }
    }
}
