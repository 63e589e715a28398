/*
 * Two operations on a DomainRepository, picked by which constructor built the object. Index 0
 * filters domainOrder and unusedDomains with predicates built from the domain, persists the
 * remaining order without the custom domain, clears the current domain if it matches, and returns
 * how many domains remain. Index 1 replaces the custom domain: it validates the new value, demotes
 * the previous custom domain in the cache snapshot and the repository lists, then puts the new one
 * first and makes it current. invoke does not take the repository lock itself.
 */
package app.channel;

import app.prefs.SharedPrefsStore;
import app.validation.HttpUrlValidator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import util.DomainPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class DomainUpdater extends Lambda implements Function0 {
    public final int index;
    public final String domain;
    public final DomainRepository repo;

    /**
     * Argument order picks the mode: repository then domain builds the removal.
     */
    public DomainUpdater(DomainRepository domainRepository, String domain) {
        super(0);
        this.index = 0;
        this.repo = domainRepository;
        this.domain = domain;
    }

    /**
     * Domain then repository builds the custom-domain change.
     */
    public DomainUpdater(String domain, DomainRepository domainRepository) {
        super(0);
        this.index = 1;
        this.domain = domain;
        this.repo = domainRepository;
    }

    @Override
    public final Object invoke() {
        DomainRepository domainRepository = this.repo;
        int i = this.index;
        String str = this.domain;
        switch (i) {
            case 0: {
                CollectionsKt.removeAll(domainRepository.domainOrder, new DomainPredicate(str, 1));
                CollectionsKt.removeAll(domainRepository.unusedDomains, new DomainPredicate(str, 2));
                // The saved list leaves out the custom domain, which is stored separately under
                // domainCustom.
                ArrayList arrayList = new ArrayList();
                Iterator it = domainRepository.domainOrder.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (!Intrinsics.areEqual((String) next, domainRepository.preferences.getCustomDomain())) {
                        arrayList.add(next);
                    }
                }
                SharedPrefsStore preferences = domainRepository.preferences;
                preferences.setDomainCache(arrayList);
                if (Intrinsics.areEqual(str, preferences.getCurrentDomain())) {
                    preferences.putString("currentDomain", "");
                }
                // The result counts both lists: three ordered plus two unused domains return 5.
                return Integer.valueOf(domainRepository.domainOrder.size() + domainRepository.unusedDomains.size());
            }
            default: {
                // An empty string is allowed and clears the custom domain; any other value must
                // pass HttpUrlValidator or an IllegalArgumentException is thrown.
                if (!(str.length() == 0) && !HttpUrlValidator.isValid(str)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                String previous = domainRepository.preferences.getCustomDomain();
                // Setting the same value again changes nothing.
                if (!previous.equals(str)) {
                    if (previous.length() > 0) {
                        domainRepository.pendingAdds.add(previous);
                        DomainCache cache = domainRepository.cache;
                        // Every domain the repository knows, once each, in the order active set,
                        // domainOrder, saved list.
                        List knownDomains = CollectionsKt.distinct(SetsKt.plus(SetsKt.plus(domainRepository.activeDomains, domainRepository.domainOrder), domainRepository.preferences.getDomainCache()));
                        // Drop the previous custom domain from the cached candidates unless the API lists it
                        synchronized (cache.lock) {
                            cache.pendingDomains.add(previous);
                            DomainSnapshot snapshot = cache.snapshot;
                            if (snapshot != null) {
                                List candidates = snapshot.candidates;
                                // Without stored candidates, builds them from the API domains and
                                // the known domains, keeping only valid URLs, once each.
                                if (candidates == null) {
                                    List merged = CollectionsKt.plus((Collection) snapshot.groups.api, (Iterable) knownDomains);
                                    ArrayList valid = new ArrayList();
                                    for (Object candidate : merged) {
                                        if (HttpUrlValidator.isValid((String) candidate)) {
                                            valid.add(candidate);
                                        }
                                    }
                                    candidates = CollectionsKt.distinct(valid);
                                }
                                ArrayList kept = new ArrayList();
                                for (Object candidate : (Iterable) candidates) {
                                    String candidateDomain = (String) candidate;
                                    // Example with previous p: api [a] drops p from the
                                    // candidates, while api [a, p] keeps it.
                                    if (Intrinsics.areEqual(candidateDomain, previous) && !snapshot.groups.api.contains(candidateDomain)) {
                                        continue;
                                    }
                                    kept.add(candidate);
                                }
                                DomainGroups groups = snapshot.groups;
                                long savedAt = snapshot.savedAt;
                                Intrinsics.checkNotNullParameter(groups, "groups");
                                DomainSnapshot updated = new DomainSnapshot(groups, savedAt, kept);
                                // The encoded snapshot is written through saver before the
                                // in-memory one is replaced, both while holding cache.lock, the
                                // lock getGroups and loadGroups take to read it.
                                cache.saver.invoke(cache.storage.encode(updated, cache.product));
                                cache.snapshot = updated;
                            }
                        }
                        DomainGroups cachedGroups = domainRepository.cache.getGroups();
                        List api;
                        if (cachedGroups != null) {
                            api = cachedGroups.api;
                        } else {
                            api = null;
                        }
                        // When the API does not list the previous domain, it is filtered from the
                        // order, removed from the active set and the saved list, and a built-in
                        // one goes back to unusedDomains so it stays available.
                        if (!(api == null ? CollectionsKt.emptyList() : api).contains(previous)) {
                            CollectionsKt.removeAll(domainRepository.domainOrder, new DomainPredicate(previous, 3));
                            domainRepository.activeDomains.remove(previous);
                            SharedPrefsStore preferences = domainRepository.preferences;
                            ArrayList savedDomains = preferences.getDomainCache();
                            ArrayList remaining = new ArrayList();
                            for (Object saved : savedDomains) {
                                if (!Intrinsics.areEqual((String) saved, previous)) {
                                    remaining.add(saved);
                                }
                            }
                            preferences.setDomainCache(remaining);
                            if (domainRepository.builtinDomains.contains(previous) && !domainRepository.unusedDomains.contains(previous)) {
                                domainRepository.unusedDomains.add(previous);
                            }
                        }
                        // A current domain equal to the previous custom one is cleared.
                        if (domainRepository.preferences.getCurrentDomain().equals(previous)) {
                            domainRepository.preferences.putString("currentDomain", "");
                        }
                    }
                    // Stored even when empty, so clearing the custom domain persists.
                    domainRepository.preferences.putString("domainCustom", str);
                    if (str.length() > 0) {
                        // The new custom domain leaves both pending sets, the repository's and the
                        // cache's.
                        domainRepository.pendingAdds.remove(str);
                        domainRepository.cache.forgetDomain(str);
                        CollectionsKt.removeAll(domainRepository.domainOrder, new DomainPredicate(str, 4));
                        // Puts the new custom domain at the head of domainOrder and then makes it
                        // the current domain.
                        domainRepository.domainOrder.addFirst(str);
                        domainRepository.preferences.putString("currentDomain", str);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
