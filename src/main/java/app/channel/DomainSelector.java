package app.channel;

import app.prefs.SharedPrefsStore;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The domain cases of app/vpn/FactoryProvider (15 and 16; its other cases are the screens' view-model
 * lookups and process and transition helpers), run under DomainRepository.withLock. owner and arg are
 * cast according to caseId, as there.
 */
public final class DomainSelector extends Lambda implements Function0 {
    public final int caseId;
    public final Object owner;
    public final Object arg;

    public DomainSelector(Object owner, int caseId, Object arg) {
        super(0);
        this.caseId = caseId;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 15: {
                // Stores the loaded groups plus the source domain, unless source is null or still
                // in pendingAdds. Duplicates are dropped keeping the first occurrence, so [a, b]
                // with source a stays [a, b].
                DomainLoadResult domainLoadResult = (DomainLoadResult) this.owner;
                String source = domainLoadResult.source;
                DomainRepository domainRepository = (DomainRepository) this.arg;
                if (source == null || domainRepository.pendingAdds.contains(source)) {
                    source = null;
                }
                SharedPrefsStore preferences = domainRepository.preferences;
                preferences.setDomainCache(CollectionsKt.distinct(CollectionsKt.plus((Collection) domainLoadResult.groups.api, (Iterable) CollectionsKt.listOfNotNull(source))));
                // activeDomains is rebuilt from the value just stored, so the in-memory set and
                // the preferences agree.
                domainRepository.activeDomains.clear();
                domainRepository.activeDomains.addAll(preferences.getDomainCache());
                DomainRepository.refreshDomains(domainRepository, preferences.getDomainCache());
                return Unit.INSTANCE;
            }
            default: {
                // Keeps the current domain unless it is empty or in the excluded set. Otherwise it
                // takes the first non-excluded entry of domainOrder followed by unusedDomains and
                // saves it.
                DomainRepository domainRepository = (DomainRepository) this.owner;
                SharedPrefsStore preferences = domainRepository.preferences;
                String currentDomain = preferences.getCurrentDomain();
                if (currentDomain.length() <= 0 || ((Set) this.arg).contains(currentDomain)) {
                    // Falls back to the first known domain that is not excluded.
                    Iterator it = CollectionsKt.plus(domainRepository.domainOrder, domainRepository.unusedDomains).iterator();
                    Object candidate;
                    while (true) {
                        if (!it.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = it.next();
                        if (!((Set) this.arg).contains((String) candidate)) {
                            break;
                        }
                    }
                    // If every candidate is excluded, an empty string is stored but null is
                    // returned, so callers must handle null.
                    currentDomain = (String) candidate;
                    String storedDomain = currentDomain;
                    if (currentDomain == null) {
                        storedDomain = "";
                    }
                    preferences.putString("currentDomain", storedDomain);
                }
                return currentDomain;
            }
        }
    }
}
