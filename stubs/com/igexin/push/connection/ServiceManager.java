// Stand-in for the Getui push SDK internals (not served by any registry): the apps bound to this push service
// (connections by key) and the open requests (request key -> connection id).
package com.igexin.push.connection;

import android.content.Context;
import android.content.Intent;

import com.igexin.push.core.ServiceState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager {
    public volatile int state = ServiceState.idle;
    public final Map<String, ConnectionInfo> connections = new HashMap<>();
    public final Map<String, String> requests = new HashMap<>();

    /** Binds to another app's push service; the connection is registered once its handshake is accepted. */
    public boolean bind(Context context, Intent serviceIntent, ConnectionInfo info, String key) {
        return context.bindService(serviceIntent, new AidlServiceConnection(this, info, key), Context.BIND_AUTO_CREATE);
    }

    public List<String> getRequestKeys(String connectionId) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : requests.entrySet()) {
            if (entry.getValue().equals(connectionId)) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }
}
