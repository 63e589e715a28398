package util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Matches entries equal to domain (for removeAll over the domain lists). Every kind matches the
 * same way; the kind tells the call sites apart.
 */
public final class DomainPredicate extends Lambda implements Function1 {
    public final String domain;
    public final int kind;

    public DomainPredicate(String domain, int kind) {
        super(1);
        this.domain = domain;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(Intrinsics.areEqual((String) obj, this.domain));
    }
}
