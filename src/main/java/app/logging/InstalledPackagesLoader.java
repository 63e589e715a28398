package app.logging;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.packages.PackageLists;
import app.sort.PackageSorter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists installed packages that are "android" or request internet access, leaving out
 * ignored packages and this app. The list is cached on the registry and returned sorted.
 */
public final class InstalledPackagesLoader extends s4.i implements z4.c_2 {
    public final ReceiverRegistry registry;

    public InstalledPackagesLoader(ReceiverRegistry registry, q4.d_2 continuation) {
        super(2, continuation);
        this.registry = registry;
    }

    @Override
    public final Object j(Object coroutineScope, Object continuation) {
        return ((InstalledPackagesLoader) l((R5.w_2) coroutineScope, (q4.d_2) continuation)).p(l4.o_2.a);
  }

  @Override
  public final q4.d_2 l(Object obj, q4.d_2 continuation) {
        return new InstalledPackagesLoader(registry, continuation);
    }

    @Override
    public final Object p(Object obj) {
        F4.E_2.I(obj);
        ReceiverRegistry registry = this.registry;
        ArrayList arrayList;
        // Locking on the registry means concurrent loads build the list once. Later loads reuse it
        // until the package receiver clears it.
        synchronized (registry) {
            arrayList = registry.installedPackages;
            if (arrayList == null) {
                Context context = registry.application;
                // application must be set before loading; without it this path throws.
                if (context == null) {
                  A4.i.i("application");
                  throw null;
                }
                // 4096 is PackageManager.GET_PERMISSIONS; without it requestedPermissions would
                // not be filled in.
                List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(4096);

                A4.i.d(installedPackages, "getInstalledPackages(...)");
                Iterable<PackageInfo> iterable = installedPackages;
                arrayList = new ArrayList();
                for (PackageInfo obj2 : iterable) {
                    String str = obj2.packageName;
                    boolean contains = PackageLists.ignored.contains(str);
                    if (!contains) {
                      Context context1 = registry.application;
                      if (context1 == null) {
                        A4.i.i("application");
                        throw null;
                      }
                      // This app's own package is left out, like the ignored list.
                      contains = A4.i.a(str, context1.getPackageName());
                    }
                    if (contains) continue;
                    // The android package is kept whatever it requests. Others need INTERNET among
                    // their requested permissions, and a null array counts as none.
                    if (!A4.i.a(str, "android")) {
                      String[] strArr = obj2.requestedPermissions;
                      if (strArr == null || !m4.h_2.E("android.permission.INTERNET", strArr)) continue;
                    }
                    arrayList.add(obj2);
                }
                registry.installedPackages = arrayList;
            }
        }
        // Sorting happens after the lock is released, using a PackageSorter bound to the registry.
        return m4.j_2.n0(arrayList, new PackageSorter(1, this.registry));
    }
}
