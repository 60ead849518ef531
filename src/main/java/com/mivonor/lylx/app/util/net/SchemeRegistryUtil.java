/*
 * Builds an Apache HttpClient SchemeRegistry with plain http on port 80 and https on port 443,
 * where https certificates are checked against a BKS keystore read from a raw resource.
 * getInstance hands out a shared instance, and createSchemeRegistry loads the keystore through
 * loadTrustStore, wraps it in an SSLSocketFactory and registers both schemes. Any exception while
 * building makes it return null, so callers must handle a missing registry.
 */
package com.mivonor.lylx.app.util.net;

import android.content.Context;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.LogUtil;

import java.io.EOFException;
import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 注册Scheme工具类，https使用内置证书库验证证书，创建失败时返回null
 */
class SchemeRegistryUtil {
    public static final String TAG = "GLSchemeRegistryUtil";

    private static SchemeRegistryUtil instance = null;

    public static SchemeRegistryUtil getInstance() {
        if (instance == null) {
            synchronized (SchemeRegistryUtil.class) {
                instance = new SchemeRegistryUtil();
            }
        }
        return instance;
    }

    /**
     * Both timeouts are 10 * 1000 = 10000 milliseconds, that is, ten seconds.
     */
    private static final int CONNECTION_TIMEOUT = 10 * 1000;

    private static final int SOCKET_TIMEOUT = 10 * 1000;

    private static final int HTTP_PORT = 80;

    private static final int HTTPS_PORT = 443;

    /**
     * 创建HttpClient的Scheme，创建失败时返回null
     */
    SchemeRegistry createSchemeRegistry(Context context) {

        SchemeRegistry schemeRegistry = null;
        try {
            KeyStore trustStore = loadTrustStore(context);

            SSLSocketFactory sslsocketFactory = new SSLSocketFactory(
                    trustStore);
            // With browser-compatible checking, a leading-wildcard certificate name matches hosts
            // at any subdomain depth.
            sslsocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            BasicHttpParams hparams = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(hparams,
                    CONNECTION_TIMEOUT);

            HttpConnectionParams.setSoTimeout(hparams, SOCKET_TIMEOUT);

            HttpProtocolParams.setVersion(hparams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(hparams, "UTF-8");

            schemeRegistry = new SchemeRegistry();
            // Schemes are registered by name, and a URL's scheme picks the socket factory, along
            // with the default port when the URL gives none.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), HTTP_PORT));
            schemeRegistry.register(new Scheme("https", sslsocketFactory,
                    HTTPS_PORT));

        } catch (Exception e) {
            // This covers keystore, factory and registration failures alike, and any partly built
            // registry is discarded.
            schemeRegistry = null;
        }

        return schemeRegistry;
    }

    /**
     * 加载内置的证书库
     */
    private KeyStore loadTrustStore(Context context) {
        KeyStore trustStore = null;
        InputStream inputStream = null;
        try {
            // BKS is the Bouncy Castle keystore format that Android supports.
            trustStore = KeyStore.getInstance("BKS");
            inputStream = context.getResources().openRawResource(
                    R.raw.czprd);

            trustStore.load(inputStream, "czsoft".toCharArray());

        } catch (EOFException e) {

        } catch (Exception e) {
            LogUtil.logDebug(TAG, "getTrustStore-->" + e.getMessage());
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so the resource is released whether loading
            // succeeded or threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The result is null if the keystore type cannot be created.
        return trustStore;
    }

}
