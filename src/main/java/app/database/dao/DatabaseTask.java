/*
 * Runs one of two deferred actions chosen by kind, both driven by the timestamp. Kind 0 binds the
 * timestamp to the owner DAO's shared delete statement and executes it, returning the count from
 * c(). Any other kind puts the timestamp in a Bundle flagged "fatal" and passes it to the owner's
 * k field.
 */
package app.database.dao;

import D0.j_2;

import L2.n_2;

import android.os.Bundle;

import com.evlara.tv.app.db.PandaDatabase;
import com.evlara.tv.app.db.PandaDatabase_Impl;

import java.util.concurrent.Callable;

public final class DatabaseTask implements Callable {
    public final int kind;
    public final Object owner;
    public final long timestamp;

    public DatabaseTask(Object obj, long timestamp, int i) {
        this.kind = i;
        this.owner = obj;
        this.timestamp = timestamp;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                AppDao appDao = (AppDao) this.owner;
                PandaDatabase database = (PandaDatabase_Impl) appDao.database;
                SharedStatement sharedStatement = (SharedStatement) appDao.deleteStatement;
                j_2 statement = sharedStatement.a();
                // Binds the timestamp to placeholder 1, so the shared statement's SQL must take
                // exactly one parameter.
                statement.s(1, this.timestamp);
                try {
                    database.b();
                    try {
                        Integer rowCount = statement.c();
                        database.m();
                        return rowCount;
                    } finally {
                        // Runs in finally so j() follows b() even when c() or m() throws; m() is
                        // reached only on success.
                        database.j();
                    }
                } finally {
                    // The acquired statement goes back to sharedStatement on every path, including
                    // when b() throws.
                    sharedStatement.e(statement);
                }
            default:
                Bundle bundle = new Bundle();
                bundle.putInt("fatal", 1);
                bundle.putLong("timestamp", this.timestamp);
                ((n_2) this.owner).k.C(bundle);
                return null;
        }
    }
}
