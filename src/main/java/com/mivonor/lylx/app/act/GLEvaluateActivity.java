/*
 * Lets the user rate an order item with stars, write text, attach up to five compressed gallery
 * pictures and submit a new or appended comment. On start it loads any existing comment for the
 * order and SKU; if one exists, the stars are locked to the saved score and the posted text and
 * images are shown. Picked images are compressed into temp files listed in mTempImages, and the
 * picture row is rebuilt from that list. Submitting first fetches an upload token, uploads every
 * temp file and collects the returned keys in mUploadImages. Only after all uploads have reported
 * does it send the comment, then delete the temp files once the server accepts it.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CommentDetailPOJO;
import com.mivonor.lylx.app.pojo.CommentImagesPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLExpandView;
import com.mivonor.lylx.app.view.GLStarGradeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 发表评论页面
 *
 */
public class GLEvaluateActivity extends GLParentActivity {

    /**
     * Indexed directly by the star rating, so it needs one entry per value from 0 to 5, with index
     * 0 for no rating; rating 3 shows "一般".
     */
    private final String[] RATING_LEVEL = {"没有评价", "非常差", "很差", "一般", "很好", "非常好"};

    /**
     * 商品图片
     */
    private ImageView mGoodsImage;

    /**
     * 订单编号
     */
    private String mOrderNum;

    /**
     * 评论文字输入框
     */
    private EditText mEvaluateInput;

    /**
     * tag为 "addImageTag" 图片view
     */
    private ImageView mAddImage;

    /**
     * 评价等级
     */
    private TextView mRatingText;

    /**
     * 图片父容器
     */
    private LinearLayout mAddImageLayout;

    /**
     * 临时图片地址缓存
     */
    private List<String> mTempImages;

    /**
     * 上传至服务器的图片地址
     */
    private List<String> mUploadImages;

    /**
     * 已添加评论文字
     */
    private TextView mPostedText;

    /**
     * 已添加评论图片
     */
    private LinearLayout mPostedImageLayout;

    /**
     * 新增评论view
     */
    private View mAddEvaluateView;

    /**
     * 图片Layout参数
     */
    private LinearLayout.LayoutParams mImageLayoutParams;

    /**
     * 商品skuid
     */
    private long mSkuId;

    /**
     * 商品图片
     */
    private String mGoodsImageUrl;

    /**
     * 追加评论flag
     */
    private boolean isAppend;

    /**
     * Used for the missing-rating error and the success toast, separate from the
     * ProgressDialogUtil loading indicator.
     */
    private SVProgressHUD svProgressHUD;

    // 商品图片
    public static final String INTENT_IMAGE = "goodsImage";

    // 订单编号
    public static final String INTENT_ORDER_NUM = "orderNum";

    // skuid
    public static final String INTENT_SKU_ID = "skuId";

    // 是否追加评论
    public static final String INTENT_IS_APPEND = "isAppend";

    /**
     * Marks mAddImage so setAddImageLayout can tell whether the last child of the picture row is
     * already the add button.
     */
    private static final String TAG_ADD_IMAGE = "addImageTag";

    private String mPageName = "评价页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private GLStarGradeView llStarGradeView = null;
    private LinearLayout llBotPoster = null, llExpand = null;
    private TextView tvChoiceCommentTips = null;
    private ImageView ivExpandArrow = null;
    private GLExpandView llExpandView = null;
    private CommentDetailPOJO mCommentDetailPOJO = null;

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The page model is only passed on to SensorsDataUtil.trackPage in
            // setSenDataProperties.
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
            mGoodsImageUrl = extras.getString(INTENT_IMAGE);
            mOrderNum = extras.getString(INTENT_ORDER_NUM);
            mSkuId = extras.getLong(INTENT_SKU_ID);
            // Chooses both the submit endpoint and whether a score is sent in uploadEvaluate; it
            // defaults to a new comment.
            isAppend = extras.getBoolean(INTENT_IS_APPEND, false);
        }

        // Both lists are created here so the later view setup and upload code can use them without
        // null checks.
        mTempImages = new ArrayList<>();
        mUploadImages = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_evaluate_layout);

        svProgressHUD = new SVProgressHUD(mContext);

        llStarGradeView = findView(R.id.llStarGradeView);
        mGoodsImage = findView(R.id.goods_image);
        mRatingText = findView(R.id.rating_text);
        mPostedText = findView(R.id.posted_text);
        mPostedImageLayout = findView(R.id.posted_image_layout);
        mAddEvaluateView = findView(R.id.add_evaluate_layout);
        mEvaluateInput = findView(R.id.evaluate_input);
        mAddImageLayout = findView(R.id.add_picture_layout);
        llBotPoster = findView(R.id.llBotPoster);
        llExpand = findView(R.id.llExpand);
        tvChoiceCommentTips = findView(R.id.tvChoiceCommentTips);
        ivExpandArrow = findView(R.id.ivExpandArrow);
        llExpandView = findView(R.id.llExpandView);
        // setImages, called from initImage, reads mTempImages, so initData must already have run;
        // setListener also depends on initImage having created mAddImage.
        initHeaderBar();
        setStarGradeView();
        initImage();
        setSenDataProperties();
        fetchOrderEvaluate();
    }

    /**
     * 获取订单评论详情
     */
    private void fetchOrderEvaluate() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("orderNum", mOrderNum);
        map.put("skuId", mSkuId);
        // The loading indicator is hidden in the success handler, after the detail has been
        // applied to the views.
        ProgressDialogUtil.showLoading(mContext);
        addSubscription(ApiClient.createHttpsApi()
                .getCommentDetail("comment/comment_detail.html", ApiClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CommentDetailPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CommentDetailPOJO> result) {
                        CommentDetailPOJO pojo = result.getModel();
                        setCommentDetail(pojo);
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                })
        );
    }

    private void setCommentDetail(CommentDetailPOJO pojo) {
        // Kept as a field; the other methods shown here do not read it again.
        mCommentDetailPOJO = pojo;
        CommentDetailPOJO.CommentItemBean commentItem = pojo.getCommentItem();
        if (commentItem != null) {
            String mainThumbImgUrl = commentItem.getMainThumbImgUrl();
            // The server thumbnail wins; the image URL passed in the intent is only the fallback
            // when the thumbnail is empty.
            ImageUtil.displayImage(TextUtils.isEmpty(mainThumbImgUrl) ? mGoodsImageUrl : mainThumbImgUrl,
                    mGoodsImage);
        }

        CommentDetailPOJO.CommentInfoBean commentInfo = pojo.getCommentInfo();
        if (commentInfo != null) {
            // An existing comment locks the stars to its saved score, so an appended comment
            // cannot change the rating.
            llStarGradeView.setAllowClickStar(false);
            llStarGradeView.setRating(commentInfo.getScore());
            mRatingText.setText(commentInfo.getScoreDesc());
            mAddEvaluateView.setVisibility(View.VISIBLE);
            if (!StringUtil.isBlank(commentInfo.getCommentContent())) {
                mPostedText.setVisibility(View.VISIBLE);
                mPostedText.setText(commentInfo.getCommentContent());
            }
            List<CommentImagesPOJO> commentImages = commentInfo.getCommentImages();
            if (!CollectionUtil.isCollectionEmpty(commentImages)) {
                mPostedImageLayout.setVisibility(View.VISIBLE);
                for (CommentImagesPOJO image : commentImages) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageUtil.displayRoundedImage(image.getThumbUrl(), imageView);
                    // Reuses the same size and margins as the picture row, so initImage must have
                    // set mImageLayoutParams before this response arrives.
                    mPostedImageLayout.addView(imageView, mImageLayoutParams);
                }
            }
        }

        CommentDetailPOJO.BotPosterBean bottomPoster = pojo.getBotPoster();
        if (bottomPoster != null) {
            llBotPoster.setVisibility(View.VISIBLE);
            String content = bottomPoster.getContent();
            // An empty poster content falls back to the bundled choice_comment_tips string.
            String sTips = TextUtils.isEmpty(content) ? UiHelper.getString(R.string.choice_comment_tips) : content;
            tvChoiceCommentTips.setText(sTips);

            int width = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20);
            // The height keeps the poster's aspect ratio from its proportion; for example, a width
            // of 1020 px with a proportion of 2.0 gives a height of 510 px.
            int height = (int) (width * 1.0f / bottomPoster.getProportion());

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(layoutParams);
            ImageOptionsUtils.setViewSize(width, height, imageView);
            ImageUtil.displayImage(bottomPoster.getUrl(), imageView);
            llExpandView.setContentView(imageView);
        } else {
            llBotPoster.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // The three poster header views share this activity's onNoFastClick, which toggles the
        // expandable poster.
        ClickUtil.setClickListener(llExpand, this);
        ClickUtil.setClickListener(tvChoiceCommentTips, this);
        ClickUtil.setClickListener(ivExpandArrow, this);
        ClickUtil.setClickListener(mAddImage, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the only code that onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.llExpand:
            case R.id.tvChoiceCommentTips:
            case R.id.ivExpandArrow:
                // The arrow icon is swapped on each toggle, so it always matches the new expanded
                // or collapsed state.
                if (llExpandView.isExpand()) {
                    llExpandView.collapse();
                    ivExpandArrow.setImageResource(R.drawable.icon_arrow_up);
                } else {
                    llExpandView.expand();
                    ivExpandArrow.setImageResource(R.drawable.icon_arrow_down);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only a single picked image is handled; it is compressed into mTempImages and the
                // whole picture row is rebuilt.
                case 1:
                    // 从相册选择只能选择一张
                    Uri imgUri = data.getData();
                    String path = ImageOptionsUtils.getPathFromUri(imgUri, mContext);
                    getImageBuffer(path);
                    setImages();
                    break;
            }
        }
    }

    /**
     * 获取评论图片，并压缩
     */
    private void getImageBuffer(String filePath) {
        // If the image size cannot be read, nothing is added and the pick is silently dropped.
        Point point = ImageOptionsUtils.getImageSize(filePath);
        String tempDir = FileUtils.getTempDirPath(mContext);
        if (point != null) {
            int widthScale = ImageOptionsUtils.calcScale(960, 960, point.x, point.y);
            // The same helper is called with width and height swapped, giving one scale for each
            // axis against the 960×960 bound.
            int heightScale = ImageOptionsUtils.calcScale(960, 960, point.y, point.x);

            // 时间戳+图片名 作为图片的唯一标识
            int lastSeparatorIndex = filePath.lastIndexOf("/");

            // A path without a '/' is skipped, so only paths with a file name part are compressed.
            if (lastSeparatorIndex != -1) {
                // For example, ".../DCIM/a.jpg" becomes "<millis>_a.jpg" in the temp directory, so
                // picking the same file twice still gives distinct temp files.
                String imgName = System.currentTimeMillis() + "_"
                        + filePath.substring(lastSeparatorIndex + 1, filePath.length());
                String picPath = tempDir + imgName;
                boolean compressSuccess = ImageOptionsUtils.compressImage(filePath, picPath, widthScale, heightScale,
                        Bitmap.CompressFormat.JPEG);
                // Only successfully written files are listed, so every path in mTempImages points
                // to a compressed copy that deleteTempImages will later remove.
                if (compressSuccess) {
                    mTempImages.add(picPath);
                }
            }
        }
    }


    private void initImage() {
        int appWidth = DeviceUtil.getScreenWidth();
        int imgSize = DeviceUtil.dp2px(10);
        // The row holds five square slots and six imgSize gaps; for example, a 1080 px screen with
        // a 30 px gap gives (1080 - 180) / 5 = 180 px squares, and each slot's start margin is one
        // gap.
        int space = (appWidth - imgSize * 6) / 5;

        mImageLayoutParams = new LinearLayout.LayoutParams(space, space);
        mImageLayoutParams.setMarginStart(imgSize);

        mAddImage = new ImageView(mContext);
        mAddImage.setImageDrawable(UiHelper.getDrawable(R.drawable.icon_add_picture));
        // The add button is created once and re-added to the row whenever it is rebuilt, so it
        // keeps its tag and its click listener.
        mAddImage.setTag(TAG_ADD_IMAGE);

        setImages();
    }

    /**
     * 设置评论图片
     */
    private void setImages() {
        // The row is fully rebuilt from mTempImages on every call, so this list is the only source
        // of which pictures are shown.
        mAddImageLayout.removeAllViews();

        // This list is shared by all preview and delete listeners from this rebuild, so a preview
        // opens at the clicked image's current index even after others are deleted.
        final List<String> imageUrls = new ArrayList<>();

        for (String filePath : mTempImages) {
            View imageLayout = mInflater.inflate(R.layout.item_comment_image, null);
            ImageView imageView = findView(imageLayout, R.id.comment_image);
            ImageView deleteView = findView(imageLayout, R.id.delete_image);
            final String uri = FileUtils.getUriForFile(this, new File(filePath))
                    .toString();
            ImageUtil.displayRoundedImage(uri, imageView);
            imageUrls.add(uri);
            ClickUtil.setClickListener(deleteView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    // Deleting updates the list, the view and the preview list without a full
                    // rebuild, so setAddImageLayout has to restore the add button.
                    mTempImages.remove(filePath);
                    mAddImageLayout.removeView(imageLayout);
                    imageUrls.remove(uri);
                    setAddImageLayout();
                }
            });

            ClickUtil.setClickListener(imageView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    ActivityRouter.showReviewImages(mContext, imageUrls.indexOf(uri), imageUrls);
                }
            });

            mAddImageLayout.addView(imageLayout, mImageLayoutParams);
        }

        // This caps the row at five pictures: once five are listed the add button is left out and
        // no more can be picked.
        if (mTempImages.size() < 5) {
            mAddImageLayout.addView(mAddImage, mImageLayoutParams);
        }
    }


    /**
     * 删除图片后，数量少于5且末尾没有添加图标时，重新加上添加图标
     */
    private void setAddImageLayout() {
        if (mTempImages.size() < 5) {
            // After a deletion the row still has at least one child, either the add button or a
            // remaining picture, so the last-child lookup has something to inspect.
            Object object = mAddImageLayout.getChildAt(mAddImageLayout.getChildCount() - 1).getTag();
            if (object == null || !TAG_ADD_IMAGE.equals(object)) {
                mAddImageLayout.addView(mAddImage, mImageLayoutParams);
            }
        }
    }

    /**
     * 神策数据
     */
    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * 初始化头部
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.evaluate));
        mToolbarLogic.setRightText(UiHelper.getString(R.string.submit));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    // Id 10005 starts validation and submission; id 10001 closes the page.
                    case 10005:
                        checkEvaluateContent();
                        break;
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(GLEvaluateActivity.this);
                        break;
                }
            }
        });
    }

    private void setStarGradeView() {
        llStarGradeView.setStarOnResId(R.drawable.icon_star_on);
        llStarGradeView.setStarOffResId(R.drawable.icon_star_off);
        llStarGradeView.setAllowClickStar(true);
        llStarGradeView.setWeight(true);
        final int starSize = DeviceUtil.dp2px(30);
        llStarGradeView.initStar(starSize, starSize);
        // The stars start at the full rating of 5, so an untouched form submits a score of 5.
        llStarGradeView.setRating(5);
        llStarGradeView.setStarRatingChangeListener(new GLStarGradeView.IStarRatingChangeListener() {
            @Override
            public void onStarRatingChanged(int rating) {
                mRatingText.setText(RATING_LEVEL[rating]);
            }
        });
    }

    /**
     * 检验数据之后上传
     */
    private void checkEvaluateContent() {
        // A rating of 0 is rejected before any network call, so no loading indicator is left
        // showing.
        if (llStarGradeView.getRating() == 0) {
            svProgressHUD.showErrorWithStatus(UiHelper.getString(R.string.please_selected_rating));
        } else {
            // The loading indicator shown here is only hidden by the success or failure handler in
            // uploadEvaluate, after the token fetch and uploads if there are images.
            ProgressDialogUtil.showLoading(mContext);
            if (!CollectionUtil.isCollectionEmpty(mTempImages)) {
                fetchUpLoadToken();
            } else {
                uploadEvaluate();
            }
        }
    }

    /**
     * 获取七牛token
     */
    private void fetchUpLoadToken() {
        // op为1时获取七牛上传token
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userId", UserSessionManager.getUserId(this));
        map.put("op", 1);
        addSubscription(ApiClient.createHttpsApi()
                .getUserInfo("user_info.html", ApiClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        String token = result.getModel();
                        // Uploads start only after the token arrives; without images,
                        // checkEvaluateContent skips straight to uploadEvaluate.
                        uploadImage(token);
                    }
                })
        );
    }

    /**
     * 上传图片
     */
    private void uploadImage(String token) {
        // Cleared so keys from an earlier failed submission are not sent again.
        mUploadImages.clear();
        int size = mTempImages.size();
        // Counts the uploads still pending, so uploadEvaluate runs only once, after the last
        // callback, whatever the finishing order.
        final AtomicInteger count = new AtomicInteger(size);
        for (int i = 0; i < size; i++) {
            UploadManager uploadManager = new UploadManager(ApiClient.uploadConfiguration());
            // Each file gets a random UUID key, and the key returned in the callback is what gets
            // sent to the server.
            String fileKey = UUID.randomUUID().toString();
            uploadManager.put(mTempImages.get(i), fileKey, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key,
                                             ResponseInfo info,
                                             JSONObject response) {
                            if (info.isOK()) {
                                mUploadImages.add(key);
                            }
                            // Failed uploads also count down; for example, with three images and
                            // one failure the counter goes 3, 2, 1, 0 and the comment is sent with
                            // two keys.
                            if (count.decrementAndGet() < 1) {
                                uploadEvaluate();
                            }
                        }
                    }, null);
        }
    }

    /**
     * 上传评论
     */
    private void uploadEvaluate() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("orderNum", mOrderNum);
        map.put("skuId", mSkuId);
        // The text may be empty; only the rating is checked before submitting.
        map.put("commentContent", mEvaluateInput.getText().toString());

        // 将七牛返回的key值以逗号拼接
        if (!CollectionUtil.isCollectionEmpty(mUploadImages)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : mUploadImages) {
                stringBuilder.append(key).append(",");
            }
            // Trims the trailing comma, so keys k1 and k2 become "k1,k2"; the order is the order
            // in which the uploads completed.
            map.put("commentImages", stringBuilder.substring(0, stringBuilder.length() - 1));
        }

        String url;
        // An appended comment goes to the recomment endpoint without a score, because the stars
        // were locked to the saved one in setCommentDetail.
        if (isAppend) {
            url = "comment/add_item_recomment.html";
        } else {
            url = "comment/add_new_item_comment.html";
            map.put("commentScore", llStarGradeView.getRating());
        }

        addSubscription(ApiClient.createHttpsApi()
                .submitComment(url, ApiClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        svProgressHUD.showSuccessWithStatus("评论发布成功！");
                        ProgressDialogUtil.hideProgress(mContext);
                        // Temp files are deleted only after the server accepts the comment, so a
                        // failed submission can be retried with the same pictures.
                        deleteTempImages();
                        finish();
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        super.failure(result);
                        // On failure the page stays open with the form intact, so the user can
                        // submit again.
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                })
        );
    }

    /**
     * 删除缓存图片文件
     */
    private void deleteTempImages() {
        if (!CollectionUtil.isCollectionEmpty(mTempImages)) {
            ZFLApplication.getInstance().getAppDataHolder().execute(new TaskRunner.BackgroundTask<Void>() {
                @Override
                public Void run() {
                    // Runs in a background task that deletes every compressed temp file and then
                    // empties the list.
                    for (String image : mTempImages) {
                        FileUtils.deleteFile(image);
                    }
                    mTempImages.clear();
                    return null;
                }
            });
        }
    }
}
