// Stand-in for the Getui push SDK internals (not served by any registry): the process's push core.
package com.igexin.push.core;

public class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();

    private final SessionManager sessionManager = new SessionManager();

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
