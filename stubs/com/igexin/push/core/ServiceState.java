// Stand-in for the Getui push SDK internals (not served by any registry): the states of the push service manager.
package com.igexin.push.core;

public class ServiceState {
    public static final int idle = 0;
    public static final int active = 1;
    public static final int stopped = 2;
}
