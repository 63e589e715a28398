package app.logging;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.U_2;

import app.base.BaseViewModel;
import app.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * View model that owns the package change receiver and the cached list of installed packages.
 */
public final class ReceiverRegistry extends BaseViewModel {
  public final PreferenceStore preferences;
  public Application application;
  public final LinkedHashSet receivers;
  public final EventReceiver receiver;
  public ArrayList installedPackages;

  public ReceiverRegistry(PreferenceStore preferences) {
    this.preferences = preferences;
    this.receivers = new LinkedHashSet();
    // One receiver instance is kept so d can unregister the same object.
    this.receiver = new EventReceiver(0, this);
  }

  @Override
  public final void d() {
    // application must be set by now, or this throws instead of unregistering.
    Context context = application;
    if (context != null) {
      context.unregisterReceiver(this.receiver);
    } else {
      A4.i.i("application");
      throw null;
    }
  }

  /**
   * Registers nothing itself: it calls beginLoad, then launches ListLoader. The kind 0 receiver
   * calls it after clearing installedPackages.
   */
  public final void registerReceiver() {
    beginLoad();
    R5.y_2.q(R5.y_2.b(U_2.h(this).q), null, new ListLoader(this, null), 3);
  }
}
