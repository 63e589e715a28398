package aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IShadowsocksServiceCallback over a binder. The calls are one-way: the service
 * broadcasts to its callbacks synchronously and must not wait on them.
 */
public final class CallbackProxy implements IShadowsocksServiceCallback {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onStateChanged(int profileId, int state, int error) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evlara.ss.aidl.IShadowsocksServiceCallback");
            data.writeInt(profileId);
            data.writeInt(state);
            data.writeInt(error);
            this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onTrafficStats(int profileId, ServiceStats stats) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evlara.ss.aidl.IShadowsocksServiceCallback");
            data.writeInt(profileId);
            // A presence flag, then the stats only when there are any.
            if (stats != null) {
                data.writeInt(1);
                stats.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
