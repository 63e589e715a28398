/*
 * Binder endpoint that exposes VpnService state to other processes under one interface descriptor.
 * onTransact checks the caller's interface token, reads the arguments for each call code, and
 * either answers from the service at once or launches a coroutine in the service scope. Codes 1
 * and 2 return the state code and the last error code. Codes 3 and 4 add or remove a callback, and
 * codes 5 and 6 start or stop a callback timer.
 */
package app.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import aidl.IShadowsocksServiceCallback;
import aidl.IShadowsocksService;
import com.evlara.ss.bg.VpnService;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ServiceBinder extends Binder implements IShadowsocksService {
   public static final int INTERFACE_VERSION;
   public final VpnService service;

   static {
      INTERFACE_VERSION = 0;
   }

   public ServiceBinder(VpnService service) {
      super();
      this.service = service;
      // Registering the descriptor lets a caller in the same process get this object back directly
      // from queryLocalInterface instead of a proxy.
      this.attachInterface(this, "com.evlara.ss.aidl.IShadowsocksService");
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final int getState() {
      return this.service.getState().code;
   }

   @Override
   public final void registerCallback(IShadowsocksServiceCallback cb) {
      this.service.getCallbacks().register(cb);
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes 1 to 16777215 are the range Binder reserves for user calls, and each must carry the
      // interface token, so a parcel written for another interface is rejected before any argument
      // is read.
      if (code >= 1 && code <= 16777215) {
         data.enforceInterface("com.evlara.ss.aidl.IShadowsocksService");
      }

      // 1598968902 is Binder's standard interface-descriptor query; it is answered with the
      // descriptor and no token check.
      if (code == 1598968902) {
         reply.writeString("com.evlara.ss.aidl.IShadowsocksService");
         return true;
      }
      switch (code) {
         case 1: {
            // The reply writes writeNoException before the int, so the proxy reads a success
            // header first and then the value.
            int result = this.getState();
            reply.writeNoException();
            reply.writeInt(result);
            return true;
         }
         case 2: {
            int errorCode = this.service.getLastError().code;
            reply.writeNoException();
            reply.writeInt(errorCode);
            return true;
         }
         case 3:
            registerCallback(IShadowsocksServiceCallback.asInterface(data.readStrongBinder()));
            return true;
         case 4:
            unregisterCallback(IShadowsocksServiceCallback.asInterface(data.readStrongBinder()));
            return true;
         // Reads the callback and then the long interval in that order, matching how the caller
         // wrote them, and registers the timer asynchronously; the transaction returns before
         // BinderRegistrar runs.
         case 5: {
            IShadowsocksServiceCallback callback = IShadowsocksServiceCallback.asInterface(data.readStrongBinder());
            long interval = data.readLong();
            VpnService service = this.service;
            BuildersKt.launch(service.getServiceScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BinderRegistrar(service, callback, interval, this));
            return true;
         }
         // Only the timer for this callback is removed; the callback itself stays registered.
         case 6: {
            IShadowsocksServiceCallback callback = IShadowsocksServiceCallback.asInterface(data.readStrongBinder());
            VpnService service = this.service;
            UnregisterCallbackAction task = new UnregisterCallbackAction(service, callback, null);
            BuildersKt.launch(service.getServiceScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
            return true;
         }
         default:
            return super.onTransact(code, data, reply, flags);
      }
   }

   /**
    * The timer is removed asynchronously, while the callback list is updated right away, so
    * broadcasts to this callback stop even before the coroutine runs.
    */
   @Override
   public final void unregisterCallback(IShadowsocksServiceCallback cb) {
      VpnService service = this.service;
      UnregisterCallbackAction task = new UnregisterCallbackAction(service, cb, null);
      BuildersKt.launch(service.getServiceScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
      service.getCallbacks().unregister(cb);
   }

}
