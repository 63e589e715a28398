/*
 * Zero-argument function that, each time it is invoked, fetches one dependency of a
 * ConnectionProvider from the scope that HttpUrlValidator.scopeOf returns for that provider. The
 * index given at construction picks which type is looked up, and no result is cached here.
 */
package app.connection;

import app.logging.ChannelLoader;

import com.evlara.tv.proxy.ConnectionProvider;

import context.AppContext;

import app.channel.ConnectionRepository;

import di.HttpUrlValidator;

import functions.Function0;

import runtime.KClassLookup;
import runtime.Lambda;

/** Resolves one of the connection provider's dependencies, selected by index. */
public final class ConnectionDependencyProvider extends Lambda implements Function0 {
    /**
     * Fixed at construction; it selects the branch in invoke.
     */
    public final int index;
    public final ConnectionProvider provider;

    public ConnectionDependencyProvider(ConnectionProvider connectionProvider, int i) {
        super(0);
        this.index = i;
        this.provider = connectionProvider;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        ConnectionProvider connectionProvider = this.provider;
        // Index 0 yields the ConnectionRepository and 1 the AppContext. Every other value,
        // including negatives, falls to the ChannelLoader lookup.
        switch (i) {
            case 0:
                return HttpUrlValidator.scopeOf(connectionProvider).get(KClassLookup.factory.classOf(ConnectionRepository.class), null);
            case 1:
                return HttpUrlValidator.scopeOf(connectionProvider).get(KClassLookup.factory.classOf(AppContext.class), null);
            default:
                return HttpUrlValidator.scopeOf(connectionProvider).get(KClassLookup.factory.classOf(ChannelLoader.class), null);
        }
    }
}
