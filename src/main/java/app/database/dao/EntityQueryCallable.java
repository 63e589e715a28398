/*
 * Runs one read query against the channel database and maps its rows to objects, with kind
 * choosing the mapping: 0 builds a list of ChannelGroup, 1 a list of ChannelSummary, 2 a single
 * ChannelSummary and any other value a single ChannelSmart. Kinds 0 and 1 read columns by
 * position, so the query must return them in exactly the order read here. The single-object
 * branches look columns up by name instead. Each branch runs the query through the database held
 * by the owning ChannelDao, and every branch closes its cursor and releases the query before
 * returning.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import app.channel2.ChannelGroup;
import app.channel2.ChannelSmart;

import com.evlara.tv.app.db.PandaDatabase;
import com.evlara.tv.app.db.PandaDatabase_Impl;
import com.evlara.tv.repository.entity.ChannelSummary;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class EntityQueryCallable implements Callable {
   /**
    * Prepared query with its bound arguments; it is released back to Room when call finishes, so
    * one instance serves a single call.
    */
   public final RoomSQLiteQuery params;
   /**
    * Selects the row mapping in call; every value other than 0, 1 and 2 falls to the ChannelSmart
    * branch.
    */
   public final int kind;
   /**
    * Its owner field supplies the database that runs the query.
    */
   public final ChannelDao owner;

   public EntityQueryCallable(ChannelDao owner, RoomSQLiteQuery params, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.params = params;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            PandaDatabase database = (PandaDatabase_Impl)this.owner.owner;
            RoomSQLiteQuery query = this.params;
            // The query runs synchronously on whichever thread invokes call.
            Cursor cursor = database.query(query);
            ArrayList groups;
            try {
               // The list is sized to the row count up front; a query with no rows gives an empty
               // list, never null.
               groups = new ArrayList(cursor.getCount());

               while (cursor.moveToNext()) {
                  // Columns 0 and 1 are read as plain ints with no null check, while columns 2 to
                  // 8 become null when the stored value is NULL.
                  int column0 = cursor.getInt(0);
                  int column1 = cursor.getInt(1);
                  String column2 = cursor.isNull(2) ? null : cursor.getString(2);
                  String column3 = cursor.isNull(3) ? null : cursor.getString(3);
                  String column4 = cursor.isNull(4) ? null : cursor.getString(4);
                  String column5 = cursor.isNull(5) ? null : cursor.getString(5);
                  String column6 = cursor.isNull(6) ? null : cursor.getString(6);
                  String column7 = cursor.isNull(7) ? null : cursor.getString(7);
                  String column8 = cursor.isNull(8) ? null : cursor.getString(8);
                  // Arguments follow column order, so for a row whose first two columns hold 5 and
                  // 2 the group gets 5 and 2 as its first two arguments.
                  groups.add(new ChannelGroup(column0, column1, column2, column3, column4, column5, column6, column7, column8));
               }
            } finally {
               // Closing and releasing sit in finally so a failure while mapping a row still frees
               // the cursor and returns the query.
               cursor.close();
               query.release();
            }

            return groups;
         }

         case 1: {
            PandaDatabase database = (PandaDatabase_Impl)this.owner.owner;
            RoomSQLiteQuery query = this.params;
            Cursor cursor = database.query(query);
            ArrayList summaries;
            try {
               summaries = new ArrayList(cursor.getCount());

               while (cursor.moveToNext()) {
                  int id = cursor.getInt(0);
                  String name = cursor.isNull(1) ? null : cursor.getString(1);
                  String mainName = cursor.isNull(2) ? null : cursor.getString(2);
                  String subName = cursor.isNull(3) ? null : cursor.getString(3);
                  String countryCode = cursor.isNull(4) ? null : cursor.getString(4);
                  String countryFlag = cursor.isNull(5) ? null : cursor.getString(5);
                  String gateway = cursor.isNull(6) ? null : cursor.getString(6);
                  int rank = cursor.getInt(7);
                  int signalLevel = cursor.getInt(8);
                  String type = cursor.isNull(9) ? null : cursor.getString(9);
                  // ping is boxed so a NULL column stays null instead of turning into 0, unlike
                  // rank and signalLevel, which are read as plain ints.
                  Integer ping = cursor.isNull(10) ? null : cursor.getInt(10);
                  summaries.add(new ChannelSummary(id, name, mainName, subName, countryCode, countryFlag, gateway, rank, signalLevel, type, ping));
               }
            } finally {
               cursor.close();
               query.release();
            }

            return summaries;
         }

         case 2: {
            PandaDatabase database = (PandaDatabase_Impl)this.owner.owner;
            RoomSQLiteQuery query = this.params;
            Cursor cursor = database.query(query);
            ChannelSummary summary;
            try {
               // All eleven column indexes are resolved by name before the cursor moves; if any
               // name is missing from the result, CursorUtil throws and no summary is built.
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int mainNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mainName");
               int subNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subName");
               int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryCode");
               int countryFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryFlag");
               int gatewayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gateway");
               int rankIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rank");
               int signalLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signalLevel");
               int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
               int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping");
               // Stays null when the query returns no rows, so callers must handle a null result.
               summary = null;
               // Only the first row is mapped; any further rows are ignored.
               if (cursor.moveToFirst()) {
                  int id = cursor.getInt(idIndex);
                  String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                  String mainName = cursor.isNull(mainNameIndex) ? null : cursor.getString(mainNameIndex);
                  String subName = cursor.isNull(subNameIndex) ? null : cursor.getString(subNameIndex);
                  String countryCode = cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex);
                  String countryFlag = cursor.isNull(countryFlagIndex) ? null : cursor.getString(countryFlagIndex);
                  String gateway = cursor.isNull(gatewayIndex) ? null : cursor.getString(gatewayIndex);
                  int rank = cursor.getInt(rankIndex);
                  int signalLevel = cursor.getInt(signalLevelIndex);
                  String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                  Integer ping = cursor.isNull(pingIndex) ? null : cursor.getInt(pingIndex);
                  summary = new ChannelSummary(id, name, mainName, subName, countryCode, countryFlag, gateway, rank, signalLevel, type, ping);
               }
            } finally {
               cursor.close();
               query.release();
            }

            return summary;
         }

         default: {
            PandaDatabase database = (PandaDatabase_Impl)this.owner.owner;
            RoomSQLiteQuery query = this.params;
            Cursor cursor = database.query(query);
            ChannelSmart channel;
            try {
               // This branch needs only five named columns; sid and id are read as ints, and the
               // three text columns may be null.
               int sidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int countryFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryFlag");
               int gatewayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gateway");
               channel = null;
               if (cursor.moveToFirst()) {
                  int sid = cursor.getInt(sidIndex);
                  int id = cursor.getInt(idIndex);
                  String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                  String countryFlag = cursor.isNull(countryFlagIndex) ? null : cursor.getString(countryFlagIndex);
                  String gateway = cursor.isNull(gatewayIndex) ? null : cursor.getString(gatewayIndex);
                  channel = new ChannelSmart(sid, id, name, countryFlag, gateway);
               }
            } finally {
               cursor.close();
               query.release();
            }

            // Null when the query returned no row.
            return channel;
         }
      }
   }
}
