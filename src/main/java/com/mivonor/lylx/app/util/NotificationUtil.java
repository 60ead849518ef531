/*
 * Adjusts a Notification's sound, vibration and lights to match the device ringer mode and two
 * user switches stored in CommonVariables. A lazily created singleton holds the AudioManager used
 * to read the ringer mode, and the static setters and getters read and write the switches that
 * applySoundAndVibration consults in normal mode.
 */
package com.mivonor.lylx.app.util;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;

import com.mivonor.lylx.app.common.CommonVariables;

/** 
* @ClassName: NotificationUtil 
* @Description: 管理手机状态设置
*
 */ 
public class NotificationUtil {

    private static final String TAG = "GLNotificationUtil";

    /**
     * Platform vibration pattern in milliseconds: start at once, vibrate 200, pause 100, vibrate
     * 200.
     */
    public static final long[] VIBRATE_PATTERN = {0, 200, 100, 200};

    private AudioManager mAudioManager = null; // 音频管理器
    private final Context mContext;

    private static NotificationUtil instance;

    /**
     * The context from the first call is kept for the life of the singleton; contexts passed later
     * are ignored.
     */
    public static NotificationUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationUtil.class) {
                instance = new NotificationUtil(context);
            }
        }
        return instance;
    }

    private NotificationUtil(Context context) {
        this.mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void applyNotificationSettings(Notification notification) {
        applySoundAndVibration(notification);
    }

    /**
     * Ringer modes other than the three handled leave the notification unchanged.
     */
    private void applySoundAndVibration(Notification notification) {
        switch (mAudioManager.getRingerMode()) {
            // Silent mode clears both sound and vibration, whatever the user switches say.
            case AudioManager.RINGER_MODE_SILENT:
                // 静音模式
                notification.sound = null;
                notification.vibrate = null;

                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                // 震动模式
                notification.sound = null;
                notification.vibrate = VIBRATE_PATTERN;

                break;
            // Only normal mode consults the switches; both default to true when never set.
            case AudioManager.RINGER_MODE_NORMAL:
                // 普通模式
                boolean soundNotify = isSoundNotifyEnabled();
                boolean vibrationNotify = isVibrationNotifyEnabled();
                if (soundNotify && vibrationNotify) {
                    // 开启声音 + 开启震动
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.vibrate = VIBRATE_PATTERN;
                } else if (soundNotify) {
                    // 开启声音 + 关闭震动
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.vibrate = null;
                } else if (vibrationNotify) {
                    // 关闭声音 + 开启震动
                    notification.sound = null;
                    notification.vibrate = VIBRATE_PATTERN;
                } else {
                    // With both switches off, sound and vibration fields are left as the caller
                    // set them; only a log line is written.
                    LogUtil.logDebug(TAG,"静音");
                }
                // Lights are enabled in normal mode only, whichever sound and vibration branch
                // ran.
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                break;
            default:
                break;
        }
    }

    public static void setSoundNotify(boolean enabled) {
        CommonVariables.getInstance().putObject("soundNotify", enabled);
    }

    public static void setVibrationNotify(boolean enabled) {
        CommonVariables.getInstance().putObject("vibrationNotify", enabled);
    }

    /**
     * The stored value is cast to Boolean, so the key must only ever be written through the
     * boolean setter.
     */
    public static boolean isSoundNotifyEnabled() {
        return (Boolean) CommonVariables.getInstance().getObjectOrDefault("soundNotify", true);
    }

    public static boolean isVibrationNotifyEnabled() {
        return (Boolean) CommonVariables.getInstance().getObjectOrDefault("vibrationNotify", true);
    }

}
