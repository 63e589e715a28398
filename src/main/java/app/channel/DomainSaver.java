package app.channel;

import settings.PreferenceStore;
import app.vpn.FactoryProvider;

/**
 * index 0 persists an encoded snapshot string; any other index applies a load result under the
 * repository lock.
 */
public final class DomainSaver extends A4.k_2 implements z4.b_2 {
    public final int index;
    public final DomainRepository repo;

    public DomainSaver(DomainRepository domainRepository, int index) {
        super(1);
        this.index = index;
        this.repo = domainRepository;
    }

    @Override
    public final Object k(Object obj) {
        int i = this.index;
        DomainRepository domainRepository = this.repo;
        switch (i) {
            case 0:
                String str = (String) obj;
                A4.i.e(str, "it");
                c6.a_2 preferences = (PreferenceStore) domainRepository.preferences;
                preferences.j("domainSnapshot", str);
                return l4.o_2.a;
            default:
                DomainLoadResult domainLoadResult = (DomainLoadResult) obj;
                A4.i.e(domainLoadResult, "result");
                // The result is applied inside withLock, so it cannot interleave with other order
                // or preference changes.
                domainRepository.withLock(new FactoryProvider(domainLoadResult, 15, domainRepository));
                return l4.o_2.a;
        }
    }
}
