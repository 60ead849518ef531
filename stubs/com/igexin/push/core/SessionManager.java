// Stand-in for the Getui push SDK internals (not served by any registry): the outgoing session packets, queued by
// key until the connection takes them (a packet sent again under the same key replaces the queued one).
package com.igexin.push.core;

import com.igexin.push.protocol.message.SessionPacket;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SessionManager {
    private final Map<String, SessionPacket> pending = new LinkedHashMap<>();
    private final Map<String, Boolean> retry = new LinkedHashMap<>();

    public synchronized void send(String key, SessionPacket packet, boolean retryOnFailure) {
        pending.put(key, packet);
        retry.put(key, retryOnFailure);
    }

    /** The oldest queued packet, removed from the queue; null when none. */
    public synchronized SessionPacket poll() {
        Iterator<Map.Entry<String, SessionPacket>> it = pending.entrySet().iterator();
        if (!it.hasNext()) {
            return null;
        }
        Map.Entry<String, SessionPacket> next = it.next();
        it.remove();
        retry.remove(next.getKey());
        return next.getValue();
    }

    public synchronized int size() {
        return pending.size();
    }
}
