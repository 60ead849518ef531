/*
 * Wraps the push SDK's PushManager singleton to start the push service, attach tags and bind or
 * unbind a per-user alias. initPushService must run before tag or alias calls take effect: the SDK
 * reports the uninitialised case through one of the result codes that setTags maps.
 * setupTagsAndAlias ties the pieces together by taking the default tag list from buildDefaultTags
 * and the alias from getUserAlias. Results are only logged, never returned to callers.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.service.GePushService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: GetuiUtil 
* @Description: 处理个推相关操作的工具类
*
 */ 
public class GetuiUtil {

    private static final String TAG = "GLGetuiUtil";

    private GetuiUtil() {

    }

    /**
     * When no user is logged in, getUserAlias returns null and bindAlias2 skips the bind, so only
     * the tags are set.
     */
    public static void setupTagsAndAlias(Context context) {
        setTags(context, buildDefaultTags());
        bindAlias2(context, getUserAlias(context));
    }

    /**
     * Registers GePushService as the SDK's service class before turning push on; the order follows
     * the SDK's required setup sequence.
     */
    public static void initPushService(Context context) {
        PushManager.getInstance().initialize(context, GePushService.class);
        PushManager.getInstance().turnOnPush(context);
    }

    /**
     * A null or empty list does nothing. Otherwise each name is wrapped in a Tag, in list order,
     * and all of them are sent in a single call.
     */
    public static void setTags(Context context, List<String> tagList) {
        if (!CollectionUtil.isCollectionEmpty(tagList)) {
            int count = tagList.size();
            Tag[] tags = new Tag[count];
            for (int i = 0; i < count; i++) {
                String tagName = tagList.get(i);

                Tag tag = new Tag();
                tag.setName(tagName); // 设置用户标签 开发者自定义

                tags[i] = tag;
            }
            // The current time in milliseconds is passed as the request's serial string, so each
            // call gets a distinct value.
            int i = PushManager.getInstance().setTag(context, tags, System.currentTimeMillis() + "");
            String text = "设置标签失败,未知异常";
            // 0 is mapped to the success text and 20001–20006 to specific failure texts. Any other
            // code keeps the generic unknown-error text set just above.
            switch (i) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            default:
                break;
            }
            LogUtil.logDebug(TAG, text);
        }
    }

    /**
     * Empty or null aliases are ignored, and only a successful bind is logged; a failure is
     * silent.
     */
    public static void bindAlias2(Context context, String alias) {
        if (!TextUtils.isEmpty(alias)) {
            boolean isSuccess = PushManager.getInstance().bindAlias(context, alias);
            if (isSuccess) {
                LogUtil.logDebug(TAG, "设置别名成功");
            }
        }
    }

    public static void unbindAlias(Context context, String alias) {
        if (!TextUtils.isEmpty(alias)) {
            boolean isSuccess = PushManager.getInstance().unBindAlias(context, alias, true);
            if (isSuccess) {
                LogUtil.logDebug(TAG, "解绑别名成功");
            }
        }
    }

    /**
     * Returns a list holding a single tag built from a fixed string.
     */
    public static List<String> buildDefaultTags() {
        List<String> tags = new ArrayList<String>();

        tags.add("A" + "1.1");

        LogUtil.logDebug(TAG, "tags-->" + tags);
        return tags;
    }

    /**
     * Only a positive user id becomes an alias; zero or negative ids yield null, which the bind
     * and unbind methods skip.
     */
    public static String getUserAlias(Context context) {
        String alias = null;
        long userId = UserSessionManager.getUserId(context);
        if (userId > 0) {
            alias = String.valueOf(userId);
            LogUtil.logDebug(TAG, "alias-->" + alias);
        }
        return alias;
    }

}
