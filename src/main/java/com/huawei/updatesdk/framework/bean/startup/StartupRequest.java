/*
 * Builds the secure, non-cached startup request sent under the method client.front2. The private
 * constructor makes create() the only way to get an instance. create() fills every field from
 * device info, the service config and support info, derives the ABI from a system property, and
 * builds the cache id from the method name, app version and cache suffix. The encryptSecret
 * override encrypts the secret key with the device cipher key and the IV from getIV(), and stores
 * the result as the encrypted key.
 */
package com.huawei.updatesdk.framework.bean.startup;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.huawei.updatesdk.framework.bean.BaseRequest;
import com.huawei.updatesdk.sdk.base.log.core.logger.SdkLogger;
import com.huawei.updatesdk.sdk.base.util.crypto.EncryptUtil;
import com.huawei.updatesdk.sdk.base.util.device.DeviceInfo;
import com.huawei.updatesdk.sdk.service.annotation.SecurityField;
import com.huawei.updatesdk.sdk.service.annotation.SecurityLevel;
import com.huawei.updatesdk.sdk.service.context.AppContextHolder;
import com.huawei.updatesdk.service.config.ServiceConfig;
import com.huawei.updatesdk.support.info.SupportInfo;

/**
 * 开机接口请求
 * 
 */
public final class StartupRequest extends BaseRequest
{
    
    /**
     * 表示32位
     */
    public static final int CPU_ARCH_32 = 1;
    
    /**
     * 表示64位
     */
    public static final int CPU_ARCH_64 = 2;
    
    /**
     * Used both as the request method and as the prefix of the cache id built in create().
     */
    public static final String FRONT_CLIENT_TYPE = "client.front2";
    
    /**
     * Initial value of retryCount; create() also sets the retry count to the literal 3, so both
     * paths give 3.
     */
    private static final int DEFAULT_PRIORITY = 3;
    
    private int clientType;
    
    private String deviceType;
    
    private String locale;
    
    private String model;
    
    private String supportFlag;
    
    private String buildTag;
    
    private int rootStatus;

    private String packageName;
    
    @SecurityField(level = SecurityLevel.PRIVACY)
    private String accountId;
    
    @SecurityField(level = SecurityLevel.PRIVACY)
    private String accountName;

    /**
     * Set to 1 when DeviceInfo reports any nonzero IPv6 support value, otherwise 0.
     */
    private int protocolFlag = 0;

    private int retryCount = DEFAULT_PRIORITY;

    private String mcc = null;
    
    private int countryCode = 0;
    
    /**
     * Holds CPU_ARCH_32 or CPU_ARCH_64; create() replaces the default with the result of
     * detectAbi().
     */
    private int abiType = CPU_ARCH_32;
    
    /**
     * Plain secret from ServiceConfig; encryptSecret encrypts it only when it is non-null.
     */
    private String secretKey = null;
    
    private String serviceToken = null;
    
    private String clientId;
    
    private String deviceId;

    /**
     * 应用version code
     */
    private int versionCode_;

    /**
     * 应用version name
     */
    private String version_;
    
    /**
     * Private so instances come only from create().
     */
    private StartupRequest()
    {
        // 不可构造
    }
    
    /**
     * Returns a new request on each call. It reads the context from AppContextHolder and the
     * ServiceConfig and SupportInfo singletons, so these must be ready first; a null context would
     * throw when getPackageName is called.
     */
    public static StartupRequest create()
    {
        StartupRequest request = new StartupRequest();
        Context ctx = AppContextHolder.getInstance().getContext();
        request.setSecure(true);
        request.setSign(null);
        if (TextUtils.isEmpty(request.getSessionId()))
        {
            request.setSessionId(null);
        }
        request.setCacheable(false);
        request.setMethod(StartupRequest.FRONT_CLIENT_TYPE);
        
        request.setClientId(DeviceInfo.getClientId());
        request.setDeviceCode(DeviceInfo.getDeviceCode());
        // The client type is set from CPU_ARCH_32 (value 1), not from the detected ABI; the
        // detected ABI goes into abiType further down.
        request.setClientType(CPU_ARCH_32);
        request.setVersion_(DeviceInfo.getVersionName(ctx));
        request.setLocale(DeviceInfo.getLocale());
        request.setModel(Build.MODEL);
        request.setDeviceType(DeviceInfo.getDeviceType());
        request.setDeviceId(DeviceInfo.getDeviceId());
        request.setVersionCode_(DeviceInfo.getVersionCode(ctx));

        // 设置默认的root状态
        request.setRootStatus(DeviceInfo.isRooted() ? 1 : 0);

        // The support flag is sent as the string "true", not as a boolean.
        request.setSupportFlag("true");
        request.setBuildTag(Build.TAGS);

        request.setStoreApi("storeApi3");
        request.setPackageName(AppContextHolder.getInstance().getContext().getPackageName());

        request.setServiceToken(ServiceConfig.getInstance().getServiceToken());
        request.setAccountName(ServiceConfig.getInstance().getAccountName());

        request.setSecretKey(ServiceConfig.getInstance().getSecretKey());
        request.setAccountId(ServiceConfig.getInstance().getAccountId());

        request.setMcc(SupportInfo.getInstance().getMcc());
        request.setCountryCode(SupportInfo.getInstance().getCountryCode());
        
        request.setRetryCount(3);
        // Any nonzero IPv6 support value maps to 1: for example 2 gives protocolFlag 1, and 0
        // gives 0.
        request.setProtocolFlag(
                DeviceInfo.getIpv6Support() != 0
                        ? 1
                        : 0);
        request.setAbiType(detectAbi());
        // Example: version name "1.0" and cache suffix "X" give "client.front21.0X". A null
        // version name would appear as the text "null" in the id.
        request.setCacheId(StartupRequest.FRONT_CLIENT_TYPE
                + request.getVersion_() + request.getCacheSuffix());
        return request;
    }
    
    /**
     * Returns 2 (CPU_ARCH_64) when the ro.product.cpu.abi property contains "arm64", for example
     * "arm64-v8a". It returns 1 (CPU_ARCH_32) otherwise, including when the property is missing
     * and the empty default is used. The result is logged at debug level.
     */
    private static int detectAbi()
    {
        // 设置CPU架构
        int systeAbi = 1;
        String arm64 = "arm64";
        String abi = SystemProperties.get("ro.product.cpu.abi", "");
        if (abi.contains(arm64))
        {
            systeAbi = 2;
        }
        SdkLogger.debug("StartupRequest", "systeAbi:" + systeAbi);
        return systeAbi;
    }
    
    public void setClientType(int clientType)
    {
        this.clientType = clientType;
    }
    
    public void setRootStatus(int rootStatus)
    {
        this.rootStatus = rootStatus;
    }

    public void setProtocolFlag(int protocolFlag)
    {
        this.protocolFlag = protocolFlag;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    public void setAbiType(int abiType)
    {
        this.abiType = abiType;
    }

    public void setCountryCode(int countryCode)
    {
        this.countryCode = countryCode;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setSupportFlag(String supportFlag)
    {
        this.supportFlag = supportFlag;
    }

    public void setBuildTag(String buildTag)
    {
        this.buildTag = buildTag;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }
    
    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public void setMcc(String mcc)
    {
        this.mcc = mcc;
    }

    public void setServiceToken(String serviceToken)
    {
        this.serviceToken = serviceToken;
    }

    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public int getVersionCode_()
    {
        return versionCode_;
    }

    public String getVersion_()
    {
        return version_;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public String getLocale()
    {
        return locale;
    }

    public String getModel()
    {
        return model;
    }

    public String getSupportFlag()
    {
        return supportFlag;
    }

    public String getBuildTag()
    {
        return buildTag;
    }

    public int getRootStatus()
    {
        return rootStatus;
    }

    /**
     * Returns the package name that create() takes from the application context.
     */
    public String getPackageName2()
    {
        return packageName;
    }
    
    public String getAccountId()
    {
        return accountId;
    }
    
    public String getAccountName()
    {
        return accountName;
    }

    public int getProtocolFlag()
    {
        return protocolFlag;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public String getMcc()
    {
        return mcc;
    }

    public int getAbiType()
    {
        return abiType;
    }

    public String getSecretKey()
    {
        return secretKey;
    }

    public String getServiceToken()
    {
        return serviceToken;
    }

    public int getCountryCode()
    {
        return countryCode;
    }
    
    /**
     * 使用IV加密密钥后写入请求
     * 
     */
    @Override
    protected void encryptSecret()
    {
        // Runs the parent's encryption first, then adds the encrypted secret key.
        super.encryptSecret();
        try
        {
            // With a null secret key this method does no encryption and sets no encrypted key.
            if (null != getSecretKey())
            {
                // The cipher key comes from DeviceInfo and the IV from getIV(); the encrypted text
                // replaces the encrypted key through setEncryptedKey.
                String key = EncryptUtil.encrypt(DeviceInfo.getCipherKey(),
                        getSecretKey(), getIV());
                setEncryptedKey(key);
            }
        }
        catch (Exception e)
        {
            // Any exception is logged with a fixed message and swallowed, so no exception reaches
            // the caller and the encrypted key is not set by this step.
            com.huawei.updatesdk.sdk.base.log.core.logger.SdkLogger.error("StartupRequest", "setValue error");
        }
    }
    
    public String getClientId()
    {
        return clientId;
    }

    public int getClientType()
    {
        return clientType;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setSecretKey(String secretKey)
    {
        this.secretKey = secretKey;
    }

    public void setVersionCode_(int versionCode_)
    {
        this.versionCode_ = versionCode_;
    }

    public void setVersion_(String version_)
    {
        this.version_ = version_;
    }
}
