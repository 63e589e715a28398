package com.evlara.tv.app.db;

import app.database.dao.AppDao;
import app.database.dao.ValueBinder;

import app.bridge.DelegatingHandler;

import C0.b_2;

import D0.h_2;

import E.d_2;

import f6.q_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import z0.j_2;

import android.content.Context;

/**
 * Database implementation exposing two lazily created DAOs and the four tables the change tracker
 * watches.
 */
public final class PandaDatabase_Impl extends PandaDatabase {
    public volatile ValueBinder _userDao;
    public volatile AppDao _channelDao;

    @Override
    public final j_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views, so both maps stay empty and only these four table names are
        // tracked.
        return new j_2(this, _shadowTablesMap, _viewTables, "t_user","t_channel_group","t_channel","t_channel_smart");
    }

    @Override
    public final b_2 e(q_2 configuration) {
        final d_2 _openCallback = new d_2(configuration, new DelegatingHandler(5, this));
        final Context _context = (Context) configuration.e;
        return new h_2(_context, (String) configuration.d, _openCallback);
    }

    @Override
    public final List f(final LinkedHashMap autoMigrationSpecs) {
        // No auto-migrations are declared, so the given specs are ignored and an empty list is
        // returned.
        return new ArrayList();
    }

    @Override
    public final Set h() {
        final HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        final List _emptyList = Collections.EMPTY_LIST;
        // Both DAOs are registered with an empty converter list.
        _typeConvertersMap.put(ValueBinder.class, _emptyList);
        _typeConvertersMap.put(AppDao.class, _emptyList);
        return _typeConvertersMap;
    }

    @Override
    public final ValueBinder createOpenDelegate() {
        // Double-checked locking. The field is volatile, so the unlocked read sees a fully built
        // DAO. At most one instance is created per database.
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized(this) {
                if(_userDao == null) {
                    _userDao = new ValueBinder(this);
                }
                return _userDao;
            }
        }
    }

    @Override
    public final AppDao createTypeConverters() {
        // Same lazy single-instance rule as the other DAO, guarded by the same lock.
        if (_channelDao != null) {
            return _channelDao;
        } else {
            synchronized(this) {
                if(_channelDao == null) {
                    _channelDao = new AppDao(this);
                }
                return _channelDao;
            }
        }
    }
}
