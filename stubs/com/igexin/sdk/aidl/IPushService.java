// Stand-in for the Getui push SDK (not served by any registry): the interface one app's push service offers another
// over AIDL (connect handshake, network-up notice).
package com.igexin.sdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPushService extends IInterface {
    int onASNLConnected(String packageName, String appId, String key, long flags) throws RemoteException;

    void onASNLNetworkConnected() throws RemoteException;
}
