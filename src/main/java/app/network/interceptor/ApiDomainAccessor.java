/*
 * Wraps one lazily created DomainRepository as a one-argument function whose behaviour depends on
 * mode, so the failover interceptor can pick domains and record failures against the same
 * repository. Both branches force the lazy value and run their work inside the repository's
 * withLock.
 */
package app.network.interceptor;

import app.channel.DomainRepository;
import app.channel.DomainSelector;
import app.channel.DomainUpdater;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Set;

// Mode 0 returns the next API domain not in the given set; any other mode records the given domain as failed.
public final class ApiDomainAccessor extends Lambda implements Function1 {

    public final int mode;

    /**
     * Resolved on the first invoke. DomainFailoverInterceptor passes the same Lazy to both of its
     * accessors, so they see one repository.
     */
    public final Lazy repository;

    public ApiDomainAccessor(Lazy repository, int mode) {
        super(1);
        this.mode = mode;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.mode) {
            case 0: {
                Set set = (Set) p1;
                Intrinsics.checkNotNullParameter(set, "it");
                DomainRepository domainRepository = (DomainRepository) this.repository.getValue();
                domainRepository.getClass();
                // The set holds the domains already tried for the current request. A null result
                // is read by the caller as no domain left.
                return (String) domainRepository.withLock(new DomainSelector(domainRepository, 16, set));
            }
            default: {
                String str = (String) p1;
                Intrinsics.checkNotNullParameter(str, "it");
                DomainRepository domainRepository = (DomainRepository) this.repository.getValue();
                domainRepository.getClass();
                ((Number) domainRepository.withLock(new DomainUpdater(domainRepository, str))).intValue();
                return Unit.INSTANCE;
            }
        }
    }
}
