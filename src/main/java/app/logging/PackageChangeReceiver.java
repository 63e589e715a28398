package app.logging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * The package change kind of EventReceiver (kind 0; its other kinds are Measurement internals):
 * unless the package is being replaced, drops the registry's cached package list and reloads it.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    public final ReceiverRegistry registry;

    public PackageChangeReceiver(ReceiverRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The REPLACING extra is set when a package is being updated in place. The cached list is
        // then kept and nothing reloads.
        if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
            // Clearing the cache first makes the reload build a new list instead of reusing the
            // old one.
            registry.installedPackages = null;
            registry.registerReceiver();
        }
    }
}
