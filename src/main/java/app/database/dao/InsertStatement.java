package app.database.dao;

import D0.j_2;

import com.evlara.tv.app.db.PandaDatabase_Impl;
import com.evlara.tv.repository.entity.ChannelSummary;
import com.evlara.tv.repository.entity.UserInfo;

import app.channel2.ChannelGroup;
import app.channel2.ChannelSmart;

import java.util.Collection;
import java.util.Iterator;

import z0.o_2;

/**
 * Reusable insert statement for one of four tables, chosen by kind: 0 channel groups, 1 channels,
 * 2 smart channels, any other value users. INSERT OR REPLACE lets a row whose key clashes with an
 * existing one overwrite it, so writing the same list again does not fail.
 */
public final class InsertStatement extends o_2 {

    /**
     * Fixed at construction. c() and bind() must agree on it, because bind() casts the entity to
     * the type that kind's SQL expects, and a mismatch throws ClassCastException.
     */
    public final int kind;

    public InsertStatement(PandaDatabase_Impl pandaDatabase_Impl, int i) {
        super(pandaDatabase_Impl);
        this.kind = i;
    }

    @Override // z0.o_2
    public final String c() {
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `t_channel_group` (`id`,`level`,`name`,`type`,`internalName`,`code`,`countryFlag`,`childGroupIds`,`channelsIds`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `t_channel` (`id`,`name`,`mainName`,`subName`,`countryCode`,`countryFlag`,`gateway`,`rank`,`signalLevel`,`type`,`ping`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `t_channel_smart` (`sid`,`id`,`name`,`countryFlag`,`gateway`) VALUES (?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `t_user` (`id`,`userNumber`,`emailChecked`,`email`,`role`,`registerAt`,`accessToken`,`expireAt`,`dueTime`,`invitationLink`,`maxDeviceCount`,`webAccessToken`,`expireRemindType`,`leftDays`,`resetPassword`,`unreadMessageCount`,`bindInvitationCode`,`bindInvitationCodeSwitch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Binds one entity onto the prepared statement. Placeholders are 1-based and follow the column
     * list in c() exactly, so adding or reordering a column means changing both places. s() binds
     * a number with the index first, B() binds a string with the index second, and m() binds SQL
     * NULL.
     */
    public final void bind(j_2 statement, Object obj) {
        switch (this.kind) {
            case 0:
                ChannelGroup channelGroup = (ChannelGroup) obj;
                statement.s(1, channelGroup.id);
                statement.s(2, channelGroup.level);
                String groupName = channelGroup.name;
                // A null string is bound as NULL rather than skipped, so the slot never keeps the
                // previous entity's value when the statement is reused.
                if (groupName == null) {
                    statement.m(3);
                } else {
                    statement.B(groupName, 3);
                }
                String groupType = channelGroup.type;
                if (groupType == null) {
                    statement.m(4);
                } else {
                    statement.B(groupType, 4);
                }
                String internalName = channelGroup.internalName;
                if (internalName == null) {
                    statement.m(5);
                } else {
                    statement.B(internalName, 5);
                }
                String code = channelGroup.code;
                if (code == null) {
                    statement.m(6);
                } else {
                    statement.B(code, 6);
                }
                String groupFlag = channelGroup.countryFlag;
                if (groupFlag == null) {
                    statement.m(7);
                } else {
                    statement.B(groupFlag, 7);
                }
                String childGroupIds = channelGroup.childGroupIds;
                if (childGroupIds == null) {
                    statement.m(8);
                } else {
                    statement.B(childGroupIds, 8);
                }
                String channelsIds = channelGroup.channelsIds;
                if (channelsIds == null) {
                    statement.m(9);
                    return;
                } else {
                    statement.B(channelsIds, 9);
                    return;
                }
            case 1:
                ChannelSummary channelSummary = (ChannelSummary) obj;
                statement.s(1, channelSummary.id);
                String channelName = channelSummary.name;
                if (channelName == null) {
                    statement.m(2);
                } else {
                    statement.B(channelName, 2);
                }
                String mainName = channelSummary.mainName;
                if (mainName == null) {
                    statement.m(3);
                } else {
                    statement.B(mainName, 3);
                }
                String subName = channelSummary.subName;
                if (subName == null) {
                    statement.m(4);
                } else {
                    statement.B(subName, 4);
                }
                String countryCode = channelSummary.countryCode;
                if (countryCode == null) {
                    statement.m(5);
                } else {
                    statement.B(countryCode, 5);
                }
                String channelFlag = channelSummary.countryFlag;
                if (channelFlag == null) {
                    statement.m(6);
                } else {
                    statement.B(channelFlag, 6);
                }
                String gateway = channelSummary.gateway;
                if (gateway == null) {
                    statement.m(7);
                } else {
                    statement.B(gateway, 7);
                }
                statement.s(8, channelSummary.rank);
                statement.s(9, channelSummary.signalLevel);
                String channelType = channelSummary.type;
                if (channelType == null) {
                    statement.m(10);
                } else {
                    statement.B(channelType, 10);
                }
                // ping is a nullable Integer. Null is written as NULL, otherwise its int value is
                // written.
                Integer ping = channelSummary.ping;
                if (ping == null) {
                    statement.m(11);
                    return;
                } else {
                    statement.s(11, ping.intValue());
                    return;
                }
            case 2:
                ChannelSmart channelSmart = (ChannelSmart) obj;
                // Both sid and id are written here; neither is generated by this insert.
                statement.s(1, channelSmart.sid);
                statement.s(2, channelSmart.id);
                String smartName = channelSmart.name;
                if (smartName == null) {
                    statement.m(3);
                } else {
                    statement.B(smartName, 3);
                }
                String smartFlag = channelSmart.countryFlag;
                if (smartFlag == null) {
                    statement.m(4);
                } else {
                    statement.B(smartFlag, 4);
                }
                String smartGateway = channelSmart.gateway;
                if (smartGateway == null) {
                    statement.m(5);
                    return;
                } else {
                    statement.B(smartGateway, 5);
                    return;
                }
            default:
                UserInfo userInfo = (UserInfo) obj;
                statement.s(1, userInfo.id);
                statement.s(2, userInfo.userNumber);
                // Booleans are stored as integers: true becomes 1 and false becomes 0.
                statement.s(3, userInfo.emailChecked ? 1L : 0L);
                String email = userInfo.email;
                if (email == null) {
                    statement.m(4);
                } else {
                    statement.B(email, 4);
                }
                String role = userInfo.role;
                if (role == null) {
                    statement.m(5);
                } else {
                    statement.B(role, 5);
                }
                String registerAt = userInfo.registerAt;
                if (registerAt == null) {
                    statement.m(6);
                } else {
                    statement.B(registerAt, 6);
                }
                String accessToken = userInfo.accessToken;
                if (accessToken == null) {
                    statement.m(7);
                } else {
                    statement.B(accessToken, 7);
                }
                String expireAt = userInfo.expireAt;
                if (expireAt == null) {
                    statement.m(8);
                } else {
                    statement.B(expireAt, 8);
                }
                String dueTime = userInfo.dueTime;
                if (dueTime == null) {
                    statement.m(9);
                } else {
                    statement.B(dueTime, 9);
                }
                String invitationLink = userInfo.invitationLink;
                if (invitationLink == null) {
                    statement.m(10);
                } else {
                    statement.B(invitationLink, 10);
                }
                // This is position 11 of 18. The user SQL has exactly 18 placeholders, one for
                // each position bound here.
                statement.s(11, userInfo.maxDeviceCount);
                String webAccessToken = userInfo.webAccessToken;
                if (webAccessToken == null) {
                    statement.m(12);
                } else {
                    statement.B(webAccessToken, 12);
                }
                String expireRemindType = userInfo.expireRemindType;
                if (expireRemindType == null) {
                    statement.m(13);
                } else {
                    statement.B(expireRemindType, 13);
                }
                statement.s(14, userInfo.leftDays);
                statement.s(15, userInfo.resetPassword ? 1L : 0L);
                statement.s(16, userInfo.unreadMessageCount);
                statement.s(17, userInfo.bindInvitationCode);
                statement.s(18, userInfo.bindInvitationCodeSwitch ? 1L : 0L);
                return;
        }
    }

    /**
     * Writes every entity with one compiled statement. Each pass rebinds all positions and then
     * executes, so an empty collection executes nothing.
     */
    public final void insertAll(Collection entities) {
        A4.i.e(entities, "entities");
        j_2 statement = a();
        try {
            Iterator it = entities.iterator();
            while (it.hasNext()) {
                bind(statement, it.next());
                statement.a();
            }
        } finally {
            // Released in finally, so the statement is returned even when a bind or an insert
            // throws part way. Rows written before the failure are not undone here.
            e(statement);
        }
    }
}
