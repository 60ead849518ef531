/*
 * Builds the JSON body and auth headers for an ad-seller request, and fires exposure and click
 * tracking calls for a single ad slot. A caller creates one instance per slot, sends
 * `buildHeaders()` and `buildRequest()` to the seller, and later passes the returned monitor URLs
 * to `sendExposureUrls` or `sendClickUrls`. Device values such as the IMEI, user agent and local
 * IP are cached in fields after their first successful lookup. Each report method also logs an
 * event through `AdEventReporter` with a different numeric code. `extraInfo` must be set before a
 * report call for it to be sent.
 */
package com.mivonor.lylx.app.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.mivonor.lylx.app.pojo.NoBodyEntity;
import com.mivonor.lylx.app.pojo.SellerRequestPOJO;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.AdEventReporter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.NetworkUtils;
import com.mivonor.lylx.app.util.StringUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class AdRequestBuilder {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String PLATFORM_ID = "8";
    private static final String USER_ID = "10047";
    private Context mContext;
    private DisplayMetrics mDisplayMetrics;
    /**
     * These caches start null and are filled lazily. A lookup that yields nothing is retried on
     * the next call.
     */
    private String imei;
    private String userAgent;
    private String localIp;
    private String extraInfo;
    private String adSlotId;

    public AdRequestBuilder(Context context, String adSlotId) {
        mContext = context;
        this.adSlotId = adSlotId;
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
    }

    /**
     * The token is regenerated on every call because it embeds the current second, so headers
     * should be built just before each request.
     */
    public Map<String, Object> buildHeaders() {
        Map<String, Object> headers = new HashMap<>();
        headers.put("Connection", "close");
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + getToken());
        return headers;
    }

    public SellerRequestPOJO buildRequest() {
        SellerRequestPOJO sellerRequest = new SellerRequestPOJO();
        // `getImei()` may return null, in which case concatenation yields "null" followed by the
        // millis. The input is therefore never empty, and the id is always a 32-character hex
        // string that changes every millisecond.
        sellerRequest.setId(md5(getImei() + System.currentTimeMillis()));
        sellerRequest.setApp(buildApp());
        sellerRequest.setDevice(buildDevice());
        sellerRequest.setNetwork(buildNetwork());
        sellerRequest.setAdpos(buildAdpos());
        return sellerRequest;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void reportLaunch() {
        AdEventReporter.report(mContext, 0, adSlotId, PLATFORM_ID, extraInfo);
    }

    public void sendExposureUrls(List<String> exposureMonitorUrls) {
        // A null or empty list returns early, so no event is reported either.
        if (CollectionUtil.isCollectionEmpty(exposureMonitorUrls))
            return;
        for (String url : exposureMonitorUrls) {
            // Entries that are not http URLs are skipped silently, and the remaining ones are
            // still sent.
            if (!StringUtil.isHttpUrl(url))
                continue;
            // Each URL is requested independently on the IO scheduler. Results and errors are
            // ignored, so a failed ping is neither retried nor reported.
            ApiClient.createHttpApi().reportExposureUrl(url)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NoBodyEntity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(NoBodyEntity noBodyEntity) {

                        }
                    });
        }
        // This runs once the requests are subscribed, not after they finish, and it runs even if
        // every URL was skipped.
        AdEventReporter.report(mContext, 1, adSlotId, PLATFORM_ID, extraInfo);
    }

    public void sendClickUrls(List<String> clickMonitorUrls) {
        if (CollectionUtil.isCollectionEmpty(clickMonitorUrls))
            return;
        for (String url : clickMonitorUrls) {
            if (!StringUtil.isHttpUrl(url))
                continue;
            ApiClient.createHttpApi().reportClickUrl(url)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NoBodyEntity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(NoBodyEntity noBodyEntity) {

                        }
                    });
        }
        // This mirrors the exposure path but uses a different event code.
        AdEventReporter.report(mContext, 2, adSlotId, PLATFORM_ID, extraInfo);
    }

    private String getImei() {
        // Before Android M there is no runtime permission, so the read is attempted directly. On
        // later versions, without READ_PHONE_STATE the field stays null and the check repeats next
        // time.
        if (TextUtils.isEmpty(imei) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        return imei;
    }

    private List<SellerRequestPOJO.Adpo> buildAdpos() {
        List<SellerRequestPOJO.Adpo> adpos = new ArrayList<>();
        // Only one slot is requested, with a count of 1.
        adpos.add(new SellerRequestPOJO.Adpo(adSlotId, 1));
        return adpos;
    }

    private SellerRequestPOJO.Network buildNetwork() {
        SellerRequestPOJO.Network network = new SellerRequestPOJO.Network();
        network.setType(NetworkUtils.getNetworkType(mContext));
        return network;
    }

    private SellerRequestPOJO.Device buildDevice() {
        SellerRequestPOJO.Device device = new SellerRequestPOJO.Device();
        device.setDevicetype(1);
        device.setMake(Build.BRAND);
        device.setModel(Build.MODEL);
        device.setHwv(Build.PRODUCT);
        device.setOs("2");
        device.setOsv(Build.VERSION.RELEASE);
        // Height comes first, so a 1080-wide, 1920-high portrait screen gives "1920x1080".
        device.setSize(mDisplayMetrics.heightPixels + "x" + mDisplayMetrics.widthPixels);
        // The int cast truncates, so a density of 2.75 gives a ratio of 2, while the exact float
        // goes into `screen_density`.
        device.setPixel_ratio((int) mDisplayMetrics.density);
        device.setScreen_density(mDisplayMetrics.density);
        // The value is read from the current configuration on each build, so rotating between
        // requests changes it.
        device.setScreen_orientation(getScreenOrientation());
        return device;
    }

    private String getUserAgent() {
        if (userAgent == null) {
            // A throwaway WebView is created only to read its default UA string and is destroyed
            // right away. Android requires WebView construction on a thread with a Looper,
            // normally the UI thread.
            WebView webView = new WebView(mContext);
            userAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        }
        return userAgent;
    }

    private String md5(String s) {
        String result = "";
        // Empty or null input returns "", as does a missing MD5 provider.
        if (!TextUtils.isEmpty(s)) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                digest.update(s.getBytes());
                byte[] bytes = digest.digest();
                for (byte b : bytes) {
                    // Masking with 0xFF stops negative bytes from sign-extending. For example,
                    // byte -1 becomes 255 and then "ff", and 0x0A becomes "a", which is padded to
                    // "0a".
                    String v = Integer.toHexString(0xFF & b);
                    if (v.length() == 1) {
                        result += "0";
                    }
                    result += v;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * All interfaces are scanned without breaking, so the last non-loopback IPv4 address found
     * wins. After a SocketException, whatever was found so far, possibly null, is returned.
     */
    private String getLocalIp() {
        if (TextUtils.isEmpty(localIp)) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            localIp = inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }
        }
        return localIp;
    }

    private SellerRequestPOJO.App buildApp() {
        SellerRequestPOJO.App app = new SellerRequestPOJO.App();
        app.setId(PLATFORM_ID);
        app.setPublisher(new SellerRequestPOJO.App.Publisher(USER_ID));
        return app;
    }

    // Base64 of "appId,userId,timestamp,sha1(appId + appKey + timestamp)"
    private String getToken() {
        // Dividing by 1000 gives seconds, so for example 1,000,999 ms becomes 1000. The token
        // therefore stays the same within one second.
        long timeStamp = System.currentTimeMillis() / 1000;
        String str = APP_ID + "," + USER_ID + "," + timeStamp + "," + sha1(APP_ID + APP_KEY + timeStamp);
        // `Base64.DEFAULT` inserts line breaks, and these are stripped so the value fits on a
        // single header line.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT).replace("\n", "");
    }

    private String sha1(String s) {
        // If SHA-1 is unavailable, null is returned, and the token then contains the text "null"
        // in place of the hash.
        String result = null;
        byte[] buffer = s.getBytes();
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(buffer);
            result = bytes2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e1) {
        }
        return result;
    }

    private int getScreenOrientation() {
        int orientation;
        if (mContext.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only portrait maps to 1. Landscape and undefined orientations both fall through to
            // 0.
            orientation = 1;
        } else {
            orientation = 0;
        }
        return orientation;
    }

    private String bytes2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp;
        for (byte b : bytes) {
            // This uses the same masking and zero-padding as `md5()`, so every byte always
            // contributes exactly two hex characters.
            tmp = Integer.toHexString(0xFF & b);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp);
        }
        return sb.toString();
    }
}
