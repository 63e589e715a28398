package com.evlara.tv.stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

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
 * Stand-in for the Android host's part when the app binds its VPN service (a Robolectric shadow of
 * ContextImpl). On a device the system starts com.evlara.ss.bg.VpnService in its own process
 * (":bg", where the application hands the service its hooks) and delivers the service's binder to
 * the app. Robolectric runs one process and delivers no binder, so this creates the service with
 * Robolectric, hands it the hooks as the application does in that process, and registers its
 * binder before the bind goes on as usual.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostBindStandIn extends ShadowContextImpl {
    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        ComponentName component = intent.getComponent();
        if (component != null && component.getClassName().equals(VpnService.class.getName())) {
            PandaApplicationImpl app = (PandaApplicationImpl) RuntimeEnvironment.getApplication();
            ServiceHooks hooks = new ServiceHooks(app);
            hooks.setS(app::getSettings);
            hooks.setT(app::getHasToken);
            VpnService.Companion.setSetting(hooks);
            IBinder binder = Robolectric.buildService(VpnService.class, intent).create().get().onBind(intent);
            Shadows.shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        }
        return super.bindService(intent, conn, flags);
    }
}
