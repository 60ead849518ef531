// Stand-in for the Getui push SDK (not served by any registry). There is no Getui server: the client id is made
// once on the device and kept in preferences, tags and alias are kept on the device, and every result reaches the
// app's GTIntentService subclass (the one passed in, registered, or declared in the manifest) as the real SDK does.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;
import android.text.TextUtils;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTPushMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "getui_sdk";
    private static final int MAX_TAGS = 200;
    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private Class<? extends GTIntentService> intentService;
    private String clientId;
    private boolean pushOn;
    private long lastSetTagTime;
    private final List<String> tags = new ArrayList<>();
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service: the app's service class is started, and the client id goes to its GTIntentService. */
    @SuppressWarnings("unchecked")
    public void initialize(Context context, Class userServiceClass) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (userServiceClass != null && GTIntentService.class.isAssignableFrom(userServiceClass)) {
            intentService = userServiceClass;
        } else {
            if (userServiceClass != null && Service.class.isAssignableFrom(userServiceClass)) {
                appContext.startService(new Intent(appContext, userServiceClass));
            }
            if (intentService == null) {
                intentService = findIntentService(appContext);
            }
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clientId = prefs.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", clientId).apply();
        }
        alias = prefs.getString("alias", null);
        deliver(GTIntentService.TYPE_PID, Process.myPid());
        deliver(GTIntentService.TYPE_CLIENT_ID, clientId);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
        if (clientId != null) {
            deliver(GTIntentService.TYPE_CLIENT_ID, clientId);
        }
    }

    /**
     * This stub makes the id on the device, so it is known right after initialize, while the real
     * SDK gets it from the Getui server and has none before that.
     */
    public String getClientid(Context context) {
        return clientId;
    }

    public void turnOnPush(Context context) {
        if (appContext == null) {
            return;
        }
        pushOn = true;
        deliver(GTIntentService.TYPE_ONLINE, true);
    }

    public void turnOffPush(Context context) {
        if (appContext == null) {
            return;
        }
        pushOn = false;
        deliver(GTIntentService.TYPE_ONLINE, false);
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    /**
     * Replaces the user's tags. 0 done; 20001 over 200 tags; 20002 less than 1 s since the last call;
     * 20003 a tag repeated; 20004 not initialized; 20006 no tags.
     */
    public int setTag(Context context, Tag[] tagArray, String sn) {
        if (appContext == null) {
            return 20004;
        }
        if (tagArray == null || tagArray.length == 0) {
            return 20006;
        }
        if (tagArray.length > MAX_TAGS) {
            return 20001;
        }
        long now = System.currentTimeMillis();
        if (now - lastSetTagTime < 1000) {
            return 20002;
        }
        Set<String> names = new HashSet<>();
        for (Tag tag : tagArray) {
            if (tag == null || TextUtils.isEmpty(tag.getName()) || !names.add(tag.getName())) {
                return 20003;
            }
        }
        lastSetTagTime = now;
        tags.clear();
        for (Tag tag : tagArray) {
            tags.add(tag.getName());
        }
        // This stub always reports code 0 in the command result because no server is asked, while
        // the real SDK reports the server's answer there.
        deliver(GTIntentService.TYPE_COMMAND, stamp(new SetTagCmdMessage(sn, "0")));
        return 0;
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public boolean bindAlias(Context context, String alias) {
        return bindAlias(context, alias, String.valueOf(System.currentTimeMillis()));
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        if (appContext == null || TextUtils.isEmpty(alias)) {
            return false;
        }
        this.alias = alias;
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        // As with tags, this stub reports the bind as done with code 0 at once, while the real SDK
        // reports the server's answer in the command result.
        deliver(GTIntentService.TYPE_COMMAND, stamp(new BindAliasCmdMessage(sn, "0")));
        return true;
    }

    /** Unbinds the alias if it is the one bound (isSelf: only from this device, the only one known here). */
    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (appContext == null || TextUtils.isEmpty(alias) || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("alias").apply();
        deliver(GTIntentService.TYPE_COMMAND, stamp(new UnBindAliasCmdMessage(String.valueOf(System.currentTimeMillis()), "0")));
        return true;
    }

    public String getAlias() {
        return alias;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (appContext == null) {
            return false;
        }
        deliver(GTIntentService.TYPE_COMMAND, stamp(new FeedbackCmdMessage(taskId, String.valueOf(actionId), "ok", System.currentTimeMillis())));
        return true;
    }

    /** A pass-through push arriving for this device (from a local sender or a test); dropped while push is off. */
    public boolean dispatchTransmitMessage(String taskId, String messageId, byte[] payload) {
        if (appContext == null || !pushOn) {
            return false;
        }
        deliver(GTIntentService.TYPE_TRANSMIT, stamp(new GTTransmitMessage(taskId, messageId, payload)));
        return true;
    }

    private GTPushMessage stamp(GTPushMessage message) {
        message.setClientId(clientId);
        message.setPkgName(appContext.getPackageName());
        return message;
    }

    private void deliver(String type, Object value) {
        if (intentService == null) {
            return;
        }
        Intent intent = new Intent(appContext, intentService);
        intent.setAction(GTIntentService.ACTION_EVENT);
        intent.putExtra(GTIntentService.EXTRA_TYPE, type);
        if (value instanceof String) intent.putExtra(GTIntentService.EXTRA_VALUE, (String) value);
        else if (value instanceof Integer) intent.putExtra(GTIntentService.EXTRA_VALUE, (Integer) value);
        else if (value instanceof Boolean) intent.putExtra(GTIntentService.EXTRA_VALUE, (Boolean) value);
        else intent.putExtra(GTIntentService.EXTRA_VALUE, (Serializable) value);
        appContext.startService(intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends GTIntentService> findIntentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    try {
                        Class<?> cls = Class.forName(service.name, false, context.getClassLoader());
                        if (GTIntentService.class.isAssignableFrom(cls)) {
                            return (Class<? extends GTIntentService>) cls;
                        }
                    } catch (ClassNotFoundException e) {
                        // a declared service that is not in this build
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: nothing to look up
        }
        return null;
    }
}
