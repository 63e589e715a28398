/*
 * Runs one of three service actions picked by an integer code. 0 returns the service's
 * Application. 1 promotes the service to the foreground with the notification built from its
 * builder, under id 233. Any other code removes the service from the foreground and logs, rather
 * than throws, any failure.
 */
package app.vpn;

import android.app.Notification;
import android.app.Service;
import android.os.Build;

import app.connection.ForegroundNotification;
import com.evlara.ss.bg.VpnService;
import logging.LoggerFactory;

public final class ForegroundAction extends A4.k_2 implements z4.a_2 {
   public final int action;
   public final VpnService service;

   public ForegroundAction(VpnService service, int action) {
      super(0);
      this.action = action;
      this.service = service;
   }

   @Override
   public final Object b() {
      l4.o_2 unit = l4.o_2.a;
      int serviceType = 0;
      VpnService service = this.service;
      switch (this.action) {
         case 0:
            return service.getApplication();
         case 1: {
            ForegroundNotification notification = service.notification;
            int sdk = Build.VERSION.SDK_INT;
            // On API 34 and later a foreground service type of 1024 is passed; older releases keep
            // 0.
            if (sdk >= 34) {
               serviceType = 1024;
            }
            Notification built = notification.builder.a();
            Service host = notification.service;
            // API 34 and later, and API 29 and later, go through separate helpers that take the
            // service type; before API 29 the plain startForeground overload is used, which has no
            // type argument.
            if (sdk >= 34) {
               C.B_2.a(host, 233, built, serviceType);
            } else if (sdk >= 29) {
               C.A_2.a(host, 233, built, serviceType);
            } else {
               host.startForeground(233, built);
            }
            return unit;
         }
         default:
            try {
               ForegroundNotification notification = service.notification;
               int sdk = Build.VERSION.SDK_INT;
               Service host = notification.service;
               // API 24 and later use a helper called with flag 1; older releases call
               // stopForeground(true), which also removes the notification.
               if (sdk >= 24) {
                  C.z_2.a(host, 1);
               } else {
                  host.stopForeground(true);
               }
            } catch (Exception e) {
               LoggerFactory.getLogger("VpnService").warn("VPN foreground cleanup failed: %s", e.getClass().getSimpleName());
            }
            return unit;
      }
   }
}
