// Stand-in for EaseUI (Easemob's UI kit, not published to any registry): posts a system notification for a new
// chat message, worded by the app's EaseNotificationInfoProvider.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseNotifier {
    private static final int NOTIFY_ID = 0x0173;
    private static final String CHANNEL_ID = "ease_chat";

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    private final Context appContext;
    private EaseNotificationInfoProvider infoProvider;
    private int notifyNum;

    public EaseNotifier(Context context) {
        appContext = context;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        infoProvider = provider;
    }

    public synchronized void onNewMsg(EMMessage message) {
        notifyNum++;
        String ticker = null;
        String title = null;
        String latest = null;
        int smallIcon = 0;
        Intent intent = null;
        if (infoProvider != null) {
            ticker = infoProvider.getDisplayedText(message);
            title = infoProvider.getTitle(message);
            latest = infoProvider.getLatestText(message, 1, notifyNum);
            smallIcon = infoProvider.getSmallIcon(message);
            intent = infoProvider.getLaunchIntent(message);
        }
        if (ticker == null) ticker = message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, appContext);
        if (title == null) title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        if (latest == null) latest = notifyNum + " 条新消息";
        if (smallIcon == 0) smallIcon = appContext.getApplicationInfo().icon;
        if (intent == null) intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());

        // Only the notification is posted here. The EaseUI notifier also vibrates and plays a tone
        // for a new message; this stub never does.
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "chat", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(appContext);
        }
        builder.setSmallIcon(smallIcon).setTicker(ticker).setContentTitle(title).setContentText(latest)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    public synchronized void reset() {
        notifyNum = 0;
        ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
