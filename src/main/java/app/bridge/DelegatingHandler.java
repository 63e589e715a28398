package app.bridge;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.evlara.tv.app.db.PandaDatabase_Impl;

/**
 * The open delegate of PandaDatabase: creates and drops the four tables of the given schema
 * version and hands the opened database back to PandaDatabase_Impl. The primary keys follow the
 * rows each INSERT OR REPLACE must overwrite: a user by userNumber, a channel by id, the smart
 * channel by sid, and a group by id, level and type (the groups made from channel lists all carry
 * id -1 and level -1 and differ by type).
 */
public final class DelegatingHandler extends RoomOpenHelper.Delegate {
    public final PandaDatabase_Impl database;

    public DelegatingHandler(int version, PandaDatabase_Impl database) {
        super(version);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `t_user` (`id` INTEGER NOT NULL, `userNumber` INTEGER NOT NULL, `emailChecked` INTEGER NOT NULL, `email` TEXT, `role` TEXT NOT NULL, `registerAt` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `expireAt` TEXT NOT NULL, `dueTime` TEXT NOT NULL, `invitationLink` TEXT NOT NULL, `maxDeviceCount` INTEGER NOT NULL, `webAccessToken` TEXT NOT NULL, `expireRemindType` TEXT NOT NULL, `leftDays` INTEGER NOT NULL, `resetPassword` INTEGER NOT NULL, `unreadMessageCount` INTEGER NOT NULL, `bindInvitationCode` INTEGER NOT NULL, `bindInvitationCodeSwitch` INTEGER NOT NULL, PRIMARY KEY(`userNumber`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `t_channel_group` (`id` INTEGER NOT NULL, `level` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `internalName` TEXT NOT NULL, `code` TEXT NOT NULL, `countryFlag` TEXT NOT NULL, `childGroupIds` TEXT NOT NULL, `channelsIds` TEXT NOT NULL, PRIMARY KEY(`id`, `level`, `type`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `t_channel` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `mainName` TEXT, `subName` TEXT, `countryCode` TEXT NOT NULL, `countryFlag` TEXT NOT NULL, `gateway` TEXT NOT NULL, `rank` INTEGER NOT NULL, `signalLevel` INTEGER NOT NULL, `type` TEXT NOT NULL, `ping` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `t_channel_smart` (`sid` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL, `countryFlag` TEXT NOT NULL, `gateway` TEXT NOT NULL, PRIMARY KEY(`sid`))");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `t_user`");
        db.execSQL("DROP TABLE IF EXISTS `t_channel_group`");
        db.execSQL("DROP TABLE IF EXISTS `t_channel`");
        db.execSQL("DROP TABLE IF EXISTS `t_channel_smart`");
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        // Nothing to seed: the tables fill from the server.
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        database.onOpened(db);
    }
}
