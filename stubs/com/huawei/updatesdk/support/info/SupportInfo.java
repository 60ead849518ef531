// Stand-in for the Huawei update SDK (not served by any registry; the in-tree beans under src/main/java/com/huawei/updatesdk need it): the mobile network's country (MCC), read from the telephony service.
package com.huawei.updatesdk.support.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.updatesdk.sdk.service.context.AppContextHolder;

public class SupportInfo {
    private static final SupportInfo INSTANCE = new SupportInfo();

    public static SupportInfo getInstance() {
        return INSTANCE;
    }

    /** The 3-digit mobile country code, or null with no mobile network. */
    public String getMcc() {
        TelephonyManager tm = (TelephonyManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : null;
    }

    /** The MCC as a number, 0 when unknown. */
    public int getCountryCode() {
        String mcc = getMcc();
        try {
            return mcc == null ? 0 : Integer.parseInt(mcc);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
