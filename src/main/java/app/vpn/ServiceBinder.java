package app.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import aidl.ShadowsocksCallback;
import aidl.ShadowsocksService;
import app.connection.ShadowsocksCallbackStub;
import com.evlara.ss.bg.VpnService;

public final class ServiceBinder extends Binder implements ShadowsocksService {
   public static final int INTERFACE_VERSION;
   public final VpnService service;

   static {
      INTERFACE_VERSION = 0;
   }

   public ServiceBinder(VpnService service) {
      super();
      this.service = service;
      // Registers this object as the local implementation for the descriptor, so in-process
      // lookups get it directly.
      this.attachInterface(this, "com.evlara.ss.aidl.IShadowsocksService");
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final int getState() {
      return this.service.state.code;
   }

   @Override
   public final void registerCallback(ShadowsocksCallback cb) {
      this.service.callbacks.register(cb);
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only codes in the user transaction range carry the interface token. System codes such as
      // INTERFACE_TRANSACTION do not.
      if (code >= 1 && code <= 16777215) {
         data.enforceInterface("com.evlara.ss.aidl.IShadowsocksService");
      }

      // INTERFACE_TRANSACTION: reply with the descriptor without reading any data.
      if (code == 1598968902) {
         reply.writeString("com.evlara.ss.aidl.IShadowsocksService");
         return true;
      }
      // These codes are the wire contract with clients, so renumbering breaks existing callers.
      switch (code) {
         case 1: {
            int result = this.getState();
            reply.writeNoException();
            reply.writeInt(result);
            return true;
         }
         case 2: {
            // Sends lastError's code, which is -1 for StartError.NONE.
            int errorCode = this.service.lastError.code;
            reply.writeNoException();
            reply.writeInt(errorCode);
            return true;
         }
         case 3:
            registerCallback(ShadowsocksCallbackStub.asInterface(data.readStrongBinder()));
            return true;
         case 4:
            unregisterCallback(ShadowsocksCallbackStub.asInterface(data.readStrongBinder()));
            return true;
         case 5: {
            // The client must write the callback binder first and then the interval as a long.
            ShadowsocksCallback callback = ShadowsocksCallbackStub.asInterface(data.readStrongBinder());
            long interval = data.readLong();
            VpnService service = this.service;
            R5.y_2.q(service.scope, null, new StartTimerAction(service, callback, interval, this, null), 3);
            return true;
         }
         case 6: {
            // Code 6 only drops the timer. Unlike code 4, it leaves the callback registered.
            ShadowsocksCallback callback = ShadowsocksCallbackStub.asInterface(data.readStrongBinder());
            VpnService service = this.service;
            UnregisterCallbackAction task = new UnregisterCallbackAction(service, callback, null);
            R5.y_2.q(service.scope, null, task, 3);
            return true;
         }
         default:
            return super.onTransact(code, data, reply, flags);
      }
   }

   @Override
   public final void unregisterCallback(ShadowsocksCallback cb) {
      VpnService service = this.service;
      UnregisterCallbackAction task = new UnregisterCallbackAction(service, cb, null);
      R5.y_2.q(service.scope, null, task, 3);
      // Removes both the callback's timer entry and its registration.
      service.callbacks.unregister(cb);
   }

}
