/*
 * Builds the ongoing notification for VpnService once, in the constructor, and later uses it to
 * move the service into the foreground. The builder is kept as a field so the same notification is
 * reused when startForeground is called.
 */
package app.connection;

import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.evlara.ss.bg.VpnService;

public final class ForegroundNotification {
  public final NotificationCompat.Builder builder;
  public final VpnService service;

  public ForegroundNotification(VpnService vpnService) {
    this.service = vpnService;
    // Posts on the "panda-tv" channel that ApiCompat.createChannel creates.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(vpnService, "panda-tv");
    // An ongoing notification cannot be swiped away while the service runs.
    builder.setOngoing(true);
    // A when of 0 gives the notification no real timestamp.
    builder.setWhen(0L);
    builder.setTicker("Nimbus Stream started.");
    builder.setContentTitle(vpnService.getString(2131886116));
    builder.setContentIntent(VpnService.Companion.getSetting().pendingIntent());
    builder.setSmallIcon(2131689475);
    builder.setCategory("service");
    // Priority -1 is NotificationCompat.PRIORITY_LOW, and visibility 1 below is VISIBILITY_PUBLIC,
    // so it shows in full on the lock screen.
    builder.setPriority(-1);
    builder.setVisibility(1);
    this.builder = builder;
  }

  /**
   * Enters the foreground with notification id 233, as a system-exempted service from API 34 on.
   */
  public final void startForeground() {
    int serviceType = Build.VERSION.SDK_INT >= 34 ? 1024 : 0;
    ServiceCompat.startForeground(this.service, 233, this.builder.build(), serviceType);
  }
}
