package app.connection;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.evlara.ss.bg.VpnService;
import com.evlara.tv.app.ui.main.MainActivity;

import notification.NotificationBuilder;

public final class ForegroundNotification {
  public final NotificationBuilder builder;
  public final VpnService service;

  public ForegroundNotification(VpnService vpnService) {
    this.service = vpnService;
    // The channel id must equal the one created by ApiCompat.createChannel.
    NotificationBuilder builder = new NotificationBuilder(vpnService, "panda-tv");
    Notification notification = builder.notification;
    notification.flags |= 2;
    notification.when = 0L;
    // Ticker text and title both pass through limitLength before they are stored.
    notification.tickerText = NotificationBuilder.limitLength("Nimbus Stream started.");
    builder.contentTitle = NotificationBuilder.limitLength(vpnService.getString(2131886116));
    // Tapping opens MainActivity. With request code 0, every such intent shares one PendingIntent.
    builder.contentIntent = PendingIntent.getActivity(vpnService, 0, new Intent(vpnService, MainActivity.class), 201326592);
    builder.notification.icon = 2131689475;
    builder.category = "service";
    builder.priority = -1;
    builder.visibility = 1;
    this.builder = builder;
  }
}
