package app.channel;

import api.ApiService;

import com.evlara.tv.app.application.PandaApplicationImpl;

import core.AppContext;
import core.DefaultDomains;

import crypto.Decryptor;

import serialization.SnapshotCodec;

import settings.AppSettings;
import settings.PreferenceStore;

import app.vpn.DomainFetchContinuation;
import vpn.MethodReferenceLambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Owns the domain order, the unused built-ins and the cache; changes go through withLock.
 */
public final class DomainRepository {
    public final List builtinDomains;
    public final LinkedHashSet activeDomains = new LinkedHashSet();
    public final LinkedHashSet pendingAdds = new LinkedHashSet();
    public final ReentrantLock lock = new ReentrantLock();
    public final SnapshotCodec storageLayer;
    public final ApiService networkClient;
    public final AppContext application;
    public final LinkedList domainOrder = new LinkedList();
    public final LinkedList unusedDomains = new LinkedList();
    public final DomainCache cache;
    public final AppSettings preferences;

    // Rebuilds the domain order: the custom domain first, then the shuffled candidates
    public static final void refreshDomains(DomainRepository domainRepository, List list) {
        // Both lists are cleared and rebuilt, so no entry from an earlier order survives.
        LinkedList linkedList = domainRepository.domainOrder;
        linkedList.clear();
        LinkedList linkedList2 = domainRepository.unusedDomains;
        linkedList2.clear();
        PreferenceStore preferences = (PreferenceStore) domainRepository.preferences;
        String customDomain = preferences.getCustomDomain();
        ArrayList arrayList = new ArrayList();
        for (Object obj : (Iterable) a.a_2.p(customDomain)) {
            // An unset custom domain (empty string) contributes nothing to the front of the order.
            if (((String) obj).length() > 0) {
                arrayList.add(obj);
            }
        }
        List shuffled = m4.j_2.s0((Iterable) list);
        Collections.shuffle(shuffled);
        // The custom domain always comes before the shuffled candidates.
        linkedList.addAll((Collection) m4.j_2.N(m4.j_2.f0(arrayList, shuffled)));
        List list2 = domainRepository.builtinDomains;
        ArrayList arrayList2 = new ArrayList();
        // Built-ins not already in the order become the unused pool.
        for (Object builtin : list2) {
            if (!linkedList.contains((String) builtin)) {
                arrayList2.add(builtin);
            }
        }
        linkedList2.addAll(arrayList2);
        String domain = preferences.getCurrentDomain();
        // The current domain is kept only if it is the custom domain, or if it is in the order and
        // is not a built-in; otherwise it is cleared.
        if (!domain.equals(customDomain) && (!linkedList.contains(domain) || list2.contains(domain))) {
            preferences.j("currentDomain", "");
        }
    }

    public DomainRepository(AppContext application, ApiService apiService, i4.G_2 storage) {
        MethodReferenceLambda decrypt = new MethodReferenceLambda(1, Decryptor.INSTANCE, Decryptor.class, "decrypt", "decrypt(Ljava/lang/String;)Ljava/lang/String;", 0, 16);
        this.application = application;
        this.networkClient = apiService;
        PandaApplicationImpl impl = (PandaApplicationImpl) application;
        // preferences and builtinDomains must be set before the initial rebuild below, because
        // refreshDomains reads both.
        this.preferences = impl.getSettings();
        this.builtinDomains = m4.h_2.U(DefaultDomains.DOMAINS);
        this.storageLayer = new SnapshotCodec(storage, decrypt);
        // The cache must exist before DomainLoader(this, 0) runs, since that loader reads
        // repo.cache.
        this.cache = new DomainCache(this.storageLayer, new DomainLoader(this, 1), new DomainSaver(this, 0), new DomainFetchContinuation(this, null, 2), new DomainSaver(this, 1));
        withLock(new DomainLoader(this, 0));
    }

    /**
     * The lock is reentrant, so a block may call withLock again on the same thread; unlock runs
     * even if the block throws.
     */
    public final Object withLock(z4.a_2 block) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            return block.b();
        } finally {
            reentrantLock.unlock();
        }
    }
}
