// Stand-in for the Getui push SDK internals (not served by any registry): process-wide push flags.
package com.igexin.push.core;

public class CoreFlags {
    /** Whether the device's network is up (set by the connectivity watcher). */
    public static volatile boolean networkConnected;
}
