/*
 * Immutable record of domain groups, save time and an optional candidate list, with equality and
 * hashing over all three fields. A null candidates value means no list was stored; DomainLoader
 * and DomainUpdater then derive one from the groups and saved domains.
 */
package app.channel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DomainSnapshot {
    public final List candidates;
    public final DomainGroups groups;
    public final long savedAt;

    public DomainSnapshot(DomainGroups domainGroups, long savedAt, List candidates) {
        Intrinsics.checkNotNullParameter(domainGroups, "groups");
        this.groups = domainGroups;
        this.savedAt = savedAt;
        this.candidates = candidates;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DomainSnapshot)) {
            return false;
        }
        DomainSnapshot domainSnapshot = (DomainSnapshot) obj;
        if (!Intrinsics.areEqual(this.groups, domainSnapshot.groups)) {
            return false;
        }
        if (this.savedAt != domainSnapshot.savedAt) {
            return false;
        }
        return Intrinsics.areEqual(this.candidates, domainSnapshot.candidates);
    }

    public final int hashCode() {
        int groupsHash = this.groups.hashCode() * 31;
        long j = this.savedAt;
        // savedAt folds into an int by XORing its high and low 32 bits, the same value
        // Long.hashCode gives.
        int i = (groupsHash + ((int) (j ^ (j >>> 32)))) * 31;
        List list = this.candidates;
        // Null candidates add 0.
        return i + (list == null ? 0 : list.hashCode());
    }

    public final String toString() {
        return "DomainSnapshot(groups=" + this.groups + ", savedAt=" + this.savedAt + ", candidates=" + this.candidates + ")";
    }
}
