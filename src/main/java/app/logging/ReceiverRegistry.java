package app.logging;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.base.BaseViewModel;
import app.prefs.SharedPrefsStore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * View model that owns the package change receiver and the cached list of installed packages.
 */
public final class ReceiverRegistry extends BaseViewModel {
  public final SharedPrefsStore preferences;
  public Application application;
  public final LinkedHashSet receivers;
  public final PackageChangeReceiver receiver;
  public ArrayList installedPackages;
  /** The sorted list the screen shows, set by each load. */
  public final MutableLiveData items = new MutableLiveData();

  public ReceiverRegistry(SharedPrefsStore preferences) {
    this.preferences = preferences;
    this.receivers = new LinkedHashSet();
    // One receiver instance is kept so onCleared can unregister the same object.
    this.receiver = new PackageChangeReceiver(this);
  }

  @Override
  protected final void onCleared() {
    // application must be set by now, or this throws instead of unregistering.
    Context context = application;
    if (context != null) {
      context.unregisterReceiver(this.receiver);
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("application");
      throw null;
    }
  }

  /**
   * Registers nothing itself: it cancels a load still running, then launches ListLoader. The
   * package receiver calls it after clearing installedPackages.
   */
  public final void registerReceiver() {
    reset();
    BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ListLoader(this));
  }

  public final void setItems(List list) {
    items.setValue(list);
  }
}
