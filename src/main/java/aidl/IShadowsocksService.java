package aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The VPN service's binder interface (descriptor com.evlara.ss.aidl.IShadowsocksService).
 */
public interface IShadowsocksService extends IInterface {
    int getState() throws RemoteException;

    void registerCallback(IShadowsocksServiceCallback cb) throws RemoteException;

    void unregisterCallback(IShadowsocksServiceCallback cb) throws RemoteException;
}
