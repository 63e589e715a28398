/*
 * Runs one of two shared statements held by the owning ChannelDao inside a transaction and returns
 * the number of affected rows as an Integer. Kind 0 uses the statement in writeLock, any other
 * kind the one in pending, and nothing is bound before execution.
 */
package app.database.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlara.tv.app.db.PandaDatabase;
import com.evlara.tv.app.db.PandaDatabase_Impl;

import java.util.concurrent.Callable;

public final class IntegerQueryCallable implements Callable {
   public final int kind;
   public final ChannelDao owner;

   public IntegerQueryCallable(ChannelDao owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            ChannelDao binder = this.owner;
            PandaDatabase database = (PandaDatabase_Impl)binder.owner;
            SharedSQLiteStatement statementPool = (SharedStatement)binder.writeLock;
            // The acquired statement is handed back in the outer finally, after the transaction
            // has ended, even if execution throws.
            SupportSQLiteStatement statement = statementPool.acquire();

            Integer affectedRows;
            try {
               database.beginTransaction();

               try {
                  affectedRows = statement.executeUpdateDelete();
                  // Marked successful only after the statement ran; if executeUpdateDelete throws,
                  // endTransaction rolls the change back.
                  database.setTransactionSuccessful();
               } finally {
                  database.endTransaction();
               }
            } finally {
               statementPool.release(statement);
            }

            return affectedRows;
         }

         default: {
            ChannelDao binder = this.owner;
            PandaDatabase database = (PandaDatabase_Impl)binder.owner;
            SharedSQLiteStatement statementPool = (SharedStatement)binder.pending;
            SupportSQLiteStatement statement = statementPool.acquire();

            Integer affectedRows;
            try {
               database.beginTransaction();

               try {
                  affectedRows = statement.executeUpdateDelete();
                  database.setTransactionSuccessful();
               } finally {
                  database.endTransaction();
               }
            } finally {
               statementPool.release(statement);
            }

            return affectedRows;
         }
      }
   }
}
