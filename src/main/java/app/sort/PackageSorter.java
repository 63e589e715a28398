package app.sort;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.logging.ReceiverRegistry;

import java.util.Comparator;

/**
 * The order of the per-app proxy list, bound to its registry (kind 1, the one InstalledPackagesLoader
 * uses): the chosen packages (the registry's receivers) first, then by the name the list shows.
 */
public final class PackageSorter implements Comparator<PackageInfo> {
    public final int kind;
    public final ReceiverRegistry registry;

    public PackageSorter(int kind, ReceiverRegistry registry) {
        this.kind = kind;
        this.registry = registry;
    }

    @Override
    public final int compare(PackageInfo first, PackageInfo second) {
        boolean firstChosen = registry.receivers.contains(first.packageName);
        if (firstChosen != registry.receivers.contains(second.packageName)) {
            return firstChosen ? -1 : 1;
        }
        return String.CASE_INSENSITIVE_ORDER.compare(label(first), label(second));
    }

    // The package name stands in for an app without application info, as in the list.
    private String label(PackageInfo info) {
        PackageManager pm = registry.application.getPackageManager();
        return info.applicationInfo != null ? info.applicationInfo.loadLabel(pm).toString() : info.packageName;
    }
}
