/*
 * Routes debug messages through android.util.Log under one fixed tag, with the caller's tag
 * prefixed to the message text. Output happens only when the platform reports DEBUG as loggable
 * for that fixed tag; the platform's default level is INFO, so the tag's level must be lowered
 * first. Long messages are split into chunks before printing.
 */
package com.mivonor.lylx.app.util;

import android.util.Log;

/** 
* @ClassName: LogUtil 
* @Description: Log对象
*
 */ 
public class LogUtil {

    private static final String TAG = "AppDebug";

    /**
     * Global switch checked alongside isDebugLoggable; logDebugForced can bypass it when
     * highPriority is true.
     */
    private static boolean enabled = true;

    /**
     * 设置为DEBUG级别的消息
     * 仅当调试开关打开时输出
     */
    public static void logDebug(String TAG, String msg) {
        if (isDebugLoggable() && enabled) {
            printLongLog(TAG, msg, null);
        }
    }

    /**
     * 设置为DEBUG级别的消息
     * 仅当调试开关打开时输出
     */
    public static void logDebugThrowable(String TAG, String msg, Throwable throwable) {
        if (isDebugLoggable() && enabled) {
            printLongLog(TAG, msg, throwable);
        }
    }

    /**
     * 强制开关打开方法
     * 设置为DEBUG级别的消息
     * 当参数highPriority定为true时，可以在调试开关关闭时输出
     */
    public static void logDebugForced(String TAG, String msg, boolean highPriority) {
        if (isDebugLoggable() && (highPriority || enabled)) {
            printLongLog(TAG, msg, null);
        }
    }

    /**
     * msg must be non-null because its length is read. Chunks are 4000 characters: a
     * 9000-character message prints as caller tags "TAG 1", "TAG 2" and "TAG 3" (0–3999,
     * 4000–7999, 8000–8999), and only the last chunk carries the throwable. synchronized keeps the
     * chunks of concurrent long messages from interleaving.
     */
    private static synchronized void printLongLog(String TAG, String msg, Throwable throwable) {
        int log_max_size = 4000;
        if (msg.length() > log_max_size) {
            int i = 0;
            for (int index = 0; index < msg.length(); index += log_max_size) {
                String new_tag = TAG + " " + ((i++) + 1);
                if ((index + log_max_size) < msg.length()) {
                    printLog(new_tag, msg.substring(index, index + log_max_size), null);
                } else {
                    printLog(new_tag, msg.substring(index, msg.length()), throwable);
                }
            }
        } else {
            printLog(TAG, msg, throwable);
        }
    }

    private static void printLog(String TAG, String msg, Throwable throwable) {
        if (throwable == null) {
            Log.d(LogUtil.TAG, TAG + " : " + msg);
        } else {
            Log.d(LogUtil.TAG, TAG + " : " + msg, throwable);
        }
    }

    /**
     * Checked before any message work, so disabled logging skips the chunking entirely.
     */
    private static boolean isDebugLoggable() {
        return Log.isLoggable(LogUtil.TAG, Log.DEBUG);
    }
}
