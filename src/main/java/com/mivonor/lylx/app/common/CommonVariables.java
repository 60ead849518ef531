/*
 * Keeps app settings and cached data in one private SharedPreferences file through a single shared
 * instance: plain strings directly, string lists as Gson JSON text, and Serializable objects as
 * Java-serialized bytes turned into Base64 text, all under caller-chosen keys such as those in
 * PreferenceKeys. The constructor pulls the file from ZFLApplication.getInstance(), so the first
 * getInstance() call must come after the application object exists. Writes go through apply(),
 * which updates the in-memory copy at once and saves to disk in the background, and clear()
 * removes every key of every kind.
 */
package com.mivonor.lylx.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.util.Base64Util;
import com.mivonor.lylx.app.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommonVariables {

    /**
     * Name of the backing preferences file; renaming it leaves previously saved values in the old
     * file, unread.
     */
    private static final String PREFERENCES_NAME = "com.mivonor.lylx.app_preferences";
    private static final String TAG = "GLCommonVariables";

    private static CommonVariables instance = null;
    /**
     * Assigned once by the constructor; every accessor below dereferences it without a null check.
     */
    private SharedPreferences mSharedPreferences = null;

    private CommonVariables() {
        SharedPreferences sSharedPreferences = getSharedPreferences();
        setSharedPreferences(sSharedPreferences);
    }

    /**
     * The first call builds the instance; once the field is set, later calls return that same
     * object and its preferences.
     */
    public static CommonVariables getInstance() {
        if (instance == null) {
            synchronized (CommonVariables.class) {
                instance = new CommonVariables();
            }
        }

        return instance;
    }

    /**
     * MODE_PRIVATE makes the file readable and writable only by this app.
     */
    private SharedPreferences getSharedPreferences() {
        return ZFLApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private void setSharedPreferences(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            LogUtil.logDebug(TAG, "sharedPreferences is null");
        } else {
            mSharedPreferences = sharedPreferences;
        }
    }

    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Stores the list as JSON text, so ["a","b"] is saved as the string ["a","b"]; a null list
     * becomes the text null, which getStringList reads back as null.
     */
    public void putStringList(String key, List<String> value) {
        Gson gson = new Gson();
        String s = gson.toJson(value);
        mSharedPreferences.edit().putString(key, s).apply();
    }

    /**
     * Returns null, not an empty list, when the key is missing or holds empty text. The anonymous
     * TypeToken subclass keeps the ArrayList<String> type that erasure would otherwise lose, and
     * text that is not valid JSON makes Gson throw an unchecked JsonSyntaxException that is not
     * caught here.
     */
    public ArrayList<String> getStringList(String key) {
        ArrayList<String> list = null;
        String s = mSharedPreferences.getString(key, null);
        if (!TextUtils.isEmpty(s)) {

            Type typeOfT = new TypeToken<ArrayList<String>>() {
            }.getType();

            list = new Gson().fromJson(s, typeOfT);

        }
        return list;

    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * An empty or null key returns without storing anything. The value must be Serializable; if
     * writing fails, the exception is printed and the key keeps its old content. On success the
     * Base64 text is saved under the same key through putString, so getString on that key returns
     * encoded text, not the object.
     */
    public void putObject(String key, Object value) {
        if (TextUtils.isEmpty(key)) return;

        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            String objectValue = Base64Util.encode(byteArrayOutputStream.toByteArray());
            putString(key, objectValue);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != byteArrayOutputStream) {
                    byteArrayOutputStream.close();
                }

                if (null != objectOutputStream) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Object getObject(String key) {
        return getObjectOrDefault(key, null);
    }

    // 无存储内容时返回默认值，读取失败时返回 null
    public Object getObjectOrDefault(String key, Object defaultValue) {
        // An empty or null key skips storage entirely and returns defaultValue.
        if (TextUtils.isEmpty(key)) return defaultValue;
        Object object = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            String objectValue = getString(key, "");
            byte[] buffer = Base64Util.decode(objectValue);

            // Only a non-empty decoded buffer is deserialized, while an empty one yields
            // defaultValue. A stored class that has since been removed or renamed raises
            // ClassNotFoundException, and an incompatible change to it raises IOException.
            if (buffer.length > 0) {
                byteArrayInputStream = new ByteArrayInputStream(buffer);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                object = objectInputStream.readObject();
            } else {
                object = defaultValue;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != byteArrayInputStream) {
                    byteArrayInputStream.close();
                }

                if (null != byteArrayInputStream) {
                    byteArrayInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Wipes the whole file, including every PreferenceKeys entry and every putObject value.
     */
    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }

    /**
     * Key names under which values are stored; changing a string here orphans data saved under the
     * old name, and a key written with putObject must be read back with getObject, not getString.
     */
    public static class PreferenceKeys {
        public static final String IS_CENTER_TAB_FIRST_TIPS = "isCenterTabFirstTips";
        public static final String HOT_SEARCH = "hotSearch";
        public static final String NEARLY_SEARCH = "nearlySearch";
        public static final String HOME_POP = "homePop";
        public static final String LOCAL_CART = "localCart";
        public static final String DIFFERENCE_SERVER_TIME = "differenceServerTime";
        public static final String STATIC_RES_VERSION = "static_res_version";
        public static final String RONG_CLOUD_NO_NOTIFY = "RongCloudNoNotify";
        public static final String INVITATION_CODE = "inivtationCode";
        public static final String IS_PHONE_USER = "isPhoneUser";
        public static final String MSG_ALTER = "msgAlter";
        public static final String RONG_CLOUD_NOTICE = "RongCloudNotice";
        public static final String SOUND_NOTIFY = "soundNotify";
        public static final String VIBRATION_NOTIFY = "vibrationNotify";
        public static final String WORTH_BUY_TAB_VERSION= "WorthBuyTabVersion";
        public static final String DEFAULT_PAYMENT = "defaultPayment";
        public static final String SHOP_CART_TIPS_CLOSE_TIME = "shopCartTipsCloseTime";
        public static final String SEARCH_INPUT = "searchInput";
        public static final String IS_WORTH_BUY_DETAIL_FIRST_TIPS = "isWorthBuyDetailFirstTips";
        public static final String IS_KEFU_FIRST_TIPS = "isKefuFirstTips";
        public static final String IS_VIP = "isVip";
        public static final String ACTIVE_VERSION = "activeVersion";
        public static final String ORDER_TIPS_REMIND = "orderTipsRemind";
        public static final String EVENTS_DISTINCT_ID = "events_distinct_id";
        public static final String GUIDE_VERSION = "guideVersion";
        public static final String SUMMARY = "summary";
        public static final String  SOFT_KEY_BOARD_HEIGHT= "softKeyBoardHeight";
    }

}
