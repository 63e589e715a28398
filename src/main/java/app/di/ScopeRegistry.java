/*
 * Keeps the injection scopes of one container. The constructor creates the root scope with the
 * shared static root qualifier and id "_root_", records that qualifier, and registers the scope
 * under its id in a concurrent map.
 */
package app.di;

import app.database.dao.AppDao;
import app.qualifier.ScopeQualifier;
import app.scope.Scope;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.HashSet;

public final class ScopeRegistry {
    public static final ScopeQualifier rootQualifier = new ScopeQualifier();
    public final AppDao koin;
    public final HashSet<ScopeQualifier> registeredQualifiers;
    public final ConcurrentHashMap<String, Scope> scopesById;
    public final Scope rootScope;

    public ScopeRegistry(AppDao _koin) {
        this.koin = _koin;
        this.registeredQualifiers = new HashSet<>();
        this.scopesById = new ConcurrentHashMap<>();
        this.rootScope = new Scope(rootQualifier, "_root_", true, _koin);
        this.registeredQualifiers.add(rootQualifier);
        this.scopesById.put("_root_", this.rootScope);
    }
}
