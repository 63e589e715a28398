/*
 * Function1 with two modes chosen by index. Index 0 stores a snapshot JSON string under the
 * domainSnapshot key that DomainLoader reads back; any other index hands a DomainLoadResult to a
 * DomainSelector run through the repository's withLock.
 */
package app.channel;

import app.prefs.SharedPrefsStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DomainSaver extends Lambda implements Function1 {
    public final int index;
    public final DomainRepository repo;

    public DomainSaver(DomainRepository domainRepository, int index) {
        super(1);
        this.index = index;
        this.repo = domainRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.index;
        DomainRepository domainRepository = this.repo;
        switch (i) {
            case 0:
                String str = (String) obj;
                // A null argument throws here before anything is written.
                Intrinsics.checkNotNullParameter(str, "it");
                SharedPrefsStore preferences = domainRepository.preferences;
                preferences.putString("domainSnapshot", str);
                return Unit.INSTANCE;
            default:
                DomainLoadResult domainLoadResult = (DomainLoadResult) obj;
                Intrinsics.checkNotNullParameter(domainLoadResult, "result");
                // Running under withLock keeps the selection from interleaving with other locked
                // changes to the repository's domain lists.
                domainRepository.withLock(new DomainSelector(domainLoadResult, 15, domainRepository));
                return Unit.INSTANCE;
        }
    }
}
