/*
 * Value pairing a non-null DomainGroups with an optional source string; DomainSaver's second mode
 * passes it to DomainSelector under the repository lock.
 */
package app.channel;

import kotlin.jvm.internal.Intrinsics;

public final class DomainLoadResult {
    public final DomainGroups groups;
    public final String source;

    public DomainLoadResult(DomainGroups domainGroups, String source) {
        // A null groups argument throws at construction; source may be null.
        Intrinsics.checkNotNullParameter(domainGroups, "groups");
        this.groups = domainGroups;
        this.source = source;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DomainLoadResult)) {
            return false;
        }
        DomainLoadResult domainLoadResult = (DomainLoadResult) obj;
        if (!Intrinsics.areEqual(this.groups, domainLoadResult.groups)) {
            return false;
        }
        return Intrinsics.areEqual(this.source, domainLoadResult.source);
    }

    public final int hashCode() {
        int groupsHash = this.groups.hashCode() * 31;
        String str = this.source;
        // A null source contributes 0, the same as an empty string, so those two results hash
        // alike but stay unequal.
        return groupsHash + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "DomainLoadResult(groups=" + this.groups + ", source=" + this.source + ")";
    }
}
