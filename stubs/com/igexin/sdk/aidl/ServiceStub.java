// Stand-in for the Getui push SDK (not served by any registry): the AIDL stub of IPushService (Binder side and the
// proxy used across processes).
package com.igexin.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements IPushService {
    private static final String DESCRIPTOR = "com.igexin.sdk.aidl.IPushService";
    static final int TRANSACTION_CONNECTED = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_NETWORK_CONNECTED = IBinder.FIRST_CALL_TRANSACTION + 1;

    public ServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IPushService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IPushService) {
            return (IPushService) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_CONNECTED:
                data.enforceInterface(DESCRIPTOR);
                int result = onASNLConnected(data.readString(), data.readString(), data.readString(), data.readLong());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case TRANSACTION_NETWORK_CONNECTED:
                data.enforceInterface(DESCRIPTOR);
                onASNLNetworkConnected();
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements IPushService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public int onASNLConnected(String packageName, String appId, String key, long flags) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                data.writeString(appId);
                data.writeString(key);
                data.writeLong(flags);
                remote.transact(TRANSACTION_CONNECTED, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onASNLNetworkConnected() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_NETWORK_CONNECTED, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
