/*
 * Runs the shared statement held in the owning ChannelDao's marker field, with first bound to
 * parameter 1 and second to parameter 2, inside a transaction, and returns Unit.
 */
package app.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlara.tv.app.db.PandaDatabase;
import com.evlara.tv.app.db.PandaDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateIntPairCallable implements Callable {
   public final int first;
   public final int second;
   public final ChannelDao owner;

   public UpdateIntPairCallable(ChannelDao owner, int first, int second) {
      this.owner = owner;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object call() {
      ChannelDao binder = this.owner;
      SharedStatement sharedStatement = (SharedStatement)binder.marker;
      PandaDatabase database = (PandaDatabase_Impl)binder.owner;
      SupportSQLiteStatement statement = sharedStatement.acquire();
      // Parameters are 1-based; for first 7 and second 3 the statement runs with 7 and 3 bound in
      // that order.
      statement.bindLong(1, first);
      statement.bindLong(2, second);

      try {
         database.beginTransaction();

         try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      } finally {
         // The statement goes back to the shared holder even when the update throws.
         sharedStatement.release(statement);
      }

      return Unit.INSTANCE;
   }
}
