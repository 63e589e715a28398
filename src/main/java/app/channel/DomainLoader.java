package app.channel;

import settings.PreferenceStore;

import java.util.Collection;
import java.util.List;

/**
 * index 0 restores the candidates and rebuilds the domain order; any other index returns the
 * stored snapshot JSON.
 */
public final class DomainLoader extends A4.k_2 implements z4.a_2 {
    public final int index;
    public final DomainRepository repo;

    public DomainLoader(DomainRepository domainRepository, int index) {
        super(0);
        this.index = index;
        this.repo = domainRepository;
    }

    @Override
    public final Object b() {
        switch (this.index) {
            case 0: {
                DomainCache cache = this.repo.cache;
                DomainSnapshot snapshot;
                // Only the snapshot reference is read under the cache lock; the rest runs on that
                // copy.
                synchronized (cache.lock) {
                    snapshot = cache.snapshot;
                }
                List candidates;
                // Without stored candidates, fall back to the API domains plus the saved ones
                if (snapshot == null || (candidates = snapshot.candidates) == null) {
                    List api;
                    DomainGroups groups;
                    if (snapshot != null && (groups = snapshot.groups) != null) {
                        api = groups.api;
                    } else {
                        api = null;
                    }
                    candidates = m4.j_2.N(m4.j_2.f0((Collection) (api == null ? m4.r_2.q : api), ((PreferenceStore) this.repo.preferences).getSavedDomains()));
                }
                // activeDomains only grows here; entries are removed elsewhere.
                this.repo.activeDomains.addAll((Collection) candidates);
                DomainRepository.refreshDomains(this.repo, candidates);
                return l4.o_2.a;
            }
            default: {
                c6.a_2 store = (PreferenceStore) this.repo.preferences;
                // If the read throws, an empty string is returned instead of the error being
                // passed on.
                String snapshotJson = "";
                try {
                    snapshotJson = store.d("domainSnapshot");
                } catch (d6.a_2 ignored) {
                }
                A4.i.b(snapshotJson);
                return snapshotJson;
            }
        }
    }
}
