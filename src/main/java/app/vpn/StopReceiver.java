package app.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.evlara.ss.bg.VpnService;
import app.logger.Logger;

public final class StopReceiver extends BroadcastReceiver {
   public boolean registered;
   public final VpnService service;

   public StopReceiver(VpnService service) {
      super();
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "com.evlara.tv.action.STOP")) {
         ForegroundStarter guard = this.service.getStartGuard();
         // 0 means the extra is absent, and such requests are always honoured.
         long sentAt = intent.getLongExtra("sent-at-nanos", 0L);
         // ignore stop requests sent before the latest start attempt
         if (sentAt == 0L || sentAt >= guard.lastSentAt) {
            // Raising lastSentAt to sentAt makes any later stop carrying an older timestamp
            // get ignored.
            guard.lastSentAt = Math.max(guard.lastSentAt, sentAt);
            guard.stopRequested = false;
            Logger.tag("VpnService").debug("onReceive stop state[" + this.service.getState() + "]");
            this.service.requestStop(StartError.NONE);
         }
      }

   }
}
