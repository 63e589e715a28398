/*
 * Binder object that VpnService calls back into with state and traffic reports. Incoming
 * transactions are decoded by hand in onTransact, and state reports are posted to the
 * RemoteConnection's main-thread handler as StateUpdateRunnable tasks, so the connection fields
 * are changed only on the main thread.
 */
package app.connection;

import aidl.CallbackProxy;
import aidl.IShadowsocksServiceCallback;
import aidl.ServiceStats;
import aidl.StatsCreator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ShadowsocksCallbackStub extends Binder implements IShadowsocksServiceCallback {
    public final RemoteConnection service;

    public ShadowsocksCallbackStub(RemoteConnection remoteConnection) {
        this.service = remoteConnection;
        // Attaching under the descriptor lets queryLocalInterface return this object directly when
        // caller and stub share a process.
        attachInterface(this, "com.evlara.ss.aidl.IShadowsocksServiceCallback");
    }

    /**
     * Returns null for a null binder, the local object when one is attached, and otherwise a
     * CallbackProxy that wraps the remote binder.
     */
    public static IShadowsocksServiceCallback asInterface(IBinder iBinder) {
        IShadowsocksServiceCallback callback = null;
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.evlara.ss.aidl.IShadowsocksServiceCallback");
        if (queryLocalInterface != null && (queryLocalInterface instanceof IShadowsocksServiceCallback)) {
            callback = (IShadowsocksServiceCallback) queryLocalInterface;
        }
        if (callback != null) {
            return callback;
        }
        CallbackProxy proxy = new CallbackProxy();
        proxy.remote = iBinder;
        return proxy;
    }

    @Override
    public final void onTrafficStats(int i, ServiceStats stats) {
        // Traffic stats are not used.
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void onStateChanged(int i, int i2, int i3) {
        RemoteConnection remoteConnection = this.service;
        // The first argument is ignored. The second is the service state and the third the error
        // code, with -1 meaning no error.
        remoteConnection.handler.post(new StateUpdateRunnable(i2, i3, remoteConnection, false));
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // 1 to 16777215 is the range of user transaction codes (FIRST_CALL_TRANSACTION to
        // LAST_CALL_TRANSACTION), and those calls must carry the right interface token.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface("com.evlara.ss.aidl.IShadowsocksServiceCallback");
        }
        // 1598968902 is IBinder.INTERFACE_TRANSACTION, the query for this binder's interface
        // descriptor.
        if (i == 1598968902) {
            parcel2.writeString("com.evlara.ss.aidl.IShadowsocksServiceCallback");
            return true;
        }
        if (i != 1) {
            if (i != 2) {
                return super.onTransact(i, parcel, parcel2, i2);
            }
            // Code 2 carries an int, then a presence flag, then the stats parcelable only when
            // that flag is non-zero.
            int readInt = parcel.readInt();
            StatsCreator creator = ServiceStats.CREATOR;
            ServiceStats stats = parcel.readInt() != 0 ? (ServiceStats) creator.createFromParcel(parcel) : null;
            onTrafficStats(readInt, stats);
            return true;
        }
        // Code 1 carries three ints. Java evaluates arguments left to right, so they are read in
        // the order they were written.
        onStateChanged(parcel.readInt(), parcel.readInt(), parcel.readInt());
        return true;
    }
}
