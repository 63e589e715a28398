/*
 * Suspend block that fills the installed-package cache once and returns a sorted copy of it. Under
 * the registry lock it reuses installedPackages if that is set. Otherwise it queries
 * PackageManager, filters the result and stores it there. Sorting happens after the lock is
 * released, so the cached list keeps PackageManager order.
 */
package app.logging;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.packages.PackageLists;
import app.sort.PackageSorter;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Lists installed packages that are "android" or request internet access, leaving out
 * ignored packages and this app. The list is cached on the registry and returned sorted.
 */
public final class InstalledPackagesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ReceiverRegistry registry;

    public InstalledPackagesLoader(ReceiverRegistry registry, Continuation continuation) {
        super(2, continuation);
        this.registry = registry;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a new instance through create and runs it at once with Unit.
        return ((InstalledPackagesLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InstalledPackagesLoader(registry, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here before any work is done.
        ResultKt.throwOnFailure(obj);
        ReceiverRegistry registry = this.registry;
        ArrayList arrayList;
        // Locking on the registry lets only one load at a time check and fill the cache.
        synchronized (registry) {
            arrayList = registry.installedPackages;
            if (arrayList == null) {
                Context context = registry.application;
                if (context == null) {
                  // application must be set before a load; if it is unset, this throws
                  // UninitializedPropertyAccessException.
                  Intrinsics.throwUninitializedPropertyAccessException("application");
                  throw null;
                }
                // 4096 is PackageManager.GET_PERMISSIONS, which fills the requestedPermissions
                // array that the filter below reads.
                List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(4096);

                Intrinsics.checkNotNullExpressionValue(installedPackages, "getInstalledPackages(...)");
                Iterable<PackageInfo> iterable = installedPackages;
                arrayList = new ArrayList();
                for (PackageInfo obj2 : iterable) {
                    String str = obj2.packageName;
                    // A package is dropped when it is in PackageLists.ignored or matches this
                    // app's own package name.
                    boolean contains = PackageLists.ignored.contains(str);
                    if (!contains) {
                      Context context1 = registry.application;
                      if (context1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("application");
                        throw null;
                      }
                      contains = Intrinsics.areEqual(str, context1.getPackageName());
                    }
                    if (contains) continue;
                    // The package named android is kept without a permission check. Any other
                    // package needs INTERNET among its requested permissions, and a null array
                    // counts as none, so an app asking only for CAMERA is skipped.
                    if (!Intrinsics.areEqual(str, "android")) {
                      String[] strArr = obj2.requestedPermissions;
                      if (strArr == null || !ArraysKt.contains(strArr, "android.permission.INTERNET")) continue;
                    }
                    arrayList.add(obj2);
                }
                // The list is stored even when it is empty, so later loads skip the query until
                // the field is cleared.
                registry.installedPackages = arrayList;
            }
        }
        // sortedWith returns a new list, so callers never hold the cached ArrayList itself.
        return CollectionsKt.sortedWith(arrayList, new PackageSorter(1, this.registry));
    }
}
