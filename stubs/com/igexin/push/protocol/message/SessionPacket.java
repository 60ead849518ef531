// Stand-in for the Getui push SDK internals (not served by any registry): a packet that (re)opens a push session.
package com.igexin.push.protocol.message;

public class SessionPacket {
    public long sessionId;
}
