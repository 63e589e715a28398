/*
 * Owns the ordered list of domains to try and the built-in domains left out of it. The constructor
 * builds the snapshot codec with the decrypt function, wires a DomainCache to DomainLoader and
 * DomainSaver instances bound to this repository, then seeds the lists by running DomainLoader
 * index 0 through withLock. refreshDomains rebuilds domainOrder and unusedDomains from a candidate
 * list and does not take lock itself.
 */
package app.channel;

import api.ApiService;

import com.evlara.tv.app.application.PandaApplicationImpl;

import app.context.AppContext;
import app.prefs.SharedPrefsStore;
import app.vpn.DomainFetchContinuation;

import com.squareup.moshi.Moshi;

import core.DefaultDomains;

import crypto.Decryptor;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import serialization.SnapshotCodec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class DomainRepository {
    public final List builtinDomains;
    public final LinkedHashSet activeDomains = new LinkedHashSet();
    public final LinkedHashSet pendingAdds = new LinkedHashSet();
    public final ReentrantLock lock = new ReentrantLock();
    public final SnapshotCodec storageLayer;
    public final ApiService networkClient;
    public final AppContext application;
    /**
     * Domains in try order, with the custom domain first when one is set.
     */
    public final LinkedList domainOrder = new LinkedList();
    /**
     * Built-in domains absent from domainOrder.
     */
    public final LinkedList unusedDomains = new LinkedList();
    public final DomainCache cache;
    public final SharedPrefsStore preferences;

    // Rebuilds the domain order: the custom domain first, then the shuffled candidates
    public static final void refreshDomains(DomainRepository domainRepository, List list) {
        LinkedList linkedList = domainRepository.domainOrder;
        linkedList.clear();
        LinkedList linkedList2 = domainRepository.unusedDomains;
        linkedList2.clear();
        SharedPrefsStore preferences = domainRepository.preferences;
        String customDomain = preferences.getCustomDomain();
        ArrayList arrayList = new ArrayList();
        for (Object obj : (Iterable) CollectionsKt.listOf(customDomain)) {
            if (((String) obj).length() > 0) {
                arrayList.add(obj);
            }
        }
        List shuffled = CollectionsKt.toMutableList((Iterable) list);
        Collections.shuffle(shuffled);
        // distinct keeps first occurrences, so the custom domain stays at the head: custom x with
        // candidates shuffled to [z, x, y] gives [x, z, y].
        linkedList.addAll((Collection) CollectionsKt.distinct(CollectionsKt.plus(arrayList, shuffled)));
        List list2 = domainRepository.builtinDomains;
        ArrayList arrayList2 = new ArrayList();
        for (Object builtin : list2) {
            if (!linkedList.contains((String) builtin)) {
                arrayList2.add(builtin);
            }
        }
        linkedList2.addAll(arrayList2);
        String domain = preferences.getCurrentDomain();
        // The current domain is cleared unless it is the custom one, or it is in the new order and
        // not built in.
        if (!domain.equals(customDomain) && (!linkedList.contains(domain) || list2.contains(domain))) {
            preferences.putString("currentDomain", "");
        }
    }

    public DomainRepository(AppContext application, ApiService apiService, Moshi storage) {
        Function1<String, String> decrypt = Decryptor.INSTANCE::decrypt;
        this.application = application;
        this.networkClient = apiService;
        // The application object must be this implementation class, or the cast throws.
        PandaApplicationImpl impl = (PandaApplicationImpl) application;
        this.preferences = impl.getSettings();
        this.builtinDomains = ArraysKt.toList(DefaultDomains.DOMAINS);
        this.storageLayer = new SnapshotCodec(storage, decrypt);
        this.cache = new DomainCache(this.storageLayer, new DomainLoader(this, 1), new DomainSaver(this, 0), new DomainFetchContinuation(this, null, 2), new DomainSaver(this, 1));
        withLock(new DomainLoader(this, 0));
    }

    /**
     * Runs block while holding lock and returns its value; the lock is released even if block
     * throws, and being reentrant it lets block call withLock again.
     */
    public final Object withLock(Function0 block) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            return block.invoke();
        } finally {
            reentrantLock.unlock();
        }
    }
}
