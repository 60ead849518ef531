/*
 * Binds the push core to another app's AIDL service under a given key and keeps the manager's
 * connections map in step with that binding. On connect, the binder is wrapped, registered and
 * told its package, app id and key; on disconnect, the entry is dropped and its pending requests
 * are cleared. Both callbacks do nothing unless the manager's state is active.
 */
package com.igexin.push.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.igexin.push.core.CoreFlags;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.ServiceState;
import com.igexin.push.protocol.message.SessionPacket;
import com.igexin.sdk.aidl.ServiceStub;

import java.util.List;

class AidlServiceConnection implements ServiceConnection {
    final ServiceManager manager;
    final ConnectionInfo channel;
    final String key;

    AidlServiceConnection(ServiceManager manager, ConnectionInfo channel, String key) {
        this.manager = manager;
        this.channel = channel;
        this.key = key;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (this.manager.state != ServiceState.active) {
            return;
        }
        try {
            this.channel.setService(ServiceStub.asInterface(binder));
            // Registered before onASNLConnected is called, so the entry exists during that call; a
            // -1 reply or any exception removes it again.
            this.manager.connections.put(this.key, this.channel);
            if (this.channel.getService().onASNLConnected(this.channel.getPackageName(), this.channel.getAppId(), this.key, 0) == -1) {
                this.manager.connections.remove(this.key);
            } else if (CoreFlags.networkConnected) {
                this.channel.getService().onASNLNetworkConnected();
            }
        } catch (Exception e) {
            this.manager.connections.remove(this.key);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (this.manager.state == ServiceState.active) {
            ConnectionInfo removed = this.manager.connections.get(this.key);
            this.manager.connections.remove(this.key);
            if (removed == null) {
                return;
            }
            // Each pending request key of the lost connection is removed from the manager's
            // requests. Keys starting with "S-" first send a session packet: "S-42" gives
            // sessionId 42, sent under the key "S-42".
            List<String> keys = this.manager.getRequestKeys(removed.getId());
            if (keys.size() != 0) {
                for (int i = 0; i < keys.size(); ++i) {
                    String requestKey = keys.get(i);
                    // Keys prefixed with "S-" carry a numeric session id
                    if (requestKey.startsWith("S-")) {
                        SessionPacket packet = new SessionPacket();
                        // A suffix that is not a valid long makes Long.valueOf throw
                        // NumberFormatException out of this callback.
                        packet.sessionId = Long.valueOf(requestKey.substring(2));
                        CoreManager.getInstance().getSessionManager().send("S-" + packet.sessionId, packet, true);
                    }

                    this.manager.requests.remove(requestKey);
                }
            }

        }
    }
}
