package apps;

import androidx.activity.OnBackPressedCallback;

import app.logging.ReceiverRegistry;

import com.evlara.tv.app.ui.apps.AppFragment;

import kotlin.collections.CollectionsKt;

/**
 * Back on the app grid (kind 0 of app.ui.apps.BackPressedCallback, whose body the tree left empty):
 * after a change, the chosen apps are stored under "apps" (comma-separated, as
 * SharedPrefsStore.getApps reads them for the list and the connect job); then the grid closes.
 */
public final class AppBackPressedCallback extends OnBackPressedCallback {
    public final AppFragment fragment;

    public AppBackPressedCallback(AppFragment appFragment) {
        super(true);
        this.fragment = appFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        if (fragment.getPolicyChanged()) {
            ReceiverRegistry registry = fragment.getAppListViewModel();
            registry.preferences.putString("apps", CollectionsKt.joinToString(registry.receivers, ",", "", "", -1, "...", null));
        }
        fragment.dismiss();
    }
}
