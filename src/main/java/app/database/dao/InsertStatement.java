/*
 * A Room shared statement that writes one of four entity types with INSERT OR REPLACE, the table
 * fixed by kind: 0 channel groups, 1 channel summaries, 2 smart channels, and any other value
 * users. createQuery supplies the SQL for that kind, bind maps one entity's fields onto its
 * placeholders, and insertAll acquires the shared statement, binds and executes it once per
 * entity, then releases it. Each branch rebinds every placeholder, so no value from the previous
 * entity carries over into the next insert.
 */
package app.database.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlara.tv.app.db.PandaDatabase_Impl;
import com.evlara.tv.repository.entity.ChannelSummary;
import com.evlara.tv.repository.entity.UserInfo;

import app.channel2.ChannelGroup;
import app.channel2.ChannelSmart;

import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class InsertStatement extends SharedSQLiteStatement {

    /**
     * Fixed at construction. createQuery() and bind() must agree on it, because bind() casts the
     * entity to the type that kind's SQL expects, and a mismatch throws ClassCastException.
     */
    public final int kind;

    /**
     * The Room base class takes the database and handles acquiring and releasing the compiled
     * statement; kind picks both the query and the binding branch.
     */
    public InsertStatement(PandaDatabase_Impl pandaDatabase_Impl, int i) {
        super(pandaDatabase_Impl);
        this.kind = i;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // OR REPLACE makes SQLite delete a conflicting existing row and write the new one, instead
        // of failing the insert on a uniqueness conflict.
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `t_channel_group` (`id`,`level`,`name`,`type`,`internalName`,`code`,`countryFlag`,`childGroupIds`,`channelsIds`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `t_channel` (`id`,`name`,`mainName`,`subName`,`countryCode`,`countryFlag`,`gateway`,`rank`,`signalLevel`,`type`,`ping`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `t_channel_smart` (`sid`,`id`,`name`,`countryFlag`,`gateway`) VALUES (?,?,?,?,?)";
            // Any kind other than 0, 1 or 2 reaches this branch, negatives included, so an
            // unexpected kind writes to t_user rather than failing.
            default:
                return "INSERT OR REPLACE INTO `t_user` (`id`,`userNumber`,`emailChecked`,`email`,`role`,`registerAt`,`accessToken`,`expireAt`,`dueTime`,`invitationLink`,`maxDeviceCount`,`webAccessToken`,`expireRemindType`,`leftDays`,`resetPassword`,`unreadMessageCount`,`bindInvitationCode`,`bindInvitationCodeSwitch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Binds one entity onto the prepared statement. Placeholders are 1-based and follow the column
     * list in createQuery() exactly, so adding or reordering a column means changing both places.
     */
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // The case values here must match createQuery's switch one for one, or an entity is bound
        // against another table's column list.
        switch (this.kind) {
            case 0:
                // A non-ChannelGroup obj throws ClassCastException here; a null obj passes the
                // cast but throws NullPointerException on the first field read.
                ChannelGroup channelGroup = (ChannelGroup) obj;
                // id and level are primitives and are bound unconditionally; each String column
                // after them chooses bindNull or bindString, so a null field is stored as SQL
                // NULL.
                statement.bindLong(1, channelGroup.id);
                statement.bindLong(2, channelGroup.level);
                String groupName = channelGroup.name;
                if (groupName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, groupName);
                }
                String groupType = channelGroup.type;
                if (groupType == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, groupType);
                }
                String internalName = channelGroup.internalName;
                if (internalName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, internalName);
                }
                String code = channelGroup.code;
                if (code == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, code);
                }
                String groupFlag = channelGroup.countryFlag;
                if (groupFlag == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, groupFlag);
                }
                // childGroupIds and channelsIds are stored as text exactly as the entity holds
                // them; no splitting or joining of ids happens here.
                String childGroupIds = channelGroup.childGroupIds;
                if (childGroupIds == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, childGroupIds);
                }
                String channelsIds = channelGroup.channelsIds;
                if (channelsIds == null) {
                    statement.bindNull(9);
                    // The return ends bind after the last placeholder; without it control would
                    // fall through into case 1 and cast the same object to ChannelSummary.
                    return;
                } else {
                    statement.bindString(9, channelsIds);
                    return;
                }
            case 1:
                // Eleven placeholders, matching the eleven t_channel columns in createQuery.
                ChannelSummary channelSummary = (ChannelSummary) obj;
                statement.bindLong(1, channelSummary.id);
                String channelName = channelSummary.name;
                if (channelName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, channelName);
                }
                String mainName = channelSummary.mainName;
                if (mainName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, mainName);
                }
                String subName = channelSummary.subName;
                if (subName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, subName);
                }
                String countryCode = channelSummary.countryCode;
                if (countryCode == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, countryCode);
                }
                String channelFlag = channelSummary.countryFlag;
                if (channelFlag == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, channelFlag);
                }
                String gateway = channelSummary.gateway;
                if (gateway == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, gateway);
                }
                // rank and signalLevel are primitives and cannot be null, so they need no null
                // branch.
                statement.bindLong(8, channelSummary.rank);
                statement.bindLong(9, channelSummary.signalLevel);
                String channelType = channelSummary.type;
                if (channelType == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, channelType);
                }
                // ping is a boxed Integer, so an unknown ping is stored as NULL rather than 0; a
                // ping of 35 is widened by intValue to bindLong(11, 35).
                Integer ping = channelSummary.ping;
                if (ping == null) {
                    statement.bindNull(11);
                    return;
                } else {
                    statement.bindLong(11, ping.intValue());
                    return;
                }
            case 2:
                ChannelSmart channelSmart = (ChannelSmart) obj;
                // sid fills the first column and id the second, the reverse of the order they
                // might be expected in, following createQuery's column list.
                statement.bindLong(1, channelSmart.sid);
                statement.bindLong(2, channelSmart.id);
                String smartName = channelSmart.name;
                if (smartName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, smartName);
                }
                String smartFlag = channelSmart.countryFlag;
                if (smartFlag == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, smartFlag);
                }
                String smartGateway = channelSmart.gateway;
                if (smartGateway == null) {
                    statement.bindNull(5);
                    return;
                } else {
                    statement.bindString(5, smartGateway);
                    return;
                }
            default:
                // The user branch binds all eighteen t_user columns.
                UserInfo userInfo = (UserInfo) obj;
                statement.bindLong(1, userInfo.id);
                statement.bindLong(2, userInfo.userNumber);
                // SQLite has no boolean type, so emailChecked, resetPassword and
                // bindInvitationCodeSwitch are stored as 1 or 0; emailChecked true binds 1L.
                statement.bindLong(3, userInfo.emailChecked ? 1L : 0L);
                String email = userInfo.email;
                if (email == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, email);
                }
                String role = userInfo.role;
                if (role == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, role);
                }
                String registerAt = userInfo.registerAt;
                if (registerAt == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, registerAt);
                }
                String accessToken = userInfo.accessToken;
                if (accessToken == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, accessToken);
                }
                String expireAt = userInfo.expireAt;
                if (expireAt == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, expireAt);
                }
                String dueTime = userInfo.dueTime;
                if (dueTime == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, dueTime);
                }
                String invitationLink = userInfo.invitationLink;
                if (invitationLink == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, invitationLink);
                }
                // maxDeviceCount, leftDays, unreadMessageCount and bindInvitationCode are
                // primitives and are always bound as integers.
                statement.bindLong(11, userInfo.maxDeviceCount);
                String webAccessToken = userInfo.webAccessToken;
                if (webAccessToken == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, webAccessToken);
                }
                String expireRemindType = userInfo.expireRemindType;
                if (expireRemindType == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, expireRemindType);
                }
                statement.bindLong(14, userInfo.leftDays);
                statement.bindLong(15, userInfo.resetPassword ? 1L : 0L);
                statement.bindLong(16, userInfo.unreadMessageCount);
                statement.bindLong(17, userInfo.bindInvitationCode);
                statement.bindLong(18, userInfo.bindInvitationCodeSwitch ? 1L : 0L);
                return;
        }
    }

    /**
     * Inserts each entity in iteration order with the one shared statement. An empty collection
     * still acquires and releases the statement but executes nothing. No transaction is opened
     * here, so a failure partway leaves the earlier rows written unless the caller wraps the call
     * in one.
     */
    public final void insertAll(Collection entities) {
        // A null collection throws before any statement is acquired, so nothing needs releasing.
        Intrinsics.checkNotNullParameter(entities, "entities");
        SupportSQLiteStatement statement = acquire();
        try {
            Iterator it = entities.iterator();
            while (it.hasNext()) {
                // Binding overwrites every placeholder left over from the previous entity before
                // the insert runs.
                bind(statement, it.next());
                statement.executeInsert();
            }
        } finally {
            // Release runs in finally, so the shared statement is returned even when a cast or an
            // insert throws.
            release(statement);
        }
    }
}
