/*
 * Starts the file download service with a GLDownloadEntity describing what to fetch and where.
 * downloadFiles turns web resource entries into file entries and marks zip files by their
 * extension. It then targets the offline resource directory and runs the download in the
 * background without a progress notification.
 */
package com.mivonor.lylx.app.manager;

import android.content.Context;
import android.content.Intent;

import com.mivonor.lylx.app.pojo.UrlToHtmlResPOJO;
import com.mivonor.lylx.app.service.GLDownloadFileService;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.download.GLDownloadEntity;
import com.mivonor.lylx.app.util.download.GLDownloadFileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动下载服务：网页离线资源包、更新文件
 */
public class DownloadHelper {

    /** 网页离线资源目录名 */
    private static final String HTML_RES_DIR = "htmlRes";

    private DownloadHelper() {
    }

    /** 网页离线资源目录，以分隔符结尾 */
    public static String getHtmlResDir(Context context) {
        String dir = FileUtils.getStorageSubPath(context, HTML_RES_DIR);
        // Ensures a trailing separator so file names can be appended directly.
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /** 启动下载服务 */
    public static void startDownloadService(Context context, GLDownloadEntity entity) {
        Intent intent = new Intent(context, GLDownloadFileService.class);
        intent.putExtra(GLDownloadFileService.KEY_PARAMS, entity);
        context.startService(intent);
    }

    /** 后台下载网页资源包到离线资源目录，zip包下载后解压 */
    public static void downloadFiles(Context context, List<UrlToHtmlResPOJO> resList) {
        List<GLDownloadFileEntity> files = new ArrayList<>();
        for (UrlToHtmlResPOJO res : resList) {
            String url = res.getUrl();
            // Entries without a URL are skipped; if none remain, no service is started.
            if (url != null) {
                // The extension check ignores case, so .ZIP also counts.
                files.add(new GLDownloadFileEntity(url, url.toLowerCase().endsWith(".zip")));
            }
        }
        if (files.isEmpty()) {
            return;
        }
        // 记录每个资源包的下载状态，HtmlResLogic据此判断是否可用本地资源
        GLDownloadEntity entity = new GLDownloadEntity(getHtmlResDir(context), true, 0, files);
        entity.setBackgroundDownloading(true);
        entity.setShowNotificationProgress(false);
        startDownloadService(context, entity);
    }
}
