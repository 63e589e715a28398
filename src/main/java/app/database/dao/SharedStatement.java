/*
 * Supplies the SQL that Room compiles once and reuses for four writes chosen by kind: clearing
 * t_channel_group (0), clearing t_channel (1), setting one channel's ping (2), and deleting users
 * by userNumber (any other kind).
 */
package app.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.evlara.tv.app.db.PandaDatabase_Impl;

public final class SharedStatement extends SharedSQLiteStatement {

    public final int kind;

    public SharedStatement(PandaDatabase_Impl pandaDatabase_Impl, int i) {
        super(pandaDatabase_Impl);
        this.kind = i;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE from t_channel_group";
            case 1:
                return "DELETE from t_channel";
            case 2:
                // Placeholder 1 takes the new ping and placeholder 2 the channel id.
                return "UPDATE t_channel SET ping = ? WHERE id= ?";
            default:
                return "DELETE from t_user where userNumber = ?";
        }
    }
}
