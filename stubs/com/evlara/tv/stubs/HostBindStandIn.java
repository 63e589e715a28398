package com.evlara.tv.stubs;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evlara.ss.bg.ServiceHooks;
import com.evlara.ss.bg.VpnService;
import com.evlara.tv.app.application.PandaApplicationImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stand-in for the Android host's part when the app binds one of its services (a Robolectric shadow
 * of ContextImpl): the system starts the service and delivers its binder. Robolectric delivers no
 * binder, so this creates the service with Robolectric and registers its binder before the bind
 * goes on as usual. com.evlara.ss.bg.VpnService runs in its own process on a device (":bg", where
 * the application hands the service its hooks), so this hands it the hooks as the application does
 * there. The libraries' services (Firebase's session service) are bound the same way; a bind from
 * another thread (Firebase binds from its own) is carried out on the main thread, where services are
 * created.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostBindStandIn extends ShadowContextImpl {
    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> bindService(intent, conn, flags));
            return true;
        }
        ComponentName component = intent.getComponent();
        PandaApplicationImpl app = (PandaApplicationImpl) RuntimeEnvironment.getApplication();
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            if (component.getClassName().equals(VpnService.class.getName())) {
                ServiceHooks hooks = new ServiceHooks(app);
                hooks.setSettings(app::getSettings);
                hooks.setHasToken(app::getHasToken);
                VpnService.Companion.setSetting(hooks);
            }
            IBinder binder = Robolectric.buildService(serviceClass(component), intent).create().get().onBind(intent);
            Shadows.shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        }
        return super.bindService(intent, conn, flags);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName component) {
        try {
            return (Class<? extends Service>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
