/*
 * Holds the app's server-provided static resource configuration in one cached singleton and
 * exposes typed getters over it. init() asks the server for resources, sending the currently known
 * version and whether notifications are enabled; on success it stores the new version, puts the
 * returned StaticResourcePOJO into the cache entity through request(), persists it through
 * refresh() and broadcasts an action so listeners can reload. Every getter reads through
 * getResourcePOJO(), so each one falls back to a default ("", null, false, 0 or a fixed number)
 * while nothing has been cached yet.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.mivonor.lylx.app.base.BaseCacheDataUtil;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.pojo.AdSwitcherPOJO;
import com.mivonor.lylx.app.pojo.FavoCodeDocPOJO;
import com.mivonor.lylx.app.pojo.HomeTabPOJO;
import com.mivonor.lylx.app.pojo.HtmlResourcePOJO;
import com.mivonor.lylx.app.pojo.MembershipPrivilegesPOJO;
import com.mivonor.lylx.app.pojo.PricePopPOJO;
import com.mivonor.lylx.app.pojo.RegisterImage;
import com.mivonor.lylx.app.pojo.StaticResCustomerServiceChatPOJO;
import com.mivonor.lylx.app.pojo.StaticResPayPOJO;
import com.mivonor.lylx.app.pojo.StaticResTagImgPOJO;
import com.mivonor.lylx.app.pojo.StaticResTagPOJO;
import com.mivonor.lylx.app.pojo.StaticResourceAddressPOJO;
import com.mivonor.lylx.app.pojo.StaticResourcePOJO;
import com.mivonor.lylx.app.pojo.UserCenterPOJO;
import com.mivonor.lylx.app.pojo.ZuiInOrderPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 *
 * 静态资源信息获取
 *
 */

public class GLStaticResourceUtil extends BaseCacheDataUtil<GLStaticResourceUtil.ResourceCacheEntity> {

    private static GLStaticResourceUtil instance = null;
    /**
     * Passed to the base class as the cache file name.
     */
    private static final String FILE_NAME = "static_resource_V1";


    /**
     * Builds the instance lazily with no deadline and caching enabled; the network callback in
     * init() also goes through this accessor, so all callers share the same cached data.
     */
    public static GLStaticResourceUtil getInstance() {
        if (instance == null) {
            synchronized (GLStaticResourceUtil.class) {
                instance = new GLStaticResourceUtil(FILE_NAME, false, true);
            }
        }
        return instance;
    }

    private GLStaticResourceUtil(String fileName, boolean hasDeadLine, boolean useCache) {
        super(fileName, hasDeadLine, useCache);
    }

    @Override
    public void refresh() {
        // fromFile is state inherited from the base class; only when it is set is the current
        // entity written out, and both the data and the file must be non-null before writing.
        if (fromFile) {
            if (getInstance().data != null && getInstance().getFile() != null) { // 写入缓存文件
                FileUtils.writeObjectToFile(getInstance().data, getInstance().getFile());
            }
        } else {
            release();
        }
    }

    /**
     * Expects a StaticResourcePOJO as the first argument; calling with no arguments or another
     * type fails with the usual array or cast exception, while a null first argument just returns
     * false.
     */
    @Override
    public boolean request(Object... objects) {
        StaticResourcePOJO staticResourcePOJO = (StaticResourcePOJO) objects[0];
        if (staticResourcePOJO == null) {
            return false;
        }
        // Reuses the existing entity when there is one, so only the resource field is replaced
        // before setData() stores it.
        ResourceCacheEntity cacheEntity = get();
        if (cacheEntity == null) {
            cacheEntity = new ResourceCacheEntity();
        }
        cacheEntity.mStaticResourcePOJO = staticResourcePOJO;
        setData(cacheEntity);
        return true;
    }

    /**
     * Always reports failure; data enters the cache only through request().
     */
    @Override
    public boolean parse(Object... objects) {
        return false;
    }

    @Override
    public void init(final Context context) {
        // Sends "0" unless a cached resource with a non-empty version exists, in which case the
        // stored "static_res_version" value is sent.
        String preVersion = getVersion((String) CommonVariables.getInstance().getObjectOrDefault("static_res_version", "0"));
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("version", preVersion);
        paramsMap.put("apiv", 5);
        // Reports the current system notification permission alongside each request.
        paramsMap.put("pushStatus", NotificationManagerCompat.from(context).areNotificationsEnabled());
        // The call runs on an IO thread and its callbacks run on the main thread, so the broadcast
        // and cache update happen there.
        bindSubscription(context, ApiClient.createHttpsApi().getStaticResource("static_resources.html", ApiClient.signParams(context, paramsMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<StaticResourcePOJO>(context) {
                    @Override
                    public void success(GsonResult<StaticResourcePOJO> staticResourcePOJOGsonResult) {
                        super.success(staticResourcePOJOGsonResult);
                        // A success without a model changes nothing: no version is saved and no
                        // broadcast is sent.
                        StaticResourcePOJO resource = staticResourcePOJOGsonResult.getModel();
                        if (resource != null) {
                            String newVersion = resource.getVersion();
                            CommonVariables.getInstance().putObject("static_res_version", newVersion);
                            // request() must come before refresh(), otherwise refresh() would
                            // persist the previous entity.
                            GLStaticResourceUtil.getInstance().request(resource);
                            GLStaticResourceUtil.getInstance().refresh();

                            Intent intent = new Intent();
                            intent.setAction("module.zhefengle.on_static_resource_action");
                            context.sendBroadcast(intent);
                        }
                    }

                    // Failures are ignored, leaving the previously cached resource in place.
                    @Override
                    public void failure(GsonResult<StaticResourcePOJO> staticResourcePOJOGsonResult) {

                    }
                }));
    }

    /**
     * The subscription is tracked only by the two parent activity types; for any other context,
     * such as an application context, it is left untracked.
     */
    public void bindSubscription(Context context, Subscription subscription) {
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }

    /**
     * Returns the argument unchanged only when a cached resource has a non-empty version,
     * otherwise "0"; for example, a stored value "12" with a cached version of "12" gives "12",
     * and an empty cache gives "0" whatever was passed.
     */
    public String getVersion(String defaultValue) {
        ResourceCacheEntity cacheEntity = get();
        if (cacheEntity == null) {
            defaultValue = "0";
        } else {
            StaticResourcePOJO staticResourcePOJO = cacheEntity.mStaticResourcePOJO;
            if (staticResourcePOJO == null || TextUtils.isEmpty(staticResourcePOJO.getVersion())) {
                defaultValue = "0";
            }
        }
        return defaultValue;
    }

    /**
     * Null when nothing is cached yet; every getter below relies on this to choose its fallback.
     */
    public StaticResourcePOJO getResourcePOJO() {
        ResourceCacheEntity cacheEntity = get();
        StaticResourcePOJO staticResourcePOJO = null;
        if (cacheEntity != null) {
            staticResourcePOJO = cacheEntity.mStaticResourcePOJO;
        }
        return staticResourcePOJO;
    }

    /**
     * The text getters here fall back to an empty string, whereas the object getters below fall
     * back to null.
     */
    public String getUserProtocol() {
        StaticResourcePOJO staticResourcePOJO = getResourcePOJO();
        return staticResourcePOJO != null ? staticResourcePOJO.getUserProtocol() : "";
    }

    public String getProcess() {
        StaticResourcePOJO staticResourcePOJO = getResourcePOJO();
        return staticResourcePOJO != null ? staticResourcePOJO.getProcess() : "";
    }

    public String getFaq() {
        StaticResourcePOJO staticResourcePOJO = getResourcePOJO();

        return staticResourcePOJO != null ? staticResourcePOJO.getFaq() : "";
    }

    public String getRules() {
        StaticResourcePOJO staticResourcePOJO = getResourcePOJO();
        return staticResourcePOJO != null ? staticResourcePOJO.getRules() : "";
    }

    public FavoCodeDocPOJO getFavoCodeDoc() {
        StaticResourcePOJO staticResourcePOJO = getResourcePOJO();
        return staticResourcePOJO != null ? staticResourcePOJO.getFavoCodeDoc() : null;
    }


    public List<HomeTabPOJO> getMenus() {
        StaticResourcePOJO staticResourcePOJO = getResourcePOJO();
        return staticResourcePOJO != null ? staticResourcePOJO.getMenus() : null;
    }

    /**
     * Always returns null; no cached field is consulted.
     */
    public RegisterImage getRegisterImage() {
        return null;
    }

    public MembershipPrivilegesPOJO getMembershipPrivileges() {
        StaticResourcePOJO staticResourcePOJO = getResourcePOJO();
        return staticResourcePOJO != null ? staticResourcePOJO.getMembershipPrivileges() : null;
    }

    /**
     * 付款后订单提示信息
     * @return
     */
    public String getOrderMessage(){
        // Unlike the text getters above, this falls back to null rather than "".
        StaticResourcePOJO staticResourcePOJO = getResourcePOJO();
        return staticResourcePOJO != null ? staticResourcePOJO.getOrderMessage() : null;
    }

    /**
     * 获取福利码使用说明
     * @return
     */
    public String getFavoCodeUrl(){
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null ? pojo.getFavoCodeUrl() : null;
    }

    /**
     * 客服聊天配置
     * @return
     */
    public StaticResCustomerServiceChatPOJO getCustomerServiceChat(){
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null ? pojo.getCustomerServiceChat() : null;
    }

    /**
     * 支付手段
     * @return
     */
    public StaticResPayPOJO getPay() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null ? pojo.getPay() : null;
    }

    public StaticResourceAddressPOJO getAddress() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null ? pojo.getAddress() : null;
    }

    /**
     * A parsed value of zero or below, or no cached resource, gives 1024; for example, "300" gives
     * 300 and "0" gives 1024.
     */
    public int getShowProductContentLimit() {
        StaticResourcePOJO pOJO = getResourcePOJO();
        if (pOJO != null) {
            int showProductContentLimitCount = NumberUtil.parseInt(pOJO.getShowProductContentLimit());
            if (showProductContentLimitCount > 0) {
                return showProductContentLimitCount;
            }
        }
        return 1024;
    }

    public StaticResTagPOJO getTag() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null ? pojo.getTag() : null;
    }

    public StaticResTagImgPOJO getTagImg(){
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null && pojo.getTagImg() != null ? pojo.getTagImg() : null;
    }

    public boolean isListShowTop() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null && pojo.isListShowTop();
    }

    /**
     * True only when both the home flag and the list flag are set on the cached resource.
     */
    public boolean isHomeShowConnect() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null && ( pojo.isHomeShowConnect() && pojo.isListShowConnect() );
    }

    public boolean isListShowConnect(){
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null && pojo.isListShowConnect();
    }

    public boolean isOrderListShowConnect() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null && pojo.isOrderListShowConnect();
    }

    public boolean isOrderDetailShowConnect() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null && pojo.isOrderDetailShowConnect();
    }

    public boolean isOrderConfirConnect() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null && pojo.isOrderConfirConnect();
    }

    public boolean isExpressShowConnect() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null && pojo.isExpressShowConnect();
    }

    public HtmlResourcePOJO getHtmlResource() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null ? pojo.getHtmlResource() : null;
    }

    public List<List<UserCenterPOJO>> getUserCenterMenu() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null ? pojo.getUser_center_menu() : null;
    }

    public PricePopPOJO getItemListRemind() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null ? pojo.getItem_list_remind() : null;
    }

    public AdSwitcherPOJO getAdSwitch() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null ? pojo.getAd_switch() : null;
    }

    /**
     * 团购tab判断
     * @return
     */
    public ZuiInOrderPOJO getBargainGroupTab() {
        StaticResourcePOJO pOJO = getResourcePOJO();
        return pOJO != null ? pOJO.getBargain_group_tab() : null;
    }

    /**
     * @return 0=手机号码 1=微信 2=qq
     */
    public int getLoginMethod() {
        StaticResourcePOJO pojo = getResourcePOJO();
        if (pojo != null) {
            int[] loginMethod = pojo.getLoginMethod();
            // Only a single-entry array is honoured; for example, {2} gives 2, while {1, 2} or an
            // empty array gives 0.
            if (loginMethod != null && loginMethod.length == 1) {
                // Values 1 and 2 are returned as is; any other value maps to 0.
                switch (loginMethod[0]) {
                    case 1:{
                        return 1;
                    }
                    case 2:{
                        return 2;
                    }
                    default:{
                        return 0;
                    }
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     *  客服聊天入口状态 0=关闭，1=开启
     * @return
     */
    public int getChatSwitch() {
        StaticResourcePOJO pojo = getResourcePOJO();

        // Falls back to 0 (closed) when nothing is cached.
        return pojo != null ? pojo.getChat_switch() : 0;
    }

    /**
     * 商品价格走势图开关 0=关闭，1=开启
     */
    public int getChartsStatus() {
        StaticResourcePOJO pojo = getResourcePOJO();
        return pojo != null ? pojo.getCharts_status() : 0;
    }

    /**
     * Serializable so that the base class can keep it and refresh() can write it to the cache
     * file.
     */
    public static class ResourceCacheEntity implements Serializable {
        public StaticResourcePOJO mStaticResourcePOJO;
    }
}
