// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): the application context the SDK works with.
package com.huawei.updatesdk.sdk.service.context;

import android.content.Context;

public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }
}
