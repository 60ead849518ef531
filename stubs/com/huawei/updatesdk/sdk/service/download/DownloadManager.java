// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): downloads the queued files (file type -> url) into the app's files dir, one after another on a
// background thread.
package com.huawei.updatesdk.sdk.service.download;

import android.content.Context;
import android.net.Uri;

import com.huawei.updatesdk.sdk.base.log.core.logger.SdkLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final List<Map.Entry<Integer, String>> queue = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(int fileType, String url) {
        queue.add(new AbstractMap.SimpleEntry<>(fileType, url));
    }

    public synchronized void clear() {
        queue.clear();
    }

    public synchronized void start(Context context) {
        final List<Map.Entry<Integer, String>> tasks = new ArrayList<>(queue);
        queue.clear();
        final File dir = new File(context.getFilesDir(), "updatesdk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                dir.mkdirs();
                for (Map.Entry<Integer, String> task : tasks) {
                    download(task.getValue(), new File(dir, task.getKey() + "_" + Uri.parse(task.getValue()).getLastPathSegment()));
                }
            }
        }, "updatesdk-download").start();
    }

    private static void download(String url, File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            SdkLogger.error("DownloadManager", "download failed: " + url + " " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
