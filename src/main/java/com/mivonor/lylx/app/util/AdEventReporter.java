/*
 * Sends one "AdEvent" analytics record whose parameters are the event type as text, the slot id
 * and the platform id. extraInfo is added only when it is non-null, while null slot or platform
 * ids are still put into the map.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件上报（0展示，1曝光，2点击），经统计接口记录
 */
public class AdEventReporter {

    private AdEventReporter() {
    }

    public static void report(Context context, int eventType, String adSlotId, String platformId, String extraInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("eventType", String.valueOf(eventType));
        params.put("adSlotId", adSlotId);
        params.put("platformId", platformId);
        if (extraInfo != null) {
            params.put("extraInfo", extraInfo);
        }
        AnalyticsReporter.onEvent(context, "AdEvent", params);
    }
}
