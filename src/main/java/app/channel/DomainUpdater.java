package app.channel;

import settings.PreferenceStore;
import util.DomainPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The first constructor (index 0) removes a domain; the second (index 1) replaces the custom
 * domain.
 */
public final class DomainUpdater extends A4.k_2 implements z4.a_2 {
    public final int index;
    public final String domain;
    public final DomainRepository repo;

    public DomainUpdater(DomainRepository domainRepository, String domain) {
        super(0);
        this.index = 0;
        this.repo = domainRepository;
        this.domain = domain;
    }

    public DomainUpdater(String domain, DomainRepository domainRepository) {
        super(0);
        this.index = 1;
        this.domain = domain;
        this.repo = domainRepository;
    }

    @Override
    public final Object b() {
        DomainRepository domainRepository = this.repo;
        int i = this.index;
        String str = this.domain;
        switch (i) {
            case 0: {
                // The domain is removed from both lists before the saved list is rebuilt, so it is
                // not written back.
                m4.p_2.I(domainRepository.domainOrder, new DomainPredicate(str, 1));
                m4.p_2.I(domainRepository.unusedDomains, new DomainPredicate(str, 2));
                ArrayList arrayList = new ArrayList();
                Iterator it = domainRepository.domainOrder.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // The custom domain is left out of the saved list because it is stored
                    // separately.
                    if (!A4.i.a((String) next, ((PreferenceStore) domainRepository.preferences).getCustomDomain())) {
                        arrayList.add(next);
                    }
                }
                PreferenceStore preferences = (PreferenceStore) domainRepository.preferences;
                preferences.setSavedDomains(arrayList);
                if (A4.i.a(str, preferences.getCurrentDomain())) {
                    preferences.j("currentDomain", "");
                }
                // Returns how many domains remain in the order and unused lists combined.
                return Integer.valueOf(domainRepository.domainOrder.size() + domainRepository.unusedDomains.size());
            }
            default: {
                // An empty value clears the custom domain; a non-empty one must pass the same
                // check used below to filter candidates.
                if (!(str.length() == 0) && !e6.c_2.r(str)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                String previous = ((PreferenceStore) domainRepository.preferences).getCustomDomain();
                // Setting the same value again changes nothing.
                if (!previous.equals(str)) {
                    if (previous.length() > 0) {
                        // The old custom domain is kept in both pending sets, so it can be dropped
                        // or restored on a later load.
                        domainRepository.pendingAdds.add(previous);
                        DomainCache cache = domainRepository.cache;
                        List knownDomains = m4.j_2.N(m4.z_2.z(m4.z_2.z(domainRepository.activeDomains, domainRepository.domainOrder), ((PreferenceStore) domainRepository.preferences).getSavedDomains()));
                        // Drop the previous custom domain from the cached candidates unless the API lists it
                        synchronized (cache.lock) {
                            cache.pendingDomains.add(previous);
                            DomainSnapshot snapshot = cache.snapshot;
                            if (snapshot != null) {
                                List candidates = snapshot.candidates;
                                if (candidates == null) {
                                    // With no stored candidates, the list is rebuilt from the API
                                    // domains plus known domains, keeping only valid entries.
                                    ArrayList merged = m4.j_2.f0((Collection) snapshot.groups.api, (Iterable) knownDomains);
                                    ArrayList valid = new ArrayList();
                                    for (Object candidate : merged) {
                                        if (e6.c_2.r((String) candidate)) {
                                            valid.add(candidate);
                                        }
                                    }
                                    candidates = m4.j_2.N(valid);
                                }
                                ArrayList kept = new ArrayList();
                                for (Object candidate : (Iterable) candidates) {
                                    String candidateDomain = (String) candidate;
                                    // The old custom domain survives only if the API group still
                                    // lists it.
                                    if (A4.i.a(candidateDomain, previous) && !snapshot.groups.api.contains(candidateDomain)) {
                                        continue;
                                    }
                                    kept.add(candidate);
                                }
                                DomainGroups groups = snapshot.groups;
                                long savedAt = snapshot.savedAt;
                                A4.i.e(groups, "groups");
                                DomainSnapshot updated = new DomainSnapshot(groups, savedAt, kept);
                                // The new snapshot is persisted before it is assigned, so if
                                // encoding throws the old snapshot stays in memory.
                                cache.saver.k(cache.storage.encode(updated, cache.product));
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
                        // A domain that the API does not list is purged from the order, active and
                        // saved lists; a built-in one goes back to the unused list, without
                        // duplicates.
                        if (!(api == null ? m4.r_2.q : api).contains(previous)) {
                            m4.p_2.I(domainRepository.domainOrder, new DomainPredicate(previous, 3));
                            domainRepository.activeDomains.remove(previous);
                            PreferenceStore preferences = (PreferenceStore) domainRepository.preferences;
                            ArrayList savedDomains = preferences.getSavedDomains();
                            ArrayList remaining = new ArrayList();
                            for (Object saved : savedDomains) {
                                if (!A4.i.a((String) saved, previous)) {
                                    remaining.add(saved);
                                }
                            }
                            preferences.setSavedDomains(remaining);
                            if (domainRepository.builtinDomains.contains(previous) && !domainRepository.unusedDomains.contains(previous)) {
                                domainRepository.unusedDomains.add(previous);
                            }
                        }
                        // The current domain is cleared if it pointed at the replaced custom
                        // domain.
                        if (((PreferenceStore) domainRepository.preferences).getCurrentDomain().equals(previous)) {
                            ((PreferenceStore) domainRepository.preferences).j("currentDomain", "");
                        }
                    }
                    ((PreferenceStore) domainRepository.preferences).j("domainCustom", str);
                    if (str.length() > 0) {
                        // A re-chosen domain is taken out of both pending sets so it is not
                        // dropped later.
                        domainRepository.pendingAdds.remove(str);
                        domainRepository.cache.forgetDomain(str);
                        // Removing it first keeps addFirst from leaving a duplicate entry further
                        // down the order.
                        m4.p_2.I(domainRepository.domainOrder, new DomainPredicate(str, 4));
                        domainRepository.domainOrder.addFirst(str);
                        ((PreferenceStore) domainRepository.preferences).j("currentDomain", str);
                    }
                }
                return l4.o_2.a;
            }
        }
    }
}
