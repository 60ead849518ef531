/*
 * Downloads a list of files described by a GLDownloadEntity, one after another on the
 * IntentService worker thread, into a local directory, unzipping those marked as archives.
 * onHandleIntent reads the entity's flags, builds the progress notification, then for each file
 * calls updateStatus, downloadFile (openDownloadStream then writeStreamToFile) and, when needed,
 * the unzip step. finishDownload runs last to refresh the status cache, drop the notification and
 * broadcast completion. Progress is shown in a RemoteViews notification or sent as broadcasts. A
 * receiver registered in onCreate can switch the background and notification flags from the main
 * thread while the worker loop reads them.
 */
package com.mivonor.lylx.app.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLDownloadDialogActivity;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ZipUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.download.GLDownloadEntity;
import com.mivonor.lylx.app.util.download.GLDownloadFileCacheUtil;
import com.mivonor.lylx.app.util.download.GLDownloadFileEntity;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GLDownloadFileService extends IntentService {
    /**
     * 默认名字
     */
    private final static String DEFAULT_NAME = "ZFLDownloadFileService";
    /**
     * 通知栏ID
     */
    public final static int NOTIFICATION_ID = 521;
    /**
     * 已下载的字节--实际已经下载字节
     */
    private long downloadedBytes = 0;
    /**
     * 文件大小--实际服务端返回的下载大小
     */
    private long mFileSize = 0;
    /**
     * downloading
     */
    public final static int STATUS_DOWNLOADING = 1002;
    /**
     * complete
     */
    public final static int STATUS_COMPLETE = 1003;
    /**
     * failed
     */
    public final static int STATUS_FAILED = 1004;
    /**
     * unzip failed
     */
    public final static int STATUS_UNZIP_FAILED = 1005;

    /**
     * 传进来的相关参数,实体化--参数的key
     */
    public final static String KEY_PARAMS = "intentKeyParams";

    /**
     * 下载状态需要发送的广播Action
     */
    public final static String ACTION_DOWNLOAD_FILE = "module.zhefengle.downloadFileAction";

    /**
     * 监听前后台的action键
     */
    public final static String ACTION_BACKGROUND_DOWNLOAD = "module.zhefengle.downloadFileBackgroundAction";
    /**
     * 获取前后台的KEY
     */
    public final static String KEY_BACKGROUND_DOWNLOADING = "intentBackgroundDownloading";

    /**
     * Key the receiver reads for the notification flag; a broadcast without it reads as false and
     * therefore hides notification progress.
     */
    public final static String KEY_SHOW_NOTIFICATION_PROGRESS = "intentShowNotificationProgress";

    private static final String TAG = "GLDownloadFileService";
    /**
     * 是否需要本地存储--进行下载状态的更新
     */
    private boolean isSaveDownloadFileName = false;
    /**
     * 由于下载的文件可能为多个，但进度应该是总进度需要记录是否需要更改进度
     */
    private long mTotalFileLength = 0;

    /**
     * 下载进度
     */
    private int progressPercent = 0;
    /**
     * 通知栏管理器
     */
    private NotificationManager mNotificationManager = null;
    /**
     * Created in showDownloadNotification and reused by every progress update and by the receiver;
     * they stay null until the first intent is handled, which is why the receiver checks for null.
     */
    private Notification.Builder mBuilder = null;
    private RemoteViews remoteViews = null;

    /**
     * 是否后台下载
     */
    private boolean isBackgroundDownloading = false;
    /**
     * 是否显示通知栏进度
     */
    private boolean isShowNotificationProgress = true;
    /**
     * 接收前后台切换的广播
     */
    private DownloadActionReceiver downloadReceiver;

    /**
     * Creates an IntentService.
     *
     * @param name Used to name the worker thread.
     */
    public GLDownloadFileService(String name) {
        super(name);
    }

    public GLDownloadFileService() {
        this(DEFAULT_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These counters are reset only when the service is created, so downloadedBytes keeps
        // growing over every file in the list, letting progress be measured against one total
        // length.
        downloadedBytes = 0;
        mFileSize = 0;
        progressPercent = 0;

        // Registered here and unregistered in onDestroy, so flag changes are heard only while the
        // service is alive.
        registerBackgroundReceiver();
    }

    /**
     * 注册广播
     */
    private void registerBackgroundReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadActionReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BACKGROUND_DOWNLOAD);
        registerReceiver(downloadReceiver, filter);
    }

    /**
     * 注销广播
     */
    private void unregisterBackgroundReceiver() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A missing intent, extras, entity or file list returns silently, with no notification and
        // no completion broadcast.
        if (intent == null) {
            return;
        }
        if (intent.getExtras() == null) {
            return;
        }
        GLDownloadEntity entity = (GLDownloadEntity) intent.getExtras().getSerializable(KEY_PARAMS);
        if (entity == null) {
            return;
        }
        //是否保存下载文件名
        isSaveDownloadFileName = entity.isSaveDownloadFileName();
        isBackgroundDownloading = entity.isBackgroundDownloading();
        isShowNotificationProgress = entity.isShowNotificationProgress();
        // When positive, this total replaces each file's own content length as the progress
        // denominator.
        mTotalFileLength = entity.getTotalFileLength();
        List<GLDownloadFileEntity> downloadFileEntities = entity.getDownloadFileEntities();
        if (CollectionUtil.isCollectionEmpty(downloadFileEntities)) {
            return;
        }

        String localFilePath = entity.getLocalFilePath();
        if (TextUtils.isEmpty(localFilePath)) {
            localFilePath = FileUtils.getStorageSubPath(this, "htmlRes");
        }
        // Guarantees a separator before the file name, e.g. "/data/htmlRes" plus "a.zip" becomes
        // "/data/htmlRes/a.zip".
        if (!localFilePath.endsWith(File.separator)) {
            localFilePath += File.separator;
        }

        //显示下载的
        showDownloadNotification();

        // Files are fetched strictly in list order; entries with an empty URL are skipped without
        // any status being recorded.
        for (GLDownloadFileEntity downloadFileEntity : downloadFileEntities) {
            String fileUrl = downloadFileEntity.getDownloadUrl();
            if (TextUtils.isEmpty(fileUrl)) {
                continue;
            }

            // The file name taken from the URL is both the local file name and the status-cache
            // key, so two URLs ending in the same name write to the same file.
            String fileName = StringUtil.getFileNameFromUrl(fileUrl);
            String savedFilePath = localFilePath + fileName;

            // Each file is recorded as DOWNLOADING, then COMPLETE or FAILED; an archive that fails
            // to unzip gets UNZIP_FAILED recorded after COMPLETE.
            updateStatus(fileName, STATUS_DOWNLOADING);
            if (downloadFile(fileUrl, savedFilePath)) {
                updateStatus(fileName, STATUS_COMPLETE);
                //下载完成
                LogUtil.logDebug(TAG, "下载完成->" + savedFilePath + "，共下载" + downloadedBytes + "字节");
                if (downloadFileEntity.isZipFile()) {
                    if (ZipUtil.unzip(savedFilePath, localFilePath, true)) {
                        LogUtil.logDebug(TAG, "解压成功->" + savedFilePath);
                    } else {
                        //解压也需要更新状态
                        updateStatus(fileName, STATUS_UNZIP_FAILED);
                    }
                }
            } else {
                updateStatus(fileName, STATUS_FAILED);
            }
        }

        // Runs once the whole list has been processed, whatever each file's result; per-file
        // outcomes appear only in the status cache.
        finishDownload();
    }

    /**
     * 保存每个下载的状态
     *
     * @param fileName 文件名
     * @param status 状态
     */
    private void updateStatus(String fileName, int status) {
        // Does nothing unless the entity asked for status tracking.
        if (isSaveDownloadFileName) {
            GLDownloadFileCacheUtil.getInstance().saveDownloadFileName(fileName, status);
        }
    }

    /**
     * 完成下载
     */
    private void finishDownload() {
        if (isSaveDownloadFileName) {
            //凡是结束，均需要刷新文件下载记录到文件
            GLDownloadFileCacheUtil.getInstance().refresh();
        }

        cancelNotification();
        // The broadcast also carries progressPercent, the last percentage reached.
        sendStatusBroadcast(STATUS_COMPLETE);
    }

    /**
     * 发送广播
     *
     * @param status 状态
     */
    private void sendStatusBroadcast(int status) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_FILE);
        // Receivers read the status under "param-value" and the percentage under "param-value1".
        intent.putExtra("param-value", status);
        intent.putExtra("param-value1", progressPercent);
        sendBroadcast(intent);
    }

    /**
     * 调用下载文件
     *
     * @param fileUrl 下载文件地址
     * @param savedFilePath 保存下载的本地文件地址
     */
    private boolean downloadFile(String fileUrl, String savedFilePath) {
        // An existing file is deleted first so the new download never appends to stale data.
        if (FileUtils.isFileExist(savedFilePath)) {
            FileUtils.deleteFile(savedFilePath);
        }
        boolean result = true;
        try {
            // A null stream from a non-200 response becomes false in writeStreamToFile; network
            // and write errors become false in the catch below.
            result = writeStreamToFile(openDownloadStream(fileUrl), savedFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 打开远程下载流
     *
     * @param fileUrl 文件远程下载地址
     * @throws IOException
     */
    private InputStream openDownloadStream(String fileUrl) throws IOException {
        URL url = new URL(fileUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setReadTimeout(10 * 1000);
        // Connecting may take up to 3 s and each read may wait up to 10 s; a timeout is thrown as
        // an IOException and caught in downloadFile.
        connection.setConnectTimeout(3 * 1000);
        int code = connection.getResponseCode();
        // Only HTTP 200 yields a stream and records this file's content length, which is -1 when
        // the server does not send one.
        if (code == HttpURLConnection.HTTP_OK) {
            //下载文件的大小 -->mFileSize，实际服务端返回的下载大小
            mFileSize = connection.getContentLength();
            return connection.getInputStream();
        } else {
            LogUtil.logDebug(TAG, "服务器异常-->" + code);
        }
        return null;
    }

    /**
     * 将流写入文件中
     *
     * @param inputStream 下载流
     * @param savedFilePath 保存的文件路径
     */
    private boolean writeStreamToFile(InputStream inputStream, String savedFilePath) throws IOException {
        if (inputStream == null) {
            return false;
        }
        // Uses the entity's total when known, otherwise this file's reported length, which may be
        // -1.
        long fileLength = mTotalFileLength > 0 ? mTotalFileLength : mFileSize;
        //BufferedInputStream用于包装一个InputStream类对象，
        //并提供缓冲输入功能，使程序可从指定的输入流中读取出指定信息，但不会每次都实际地调用底层操作系统实现的子类输入流读取操作。
        BufferedInputStream bins = new BufferedInputStream(inputStream);
        //保存用的文件
        FileOutputStream fos = new FileOutputStream(savedFilePath);
        //BufferedOutputStream 类执行缓冲输出流。通过将数据写入底层流之前先写入缓冲区，此类可避免对于系统底层的每次写入请求。
        BufferedOutputStream bowt = new BufferedOutputStream(fos);

        LogUtil.logDebug(TAG, "正在下载的文件大小：" + mFileSize + "字节");
        byte[] buffer = new byte[1024];
        int curBytesRead = 0;
        while ((curBytesRead = bins.read(buffer)) != -1) {
            bowt.write(buffer, 0, curBytesRead);
            downloadedBytes += curBytesRead;
            // An unknown or too small length is raised to the bytes read so far; e.g. with length
            // -1, the first 1024-byte read sets it to 1024, so percent is 100.
            if (fileLength < downloadedBytes) {
                //总的文件的长度小于下载的进度，修正文件的长度为下载的进度--保证进度的准确性
                fileLength = downloadedBytes;
            }
            // Example: with a length of 200000 and 51200 bytes read, 0.256 × 100 truncates to 25.
            int percent = (int)(1.0f * downloadedBytes / fileLength * 100.0f);

            // Updates only when the percentage has risen by at least one point; an equal or lower
            // value changes nothing.
            if((percent - progressPercent) >= 1){
                progressPercent = percent;
                LogUtil.logDebug(TAG, "下载进度-->" + progressPercent + "%");
                // While downloading in the background, progress is only logged, with no
                // notification or broadcast.
                if (!isBackgroundDownloading) {
                    //在前台下载
                    if (isShowNotificationProgress) {
                        //显示只下载文件
                        remoteViews.setTextViewText(R.id.tvProgress, progressPercent + "%");
                        remoteViews.setProgressBar(R.id.pbDownload, 100, progressPercent, false);
                        mBuilder.setContent(remoteViews);
                        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    } else {
                        //不显示
                        cancelNotification();
                        // With the notification hidden, each step cancels it again and reports
                        // progress by broadcast instead.
                        sendStatusBroadcast(STATUS_DOWNLOADING);
                    }
                }
            }
        }

        // Buffered wrappers are flushed and closed before the raw streams beneath them.
        bowt.flush();
        bowt.close();

        fos.flush();
        fos.close();

        inputStream.close();
        bins.close();

        return true;
    }

    /**
     * 显示下载中通知栏
     */
    private void showDownloadNotification() {
        mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // 初始化下载任务内容views
        Context context = getApplicationContext();
        //PendingIntent待定意图  当用户点下通知栏的时候跳转至对应的Activity
        Intent intent = new Intent(context, GLDownloadDialogActivity.class);
        intent.putExtra("download_notif_click", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is the notification id; FLAG_UPDATE_CURRENT replaces the extras of an
        // existing matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,NOTIFICATION_ID,intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String appName = UiHelper.getString(R.string.app_name);
        mBuilder = new Notification.Builder(this);
        mBuilder.setTicker(appName + UiHelper.getString(R.string.has_update_res)).setAutoCancel(true).setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_LIGHTS).setSmallIcon(R.drawable.ic_icon);

        String time = TimeUtil.formatTime(System.currentTimeMillis(),"HH:mm");
        remoteViews = new RemoteViews(getPackageName(), R.layout.item_notification_download_layout);
        remoteViews.setTextViewText(R.id.tvTitle, UiHelper.getString(R.string.downloading_res));
        remoteViews.setTextViewText(R.id.tvTime, time);
        // 设置progress(ProgressBar)
        remoteViews.setProgressBar(R.id.pbDownload, 100, 0, false);
        mBuilder.setContent(remoteViews);

        Notification notification = mBuilder.build();

        // The no-clear flag is set only on this first Notification object; notifications built
        // later from mBuilder do not carry it.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // The builder is set up even when nothing is posted, so the receiver can show it later if
        // the flags change.
        if (!isBackgroundDownloading && isShowNotificationProgress) {
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }
    /**
     * 取消通知栏
     */
    private void cancelNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }
    @Override
    public void onDestroy() {
        // The receiver was registered in onCreate, so it is unregistered before the service is
        // torn down.
        unregisterBackgroundReceiver();
        super.onDestroy();
        LogUtil.logDebug(TAG, "结束下载服务~~~");
    }
    /**
     * 广播接收类
     */
    private class DownloadActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_BACKGROUND_DOWNLOAD.equals(action)) {
                //进行前后台判断
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    //获取当前后台是否在前台下载
                    isBackgroundDownloading = extras.getBoolean(KEY_BACKGROUND_DOWNLOADING, false);
                    // Both flags default to false when their keys are absent.
                    isShowNotificationProgress = extras.getBoolean(KEY_SHOW_NOTIFICATION_PROGRESS, false);
                    if (!isBackgroundDownloading) {
                        if (isShowNotificationProgress) {
                            if (mNotificationManager != null && mBuilder != null) {
                                // Reposts the last built content; the bar catches up at the next
                                // progress step.
                                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                            }
                        } else {
                            // Hiding the notification also broadcasts the last percentage so
                            // listeners can take over showing progress.
                            cancelNotification();
                            sendStatusBroadcast(STATUS_DOWNLOADING);
                        }
                    }
                }
            }
        }
    }

}
