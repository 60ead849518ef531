/*
 * Stateless string helpers for the UI and downloads: blank checks, URL checks and rewriting, color
 * strings, titles, file sizes, HTML wrapping for web views, and clipboard copy. Several methods
 * are aliases of one implementation, so changing that method changes every alias too.
 */
package com.mivonor.lylx.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 字符串工具：空白判断、链接、颜色、文件名、剪贴板、网页包装
 */
public class StringUtil {

    private StringUtil() {
    }

    /** null、空串或只有空白字符 */
    public static boolean isBlank(String s) {
        // trim drops all characters up to U+0020, so a string made only of spaces, tabs or
        // newlines counts as blank.
        return s == null || s.trim().length() == 0;
    }

    // ---------------- 链接 ----------------

    /** 以http://或https://开头 */
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** 可加载的网络地址 */
    public static boolean isValidUrl(String url) {
        return isHttpUrl(url) && !TextUtils.isEmpty(Uri.parse(url.trim()).getHost());
    }

    /** 补全协议头：没有协议的地址按http处理 */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (isHttpUrl(trimmed) || trimmed.contains("://")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }

    /** 地址的主机名，取不到返回空串 */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** 地址最后一段作为文件名（去掉参数） */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 本地路径转成file://地址；已有协议的原样返回 */
    public static String toFileUri(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }

    public static String toFileUrl(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /**
     * 在地址上设置page参数；地址为空返回空串
     */
    public static String buildPageUrl(String url, int page) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("page=")) {
            // Replaces the value of each page parameter that follows ? or &. For example,
            // "list?page=2&s=1" with page 3 becomes "list?page=3&s=1".
            return url.replaceAll("([?&])page=[^&]*", "$1page=" + page);
        }
        // "list" becomes "list?page=1", and "list?s=1" becomes "list?s=1&page=1".
        return url + (url.contains("?") ? "&" : "?") + "page=" + page;
    }

    /**
     * 图片缓存用的地址：去掉参数，同一图片不同参数只缓存一份
     */
    public static String getCacheKey(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        // "a.jpg?w=100" and "a.jpg?w=200" both map to the key "a.jpg".
        return query >= 0 ? url.substring(0, query) : url;
    }

    /** 下载记录的键：下载服务按文件名记录每个文件的状态（GLDownloadFileService.updateStatus） */
    public static String toCacheKey(String url) {
        // The key is only the last path segment, so URLs on different hosts that end in the same
        // file name share one key.
        return getFileNameFromUrl(url);
    }

    // ---------------- 颜色 ----------------

    /** 颜色值补上#，可直接给Color.parseColor */
    public static String normalizeColor(String color) {
        if (color == null) {
            // A null color gives white.
            return "#FFFFFF";
        }
        String c = color.trim();
        // Only a leading # is added: "FF0000" becomes "#FF0000" and "#FF0000" is returned as it
        // is.
        return c.startsWith("#") ? c : "#" + c;
    }

    public static String formatColorHex(String color) {
        return normalizeColor(color);
    }

    public static String toColorString(String color) {
        return normalizeColor(color);
    }

    // ---------------- 文本 ----------------

    /** 标题后加冒号 */
    public static String formatTitle(String title) {
        if (title == null) {
            return "";
        }
        // Both the full-width and the ASCII colon count, so "Name:" is kept and "Name" becomes
        // "Name：".
        return title.endsWith("：") || title.endsWith(":") ? title : title + "：";
    }

    /** 文件大小：B、KB、MB、GB */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Each unit starts at the next power of 1024: 1023 gives "1023B", 1536 gives "1.50KB", and
        // 1048576 gives "1.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * @人消息：输入框里@名字后面的特殊空格换成普通空格，null换成空串
     */
    public static String formatAtContent(String content) {
        if (content == null) {
            return "";
        }
        // U+2005 is the four-per-em space, and every occurrence becomes an ordinary space.
        return content.replace('\u2005', ' ');
    }

    /** 包成完整网页，图片按屏宽显示 */
    public static String wrapBody(String body) {
        // body is inserted without escaping, so it is read as HTML markup.
        return "<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\"/>"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;padding:0;}</style>"
                + "</head><body>" + body + "</body></html>";
    }

    /** 包成完整网页，相对地址以baseUrl为准 */
    public static String wrapBodyWith(String baseUrl, String body) {
        String html = wrapBody(body);
        if (TextUtils.isEmpty(baseUrl)) {
            return html;
        }
        // A base element right after the opening head tag makes relative src and href values in
        // the body resolve against baseUrl.
        return html.replace("<head>", "<head><base href=\"" + baseUrl + "\"/>");
    }

    // ---------------- 剪贴板 ----------------

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip uses the label "text" and replaces the current primary clip.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }
}
