/*
 * Function0 whose index picks one of two jobs. Index 0 seeds the repository from the cache: it
 * reads the snapshot under the cache lock, uses its candidates or derives them, adds them to
 * activeDomains and rebuilds domainOrder through refreshDomains. Any other index returns the
 * stored domainSnapshot string, which DomainCache parses at construction.
 */
package app.channel;

import app.prefs.SharedPrefsStore;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DomainLoader extends Lambda implements Function0 {
    public final int index;
    public final DomainRepository repo;

    public DomainLoader(DomainRepository domainRepository, int index) {
        super(0);
        this.index = index;
        this.repo = domainRepository;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                DomainCache cache = this.repo.cache;
                DomainSnapshot snapshot;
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
                    // The derived list is the API domains followed by the saved ones, duplicates
                    // dropped keeping first place: api [a, b] and saved [b, c] give [a, b, c].
                    candidates = CollectionsKt.distinct(CollectionsKt.plus((Collection) (api == null ? CollectionsKt.emptyList() : api), this.repo.preferences.getDomainCache()));
                }
                this.repo.activeDomains.addAll((Collection) candidates);
                DomainRepository.refreshDomains(this.repo, candidates);
                return Unit.INSTANCE;
            }
            default: {
                SharedPrefsStore store = this.repo.preferences;
                // A stored value of another type raises ClassCastException and leaves the empty
                // string, which then fails to parse so the cache starts with no snapshot.
                String snapshotJson = "";
                try {
                    snapshotJson = store.getString("domainSnapshot");
                } catch (ClassCastException ignored) {
                }
                Intrinsics.checkNotNull(snapshotJson);
                return snapshotJson;
            }
        }
    }
}
