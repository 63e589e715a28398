package aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback the VPN service calls on its clients (descriptor com.evlara.ss.aidl.IShadowsocksServiceCallback):
 * code 1 state changes, code 2 traffic stats.
 */
public interface IShadowsocksServiceCallback extends IInterface {
    void onStateChanged(int profileId, int state, int error) throws RemoteException;

    void onTrafficStats(int profileId, ServiceStats stats) throws RemoteException;

    /**
     * The local object when the binder is in this process; otherwise the binder wrapped in a
     * proxy. A null binder gives null.
     */
    static IShadowsocksServiceCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.evlara.ss.aidl.IShadowsocksServiceCallback");
        if (local instanceof IShadowsocksServiceCallback) {
            return (IShadowsocksServiceCallback) local;
        }
        CallbackProxy proxy = new CallbackProxy();
        proxy.remote = binder;
        return proxy;
    }
}
