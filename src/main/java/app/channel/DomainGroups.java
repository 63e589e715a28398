/*
 * Immutable pair of api and web domain lists, compared, hashed and printed by both lists in that
 * order.
 */
package app.channel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DomainGroups {
    public final List api;
    public final List web;

    public DomainGroups(List api, List web) {
        this.api = api;
        this.web = web;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DomainGroups)) {
            return false;
        }
        DomainGroups domainGroups = (DomainGroups) obj;
        if (!Intrinsics.areEqual(this.api, domainGroups.api)) {
            return false;
        }
        return Intrinsics.areEqual(this.web, domainGroups.web);
    }

    public final int hashCode() {
        // The hash is 31 times the api hash plus the web hash, so both lists must be non-null here
        // even though equals tolerates null.
        return this.web.hashCode() + (this.api.hashCode() * 31);
    }

    public final String toString() {
        return "DomainGroups(api=" + this.api + ", web=" + this.web + ")";
    }
}
