package app.database.dao;

import android.database.Cursor;

import androidx.collection.ArraySet;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.channel2.ChannelSmart;

import com.evlara.tv.app.db.PandaDatabase;
import com.evlara.tv.app.db.PandaDatabase_Impl;
import com.evlara.tv.repository.entity.UserInfo;

import java.util.LinkedList;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * The DAO kinds of TaskCallable (whose other kinds are Crashlytics and Analytics copies), run by
 * the DAOs on Room's executors. Kind 0 stores the smart channel, 1 the channel groups, 2 the
 * channels, 3 the user (source is the ChannelDao for 0 to 2 and the AppDao for 3), and any other
 * value reads one user with the RoomSQLiteQuery given as argument.
 */
public final class ValueTaskCallable implements Callable {
   public final int kind;
   public final Object source;
   public final Object argument;

   public ValueTaskCallable(Object source, int kind, Object argument) {
      this.kind = kind;
      this.source = source;
      this.argument = argument;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            ChannelDao binder = (ChannelDao)this.source;
            PandaDatabase database = (PandaDatabase_Impl)binder.owner;
            // setTransactionSuccessful runs only if the insert returns. If the insert throws,
            // endTransaction ends the transaction without that mark, so nothing is committed.
            database.beginTransaction();

            try {
               InsertStatement adapter = (InsertStatement)binder.readLock;
               ChannelSmart channel = (ChannelSmart)this.argument;
               // The statement goes back to the adapter in the finally block, so it is returned
               // even when binding or the insert throws.
               SupportSQLiteStatement statement = adapter.acquire();

               try {
                  adapter.bind(statement, channel);
                  statement.executeInsert();
               } finally {
                  adapter.release(statement);
               }

               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return Unit.INSTANCE;
         }

         case 1: {
            ChannelDao binder = (ChannelDao)this.source;
            PandaDatabase database = (PandaDatabase_Impl)binder.owner;
            database.beginTransaction();

            try {
               ((InsertStatement)binder.values).insertAll((LinkedList)this.argument);
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return Unit.INSTANCE;
         }

         case 2: {
            ChannelDao binder = (ChannelDao)this.source;
            PandaDatabase database = (PandaDatabase_Impl)binder.owner;
            database.beginTransaction();

            try {
               ((InsertStatement)binder.source).insertAll((ArraySet)this.argument);
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return Unit.INSTANCE;
         }

         case 3: {
            AppDao dao = (AppDao)this.source;
            PandaDatabase database = (PandaDatabase_Impl)dao.database;
            database.beginTransaction();

            try {
               InsertStatement adapter = (InsertStatement)dao.userAdapter;
               UserInfo user = (UserInfo)this.argument;
               SupportSQLiteStatement statement = adapter.acquire();

               try {
                  adapter.bind(statement, user);
                  statement.executeInsert();
               } finally {
                  adapter.release(statement);
               }

               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return Unit.INSTANCE;
         }

         default: {
            PandaDatabase database = (PandaDatabase_Impl)((AppDao)this.source).database;
            RoomSQLiteQuery query = (RoomSQLiteQuery)this.argument;
            Cursor cursor = database.query(query);

            UserInfo userInfo;
            try {
               // Columns are looked up by name, and this throws if the query lacks any of them.
               // All indexes are resolved before any row is read.
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int userNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userNumber");
               int emailCheckedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emailChecked");
               int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
               int roleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
               int registerAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "registerAt");
               int accessTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessToken");
               int expireAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expireAt");
               int dueTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dueTime");
               int invitationLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invitationLink");
               int maxDeviceCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxDeviceCount");
               int webAccessTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "webAccessToken");
               int expireRemindTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expireRemindType");
               int leftDaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leftDays");
               int resetPasswordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resetPassword");
               int unreadMessageCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unreadMessageCount");
               int bindInvitationCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bindInvitationCode");
               int bindInvitationCodeSwitchIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bindInvitationCodeSwitch");
               // The result stays null when the query returns no rows. Only the first row is
               // mapped, and any further rows are ignored.
               userInfo = null;
               if (cursor.moveToFirst()) {
                  long id = cursor.getLong(idIndex);
                  long userNumber = cursor.getLong(userNumberIndex);
                  // Booleans are stored as integers, and any nonzero value reads as true.
                  boolean emailChecked = cursor.getInt(emailCheckedIndex) != 0;
                  String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                  String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
                  String registerAt = cursor.isNull(registerAtIndex) ? null : cursor.getString(registerAtIndex);
                  String accessToken = cursor.isNull(accessTokenIndex) ? null : cursor.getString(accessTokenIndex);
                  String expireAt = cursor.isNull(expireAtIndex) ? null : cursor.getString(expireAtIndex);
                  String dueTime = cursor.isNull(dueTimeIndex) ? null : cursor.getString(dueTimeIndex);
                  String invitationLink = cursor.isNull(invitationLinkIndex) ? null : cursor.getString(invitationLinkIndex);
                  int maxDeviceCount = cursor.getInt(maxDeviceCountIndex);
                  String webAccessToken = cursor.isNull(webAccessTokenIndex) ? null : cursor.getString(webAccessTokenIndex);
                  String expireRemindType = cursor.isNull(expireRemindTypeIndex) ? null : cursor.getString(expireRemindTypeIndex);
                  int leftDays = cursor.getInt(leftDaysIndex);
                  boolean resetPassword = cursor.getInt(resetPasswordIndex) != 0;
                  int unreadMessageCount = cursor.getInt(unreadMessageCountIndex);
                  long bindInvitationCode = cursor.getLong(bindInvitationCodeIndex);
                  boolean bindInvitationCodeSwitch = cursor.getInt(bindInvitationCodeSwitchIndex) != 0;
                  userInfo = new UserInfo(id, userNumber, emailChecked, email, role, registerAt, accessToken, expireAt, dueTime, invitationLink, maxDeviceCount, webAccessToken, expireRemindType, leftDays, resetPassword, unreadMessageCount, bindInvitationCode, bindInvitationCodeSwitch);
               }
            } finally {
               // The cursor is closed and the query released even when mapping throws.
               cursor.close();
               query.release();
            }

            return userInfo;
         }
      }
   }
}
