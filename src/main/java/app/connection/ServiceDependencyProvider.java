/*
 * Zero-argument function that fetches one dependency of CheckJobService from the scope that
 * HttpUrlValidator.scopeOf returns for that service, each time it is invoked. The index given at
 * construction picks the type to look up, and nothing is cached.
 */
package app.connection;

import com.evlara.tv.proxy.CheckJobService;

import app.channel.ConnectionRepository;
import app.channel.DomainStorageHolder;

import di.HttpUrlValidator;

import functions.Function0;

import prefs.PreferenceStore;

import runtime.KClassLookup;
import runtime.Lambda;

/** Resolves one of the job service's dependencies, selected by index. */
public final class ServiceDependencyProvider extends Lambda implements Function0 {
    public final int index;
    public final CheckJobService service;

    public ServiceDependencyProvider(CheckJobService checkJobService, int i) {
        super(0);
        this.index = i;
        this.service = checkJobService;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        CheckJobService checkJobService = this.service;
        // 0 gives the ConnectionRepository, 1 the PreferenceStore and 2 the DomainStorageHolder.
        // Every other index, negatives included, gives the ConnectionManager.
        switch (i) {
            case 0:
                return HttpUrlValidator.scopeOf(checkJobService).get(KClassLookup.factory.classOf(ConnectionRepository.class), null);
            case 1:
                return HttpUrlValidator.scopeOf(checkJobService).get(KClassLookup.factory.classOf(PreferenceStore.class), null);
            case 2:
                return HttpUrlValidator.scopeOf(checkJobService).get(KClassLookup.factory.classOf(DomainStorageHolder.class), null);
            default:
                return HttpUrlValidator.scopeOf(checkJobService).get(KClassLookup.factory.classOf(ConnectionManager.class), null);
        }
    }
}
