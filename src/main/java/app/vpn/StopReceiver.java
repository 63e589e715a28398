package app.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.evlara.ss.bg.VpnService;
import logging.LoggerFactory;

public final class StopReceiver extends BroadcastReceiver {
   public boolean registered;
   public final VpnService service;

   public StopReceiver(VpnService service) {
      super();
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if (A4.i.a(intent.getAction(), "com.evlara.tv.action.STOP")) {
         ForegroundStarter guard = this.service.startGuard;
         // 0 means the extra is absent, and such requests are always honoured.
         long sentAt = intent.getLongExtra("sent-at-nanos", 0L);
         // ignore stop requests sent before the latest start attempt
         if (sentAt == 0L || sentAt >= guard.startAttemptAt) {
            // Raising startAttemptAt to sentAt makes any later stop carrying an older timestamp
            // get ignored.
            guard.startAttemptAt = Math.max(guard.startAttemptAt, sentAt);
            guard.stopReceived = false;
            LoggerFactory.getLogger("VpnService").debug("onReceive stop state[" + this.service.state + "]");
            VpnService.stopWithReason(this.service, 3);
         }
      }

   }
}
