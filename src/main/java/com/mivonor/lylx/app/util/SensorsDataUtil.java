/*
 * Wraps the Sensors Data SDK for analytics: initSensors must run first, because it creates the
 * shared SDK instance, turns on auto-tracking, stores a persistent anonymous distinct id and
 * identifies the user. After that, the public track methods each build a property map for one
 * event. Every one of them sends through track2. track2 merges the map over a fixed set of common
 * properties, turns the result into a JSONObject and hands it to the SDK. Page-view events take an
 * extra path through trackPageView and trackViewPage. These fill in and tidy the page fields
 * before the event goes out.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.net.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class: 神策数据分析的工具类
 * 1.初始化SDK 2.埋点的API
 */

public class SensorsDataUtil {
    private static final String TAG = "GLSensorsdataUtil";

    /**
     * 页面浏览的统计，包含了参照页面的上报
     *
     * @param context
     * @param strCurPageName
     * @param strRefeerPageName
     */
    public static void trackPageFromRefer(Context context, String strCurPageName, String strRefeerPageName) {
        // Wraps only the referring page name in a model, so tab, module and push fields are
        // whatever that model defaults to.
        trackPage(context, strCurPageName, new GLViewPageDataModel(strRefeerPageName));
    }

    public static void trackPage(Context context, String strCurPageName, GLViewPageDataModel dataModel) {
        trackPageView(context, strCurPageName, dataModel, null);
    }

    /**
     * 页面浏览量统计
     *
     * @param context
     */
    public static void trackPageView(Context context, String strPageName, GLViewPageDataModel dataModel, Map<String, Object> extraEventMap) {
        // A null context falls back to the application context, so callers outside an Activity can
        // still track.
        if (context == null) {
            context = ZFLApplication.getInstance().getApplicationContext();
        }
        // LinkedHashMap keeps insertion order, so the logged JSON lists page_name first and the
        // referrer fields after it.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(PropertyKeys.PAGE_NAME, strPageName);
        if (dataModel != null) {
            String strRefer = dataModel.getStrPageRefer();
            String strTabName = dataModel.getTabName();
            int nTabPosition = dataModel.getTabPosition();
            String strFromModuleName = dataModel.getModuleName();
            int nFromModulePosition = dataModel.getModulePosition();
            String strPushId = dataModel.getPushId();
            if (!TextUtils.isEmpty(strRefer)) {
                map.put(PropertyKeys.PAGE_REFER, strRefer);
            }
            if (!TextUtils.isEmpty(strTabName)) {
                map.put(PropertyKeys.TAB_NAME, strTabName);
            }
            // Positions are sent only when greater than zero, so a position of 0 or below is left
            // out of the event entirely.
            if (nTabPosition > 0) {
                map.put(PropertyKeys.TAB_POSITION, nTabPosition);
            }
            if (!TextUtils.isEmpty(strFromModuleName)) {
                map.put(PropertyKeys.FROM_MODULE_NAME, strFromModuleName);
            }
            if (nFromModulePosition > 0) {
                map.put(PropertyKeys.FROM_MODULE_POSITION, nFromModulePosition);
            }
            if (!TextUtils.isEmpty(strPushId)) {
                map.put(PropertyKeys.PUSH_ID, strPushId);
            }
        }
        // Extra properties are merged last, so any key they share with the fields above, page_name
        // included, overrides the earlier value.
        if (!CollectionUtil.isMapEmpty(extraEventMap)) {
            map.putAll(extraEventMap);
        }
        trackViewPage(context, map);
    }

    /**
     * 初始化神策数据分析
     *
     * @param context
     */
    public static void initSensors(Context context) {
        // Always DEBUG_OFF, so the SDK runs in its non-debug mode here.
        SensorsDataAPI.DebugMode debugMode = getDebugMode();
        final String strUrl = "https://analytics.example/sa?project=demo";
        final String strConfigUrl = "https://analytics.example/config?project=demo";
        LogUtil.logDebug(TAG, "数据接收地址-->" + strUrl);
        LogUtil.logDebug(TAG, "配置分发地址-->" + strConfigUrl);
        // The instance is created with the data URL here, before enableAutoTrack and identifyUser use
        // the single-argument sharedInstance.
        SensorsDataAPI.sharedInstance(
                context,                         // 传入 Context
                strUrl,             // 数据接收的 URL
                debugMode);
        SensorsDataAPI.sharedInstance(context).enableAutoTrack();//启用自动埋点
        // The distinct id must be stored before identifyUser runs, so that the anonymous branch
        // has an id to send on the very first launch.
        ensureDistinctId();
        identifyUser(context);
    }

    /**
     * 把登录的用户标记至sdk
     *
     * @param context
     */
    public static void identifyUser(Context context) {
        // A positive uid identifies the logged-in user; 0 or a negative value falls back to the
        // stored anonymous distinct id.
        long lUid = UserSessionManager.getUserId(context);
        if (lUid > 0) {
            identify2(context, String.valueOf(lUid));
        } else {
            identifyWithDefault(context);
        }
    }

    /**
     * 将用户标记至sdk
     *
     * @param context
     * @param strUserId
     */
    private static void identify2(Context context, String strUserId) {
        if (context == null) {
            context = ZFLApplication.getInstance().getApplicationContext();
        }
        // An empty id is not sent to the SDK. A NullPointerException from the SDK is printed and
        // swallowed, so identification never crashes the caller.
        if (!TextUtils.isEmpty(strUserId)) {
            try {
                SensorsDataAPI.sharedInstance(context).identify(strUserId);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getDistinctId() {
        // Returns the empty-string default if ensureDistinctId has not yet stored an id.
        return loadDistinctId();
    }

    /**
     * 将匿名的用户标记至sdk
     *
     * @param context
     */
    public static void identifyWithDefault(Context context) {
        // If no id has been stored yet, the loaded value is empty and identify2 does nothing.
        identify2(context, loadDistinctId());
    }

    /**
     * 应用启动统计
     *
     * @param map
     */
    public static void trackStartApp(Context context, Map<String, Object> map) {
        track2(context, EventNames.START_APP, map);
    }


    /**
     * 页面浏览的统计
     *
     * @param context
     * @param map
     */
    private static void trackViewPage(Context context, Map<String, Object> map) {
        // A null map is accepted and replaced with an empty one, so the event still carries
        // page_type and the common properties.
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        // page_type defaults to 1 only when the caller did not supply it.
        if (!map.containsKey(PropertyKeys.PAGE_TYPE)) {
            map.put(PropertyKeys.PAGE_TYPE, 1);
        }
        Object objectTabName = map.get(PropertyKeys.TAB_NAME);
        Object objectFromModuleName = map.get(PropertyKeys.FROM_MODULE_NAME);
        Object objectPushId = map.get(PropertyKeys.PUSH_ID);
        // These keys can arrive through the caller's extra map as null or as empty strings.
        // Removing them keeps blank values out of the event. A value whose toString() is empty is
        // treated the same as null.
        if (objectTabName == null || TextUtils.isEmpty(objectTabName.toString())) {
            map.remove(PropertyKeys.TAB_NAME);
        }
        if (objectFromModuleName == null || TextUtils.isEmpty(objectFromModuleName.toString())) {
            map.remove(PropertyKeys.FROM_MODULE_NAME);
        }
        if (objectPushId == null || TextUtils.isEmpty(objectPushId.toString())) {
            map.remove(PropertyKeys.PUSH_ID);
        }
        track2(context, EventNames.VIEW_PAGE, map);
    }

    /**
     * 控件点击的统计
     *
     * @param context
     */
    public static void trackClickNum(Context context, String strName) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Uses a literal key rather than PropertyKeys.FROM_MODULE_NAME, so the property is named
        // module_name.
        map.put("module_name", strName);
        track2(context, EventNames.CLICK_NUM, map);
    }

    /**
     * 系统日志
     *
     * @param context
     * @param position_info
     * @param information
     */
    public static void trackSystemLog(Context context, String position_info, String information) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("position", position_info);
        map.put("information", information);
        track2(context, EventNames.SYSTEM_LOG, map);
    }

    /**
     * 客服对话统计
     *
     * @param context
     * @param map
     */
    public static void trackCustomService(Context context, Map<String, Object> map) {
        track2(context, EventNames.CUSTOM_SERVICE, map);
    }

    /**
     * Adxing 统计
     * @param context
     * @param adxing_statistics_type
     * @param position_id
     * @param app_id
     * @param target_url
     */
    public static void trackAdxingStatistics(Context context,int adxing_statistics_type,String position_id,String app_id,String target_url) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Types 0, 1 and 2 get a readable name. Any other type sends only the numeric
        // adxing_statistics_type, with no name.
        switch (adxing_statistics_type){
            case 0:
                map.put("adxing_statistics_name", "请求数");
                break;
            case 1:
                map.put("adxing_statistics_name", "展示数");
                break;
            case 2:
                map.put("adxing_statistics_name", "点击数");
                break;
            default:

                break;
        }
        map.put("adxing_statistics_type", adxing_statistics_type);
        map.put("adxing_position_id", position_id);
        // Integer.parseInt throws NumberFormatException out of this method for a null or
        // non-numeric app_id, and then no event is sent.
        map.put("adxing_app_id", Integer.parseInt(app_id));
        map.put("adxing_target_url", target_url);
        track2(context, EventNames.ADXING_STATISTICS, map);
    }

    /**
     * A new map is built on every call, so merging event properties into it never changes a shared
     * object. Each event carries these three properties unless its own map sets the same key.
     */
    private static Map<String, Object> buildCommonProperties() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(PropertyKeys.CHANNEL, "xiaomi");
        map.put("v", 69);
        map.put("s", "1001");
        return map;
    }

    private static void track2(Context context, String strEventName, Map<String, Object> map) {
        // An empty event name sends nothing.
        if (!TextUtils.isEmpty(strEventName)) {
            if (context == null) {
                context = ZFLApplication.getInstance().getApplicationContext();
            }
            Map<String, Object> commonProperties = buildCommonProperties();
            if (!CollectionUtil.isMapEmpty(map)) {
                // Event properties are merged over the common ones, so an event's own value wins
                // for a shared key.
                commonProperties.putAll(map);
            }
            // The map is serialized with JsonUtils and then parsed back, because SDK track takes a
            // JSONObject. Empty output skips the send. A parse failure or an SDK
            // NullPointerException is printed and swallowed.
            String strFormattedString = JsonUtils.toJson(commonProperties);
            LogUtil.logDebug(TAG, "event：track-->" + strFormattedString);
            if (!TextUtils.isEmpty(strFormattedString)) {
                try {
                    JSONObject jsonObject = new JSONObject(strFormattedString);
                    SensorsDataAPI.sharedInstance(context).track(strEventName, jsonObject);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static SensorsDataAPI.DebugMode getDebugMode() {
        buildCommonProperties();
        return SensorsDataAPI.DebugMode.DEBUG_OFF;
    }

    private static void saveDistinctId(String strDistinctId) {
        // Stores under the same key that loadDistinctId reads, which is how the id generated at
        // init is shared with later identification.
        CommonVariables.getInstance().putObject("events_distinct_id", strDistinctId);
    }

    private static String loadDistinctId() {
        // The cast assumes a String is stored under this key; any other type throws
        // ClassCastException.
        return (String) CommonVariables.getInstance().getObjectOrDefault("events_distinct_id", "");
    }

    private static String ensureDistinctId() {
        String strDistinctId = loadDistinctId();
        // A random UUID is generated only when nothing is stored, so the anonymous id stays stable
        // across later inits.
        if (TextUtils.isEmpty(strDistinctId)) {
            strDistinctId = UUID.randomUUID().toString();
            saveDistinctId(strDistinctId);
        }
        return strDistinctId;
    }

    /**
     * class: 事件名字
     */
    private static class EventNames {
        private static final String START_APP = "StartApp";
        private static final String VIEW_PAGE = "ViewPage";
        private static final String CUSTOM_SERVICE = "CustomService";
        private static final String CLICK_NUM = "ClickNum";
        private static final String SYSTEM_LOG = "SystemLog";
        private static final String ADXING_STATISTICS = "AdxingStatistics";
    }

    /**
     * 描述：埋点上报需要用到的字段
     */
    public static class PropertyKeys {

        public static final String PAGE_NAME = "page_name";                  // 页面名称
        public static final String PAGE_REFER = "page_refer";                // 参照页面名称
        public static final String PAGE_TYPE = "page_type";                  // 页面类型
        public static final String TAB_NAME = "tab_name";                    // 位于的tab的名称
        public static final String TAB_POSITION = "tab_position";                  // 位于的tab的位置
        public static final String FROM_MODULE_NAME = "from_module_name";     // 模块名称
        public static final String FROM_AUTHOR_ID = "from_author_id";       // 发布人ID
        public static final String FROM_AUTHOR_NAME = "from_author_name";       //发布人名字
        public static final String PUSH_ID = "push_id";                      // 推送id
        public static final String FROM_MODULE_POSITION = "from_module_position";  // 模块中的位置
        public static final String ACT_ID = "act_id";                        // 活动id
        public static final String ACT_NAME = "act_name";
        public static final String FIRST_CATEGORY_ID = "first_category_id";     // 1级商品类目ID
        public static final String SECOND_CATEGORY_ID = "second_category_id";    // 2级商品类目ID
        public static final String BRAND_ID = "brand_id";                      // 品牌id
        public static final String BRAND_NAME = "brand_name";                   // 品牌名称
        public static final String PRODUCT_ID = "product_id";               // 商品id
        public static final String PRODUCT_NAME = "product_name";           // 商品名称
        public static final String SHOP_ID = "shop_id";                       // 商家id
        public static final String SHOP_NAME = "shop_name";
        public static final String URL = "url";                           //url地址
        public static final String URL_TITLE = "url_title";               //url标题
        public static final String ORDER_NUM = "order_num";
        public static final String IS_COLD_BOOT = "is_cold_boot";
        private static final String CHANNEL = "channel";                      // 渠道
    }
}
