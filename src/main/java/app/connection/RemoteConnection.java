/*
 * Client side of the link between the app and VpnService. It binds to the service, registers a
 * callback stub for state reports and sends start requests by intent and stop requests by
 * broadcast. State changes are posted to the main-thread handler as StateUpdateRunnable tasks that
 * end in the ConnectionManager. The flags bound and callbackRegistered, together with the binder
 * and proxy fields, make unbind undo only what was set up. When the service process dies, the link
 * is torn down, a stopped state is posted and binding starts again.
 */
package app.connection;

import aidl.IShadowsocksService;
import aidl.ServiceProxy;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.evlara.ss.bg.VpnService;

import app.logger.Logger;
import profile.VpnProfile;

public final class RemoteConnection implements ServiceConnection, IBinder.DeathRecipient {
    /**
     * Kept so that unbind can remove the death link from the same binder that it was linked to.
     */
    public IBinder binder;
    /**
     * Guards against registering the callback twice on one binding.
     */
    public boolean callbackRegistered;
    public final ShadowsocksCallbackStub callback;
    public boolean bound;
    public final Application application;
    public final ConnectionManager listener;
    /**
     * Null whenever there is no live binding.
     */
    public IShadowsocksService serviceProxy;
    public final Handler handler;

    public RemoteConnection(Application application, ConnectionManager listener) {
        this.application = application;
        this.listener = listener;
        Looper looper = Looper.getMainLooper();
        this.handler = new Handler(looper);
        this.callback = new ShadowsocksCallbackStub(this);
    }

    public final void bind() {
        Logger.tag("RemoteConnection").info("bind active=" + this.bound);
        // The flag is set before bindService, so repeated calls while a bind is pending do
        // nothing.
        if (!this.bound) {
            this.bound = true;
            Context context = this.application;
            try {
                Intent intent = new Intent(context, VpnService.class);
                intent.setAction("com.evlara.tv.action.SERVICE");
                // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not
                // already running.
                context.bindService(intent, this, 1);
            } catch (Exception e) {
                Logger.tag("VpnService").error(null, "connect exception " + e.getMessage());
            }
        }
    }

    /**
     * Starts VpnService with the profile (extra "param-profile"), stamped with the monotonic clock
     * so the service drops deliveries older than its newest one. False when the start is refused.
     */
    public final boolean connect(VpnProfile profile) {
        Context context = this.application;
        try {
            Intent intent = new Intent(context, VpnService.class);
            intent.putExtra("param-profile", profile);
            intent.putExtra("sent-at-nanos", SystemClock.elapsedRealtimeNanos());
            // A service started this way must enter the foreground soon after, which
            // ForegroundNotification.startForeground provides.
            ContextCompat.startForegroundService(context, intent);
            return true;
        } catch (Exception e) {
            Logger.tag("RemoteConnection").error(e, "connect exception " + e.getMessage());
            return false;
        }
    }

    /**
     * Sends the stop broadcast to the service (its StopReceiver), stamped like connect.
     */
    public final void disconnect() {
        Context context = this.application;
        Intent intent = new Intent("com.evlara.tv.action.STOP");
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("sent-at-nanos", SystemClock.elapsedRealtimeNanos());
        context.sendBroadcast(intent);
    }

    public final void unbind() {
        // The callback is unregistered only if it was registered. A RemoteException, for example
        // from a service that has already gone, is ignored so that teardown continues.
        if (this.callbackRegistered) {
            try {
                IShadowsocksService proxy = this.serviceProxy;
                if (proxy != null) {
                    proxy.unregisterCallback(this.callback);
                }
            } catch (RemoteException ignored) {
            }
        }
        this.callbackRegistered = false;
        if (this.bound) {
            try {
                this.application.unbindService(this);
            } catch (Exception ignored) {
            }
        }
        this.bound = false;
        IBinder binder = this.binder;
        if (binder != null) {
            // Unlinking stops a death notice for an old binder from triggering binderDied after
            // the link has already been dropped.
            binder.unlinkToDeath(this, 0);
        }
        this.binder = null;
        this.serviceProxy = null;
    }

    @Override
    public final void binderDied() {
        Logger.tag("RemoteConnection").info("binderDied");
        // The notice comes on a binder thread; the fields are only changed on the main thread.
        this.handler.post(() -> {
            unbind();
            // State 4 becomes STOPPED with no error, and resumed is false. Because it is posted
            // from inside a posted task, it runs after bind() below has been called.
            this.handler.post(new StateUpdateRunnable(4, -1, this, false));
            bind();
        });
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        IShadowsocksService proxy;
        Logger.tag("RemoteConnection").info("remote service binder[" + componentName + "]");
        this.binder = iBinder;
        // Inside the same process the binder returns the service object itself. Otherwise a
        // ServiceProxy is built to marshal calls over the remote binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.evlara.ss.aidl.IShadowsocksService");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IShadowsocksService)) {
            ServiceProxy remoteProxy = new ServiceProxy();
            remoteProxy.remote = iBinder;
            proxy = remoteProxy;
        } else {
            proxy = (IShadowsocksService) queryLocalInterface;
        }
        this.serviceProxy = proxy;
        try {
            iBinder.linkToDeath(this, 0);
            // A second registration throws here. The catch below logs the exception, so the
            // registration is skipped rather than duplicated.
            if (this.callbackRegistered) {
                throw new IllegalStateException("Check failed.");
            }
            proxy.registerCallback(this.callback);
            this.callbackRegistered = true;
            // The first state read after binding is posted with resumed true, which lets
            // StateUpdateRunnable complete the manager's initialized signal.
            this.handler.post(new StateUpdateRunnable(proxy.getState(), -1, this, true));
        } catch (Exception e) {
            Logger.tag("RemoteConnection").error(null, "onServiceConnected callbackRegistered=" + this.callbackRegistered + " " + e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Logger.tag("RemoteConnection").info("remote service was unbound");
        // The system calls this when the service process goes away. unbind clears the flags so
        // that a later bind() can bind again.
        unbind();
    }
}
