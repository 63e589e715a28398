package app.database.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.evlara.tv.app.db.PandaDatabase_Impl
import com.evlara.tv.repository.entity.UserInfo
import java.util.concurrent.Callable

/**
 * The user DAO: one row of t_user per userNumber, written, read and deleted by the account
 * repository.
 */
class AppDao(@JvmField val database: PandaDatabase_Impl) {
    @JvmField val userAdapter = InsertStatement(database, 3)
    @JvmField val deleteStatement = SharedStatement(database, 3)

    suspend fun saveUser(userInfo: UserInfo) {
        CoroutinesRoom.execute(database, true, ValueTaskCallable(this, 3, userInfo))
    }

    /** The stored user with this userNumber, or null. */
    suspend fun getUser(userNumber: Long): UserInfo? {
        val query = RoomSQLiteQuery.acquire("SELECT * from t_user WHERE userNumber = ?", 1)
        query.bindLong(1, userNumber)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, ValueTaskCallable(this, 4, query)) as UserInfo?
    }

    /** Deletes the user with this userNumber and returns the number of rows removed. */
    @Suppress("DEPRECATION") // Room's own DAO code runs the transaction through these calls
    suspend fun deleteUser(userNumber: Long): Int = CoroutinesRoom.execute(database, true, Callable {
        val statement = deleteStatement.acquire()
        // The userNumber fills parameter 1 of the delete statement.
        statement.bindLong(1, userNumber)
        try {
            database.beginTransaction()
            try {
                val rowCount = statement.executeUpdateDelete()
                database.setTransactionSuccessful()
                rowCount
            } finally {
                database.endTransaction()
            }
        } finally {
            deleteStatement.release(statement)
        }
    })
}
