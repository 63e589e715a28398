/*
 * Typed accessors over PrefsStorage keys for apps, token, domains, route and device id. Each
 * getter reads a string key and treats a ClassCastException from a wrongly typed value as an
 * absent value; most getters then require a non-null result. getOrCreateDeviceId and getRoute also
 * write back, and getOrCreateDeviceId depends on shouldAutoRegister, which reads the token.
 */
package app.prefs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import routing.Routes;

import storage.PrefsStorage;

public final class SharedPrefsStore extends PrefsStorage {
    public final List getApps() {
        String safeGet = "";
        try {
            safeGet = super.getString("apps");
        } catch (ClassCastException e) {
        }
        // Null or empty yields an empty list. Otherwise the comma split keeps blank pieces, so
        // "a,,b" gives three entries, unlike getDomainCache.
        if (safeGet == null || safeGet.length() == 0) {
            return CollectionsKt.emptyList();
        }
        return CollectionsKt.toList(StringsKt.split(safeGet, new String[]{","}, false, 0));
    }

    public final boolean shouldAutoRegister() {
        String token = getToken();
        // True only while no token is stored and the automaticRegistrationBlocked flag is false or
        // missing.
        return token.length() == 0 && super.getBoolean("automaticRegistrationBlocked", false) == false;
    }

    public final String getCurrentDomain() {
        String safeGet = "";
        try {
            safeGet = super.getString("currentDomain");
        } catch (ClassCastException e) {
        }
        Intrinsics.checkNotNull(safeGet);
        return safeGet;
    }

    /**
     * Synchronized so that two concurrent callers cannot each create and store a different id.
     */
    public final synchronized String getOrCreateDeviceId() {
        String deviceId;
        try {
            deviceId = super.getString("deviceId");
        } catch (ClassCastException unused) {
            deviceId = "";
        }
        Intrinsics.checkNotNull(deviceId);

        // An existing id is kept unless auto-registration is pending and the id lacks the tv-v2-
        // prefix. For example, id abc with an empty token and no block is replaced by tv-v2- plus
        // a random UUID.
        if (deviceId.length() != 0) {
            if (!shouldAutoRegister()) {
                return deviceId;
            } else if (deviceId.startsWith("tv-v2-")) {
                return deviceId;
            }
        }

        String newId = "tv-v2-" + UUID.randomUUID();

        boolean success = putString("deviceId", newId);
        if (success) {
            return newId;
        }
        // If the write fails, the old value is returned, and it may be empty.
        return deviceId;
    }

    public final ArrayList getDomainCache() {
        String safeGet = "";
        try {
            safeGet = super.getString("domainCache");
        } catch (ClassCastException e) {
        }
        Intrinsics.checkNotNull(safeGet);
        Iterable rawList = CollectionsKt.toList(StringsKt.split(safeGet, new char[]{','}, false, 0));
        ArrayList filteredList = new ArrayList();
        for (Object candidate : rawList) {
            // Blank pieces are dropped, so an empty stored string, which splits into one empty
            // piece, gives an empty list.
            if (((String) candidate).length() > 0) {
                filteredList.add(candidate);
            }
        }
        return filteredList;
    }

    public final String getCustomDomain() {
        String safeGet = "";
        try {
            safeGet = super.getString("domainCustom");
        } catch (ClassCastException e) {
        }
        Intrinsics.checkNotNull(safeGet);
        return safeGet;
    }

    public final String getRoute() {
        String route = "smart";
        try {
            route = super.getString("route");
        } catch (ClassCastException e) {
        }
        Intrinsics.checkNotNull(route);

        // An unknown route is reset to smart both in storage and in the returned value.
        if (ArraysKt.contains(Routes.ALL, route)) {
            return route;
        } else {
            putString("route", "smart");
            return "smart";
        }
    }

    public final String getToken() {
        String safeGet = "";
        try {
            safeGet = super.getString("token");
        } catch (ClassCastException e) {
        }
        Intrinsics.checkNotNull(safeGet);
        return safeGet;
    }

    public final void setDomainCache(List domains) {
        // Joined with commas and a limit of -1, so nothing is truncated; getDomainCache splits
        // this format back apart.
        putString("domainCache", CollectionsKt.joinToString(domains, ",", "", "", -1, "...", null));
    }

    public SharedPrefsStore(Context context, String prefsName) {
        super(context, prefsName);
    }
}
