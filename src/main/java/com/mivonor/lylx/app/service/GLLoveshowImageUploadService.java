/*
 * Publishes a show post from a background service. A START intent's extras become a
 * PostDisplayGoodModel, which is saved to the database, measuring image sizes off-thread first
 * when the model asks for it. A user-info request then yields an upload token. Each image is
 * compressed and uploaded under a random key, and when the last upload callback fires, the image
 * JSON is rewritten with those keys and posted to insert_show_product. Every end path deletes the
 * saved model, plus the temp files once compression has run, and then broadcasts a result or stops
 * the service.
 */
package com.mivonor.lylx.app.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.concurrent.FutureCallback;
import com.mivonor.lylx.app.concurrent.TaskFuture;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.PostDisplayGoodModel;
import com.mivonor.lylx.app.pojo.ImagePOJO;
import com.mivonor.lylx.app.pojo.JunTuanImageTagPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.net.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import rx.Subscription;

/**
 * 晒单图片上传Service,上传之前把上传的信息转化为模型存入到数据库，发布结束后再删除数据库中的记录。
 */
public class GLLoveshowImageUploadService extends Service {
    private static final String TAG = "GLLoveshowImageUploadService";

    /**
     * Actions matched in onStartCommand: START begins a post pipeline and STOP calls stopSelf.
     */
    public static final String START_ACTION = "START";
    public static final String STOP_ACTION = "STOP";

    public static final String TOPIC_ID_EXTRA = "topicId";// 专题ID
    public static final String TAG_NAMES_EXTRA = "tagNames";// 话题名称
    public static final String CONTENT_EXTRA = "content";
    public static final String SHARE_IDS_EXTRA = "shareIds";
    /**
     * The images extra must hold a Serializable ArrayList of ImagePOJO and the share-ids extra an
     * ArrayList of Long; buildModel iterates both, so neither may be null.
     */
    public static final String IMAGES_EXTRA = "images";
    /**
     * Broadcast actions sent when a post ends; the finished broadcast carries the server's
     * ShowProductPOJO under the "param-value" extra.
     */
    public static final String UPLOAD_FINISHED_ACTION = "module.zhefengle.action.upload_finished";
    public static final String UPLOAD_FAILED_ACTION = "module.zhefengle.action.upload_failed";
    /**
     * Set by requestUploadToken and submitShow respectively; onDestroy unsubscribes whichever is
     * still active so no callback runs after the service dies.
     */
    private Subscription userInfoSubscription;
    private Subscription uploadSubscription;
    private ZFLApplication application = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Filled by compressImage and emptied by deleteTempImages; it is shared by every post this
     * service instance runs.
     */
    private ArrayList<String> tempImagePaths = null;// 生成的压缩图片的路径
    private String cacheDir = null;//图片存放路径

    @Override
    public void onCreate() {
        super.onCreate();
        application = ZFLApplication.getInstance();
        Context context = getApplicationContext();
        // compressImage prepends this directly to the generated file name without adding a
        // separator.
        cacheDir = FileUtils.getTempDirPath(context);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            // Created once per service instance; acquire and release guard against a null lock.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        }
    }

    @Override
    public void onDestroy() {
        // After this, acquire and release do nothing because both check for null.
        wakeLock = null;
        LogUtil.logDebug(TAG, "\u670d\u52a1\u505c\u6b62-->onDestroy");
        if (userInfoSubscription != null && !userInfoSubscription.isUnsubscribed()) {
            if (uploadSubscription != null) {
                uploadSubscription.isUnsubscribed();
            }
            userInfoSubscription.unsubscribe();
        }
        // Covers the case where the user-info request has already finished but the publish request
        // is still pending.
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @SuppressLint("Wakelock")
    private void acquire() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    @SuppressLint("Wakelock")
    private void release() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a null intent on restart; there is nothing to post then, so
        // only the default start mode is returned.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String command = intent.getAction();
        if (START_ACTION.equals(command)) {
            ArrayList<ImagePOJO> imagePaths = (ArrayList<ImagePOJO>) intent.getSerializableExtra(IMAGES_EXTRA);//是ImagePOJO数组
            ArrayList<Long> shareIds = (ArrayList<Long>) intent.getExtras().get(SHARE_IDS_EXTRA);
            String content = intent.getStringExtra(CONTENT_EXTRA);
            long topicId = intent.getExtras().getLong(TOPIC_ID_EXTRA);
            String tagNames = intent.getExtras().getString(TAG_NAMES_EXTRA);
            // A second START while one post is running starts its own pipeline, but it shares the
            // subscription fields and tempImagePaths with the first.
            startPost(content, imagePaths, shareIds, topicId, tagNames);
        } else if (STOP_ACTION.equals(command)) {
            LogUtil.logDebug(TAG, "\u505c\u6b62\u4e0a\u4f20\u670d\u52a1");
            // Stopping triggers onDestroy, which cancels any in-flight request.
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Either branch saves the model before the token request, so a record exists while the upload
     * runs and is removed on every end path.
     */
    private void startPost(String content, ArrayList<ImagePOJO> imagePaths, ArrayList<Long> shareIds, long topicId, String tagNames) {
        PostDisplayGoodModel model = buildModel(content, imagePaths, shareIds, topicId, tagNames);
        // buildModel sets this flag only when more than one image is given, so three images go
        // straight to the token request while a single image is measured first.
        if (model.isHeightAndWidthOK()) {
            model.save();
            requestUploadToken(model);//开始上传图片
        } else {
            computeImageSizes(model);
        }
    }

    /*计算图片宽高*/
    private void computeImageSizes(PostDisplayGoodModel model) {
        // Measuring runs on the TaskRunner background thread; the callback passes the saved model
        // on to requestUploadToken.
        application.getAppDataHolder().execute(new TaskRunner.BackgroundTask<PostDisplayGoodModel>() {
            @Override
            public PostDisplayGoodModel run() {
                Gson gson = new Gson();
                List<ImagePOJO> imagePojoList = gson.fromJson(model.getImgPaths(), new TypeToken<List<ImagePOJO>>() {
                }.getType());
                StringBuilder imgHeights = new StringBuilder();
                StringBuilder imgWidths = new StringBuilder();
                // Images whose size cannot be read are skipped, so the lists may have fewer
                // entries than images. Sizes 800x600 and 1024x768 give heights "600,768," and
                // widths "800,1024,".
                for (ImagePOJO imgPOJO : imagePojoList) {
                    Point size = ImageOptionsUtils.getImageSize(imgPOJO.getUrl());
                    if (size != null) {
                        imgHeights.append(size.y).append(",");
                        imgWidths.append(size.x).append(",");
                    }
                }
                // Strips the single trailing comma left by the loop, turning "600,768," into
                // "600,768".
                model.setImgHeights(imgHeights.toString().replaceAll(",$", "").trim());
                model.setImgWidths(imgWidths.toString().replaceAll(",$", "").trim());
                model.save();
                return model;
            }
        }, new FutureCallback<PostDisplayGoodModel>() {
            @Override
            public void onFutureDone(TaskFuture<PostDisplayGoodModel> future) {
                requestUploadToken(future.get());
            }
        });
    }

    /*请求上传图片所用的七牛token*/
    private void requestUploadToken(PostDisplayGoodModel model) {
        final Context context = getApplicationContext();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // The signed request carries op=1 and the session user id; the string model in the reply
        // is used as the upload token.
        map.put("op", 1);
        map.put("userId", UserSessionManager.getUserId(context));
        userInfoSubscription = ApiClient.createHttpsApi().getUserInfo("user_info.html", ApiClient.signParams(context, map))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(context) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        // The result's model string is passed as the upload token for every image
                        // in this post.
                        uploadImages(model, result.getModel());
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        // Every failure branch deletes the saved model and stops the service; no
                        // images have been compressed yet, so there are no temp files to remove.
                        ProgressDialogUtil.hideProgress(context);
                        model.delete();
                        stopSelf();//停止服务
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        model.delete();
                        stopSelf();
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        model.delete();
                        stopSelf();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        model.delete();
                        stopSelf();
                        super.tokenExpired();

                    }
                });
    }


    /*开始上传图片*/
    private void uploadImages(final PostDisplayGoodModel model, final String token) {
        application.getAppDataHolder().execute(new TaskRunner.BackgroundTask<Void>() {
            @Override
            public Void run() {
                final List<ImagePOJO> imgPOJOList = JsonUtils.fromJson(model.getImgPaths(), new TypeToken<List<ImagePOJO>>() {
                });
                // Starts at the image count, and each completion callback decrements it; only the
                // callback that reaches zero finishes the post. With three images, the third
                // callback to arrive sees zero. With an empty list no upload starts, so nothing is
                // ever submitted or broadcast.
                final AtomicInteger uploadCount = new AtomicInteger(imgPOJOList.size());//尚未完成的上传数量
                // Shared across callbacks, so a single failed upload makes the final callback fail
                // the whole post.
                final AtomicBoolean uploadFailed = new AtomicBoolean(false);
                //遍历要上传的图片地址列表,开始上传图片
                final StringBuffer imgTagBuffer = new StringBuffer();
                for (final ImagePOJO imgPOJO : imgPOJOList) {
                    final String path = imgPOJO.getUrl();//图片地址
                    // Compression runs synchronously on this background thread. If an image fails,
                    // the method returns, and uploads already started still complete, but the
                    // counter can no longer reach zero, so no submit follows.
                    byte[] imageBytes = compressImage(path);
                    if (imageBytes == null) {
                        LogUtil.logDebug(TAG, "\u538b\u7f29\u6587\u4ef6\u5931\u8d25\uff1a file:" + path);
                        failUpload(model);
                        return null;
                    }
                    // A random UUID per image keeps storage keys from colliding between images and
                    // posts.
                    String fileName = UUID.randomUUID().toString();
                    UploadManager manager = new UploadManager(ApiClient.uploadConfiguration());
                    // Uploads the in-memory bytes under the random key with the fetched token; the
                    // trailing null means no extra upload options.
                    manager.put(imageBytes, fileName, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                // Overwriting the url with the key means the list serialized below
                                // holds storage keys instead of local paths.
                                imgPOJO.setUrl(key);//暂时存放上传成功的文件名字段。在发布接口出重新组装图片路径地址
                            } else {
                                uploadFailed.set(true);
                            }
                            // The count drops whether or not the key was written into imgPOJO. If
                            // any upload failed, the post is dropped instead of submitted.
                            if (uploadCount.decrementAndGet() == 0) {
                                if (uploadFailed.get()) {
                                    failUpload(model);
                                    return;
                                }
                                LogUtil.logDebug(TAG, "\u4e0a\u4f20\u5b8c\u6210");
                                //json串中包含了每张图片对应的标签信息
                                String imgPaths = new Gson().toJson(imgPOJOList);
                                model.setImgPaths(imgPaths);
                                submitShow(model, imgTagBuffer.toString());
                            }
                        }
                    }, null);
                }
                return null;
            }
        });
    }

    /**
     * Used both when compression fails and when any upload fails; unlike the network-error paths
     * it broadcasts failure instead of stopping the service.
     */
    private void failUpload(PostDisplayGoodModel model) {
        deleteTempImages();// 删除临时压缩图片
        model.delete();
        Intent intent = new Intent();
        intent.setAction(UPLOAD_FAILED_ACTION);
        sendBroadcast(intent);
    }

    /**
     * 压缩图片
     */
    private byte[] compressImage(String imgPath) {
        // A null return tells uploadImages to give up the post.
        Point point = ImageOptionsUtils.getImageSize(imgPath);
        // An unreadable image size means no target size can be computed, so compression gives up.
        if (point == null) {
            return null;
        }
        // Both sizes come from the same helper with the 960 bounds, the axis order swapped between
        // the two calls to get width and then height.
        int destWidth = ImageOptionsUtils.calculateTargetSize(960, 960, point.x, point.y);
        int destHeight = ImageOptionsUtils.calculateTargetSize(960, 960, point.y, point.x);
        String destPath = "";
        // 生成文件路径path
        int index = imgPath.lastIndexOf("/");
        // For a path with no slash, destPath stays empty and nothing is recorded for deletion.
        if (index != -1) {
            // A file "/x/a.jpg" becomes cacheDir + "<millis>_a.jpg"; the time prefix keeps
            // repeated compressions of the same file apart.
            destPath = cacheDir + System.currentTimeMillis() + "_" + imgPath.substring(index + 1,
                    imgPath.length());
            if (tempImagePaths == null) {
                tempImagePaths = new ArrayList<String>();
            }
            // Recorded before compressing, so the file is deleted later even if compression leaves
            // it behind.
            tempImagePaths.add(destPath);//记下生成的文件，发布后删除
        }
        boolean isCompressSuccess = ImageOptionsUtils.compressToFile(imgPath, destPath, destWidth, destHeight, Bitmap.CompressFormat.JPEG);
        if (isCompressSuccess) {
            try {
                // An IOException here falls through to the final null return, which fails the
                // post.
                return ImageOptionsUtils.readBytes(destPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Fallback when file compression fails: decode at the target size in memory and encode
            // that; the bitmap is recycled once its bytes are taken.
            Bitmap bitmap = ImageOptionsUtils.decodeBitmap(imgPath, destWidth, destHeight);
            if (bitmap != null) {
                byte[] bytes = ImageOptionsUtils.bitmapToBytes(bitmap);
                bitmap.recycle();
                return bytes;
            }
        }
        return null;
    }


    /*提交请求发布消息至服务器端*/
    private void submitShow(final PostDisplayGoodModel model, String productIds) {
        final Context context = getApplicationContext();
        Gson gson = new Gson();
        List<ImagePOJO> imgPOJOs = gson.fromJson(model.getImgPaths(), new TypeToken<List<ImagePOJO>>() {
        }.getType());
        StringBuilder sb = new StringBuilder();
        // Collects the share ids of every tag on every image, keeping the trailing comma: tags 5
        // and 7 on one image and 9 on another give "5,7,9,".
        if (imgPOJOs != null && imgPOJOs.size() > 0) {
            for (int i = 0; i < imgPOJOs.size(); i++) {//按每张图片去循环
                if (imgPOJOs.get(i).getImgTag() != null && imgPOJOs.get(i).getImgTag().size() > 0) {//图片的标签集合
                    for (int j = 0; j < imgPOJOs.get(i).getImgTag().size(); j++) {
                        sb.append(imgPOJOs.get(i).getImgTag().get(j).getShareId() + ",");//图片上的所有的标签ID
                    }
                }
            }
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("op", 1);
        map.put("userId", model.getUserId());
        map.put("content", model.getContent());
        map.put("productId", sb.toString());
        map.put("imgUrls", model.getImgPaths());
        // This is the session token captured in buildModel, not the upload token.
        map.put("token", model.getToken());
        map.put("topicId", model.getTopicId());
        map.put("tagNames", model.getTagNames());
        map.put("apiv", 3);

        uploadSubscription = ApiClient.createHttpsApi().insertShowProduct("meiquan/insert_show_product.html", ApiClient.signParams(context, map))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ShowProductPOJO>(context) {
                    @Override
                    public void success(GsonResult<ShowProductPOJO> result) {
                        super.success(result);
                        LogUtil.logDebug(TAG, "\u53d1\u5e03\u6652\u5355\u6210\u529f");
                        // Success and failure here broadcast a result but do not call stopSelf;
                        // only the network-error branches stop the service.
                        deleteTempImages();// 删除临时压缩图片
                        model.delete();
                        Intent intent = new Intent();
                        intent.setAction(UPLOAD_FINISHED_ACTION);
                        intent.putExtra("param-value", result.getModel());
                        sendBroadcast(intent);
                    }

                    @Override
                    public void failure(GsonResult<ShowProductPOJO> result) {
                        LogUtil.logDebug(TAG, "\u53d1\u5e03\u6652\u5355\u5931\u8d25");
                        deleteTempImages();// 删除临时压缩图片
                        model.delete();
                        Intent intent = new Intent();
                        intent.setAction(UPLOAD_FAILED_ACTION);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void connectFailed() {
                        deleteTempImages();// 删除临时压缩图片
                        model.delete();
                        stopSelf();
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        deleteTempImages();// 删除临时压缩图片
                        model.delete();
                        stopSelf();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        deleteTempImages();// 删除临时压缩图片
                        model.delete();
                        stopSelf();
                        super.tokenExpired();

                    }
                });
    }

    // 删除临时压缩图片
    private void deleteTempImages() {
        // Returns early when no temp file was recorded.
        if (CollectionUtil.isCollectionEmpty(tempImagePaths)) {
            return;
        }
        // Deletion runs off the main thread; the list is cleared afterwards so the next post
        // starts empty.
        application.getAppDataHolder().execute(new TaskRunner.BackgroundTask<Void>() {
            @Override
            public Void run() {
                for (String path : tempImagePaths) {
                    FileUtils.deleteFile(path);
                }
                tempImagePaths.clear();
                return null;
            }
        });
    }


    /*构造Model,明细*/
    private PostDisplayGoodModel buildModel(String content, ArrayList<ImagePOJO> imagePaths, ArrayList<Long> shareIds, long topicId, String tagNames) {
        PostDisplayGoodModel model = new PostDisplayGoodModel();
        Context context = getApplicationContext();
        // Session values are read once here and stored on the model, so the later publish request
        // uses them even if the session changes mid-upload.
        long userId = UserSessionManager.getUserId(context);
        String token = UserSessionManager.getToken(context);
        String userName = UserSessionManager.getUserName(context);
        String userAvatar = UserSessionManager.getUserAvatar(context);
        model.setUserId(userId);
        model.setUserName(userName);
        model.setUserAvatar(userAvatar);
        model.setToken(token);
        model.setTopicId(topicId);
        model.setTagNames(tagNames);
        model.setCreateTime(TimeUtil.format(new Date()));//创建的时间
        Gson g = new Gson();
        // Stored as a JSON array of ImagePOJO; computeImageSizes, uploadImages and submitShow each
        // parse it back.
        model.setImgPaths(g.toJson(imagePaths));
        if (imagePaths.size() > 1) {
            model.setHeightAndWidthOK(true);
        }
        StringBuffer sb = new StringBuffer();
        for (Long id : shareIds) {
            sb.append(id).append(",");
        }
        // Joins the ids and strips the trailing comma: ids 11 and 12 give "11,12".
        model.setProductIds(sb.toString().replaceAll(",$", "").trim());
        model.setContent(content);
        return model;
    }
}
