package aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IShadowsocksService over a binder from another process (RemoteConnection):
 * code 1 getState, 3 registerCallback, 4 unregisterCallback.
 */
public final class ServiceProxy implements IShadowsocksService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public int getState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evlara.ss.aidl.IShadowsocksService");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerCallback(IShadowsocksServiceCallback cb) throws RemoteException {
        transactCallback(3, cb);
    }

    @Override
    public void unregisterCallback(IShadowsocksServiceCallback cb) throws RemoteException {
        transactCallback(4, cb);
    }

    private void transactCallback(int code, IShadowsocksServiceCallback cb) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evlara.ss.aidl.IShadowsocksService");
            data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            this.remote.transact(code, data, reply, 0);
            // The service writes no reply for these codes; an empty reply reads as no exception.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
