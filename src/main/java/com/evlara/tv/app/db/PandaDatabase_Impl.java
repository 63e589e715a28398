/*
 * Room implementation of PandaDatabase over the tables t_user, t_channel_group, t_channel and
 * t_channel_smart. createOpenHelper wires a RoomOpenHelper to DelegatingHandler, which calls back
 * into onOpened once the file is open. The two DAOs are created lazily, one per database instance.
 * clearAllTables empties every table in a single transaction and then compacts the file.
 */
package com.evlara.tv.app.db;

import app.database.dao.AppDao;
import app.database.dao.ChannelDao;

import app.bridge.DelegatingHandler;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.Context;

public final class PandaDatabase_Impl extends PandaDatabase {
    /** The MD5 of the four CREATE TABLE statements in DelegatingHandler. */
    private static final String IDENTITY_HASH = "0585c729125a20ad09071b26b2766c9e";

    public volatile AppDao _userDao;
    public volatile ChannelDao _channelDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views are registered, so both maps stay empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_user","t_channel_group","t_channel","t_channel_smart");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The hash serves as both identity and legacy hash; on open Room compares it with the one
        // stored in the file and fails on a mismatch, so a schema change must update it along with
        // DelegatingHandler.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new DelegatingHandler(5, this), IDENTITY_HASH, IDENTITY_HASH);
        final Context _context = (Context) configuration.context;
        return new FrameworkSQLiteOpenHelper(_context, (String) configuration.name, _openCallback, false, false);
    }

    /**
     * Room's steps once the file is open (called by DelegatingHandler.onOpen): keep the database,
     * start the invalidation tracker and tell the builder's callbacks.
     */
    public final void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public final void clearAllTables() {
        // Refuses to run on the main thread; the four deletes share one transaction, so a failing
        // delete rolls back all of them.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `t_user`");
            _db.execSQL("DELETE FROM `t_channel_group`");
            _db.execSQL("DELETE FROM `t_channel`");
            _db.execSQL("DELETE FROM `t_channel_smart`");
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction even after a failure, then forces a full WAL checkpoint and
            // runs VACUUM only outside any enclosing transaction, which SQLite requires.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations or auto-migration specs are declared.
        return new ArrayList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        final List _emptyList = Collections.EMPTY_LIST;
        // Both DAOs map to empty lists, so no type converters are required.
        _typeConvertersMap.put(ChannelDao.class, _emptyList);
        _typeConvertersMap.put(AppDao.class, _emptyList);
        return _typeConvertersMap;
    }

    @Override
    public final ChannelDao channelDao() {
        // Double-checked locking: the volatile field is read without a lock first, and the second
        // check under the lock keeps concurrent callers from building two DAOs, so all callers
        // share one instance.
        if (_channelDao != null) {
            return _channelDao;
        } else {
            synchronized(this) {
                if(_channelDao == null) {
                    _channelDao = new ChannelDao(this);
                }
                return _channelDao;
            }
        }
    }

    @Override
    public final AppDao appDao() {
        // Same pattern as channelDao; the AppDao lives in _userDao.
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized(this) {
                if(_userDao == null) {
                    _userDao = new AppDao(this);
                }
                return _userDao;
            }
        }
    }
}
